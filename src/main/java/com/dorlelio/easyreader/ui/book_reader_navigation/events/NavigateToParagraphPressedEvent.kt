/*
 * Event carrying the LinearRowView of a paragraph row for subscribers to navigate to.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.ui.book_reader.controller.linear_view.LinearRowView

class NavigateToParagraphPressedEvent(val row : LinearRowView) : EventBus.Event
