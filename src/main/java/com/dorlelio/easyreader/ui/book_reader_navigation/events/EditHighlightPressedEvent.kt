/*
 * Event posted through EventBus that carries the BookmarkNote whose highlight is to be edited.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_navigation.BookmarkNote

class EditHighlightPressedEvent(val bookmarkNote: BookmarkNote) : EventBus.Event
