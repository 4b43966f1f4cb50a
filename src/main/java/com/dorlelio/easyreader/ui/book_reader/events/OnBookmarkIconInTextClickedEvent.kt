/*
 * EventBus event carrying one read-only Long, bookmarkId, fixed when created.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnBookmarkIconInTextClickedEvent(val bookmarkId: Long) : EventBus.Event
