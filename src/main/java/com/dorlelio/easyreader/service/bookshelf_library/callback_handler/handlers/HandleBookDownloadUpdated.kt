/*
 * Handles a book download progress callback by reading the download for the handle through JNI and
 * mirroring its status into PersistentStorageModel. Queued and downloading states update the
 * stored status. Complete, failed and aborted downloads are finished, with the last argument false
 * for success and true for failures. Unlike the Runnable-returning handlers, it does its work at
 * once on the calling thread.
 */
package com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers

import android.util.Log

import com.mimeren.bookshelfCore.DownloadStatus
import com.mimeren.bookshelfCore.Handle
import com.mimeren.bookshelfCore.bookshelfCoreJNI
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.extensions.logInfoTag
import com.dorlelio.easyreader.extensions.message
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel

import kotlin.jvm.JvmStatic

object HandleBookDownloadUpdated {

    private val TAG = HandleBookDownloadUpdated::class.java.simpleName

    @JvmStatic
    fun handle(handle: Handle, persistentStorageModel: PersistentStorageModel) {
        // The !! throws NullPointerException if the core has no download for this handle.
        val bookDownload = bookshelfCoreJNI.getBookDownload(handle)!!
        bookDownload.logInfoTag(TAG)
        when (bookDownload.BookDownloadStatus()) {
            DownloadStatus.Queued, DownloadStatus.Downloading -> {
                persistentStorageModel.updateDownloadStatus(handle, bookDownload)
            }
            // Importing, PreparingDownload and a null status change nothing, so the stored status
            // keeps its last queued or downloading value.
            DownloadStatus.Importing,
            DownloadStatus.PreparingDownload,
            null -> {
            }
            DownloadStatus.Complete -> {
                // A successful download is finished first and then added to the freemium download
                // list, using the application context because this object holds none.
                persistentStorageModel.finishDownload(handle, bookDownload.GetBook(), bookDownload, false)
                persistentStorageModel.addBookToFreemiumDownloadListForCp(EasyReaderApp.getAppContext(), bookDownload.GetBook())
                Log.i(TAG, "finished bookOrIssue download: ${bookDownload.GetBook().GetAvailableLocally()}, message:${bookDownload.message}")
            }
            DownloadStatus.Failed -> {
                Log.i(TAG, "failed finished bookOrIssue download: ${bookDownload.GetBook().GetAvailableLocally()}, message:${bookDownload.message}")
                persistentStorageModel.finishDownload(handle, bookDownload.GetBook(), bookDownload, true)
            }
            DownloadStatus.Aborted -> {
                Log.i(TAG, "Aborted bookOrIssue download")
                persistentStorageModel.finishDownload(handle, bookDownload.GetBook(), bookDownload, true)
            }
        }
    }

}
