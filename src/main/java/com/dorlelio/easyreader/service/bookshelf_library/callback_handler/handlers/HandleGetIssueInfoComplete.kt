/*
 * Returns a Runnable that, when run, fetches the issue info result for the handle and posts it as
 * GetIssueInfoComplete; the !! throws if the core returns null.
 */
package com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers

import com.mimeren.bookshelfCore.Handle
import com.mimeren.bookshelfCore.bookshelfCoreJNI
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.ui.newspapers.events.GetIssueInfoComplete

import kotlin.jvm.JvmStatic

object HandleGetIssueInfoComplete {

    private val TAG = HandleGetIssueInfoComplete::class.java.simpleName

    @JvmStatic
    fun handle(handle: Handle): Runnable {
        val postRunnable = Runnable {
            val issueResult = bookshelfCoreJNI.getIssueInfoResult(handle)!!
            EventBus.post(GetIssueInfoComplete(issueResult))
        }

        return postRunnable
    }

}
