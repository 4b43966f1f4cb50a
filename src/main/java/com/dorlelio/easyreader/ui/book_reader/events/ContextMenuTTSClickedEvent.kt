/*
 * Field-free EventBus event; subscribers distinguish it only by its class.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class ContextMenuTTSClickedEvent : EventBus.Event
