/*
 * Returns a Runnable that posts LibraryLoginSuccessfulEvent when run; it reads nothing from the
 * core, so it takes no handle.
 */
package com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.ui.library_categories.events.LibraryLoginSuccessfulEvent

import kotlin.jvm.JvmStatic

object HandleLoginOk {

    private val TAG = HandleLoginOk::class.java.simpleName

    @JvmStatic
    fun handle(): Runnable {
        val postRunnable = Runnable {
            EventBus.post(LibraryLoginSuccessfulEvent())
        }
        return postRunnable
    }

}
