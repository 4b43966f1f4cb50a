/*
 * EventBus event carrying a single read-only integer, row, set at construction.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class OneFingerOneTapInAccessibilityReaderEvent(val row: Int) : EventBus.Event
