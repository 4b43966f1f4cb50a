/*
 * Event carrying what opening a category's book list needs: the cpId, the filter string, the
 * display name, a search-bar flag and the Category itself.
 */
package com.dorlelio.easyreader.ui.library_categories.events

import com.mimeren.bookshelfCore.Category
import com.dorlelio.easyreader.eventbus.EventBus

class OnCategoryToShowBooksClickEvent(
        val cpId: String,
        val filterString: String,
        val categoryName: String,
        val shouldBookResulShowSearchBar: Boolean,
        val category: Category
) : EventBus.Event
