/*
 * Payload-free EventBus event; handlers match on this class name alone.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class DoubleFingerSwipeLeftDetected : EventBus.Event
