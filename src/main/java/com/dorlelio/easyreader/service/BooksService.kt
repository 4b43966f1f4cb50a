/*
 * Serialises calls into the bookshelf core native library by queuing each one on the
 * BookshelfCoreThread with enqueueMessage. Most results go back to the caller through
 * activity.runOnUiThread callbacks. Listing local books reads numbered pages until an empty page
 * comes back. Recent books work in two phases: getAllBooksWithRecents stores a callback and starts
 * a folder search, and recentBooksSearchComplete later merges those results with the local books
 * and calls the stored callback. Deleting a book chains cleanup steps (core record, streaming
 * cache, thumbnail, data-sync recent entry, alt file, freemium counter), either all of them or one
 * chosen step.
 */
package com.dorlelio.easyreader.service

import android.app.Activity
import android.util.Log
import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.BookImportProgress
import com.mimeren.bookshelfCore.ContentProvider
import com.mimeren.bookshelfCore.Handle
import com.mimeren.bookshelfCore.Location
import com.mimeren.bookshelfCore.SearchQuery
import com.mimeren.bookshelfCore.bookshelfCoreJNI
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.BookExtJava
import com.dorlelio.easyreader.extensions.getContentProviderId
import com.dorlelio.easyreader.extensions.getId
import com.dorlelio.easyreader.extensions.getNVP
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread
import com.dorlelio.easyreader.ui.mybooks.events.BookRemoveFailedEvent
import com.dorlelio.easyreader.ui.mybooks.events.BookRemoveOKEvent
import com.dorlelio.easyreader.utils.BuildFlavor
import com.dorlelio.easyreader.utils.BuildFlavorInterface
import com.dorlelio.easyreader.utils.Constants
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.FileUtils
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.StringUtils
import com.dorlelio.easyreader.utils.ThumbnailUtils
import java.io.File

open class BooksService(private val thread: BookshelfCoreThread) {
    /**
     * Shared state between getAllBooksWithRecents, which sets it, and recentBooksSearchComplete,
     * which calls it. Only one callback is held, so a second getAllBooksWithRecents replaces the
     * first before its search completes.
     */
    lateinit var currentRecentBooksSearchCallback:(books: ArrayList<Book>) -> Unit

    /**
     * Calls back immediately with null for a null input. Otherwise it loads every local book and
     * calls back once for each book whose id matches. If nothing matches, the callback is never
     * called, and duplicate ids would call it more than once.
     */
    open fun getRefreshedBookFromMyBooks (activity: Activity, bookToBeRefreshed : Book?, callback: (book: Book?) -> Unit){
        if(bookToBeRefreshed == null) { callback(null); return }
        getAllMyBooks(activity, {allBooks ->
            allBooks.forEach { currentBook ->
                if (bookToBeRefreshed.getId() == currentBook.getId()) {
                    callback(currentBook)
                }
            }
        })
    }

    /**
     * Does not call the callback itself. It only stores it and starts a search of the recent-books
     * folder, saving the search handle in the session model on the UI thread.
     */
    fun getAllBooksWithRecents (activity: Activity, sessionModel: SessionModel, callback: (books: ArrayList<Book>) -> Unit) {
        currentRecentBooksSearchCallback = callback
        searchForBooks(activity, FileUtils.DataSync.recentbooks_dir(activity), { handle ->
                sessionModel.currentRecentBooksSearchHandle = handle
        })
    }

    fun recentBooksSearchComplete (activity: Activity, recentBooks: ArrayList<Book>) {
        // Accessing an unset lateinit property throws, so a completion that arrives before any
        // getAllBooksWithRecents call is silently ignored.
        if(!::currentRecentBooksSearchCallback.isInitialized) {return}
        getAllMyBooks(activity, { allBooks ->
            val filteredNewRecentBooks = recentBooks.filter { !allBooks.any{kr -> kr.getId() == it.getId() }}
            val bookImportCPid = activity.getString(R.string.book_import_cpid)
            // Recent entries from the import content provider are dropped, so only non-imported
            // recents are added.
            val filteredNewRecentBooksNotImported = filteredNewRecentBooks.filter{it.getContentProviderId() != bookImportCPid}

            Log.v(TAG, "Recent book count: ${recentBooks.size}")
            Log.v(TAG, "Local book count: ${allBooks.size}")
            // Appends to the list produced by getAllMyBooks. The callback sees local books first,
            // then the new recents.
            allBooks.addAll(filteredNewRecentBooksNotImported)
            Log.v(TAG, "New recent book count: ${filteredNewRecentBooks.size}")
            Log.v(TAG, "New recent books not imported: ${filteredNewRecentBooksNotImported.size}")
            Log.v(TAG, "Combined book count: ${allBooks.size}")

            currentRecentBooksSearchCallback(allBooks)
        })
    }

