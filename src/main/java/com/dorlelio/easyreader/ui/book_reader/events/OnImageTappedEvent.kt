/*
 * EventBus event carrying one read-only String resourceId set at construction.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnImageTappedEvent(val resourceId: String) : EventBus.Event
