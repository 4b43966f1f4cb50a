/*
 * Returns a Runnable that, when run, reads the search result for the handle and posts
 * SearchBooksComplete with its books and can-search-more flag after a 100 ms delay.
 */
package com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers

import com.mimeren.bookshelfCore.Handle
import com.mimeren.bookshelfCore.bookshelfCoreJNI
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.getBooks
import com.dorlelio.easyreader.ui.library_books.events.SearchBooksComplete

import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.JvmStatic

object HandleBookSearchComplete {

    private val TAG = HandleBookSearchComplete::class.java.simpleName

    @JvmStatic
    fun handle(handle: Handle): Runnable {
        val postRunnable = Runnable {
            val searchResult = bookshelfCoreJNI.getSearchResult(handle)!!
            val books = searchResult.getBooks()
            val canSearchMore = searchResult.GetCanSearchForMore()
            // A fresh Timer is created for each run. Cancelling it inside its only task ends the
            // timer thread once the post is done, and the event is posted from that timer thread.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    EventBus.post(SearchBooksComplete(handle, books, canSearchMore))
                }
            }, 100)
        }

        return postRunnable
    }

}