    /**
     * Runs on the core thread and asks for page 1, 2, 3 and so on, stopping at the first empty
     * page. Example: pages of 10 and 3 books, then an empty page, means three queries and 13
     * books. The callback runs on the UI thread.
     */
    open fun getAllMyBooks (activity: Activity, callback: (books: ArrayList<Book>) -> Unit) {
        Log.i(TAG, "get all my books real")
        thread.enqueueMessage({
            val allMyBooks = ArrayList<Book>()
            var nr = 1
            var hasMoreBooks = true

            while (hasMoreBooks) {
                // Uses no content provider and empty filter, search and advanced-filter strings,
                // so only the page number varies between iterations.
                var bookResponses = BookExtJava.returnBooks(bookshelfCoreJNI.getLocalBooksResult(bookshelfCoreJNI.getLocalBooks(SearchQuery(null, "", "", "", nr))).GetBook())
                if (bookResponses.size > 0) {
                    allMyBooks.addAll(bookResponses)
                    nr++
                } else {
                    hasMoreBooks = false
                }
            }

            activity.runOnUiThread {
                Log.i(TAG, "returning all my books in callback")
                callback(allMyBooks)
            }
        })
    }

    /**
     * Reuses getAllMyBooks and keeps only books whose content provider id equals the import
     * provider id from resources. The callback runs on the UI thread.
     */
    open fun getImportedBooks (activity: Activity, callback: (books: ArrayList<Book>) -> Unit) {
        getAllMyBooks(activity, { books ->
            val context = activity
            val bookImportCpId = context.getString(R.string.book_import_cpid)
            val importedBooks = ArrayList<Book>(books.filter {
                it.getContentProviderId() == bookImportCpId
            })

            callback(importedBooks)
        })
    }

    /**
     * All runs the full cleanup chain; each other value runs just its one step.
     */
    enum class DeleteStep { All, DeleteBook, DeleteStreamingCache, DeleteThumbnail, DeleteRecent, DeleteAlt}

    /**
     * ref stays null unless this call deletes the core record (All or DeleteBook with a local
     * location). The callback is called directly on the core thread, not posted to the UI thread,
     * and it runs for every step, even when nothing was deleted.
     */
    open fun initiateDeleteBook(activity: Activity, bookToDelete: Book, persistentStorageModel: PersistentStorageModel, doNotReturnBook: Boolean = false, doNotEmitEvents: Boolean = false, doStep: DeleteStep = DeleteStep.All, callback: (Handle?) -> Unit = {}) {
        var ref:Handle? = null
        thread.enqueueMessage({
            val localLocation = BookExtJava.getLocalLocation(bookToDelete)
            // Evaluated for every step, before the branch that may use it.
            val deleteIsRecentBook = DataSyncService.easyreaderIsRecentBook(bookToDelete!!.GetId())

            when(doStep) {
                DeleteStep.All -> {
                    // The core record is deleted first so ref holds its handle before the remove
                    // events are posted. The freemium counter update is passed as the success
                    // callback, so it runs only if the data-sync recent entry was removed.
                    if(localLocation != null) {
                        // Delete from bsc
                        ref = deleteBook(localLocation, doNotReturnBook)
                        // Delete disk cache
                        deleteStreamingCache(bookToDelete!!)
                        // Delete thumbnail
                        deleteThumbnail(bookToDelete!!)
                        // Remove from recents in datasync
                        deleteRecentInDataSync(ref, bookToDelete!!, doNotEmitEvents, { updateFreemiumImportCount(bookToDelete!!, activity, persistentStorageModel) })
                        // Remove ALT data
                        deleteAltData(bookToDelete!!)
                    } else if (deleteIsRecentBook) {
                        // A recent book with no local copy has only a thumbnail and a data-sync
                        // entry to clear. ref is null here, so any event carries a null handle.
                        deleteThumbnail(bookToDelete)
                        deleteRecentInDataSync(ref, bookToDelete, doNotEmitEvents)
                    } else {
                        // Neither local nor recent: only an error is logged, and the callback
                        // still receives null.
                        ReportError.logErrorToCrashLytics("Tried to delete a local bookOrIssue that does not have a local location")
                    }
                }
                DeleteStep.DeleteBook -> {
                    if(localLocation != null) {
                        // Delete from bsc
                        ref = deleteBook(localLocation, doNotReturnBook)
                    }
                }
                DeleteStep.DeleteStreamingCache -> {
                    // Delete disk cache
                    deleteStreamingCache(bookToDelete!!)
                }
                DeleteStep.DeleteThumbnail -> {
                    // Delete thumbnail
                    deleteThumbnail(bookToDelete!!)
                }
                // Nothing in this step sets ref, so events carry a null handle, and no freemium
                // counter update is passed.
                DeleteStep.DeleteRecent -> {
                    // Remove from recents in datasync
                    deleteRecentInDataSync(ref, bookToDelete, doNotEmitEvents)
                }
                DeleteStep.DeleteAlt -> {
                    // Remove ALT data
                    deleteAltData(bookToDelete!!)
                }
            }

            callback(ref)
        })
    }

