/*
 * Event carrying the long-pressed Book to EventBus subscribers.
 */
package com.dorlelio.easyreader.ui.main_drawer.events

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.eventbus.EventBus

class MyBookLongPressedEvent(val book: Book) : EventBus.Event
