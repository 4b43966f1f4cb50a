/*
 * EventBus event carrying no fields; its class alone is the signal.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class ContextMenuClosedEvent : EventBus.Event
