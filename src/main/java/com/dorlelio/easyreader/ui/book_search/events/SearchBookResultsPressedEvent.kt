/*
 * Carries a search result id through the EventBus as its own event type.
 */
package com.dorlelio.easyreader.ui.book_search.events

import com.dorlelio.easyreader.eventbus.EventBus

class SearchBookResultsPressedEvent(val searchResultId: Int) : EventBus.Event
