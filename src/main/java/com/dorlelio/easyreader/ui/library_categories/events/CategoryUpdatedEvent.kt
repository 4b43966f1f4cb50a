/*
 * Event carrying a Category that has been changed, for EventBus subscribers.
 */
package com.dorlelio.easyreader.ui.library_categories.events

import com.mimeren.bookshelfCore.Category
import com.dorlelio.easyreader.eventbus.EventBus

class CategoryUpdatedEvent(val updatedCategory: Category) : EventBus.Event
