/*
 * Event carrying the non-null Book whose progress sync has finished.
 */
package com.dorlelio.easyreader.ui.book_meta_info.events

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.eventbus.EventBus

class FinishedSyncingBookProgressEvent(val book: Book) : EventBus.Event