    /**
     * Chooses the native delete variant by doNotReturnBook and returns the handle it gives back.
     */
    private fun deleteBook(localLocation: Location, doNotReturnBook: Boolean) : Handle {
        return if(doNotReturnBook) bookshelfCoreJNI.deleteBookNoReturn(localLocation) else bookshelfCoreJNI.deleteBook(localLocation)
    }

    private fun deleteStreamingCache (bookToDelete : Book) {
        val generatedBookId = bookToDelete.getId()
        // The cache folder is CACHE_ROOT/<content provider id>/<book id>. A failed removal only
        // logs a warning and does not stop the remaining steps.
        if(!FileUtils.removeDirectory(Constants.Streaming.CACHE_ROOT + "/" + bookToDelete.getContentProviderId() + "/" + generatedBookId)) { Log.w("tag-dev", "Streaming Cache for book did not delete.")}
    }

    private fun deleteThumbnail(bookToDelete: Book) {
       ThumbnailUtils.removeThumbnailForBook(bookToDelete, null)
    }

    /**
     * On success it saves data sync, posts the OK event unless suppressed, then runs callback. On
     * failure it posts the failed event unless suppressed and skips callback.
     */
    private fun deleteRecentInDataSync (ref: Handle?, bookToDelete: Book, doNotEmitEvents: Boolean, callback: () -> Unit = {}) {
        val didDeleteRecentInDataSync = DataSyncService.easyreaderDeleteRecentBook(bookToDelete.GetId())

        if(didDeleteRecentInDataSync) {
            DataSyncService.save()

            if(!doNotEmitEvents) {
                EventBus.post(BookRemoveOKEvent(ref, bookToDelete))
            }

            callback()
        } else {
            if(!doNotEmitEvents) {
                EventBus.post(BookRemoveFailedEvent(ref))
            }
        }
    }

    private fun deleteAltData (bookToDelete: Book) {
        // The _AltURL name-value pair is treated as a local file path, and an empty value means
        // there is nothing to delete. The delete result is only logged.
        val alturl = bookToDelete.getNVP("_AltURL")
        if (alturl.length > 0) {
            val altFile =  File(alturl)
            val altFileDelete = altFile.delete()
            Log.v("CAMI Work-Around", "File deleted: " + altFileDelete + " (" + altFile + ")")
        }
    }

