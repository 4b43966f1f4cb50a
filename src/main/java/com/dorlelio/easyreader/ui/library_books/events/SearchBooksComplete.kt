/*
 * An EventBus.Event that carries a Handle, a list of Books, and whether more can be searched for.
 */
package com.dorlelio.easyreader.ui.library_books.events

import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.Handle
import com.dorlelio.easyreader.eventbus.EventBus

class SearchBooksComplete(val handle: Handle, val books: ArrayList<Book>, val canSearchForMore: Boolean) : EventBus.Event
