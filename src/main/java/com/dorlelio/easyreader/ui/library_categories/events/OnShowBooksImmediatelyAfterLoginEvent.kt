/*
 * Event carrying what showing a category's books right after login needs, including a second
 * filter for search that may be null.
 */
package com.dorlelio.easyreader.ui.library_categories.events

import com.mimeren.bookshelfCore.Category
import com.dorlelio.easyreader.eventbus.EventBus

class OnShowBooksImmediatelyAfterLoginEvent(
        val cpId: String,
        val filterString: String,
        val categoryName: String,
        val secondaryFilterForSearch: String?,
        val shouldShowSearchBar: Boolean,
        val category: Category
) : EventBus.Event
