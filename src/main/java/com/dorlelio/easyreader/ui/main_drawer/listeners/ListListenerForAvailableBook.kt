/*
 * Handles a pick from a book's action dialog by comparing the chosen item's text with localized
 * strings and turning a match into an EventBus post. Choosing open first clears the fragment back
 * stack, then posts an event with the book wrapped as ReaderContent. Choosing remove posts a
 * removal event carrying the book. Any other text, including null, is only logged.
 */
package com.dorlelio.easyreader.ui.main_drawer.listeners

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.ui.mybooks.events.OpenInReaderAfterItWasClickedEvent
import com.dorlelio.easyreader.ui.mybooks.events.RemoveBookClickEvent
import com.dorlelio.easyreader.utils.FragmentUtils
import com.dorlelio.easyreader.utils.ReportError

class ListListenerForAvailableBook(
        val activity: MainActivity,
        val book: Book
) : MaterialDialog.ListCallback {

    override fun onSelection(dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence?) {

        val openBookString = activity.getString(R.string.bookInfo_open_book)
        val removeBookString = activity.getString(R.string.myBooks_remove_book)

        // The match is by equality with the resource text, so the dialog's item labels must be
        // exactly these strings.
        when (text) {
            openBookString -> {
                FragmentUtils.clearFragmentBackStack(activity.supportFragmentManager)
                EventBus.post(
                        OpenInReaderAfterItWasClickedEvent(ReaderContent(book)))
            }
            removeBookString -> {
                EventBus.post(
                        RemoveBookClickEvent(book))
            }
            else -> {
                ReportError.logErrorToCrashLytics("unknown action was touched for this listener")
            }
        }
    }
}
