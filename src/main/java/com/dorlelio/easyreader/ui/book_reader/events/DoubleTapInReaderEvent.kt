/*
 * EventBus event with no fields; its class alone is the signal.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class DoubleTapInReaderEvent : EventBus.Event
