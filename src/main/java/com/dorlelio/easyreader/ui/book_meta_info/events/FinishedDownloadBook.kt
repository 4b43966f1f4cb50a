/*
 * Event bundling the Handle, Book and BookDownload of a finished download, with wasAborted
 * flagging an aborted one.
 */
package com.dorlelio.easyreader.ui.book_meta_info.events

import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.BookDownload
import com.mimeren.bookshelfCore.Handle
import com.dorlelio.easyreader.eventbus.EventBus

class FinishedDownloadBook(
    val handle: Handle,
    val book: Book,
    val bookDownload: BookDownload,
    val wasAborted: Boolean
) : EventBus.Event
