/*
 * Turns a book info callback into a Runnable that fetches the book, logs all its name-value pairs
 * and posts GetBookInfoCompleteEvent. Before posting, camiWorkAround may unzip a locally stored
 * epub archive from one content provider and store the first extracted path as _AltURL. When that
 * works, the event is held back and getBookInfo is called again. The next callback then finds
 * _AltURL set and is posted normally.
 */
package com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers

import android.util.Base64
import android.util.Log

import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.Handle
import com.mimeren.bookshelfCore.bookshelfCoreJNI
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.getFirstLocalLocation
import com.dorlelio.easyreader.extensions.getNVP
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.logAllNVPs
import com.dorlelio.easyreader.extensions.title
import com.dorlelio.easyreader.extensions.url
import com.dorlelio.easyreader.ui.book_meta_info.events.GetBookInfoCompleteEvent
import com.dorlelio.easyreader.utils.StringUtils
import com.dorlelio.easyreader.utils.ZipUtils

import kotlin.jvm.JvmStatic

object HandleGetBookInfoComplete {

    private val TAG = HandleGetBookInfoComplete::class.java.simpleName

    @JvmStatic
    fun handle(handle: Handle): Runnable {
        val postRunnable = Runnable {
            val book = bookshelfCoreJNI.getBookInfoResult(handle)

            Log.i(TAG, "logging infos of bookOrIssue after asking for an info:")
            book!!.logAllNVPs()
            // True only when the info was re-requested, in which case this callback posts nothing
            // and the following one carries the updated book.
            val skipSendingEvent = camiWorkAround(book)
            if (!skipSendingEvent) {
                EventBus.post(GetBookInfoCompleteEvent(handle, book))
            }

        }

        return postRunnable
    }

    // For locally available epub-zips of this content provider, unzips the archive and points the book's _AltURL at the extracted file
    private fun camiWorkAround(book: Book): Boolean {
        var workAroundSuccessful = false
        val cp = String(book.GetContentProviderId())
        if (book.GetAvailableLocally() && cp == "49dbe37b-c255-46a0-ac0f-f2609ca29be5") {
            val localPath = book.getFirstLocalLocation().url
            val altUrl = book.getNVP("_AltURL")
            // Only paths whose last dot-separated part is "epub" qualify; for example
            // ".../book.epub" splits to "epub". A non-empty _AltURL means the archive was already
            // handled, so nothing is done.
            if (localPath.split(".").last() == "epub" && altUrl.isEmpty()) {
                // The extraction folder is keyed by book id under dataDir/unzipped/<provider id>/.
                // When the id is empty, the Base64 of the title is used instead.
                var subFolder = book.id
                if (subFolder.isEmpty()) {
                    subFolder = Base64.encodeToString(book.title.toByteArray(), Base64.DEFAULT)
                }
                val targetFolder = "${EasyReaderApp.getAppContext().applicationInfo.dataDir}/unzipped/$cp/${subFolder}/"

                val list: ArrayList<String> = ArrayList()
                val unzipSuccessful = ZipUtils.unzipArchive(localPath, targetFolder, list)
                if (unzipSuccessful) {
                    // The first entry ZipUtils added to list becomes the alternative URL. An empty
                    // list gives an empty path, which counts as failure below even if storing the
                    // NVP succeeds.
                    val htmlPath = if (list.size > 0) {
                        list.first()
                    } else {
                        ""
                    }
                    val setAltUrlNvpSuccessful = bookshelfCoreJNI.setBookMetaNvp(StringUtils.toA(book.id), StringUtils.toA("_AltURL"), StringUtils.toA(htmlPath))
                    if (setAltUrlNvpSuccessful && htmlPath.isNotEmpty()) {
                        workAroundSuccessful = true
                        Log.i(TAG, "CAMI Work-Around successful, decompressed epub-zip: $htmlPath")
                        bookshelfCoreJNI.getBookInfo(book.GetHandle())
                    }
                }

                // Any failure past the epub check deletes the local copy, whether unzipping
                // failed, storing _AltURL failed or the path was empty. The method then returns
                // false, so this callback's event is still posted.
                if (!workAroundSuccessful) {
                    bookshelfCoreJNI.deleteBook(book.getFirstLocalLocation())
                }

            }
        }
        return workAroundSuccessful
    }
}
