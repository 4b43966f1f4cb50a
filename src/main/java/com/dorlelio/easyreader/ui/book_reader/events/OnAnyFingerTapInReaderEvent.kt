/*
 * Immutable EventBus event holding finger count, tap count and a long-tap flag.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnAnyFingerTapInReaderEvent(val fingers: Int, val taps: Int, val longTap: Boolean) : EventBus.Event
