/*
 * Event carrying a single Book to EventBus subscribers.
 */
package com.dorlelio.easyreader.ui.main_drawer.events

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.eventbus.EventBus

class EnqueueBookForAudioJournalUpdateEvent(val book: Book) : EventBus.Event
