/*
 * Delivers a whole list of SearchBookResult objects through the EventBus as one event.
 */
package com.dorlelio.easyreader.ui.book_search.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_search.SearchBookResult

class SearchBookResultReceivedEvent(val results: ArrayList<SearchBookResult>) : EventBus.Event
