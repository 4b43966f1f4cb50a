package com.dorlelio.easyreader.ui.newspapers.events

import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.eventbus.EventBus

/**
 * Unsubscribing from a magazine finished.
 *
 * @property success                [true] if success and [false] if not.
 * @property unsubscribedMagazine   The magazine the user tried to unsubscribe from.
 */
class MagazineUnsubscribeCompleteEvent(
        val success:              Boolean,
        val unsubscribedMagazine: Magazine) : EventBus.Event
