/*
 * EventBus event reporting a failed book removal; the handle may be null.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.mimeren.bookshelfCore.Handle
import com.dorlelio.easyreader.eventbus.EventBus

class BookRemoveFailedEvent(val handle: Handle?) : EventBus.Event
