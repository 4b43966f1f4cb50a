/*
 * EventBus event for a successful book removal; both handle and book are nullable.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.Handle
import com.dorlelio.easyreader.eventbus.EventBus

class BookRemoveOKEvent(val handle: Handle?, val book: Book?) : EventBus.Event
