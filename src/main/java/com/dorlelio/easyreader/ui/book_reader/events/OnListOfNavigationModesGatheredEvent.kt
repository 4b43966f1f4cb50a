/*
 * Carries a list of reader navigation modes and a popDialog flag through the EventBus to
 * subscribers.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.utils.ReaderAPI

class OnListOfNavigationModesGatheredEvent(
    val popDialog: Boolean,
    val navigationModes: ArrayList<ReaderAPI.NavMode>
) : EventBus.Event
