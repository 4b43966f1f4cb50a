/*
 * EventBus event carrying the list of books from a finished import.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.eventbus.EventBus

import java.util.ArrayList

class BookImportFinishedEvent(val books: ArrayList<Book>) : EventBus.Event
