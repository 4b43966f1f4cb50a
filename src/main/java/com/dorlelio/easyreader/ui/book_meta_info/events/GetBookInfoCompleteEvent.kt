/*
 * Event pairing a Handle with the Book holding its updated information; both non-null.
 */
package com.dorlelio.easyreader.ui.book_meta_info.events

import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.Handle
import com.dorlelio.easyreader.eventbus.EventBus

class GetBookInfoCompleteEvent(val handle: Handle, val updatedInfoBook: Book) : EventBus.Event
