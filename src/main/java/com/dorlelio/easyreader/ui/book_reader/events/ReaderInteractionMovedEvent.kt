package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

/**
 * EventBus event carrying the position the interaction moved to.
 */
class ReaderInteractionMovedEvent(val posX: Int, val posY: Int) : EventBus.Event
