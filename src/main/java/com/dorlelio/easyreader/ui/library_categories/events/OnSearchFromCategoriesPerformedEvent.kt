/*
 * Event carrying a search's text plus the cpId, filter string and Category it was run from.
 */
package com.dorlelio.easyreader.ui.library_categories.events

import com.mimeren.bookshelfCore.Category
import com.dorlelio.easyreader.eventbus.EventBus

class OnSearchFromCategoriesPerformedEvent(
        val cpId: String,
        val filterString: String,
        val searchString: String,
        val category: Category
) : EventBus.Event
