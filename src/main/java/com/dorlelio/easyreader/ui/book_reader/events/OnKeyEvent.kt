/*
 * Wraps an Android KeyEvent in a read-only property for EventBus delivery.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import android.view.KeyEvent
import com.dorlelio.easyreader.eventbus.EventBus

class OnKeyEvent(val event: KeyEvent) : EventBus.Event
