/*
 * Event that delivers a mutable ArrayList of Heading objects to EventBus subscribers.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_navigation.Heading

class HeadingsListReceivedEvent(val headings: ArrayList<Heading>) : EventBus.Event
