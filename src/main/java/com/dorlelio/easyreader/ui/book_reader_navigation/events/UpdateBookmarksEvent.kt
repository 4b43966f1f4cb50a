/*
 * Event with no payload; its type alone is the signal to subscribers.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.events

import com.dorlelio.easyreader.eventbus.EventBus

class UpdateBookmarksEvent : EventBus.Event
