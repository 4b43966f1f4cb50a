/*
 * Event type holding an optional Book and Handle; either property may be null.
 */
package com.dorlelio.easyreader.ui.book_meta_info.events

import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.Handle
import com.dorlelio.easyreader.eventbus.EventBus

class BookRemovedInBookInformationStickyEvent(
    val book: Book?,
    val handle: Handle?
) : EventBus.Event
