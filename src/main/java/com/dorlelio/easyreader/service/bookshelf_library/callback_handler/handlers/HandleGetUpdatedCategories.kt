/*
 * Returns a Runnable that, when run, fetches the updated categories for the handle, logs around
 * the fetch and posts CategoryUpdatedEvent. The !! throws NullPointerException if the core returns
 * no result.
 */
package com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers

import android.util.Log

import com.mimeren.bookshelfCore.Handle
import com.mimeren.bookshelfCore.bookshelfCoreJNI
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.ui.library_categories.events.CategoryUpdatedEvent

import kotlin.jvm.JvmStatic

object HandleGetUpdatedCategories {

    private val TAG = HandleGetUpdatedCategories::class.java.simpleName

    @JvmStatic
    fun handle(handle: Handle): Runnable {
        val postRunnable = Runnable {
            Log.i(TAG, "before extracting categories result")
            val updatedCategories = bookshelfCoreJNI.getUpdatedCategoriesResult(handle)
            Log.i(TAG, "after extracting categories result")
            Log.i(TAG, "sending an event")
            EventBus.post(CategoryUpdatedEvent(updatedCategories!!))
        }

        return postRunnable
    }

}
