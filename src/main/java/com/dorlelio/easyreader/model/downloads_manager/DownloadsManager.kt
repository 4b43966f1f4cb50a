/*
 * Treats download status sets as immutable and matches entries by book id, so each update or
 * removal builds and returns a new set and leaves the argument unchanged.
 */
package com.dorlelio.easyreader.model.downloads_manager

import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.BookDownload
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.utils.ReportError

object DownloadsManager {

    fun getBookDownloadStatus(
        downloads: Set<DownloadStatus>,
        book: Book
    ): DownloadStatus? {
        return getBookDownloadStatus(downloads, book.id)
    }

     fun getBookDownloadStatus(
        downloads: Set<DownloadStatus>,
        bookId: String
    ): DownloadStatus? {
        // A download without a book never matches.
        return downloads.firstOrNull { it.bookDownload.GetBook()?.id == bookId }
    }

    fun updateDownloadStatus(
        downloads: Set<DownloadStatus>,
        bookDownload: BookDownload
    ): Set<DownloadStatus> {
        val book = bookDownload.GetBook()

        val bookDownloadStatus = getBookDownloadStatus(downloads, book)

        var newDownloads = downloads

        if (bookDownloadStatus != null) {
            // DownloadStatus has identity equality, so the old entry is found by book id first;
            // for example, {A: book 1, B: book 2} updated for book 1 gives {B, new book-1 status}.
            newDownloads -= bookDownloadStatus
        }

        newDownloads += DownloadStatus(bookDownload)

        return newDownloads
    }

    fun removeDownloadStatus(downloads: Set<DownloadStatus>, book: Book): Set<DownloadStatus> {
        val bookDownloadStatus = getBookDownloadStatus(downloads, book)

        // An unknown book is logged and the same set is returned unchanged.
        if (bookDownloadStatus == null) {
            ReportError.logErrorToCrashLytics("could not find status to remove")
            return downloads
        }

        return downloads - bookDownloadStatus
    }
}
