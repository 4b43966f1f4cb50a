/*
 * On click, asks the user to confirm aborting a download and, only if confirmed, posts an abort
 * event carrying this book id to the event bus.
 */
package com.dorlelio.easyreader.ui.base

import android.view.View

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.ui.base.events.OnAbortDownloadingClickEvent
import com.dorlelio.easyreader.utils.DialogUtils

class OnAbortDownloadButtonClickListener(val bookId: String) : View.OnClickListener {
    override fun onClick(v: View) {
        DialogUtils.showDialogConfirmAbortDownload(v.context) {
            EventBus.post(OnAbortDownloadingClickEvent(bookId))
        }
    }
}
