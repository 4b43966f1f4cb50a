/*
 * Returns a Runnable that gathers magazine results for the handle fragment by fragment. It posts
 * them as ListOfMagazinesRetrievedEvent only if the handle is still the session's latest magazine
 * search.
 */
package com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers

import com.mimeren.bookshelfCore.Handle
import com.mimeren.bookshelfCore.Magazine
import com.mimeren.bookshelfCore.bookshelfCoreJNI
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.getAllMagazines
import com.dorlelio.easyreader.extensions.isInvalid
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.newspapers_add_subscription.events.ListOfMagazinesRetrievedEvent

import kotlin.jvm.JvmStatic

object HandleGetMagazines {

    private val TAG = HandleGetMagazines::class.java.simpleName

    @JvmStatic
    fun handle(handle: Handle, sessionModel: SessionModel): Runnable {
        val postRunnable = Runnable {
            val allMagazines = ArrayList<Magazine>()
            var offset = 0
            val range = 10

            // Fetch the results page by page until an invalid fragment is returned
            var nextMagazineFragment: Magazine? = bookshelfCoreJNI.getMagazinesResult(handle, offset, range)
            // The loop ends on a null or invalid fragment. Each valid fragment's magazines are
            // appended, and offset advances by range, giving 0, 10, 20 and so on.
            while (nextMagazineFragment != null && !nextMagazineFragment.isInvalid()) {
                allMagazines.addAll(nextMagazineFragment.getAllMagazines())
                offset += range
                nextMagazineFragment = bookshelfCoreJNI.getMagazinesResult(handle, offset, offset + range)
            }

            // Results of an older search whose handle was replaced are dropped without an event.
            // On a match, the stored handle is replaced with a new Handle() before posting.
            if(handle.GetId() == sessionModel.lastMagazineSearchHandle.GetId()) {
                sessionModel.lastMagazineSearchHandle = Handle()
                EventBus.post(ListOfMagazinesRetrievedEvent(allMagazines))
            }
        }

        return postRunnable
    }

}
