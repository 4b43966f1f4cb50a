/*
 * EventBus.Event carrying two read-only Booleans, success and forced, set at construction.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class SystemTTSReinitEvent(
        val success: Boolean,
        val forced: Boolean
) : EventBus.Event
