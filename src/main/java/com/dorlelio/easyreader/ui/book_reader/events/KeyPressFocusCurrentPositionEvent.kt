/*
 * EventBus event with no properties; handlers react to the type alone.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressFocusCurrentPositionEvent : EventBus.Event
