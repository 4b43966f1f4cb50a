/*
 * Field-less EventBus.Event type whose class alone distinguishes it from others.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class ReaderMultitouchInteractionEndedEvent : EventBus.Event
