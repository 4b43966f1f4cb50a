/*
 * Event carrying a Long heading number for subscribers to navigate to.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.events

import com.dorlelio.easyreader.eventbus.EventBus

class NavigateToHeadingPressedEvent(val headingNr: Long) : EventBus.Event
