/*
 * Empty EventBus event type; subscribers identify it solely by class.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressEscapeEvent : EventBus.Event
