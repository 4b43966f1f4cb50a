/*
 * Event carrying a list of magazines, which is stored unchanged in the read-only magazines
 * property.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.events

import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.eventbus.EventBus

class ListOfMagazinesRetrievedEvent(magazines: List<Magazine>) : EventBus.Event {
    val magazines: List<Magazine>

    init {
        this.magazines = magazines
    }
}
