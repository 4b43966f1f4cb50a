/*
 * EventBus event carrying one read-only integer, length, fixed at construction.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnCopyTextBlock(val length: Int) : EventBus.Event
