package com.dorlelio.easyreader.ui.newspapers.events

import android.content.Context
import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.eventbus.EventBus

/**
 * Tapped on unsubscribe button in newspapers.
 * @property magazine The magazine the user wants to unsubscribe from
 * @property context The active context
 */
class UnsubscribeMagazineClickedEvent(
        val magazine: Magazine,
        val context:  Context) : EventBus.Event
