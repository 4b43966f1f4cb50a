/*
 * EventBus event carrying the book chosen to be opened in an external app.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.eventbus.EventBus

class OnBookToBeOpenedInExternalAppClickedEvent(
        val book: Book
) : EventBus.Event
