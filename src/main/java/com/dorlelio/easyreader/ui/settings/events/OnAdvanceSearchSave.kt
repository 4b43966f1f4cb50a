/*
 * Carries the search text and URL parameters of a saved advanced search.
 */
package com.dorlelio.easyreader.ui.settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnAdvanceSearchSave constructor(val searchText: String, val urlParams: String) : EventBus.Event