    /**
     * Applies only to the Amazon and Base flavors, only to imported books, and only for users not
     * logged in with premium. A counter of 3 becomes 2, and a counter of 0 or below is written
     * back as 0, so it never goes negative through this path.
     */
    private fun updateFreemiumImportCount (bookToDelete: Book, activity: Activity, persistentStorageModel: PersistentStorageModel) {
        if (BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon) || BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Base)) {
            val bookToRemoveCPID = bookToDelete.getContentProviderId()
            val importedCPID = activity.getString(R.string.book_import_cpid)
            val bookIsImported = bookToRemoveCPID == importedCPID

            if (bookIsImported && !DolphinID.isLoggedInWithPremium(activity)) {
                var freemiumCounter = persistentStorageModel.getImportedBooksFreemiumCounter(DolphinID.getID(activity))
                if (freemiumCounter > 0) {
                    freemiumCounter--
                    persistentStorageModel.setImportedBooksFreemiumCounter(DolphinID.getID(activity), freemiumCounter)
                } else {
                    persistentStorageModel.setImportedBooksFreemiumCounter(DolphinID.getID(activity), 0)

                }
            }
        }
    }

    /**
     * progressType is used as the name-value key and the progress number as its value, for example
     * 0.5 becomes "0.5".
     */
    fun setBookProgress (bookId: String?, progressType : String?, progress : Double, activity: Activity? = null, callback: (Boolean) -> Unit = {}){
        setBookMetaNvp(bookId, progressType, progress, activity, callback)
    }

    open fun setBookMetaNvp (bookId: String?, metaNvpKey : String?, data : Any?, activity: Activity? = null, callback: (Boolean) -> Unit = {}) {
        // Converted on the caller's thread before queuing. A null value becomes the string "null",
        // per Kotlin's Any?.toString.
        val dataString = data.toString()
        thread.enqueueMessage({
            val result = bookshelfCoreJNI.setBookMetaNvp(StringUtils.toA(bookId), StringUtils.toA(metaNvpKey), StringUtils.toA(dataString))

            Log.i(TAG, "set bookOrIssue meta nvp result:" + result)
            // Without an activity there is no thread to post to, so the result is only logged and
            // the callback is skipped.
            if (activity != null) {
                activity.runOnUiThread({
                    callback(result)
                })
            }
        })
    }

    /**
     * The callback receives the search handle on the UI thread as soon as the core returns it.
     */
    open fun initiateGetBooksCall(activity : Activity, cp: ContentProvider, categoryFilter: String?, searchString: String?, advanceSearchFilter: String?, pageNum: Int, callback: (handle: Handle) -> Unit) {
        thread.enqueueMessage({
            Log.i(TAG, String.format("making a query for books with cpId %s, filter %s, searchString %s, advanceSearchFilter %s, pageNum %d", StringUtils.toS(cp.GetId()), categoryFilter, searchString, advanceSearchFilter, pageNum))

            val searchQuery = SearchQuery(cp, categoryFilter, searchString, advanceSearchFilter, pageNum)
            val handle = bookshelfCoreJNI.search(searchQuery)

            activity.runOnUiThread({
                callback(handle)
            })

            Log.i(TAG, "finished call for books, waiting for a callback ")
        })
    }

    /**
     * Passes the given handle to the core's book-info call and returns the new handle on the UI
     * thread.
     */
    open fun initiateGetBookInfoCall(activity: Activity, bookHandle: Handle?, callback: (handle: Handle) -> Unit = {}) {
        thread.enqueueMessage({
            val handle = bookshelfCoreJNI.getBookInfo(bookHandle)
            activity.runOnUiThread { callback(handle) }
        })
    }

    /**
     * Fire-and-forget: the action's result is not reported back.
     */
    fun initiateBookActionCall(bookHandle: Handle?, action: Int) {
        thread.enqueueMessage({
            bookshelfCoreJNI.doBookAction(bookHandle, action)
        })
    }

    /**
     * Queues the core's last-read update for the given id, with no callback.
     */
    open fun logReadBook(bookId: String?) {
        thread.enqueueMessage({
            bookshelfCoreJNI.updateLastRead(StringUtils.toA(bookId))
        })
    }

    fun searchForBooks(activity: Activity, folderPath: String?, callback: (Handle) -> Unit) {
        thread.enqueueMessage({
            // The handle is returned to the caller on the UI thread. getAllBooksWithRecents stores
            // it in the session model.
            val handle = bookshelfCoreJNI.searchPath(StringUtils.toA(folderPath), 2L)
            Log.d(TAG, "Has initiated book search with handle: ${handle.GetId()}, for path $folderPath")
            activity.runOnUiThread {
                Log.v(TAG, "Handle will be returned")
                callback(handle)
            }
        })
    }

    /**
     * The core's progress object is read with a safe call, so the callback receives null if
     * importBook returns null.
     */
    fun initiateImportBook(activity: Activity, book: Book?, location: Location?, callback: (status: BookImportProgress.BookImportStatus?) -> Unit) {
        thread.enqueueMessage({
            Log.v(TAG, "Enqueueing import on bsc")
            val bookImportprogress = bookshelfCoreJNI.importBook(book, location)

            val status = bookImportprogress?.GetStatus()
            activity.runOnUiThread {
                Log.v(TAG, "Progress status will be returned")
                callback(status)
            }
        })
    }

    /**
     * Queued like the other calls, with no result reported back.
     */
    fun abortImportBook(handle: Handle?) {
        thread.enqueueMessage({
            bookshelfCoreJNI.abortImport(handle)
        })
    }

    companion object {
        val TAG = "BooksService"
        const val PER_PAGE_NR = 10
    }

}
