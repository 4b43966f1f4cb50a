/*
 * An EventBus event carrying a book ID and a Double position for subscribers.
 */
package com.dorlelio.easyreader.service.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnDatasyncNavigateToPosition(
        val bookId: String,
        val position: Double
) : EventBus.Event
