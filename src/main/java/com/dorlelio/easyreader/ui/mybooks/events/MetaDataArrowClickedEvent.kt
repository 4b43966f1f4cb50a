/*
 * EventBus event carrying the book whose metadata arrow was clicked.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.eventbus.EventBus

class MetaDataArrowClickedEvent(
        val book: Book
) : EventBus.Event
