/*
 * EventBus event naming the book whose remove action was clicked.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.eventbus.EventBus

class RemoveBookClickEvent(val bookToRemove: Book) : EventBus.Event
