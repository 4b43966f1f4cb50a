/*
 * EventBus event carrying one read-only integer, textSizeAdjustment, fixed at construction.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class DoubleFingerZoomEvent(val textSizeAdjustment: Int): EventBus.Event
