/*
 * EventBus event carrying one read-only String named view, set at construction.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnAiImageTappedEvent(val view: String) : EventBus.Event
