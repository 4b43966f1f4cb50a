package com.dorlelio.easyreader.ui.newspapers.events

import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.eventbus.EventBus

/**
 * Subscribing to a magazine finished.
 *
 * @property success             [true] if success and [false] if not.
 * @property subscribedMagazine  The magazine the user tried to subscribe to.
 */
class MagazineSubscribeCompleteEvent(
        val success:              Boolean,
        val subscribedMagazine:   Magazine) : EventBus.Event
