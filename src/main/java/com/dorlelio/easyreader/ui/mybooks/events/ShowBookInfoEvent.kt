/*
 * EventBus event naming the book whose info should be shown.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.eventbus.EventBus

class ShowBookInfoEvent(val book: Book) : EventBus.Event
