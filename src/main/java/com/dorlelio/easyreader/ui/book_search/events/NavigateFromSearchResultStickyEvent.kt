/*
 * Wraps a search result id in an EventBus event for posting.
 */
package com.dorlelio.easyreader.ui.book_search.events

import com.dorlelio.easyreader.eventbus.EventBus

class NavigateFromSearchResultStickyEvent(val searchResultId: Int) : EventBus.Event
