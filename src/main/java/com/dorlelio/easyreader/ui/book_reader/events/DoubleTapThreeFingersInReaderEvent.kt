/*
 * Data-free EventBus event type; handlers match it by class only.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class DoubleTapThreeFingersInReaderEvent : EventBus.Event
