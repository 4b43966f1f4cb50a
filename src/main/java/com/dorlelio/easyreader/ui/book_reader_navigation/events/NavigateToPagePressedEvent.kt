/*
 * Event carrying an Int page number for subscribers to navigate to.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.events

import com.dorlelio.easyreader.eventbus.EventBus

class NavigateToPagePressedEvent(val pageNr: Int) : EventBus.Event
