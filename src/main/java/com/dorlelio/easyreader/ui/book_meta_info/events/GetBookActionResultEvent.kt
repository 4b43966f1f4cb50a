/*
 * Event wrapping a single BookActionResult so it can pass through EventBus.
 */
package com.dorlelio.easyreader.ui.book_meta_info.events

import com.mimeren.bookshelfCore.BookActionResult
import com.dorlelio.easyreader.eventbus.EventBus

class GetBookActionResultEvent(val result: BookActionResult) : EventBus.Event
