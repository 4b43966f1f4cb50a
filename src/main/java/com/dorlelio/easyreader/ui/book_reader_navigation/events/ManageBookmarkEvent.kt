/*
 * Event pairing a LinearRowView with a delete flag, so one event type carries both the add and the
 * delete case to subscribers.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.ui.book_reader.controller.linear_view.LinearRowView

class ManageBookmarkEvent(val row: LinearRowView, val delete : Boolean) : EventBus.Event
