/*
 * EventBus event with no data; subscribers react to its type alone.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class AccessibilityFocusChangedInSimpleReaderEvent : EventBus.Event
