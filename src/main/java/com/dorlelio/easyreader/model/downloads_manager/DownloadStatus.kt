/*
 * Wraps one BookDownload and reads progress, handle, book, title, id and stream state from it on
 * each call rather than keeping its own copies.
 */
package com.dorlelio.easyreader.model.downloads_manager

import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.BookDownload
import com.mimeren.bookshelfCore.Handle
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.isStreamContentType
import com.dorlelio.easyreader.extensions.title

class DownloadStatus(val bookDownload: BookDownload) {
    fun getProgress(): Double { return bookDownload.GetProgress() }
    fun getBookDownloadHandle(): Handle { return bookDownload.GetHandle() }
    fun getBook(): Book? { return bookDownload.GetBook() }
    /**
     * Both this and getBookId return null when the download carries no book.
     */
    fun getTitle() : String? {
        val book = bookDownload.GetBook()
        if (book != null){
            return book.title
        } else{
            return null
        }
    }


    fun getBookId() : String? {
        val book = bookDownload.GetBook()
        if (book != null){
            return book.id
        } else{
            return null
        }
    }

    /**
     * Decided by the download location's content type via the isStreamContentType extension.
     */
    fun isStream() : Boolean{
        val location = bookDownload.GetLocation()
        return location.isStreamContentType()
    }
}
