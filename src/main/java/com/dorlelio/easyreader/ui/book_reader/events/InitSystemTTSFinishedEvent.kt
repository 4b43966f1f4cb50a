/*
 * EventBus event whose single read-only flag, success, is fixed when created.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class InitSystemTTSFinishedEvent(val success: Boolean) : EventBus.Event
