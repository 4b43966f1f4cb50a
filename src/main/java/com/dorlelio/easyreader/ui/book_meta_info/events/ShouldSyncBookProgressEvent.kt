/*
 * Event carrying the Book whose reading progress should be synced.
 */
package com.dorlelio.easyreader.ui.book_meta_info.events

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.eventbus.EventBus

class ShouldSyncBookProgressEvent(val book: Book) : EventBus.Event
