/*
 * EventBus event without properties; subscribers react only to its type.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressPlayStopEvent : EventBus.Event
