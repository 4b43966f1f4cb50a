/*
 * Handles a pick in the dialog for a book that is not on the device. The download item flags the
 * download service as started from a long press, then asks the book service for the book's info by
 * its handle. Any other text is only logged.
 */
package com.dorlelio.easyreader.ui.main_drawer.listeners

import android.content.Context
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.DownloadService
import com.dorlelio.easyreader.utils.ReportError

class ListListenerForNonAvailableBook(
        val context: Context,
        val downloadService: DownloadService,
        val bookService: BooksService,
        val book: Book
) : MaterialDialog.ListCallback {

    override fun onSelection(dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence?) {
        val downloadBookString = context.getString(R.string.bookInfo_download_book)

        when (text) {
            downloadBookString -> {
                // The flag is set before the info call, so it is already in place when that call
                // runs.
                downloadService.setBookDownloadInitiatedFromLongPress(true)
                bookService.initiateGetBookInfoCall(book.GetHandle())
            }
            else -> {
                ReportError.logErrorToCrashLytics("unknown action was touched for this listener")
            }
        }
    }
}
