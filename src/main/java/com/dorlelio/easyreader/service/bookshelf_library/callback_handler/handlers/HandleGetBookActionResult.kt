/*
 * Returns a Runnable that fetches the book action result when it runs, not when handle is called,
 * and posts it as GetBookActionResultEvent; the !! throws if the core returns null.
 */
package com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers

import com.mimeren.bookshelfCore.Handle
import com.mimeren.bookshelfCore.bookshelfCoreJNI
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.ui.book_meta_info.events.GetBookActionResultEvent

import kotlin.jvm.JvmStatic

object HandleGetBookActionResult {

    @JvmStatic
    fun handle(handle: Handle): Runnable {
        val postRunnable = Runnable {
            val bookActionResult = bookshelfCoreJNI.getBookActionResult(handle)!!
            EventBus.post(GetBookActionResultEvent(bookActionResult))
        }
        return postRunnable
    }
}
