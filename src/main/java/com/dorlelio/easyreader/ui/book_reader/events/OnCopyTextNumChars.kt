/*
 * EventBus event holding a single read-only integer count, set when created.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnCopyTextNumChars(val count: Int) : EventBus.Event
