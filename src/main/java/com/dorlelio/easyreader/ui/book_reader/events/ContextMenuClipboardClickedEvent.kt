/*
 * Data-free EventBus event; subscribers match it by its class only.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class ContextMenuClipboardClickedEvent : EventBus.Event
