/*
 * EventBus event with two read-only flags: fromForegroundService and firstLoad.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnFinishedLoadingBookEvent(val fromForegroundService:Boolean, val firstLoad:Boolean) : EventBus.Event
