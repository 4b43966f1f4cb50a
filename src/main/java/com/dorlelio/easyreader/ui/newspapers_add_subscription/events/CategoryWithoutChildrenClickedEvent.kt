/*
 * Event carrying the clicked leaf category together with its content provider, so a listener can
 * fetch that category's magazines.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.events

import com.mimeren.bookshelfCore.Category
import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.eventbus.EventBus

class CategoryWithoutChildrenClickedEvent(val selectedCategory: Category, val cp: ContentProvider) : EventBus.Event
