/*
 * Empty EventBus event type; handlers can tell it apart only by class.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class ContextMenuHighlightClickedEvent : EventBus.Event
