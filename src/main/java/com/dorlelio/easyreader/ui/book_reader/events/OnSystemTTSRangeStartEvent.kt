/*
 * EventBus event without data; receivers react only to this type.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnSystemTTSRangeStartEvent : EventBus.Event
