/*
 * Payload-free EventBus event; handlers tell it apart by class.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressPreviousHeadingEvent : EventBus.Event
