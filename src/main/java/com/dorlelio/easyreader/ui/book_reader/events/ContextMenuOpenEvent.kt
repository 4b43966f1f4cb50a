/*
 * EventBus event without payload; receivers react to the type itself.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class ContextMenuOpenEvent : EventBus.Event
