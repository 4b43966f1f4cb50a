/*
 * Handles a pick in the dialog for a book that is downloading. Only one item is recognized, and it
 * posts an abort event carrying the stored book id.
 */
package com.dorlelio.easyreader.ui.main_drawer.listeners

import android.content.Context
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.ui.base.events.OnAbortDownloadingClickEvent
import com.dorlelio.easyreader.utils.ReportError

class ListListenerForDownloadingBook(
        val context: Context,
        val bookId: String
) : MaterialDialog.ListCallback {

    override fun onSelection(dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence?) {
        // Reads the string resource named empty; the selected text must equal it for the abort
        // event to be posted.
        val emptyInitialZeroValue = context.getString(R.string.empty)

        when (text) {
            emptyInitialZeroValue -> {
                EventBus.post(
                        OnAbortDownloadingClickEvent(
                                bookId = bookId))
            }
            else -> {
                // Any other text, or null, does nothing beyond logging.
                ReportError.logErrorToCrashLytics("unknown action was touched for this listener")
            }
        }
    }
}
