/*
 * Event carrying a bookmark's Long UID for subscribers to navigate to.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.events

import com.dorlelio.easyreader.eventbus.EventBus

class NavigateToBookmarkPressedEvent(val bookmarkUID : Long) : EventBus.Event
