/*
 * EventBus event holding a single read-only Long bookmarkId set at construction.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnBookmarkIconInTextLongClickedEvent(val bookmarkId: Long) : EventBus.Event
