/*
 * An EventBus.Event that carries one Book to its subscribers.
 */
package com.dorlelio.easyreader.ui.library_books.events

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.eventbus.EventBus

class BookInLibraryClickEvent(val book: Book) : EventBus.Event
