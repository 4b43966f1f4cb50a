/*
 * Refreshes queued audio journal books in the background, driven entirely by event-bus callbacks.
 * Processing starts only after two gates are passed: every initiated cached library login has
 * reported back, and a run event says enqueuing is finished. Books are then handled one at a time.
 * Each book's info is fetched and its progress reset. A streamed book gets a rewritten date, while
 * a downloaded book is deleted, found again among issued books, re-queried and stream-downloaded.
 * Fields holding request handles let each handler ignore events from unrelated requests, and
 * endFlow clears this per-book state before starting the next book.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller

import android.util.Log
import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.ContentProvider
import com.mimeren.bookshelfCore.Handle
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.contentProviderId
import com.dorlelio.easyreader.extensions.getFirstNonEmptyNVP
import com.dorlelio.easyreader.extensions.hasAudioFormat
import com.dorlelio.easyreader.extensions.hasLocalLocationNotStream
import com.dorlelio.easyreader.extensions.hasLocalLocationStream
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.message
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.extensions.shouldUpdateAudioJournal
import com.dorlelio.easyreader.extensions.title
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.DownloadService
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.book_meta_info.events.FinishedDownloadBook
import com.dorlelio.easyreader.ui.book_meta_info.events.GetBookInfoCompleteEvent
import com.dorlelio.easyreader.ui.library_books.events.SearchBooksComplete
import com.dorlelio.easyreader.ui.library_categories.events.LibraryLoginSuccessfulEvent
import com.dorlelio.easyreader.ui.library_categories.events.LoginFailedEvent
import com.dorlelio.easyreader.ui.main_drawer.events.EnqueueBookForAudioJournalUpdateEvent
import com.dorlelio.easyreader.ui.main_drawer.events.OnReloadedContentProviders
import com.dorlelio.easyreader.ui.main_drawer.events.RunAudioJournalUpdateEvent
import com.dorlelio.easyreader.ui.mybooks.events.BookRemoveFailedEvent
import com.dorlelio.easyreader.ui.mybooks.events.BookRemoveOKEvent
import javax.inject.Inject
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.greenrobot.eventbus.Subscribe

/**
 * Needs an active BaseActivity because most service calls take it as their context; the injected
 * services are filled in by the init block before any handler can use them.
 */
class AudioJournalController(val activity: BaseActivity) {

    @Inject lateinit var booksService: BooksService
    @Inject lateinit var sessionModel: SessionModel
    @Inject lateinit var persistentStorageModel: PersistentStorageModel
    @Inject lateinit var readerService: ReaderService
    @Inject lateinit var loginService: LoginService
    @Inject lateinit var downloadService: DownloadService

    private val TAG = "AudioJournalController"
    /**
     * Sticky gate set once the login results have all arrived; it is never reset, so later login
     * rounds do not close it again.
     */
    private var cachedLoginsDone = false
    /**
     * Sticky gate set by RunAudioJournalUpdateEvent; run() proceeds only when this and
     * cachedLoginsDone are both true.
     */
    private var bookFilteringDone = false
    /**
     * Results of the issued-books search made after a delete; endFlow replaces it with a fresh
     * empty list.
     */
    private var searchBooks: ArrayList<Book> = ArrayList()
    /**
     * Books waiting until their content provider has logged in; books whose provider never logs in
     * stay here and are never processed.
     */
    private val audioJournalsToUpdate = mutableListOf<Book>()
    /**
     * Ids of content providers whose cached login succeeded, kept without duplicates by ready().
     */
    private val loggedInContentProviders = mutableListOf<String>()

    /**
     * Handle of the current book-info request, used to tell its GetBookInfoCompleteEvent apart
     * from the one for deletedBookInfoHandle.
     */
    private var bookInfoHandle: Handle? = null
    /**
     * Books cleared for processing, consumed front-first by requestNextBookInfo().
     */
    private val pendingInfoBooks = mutableListOf<Book>()
    /**
     * True from the moment a book's info is requested until endFlow; while set,
     * requestNextBookInfo() starts nothing.
     */
    private var flowActive = false
    /**
     * Set only in the downloaded-book workflow; continueUpdate() does nothing while it is null, so
     * late delete, search or info events for a finished flow are dropped.
     */
    private var deletedBook: Book? = null
    private var deletedBookEventHandle: Handle? = null
    private var searchHandle: Handle? = null
    private var deletedBookInfoHandle: Handle? = null
    var infoForDeletedBook: Book? = null
    private var streamDownloadHandle: Handle? = null
    
    /**
     * Counts only logins whose initiation callback reported true; if it is still 0, the first
     * login result already satisfies the check in handleLoginResult.
     */
    var libsToLogin = 0
    var libsLoggedIn = 0

    init {
        Injector.get()
            .inject(this)
    }

    /**
     * Reloads caused by a login are skipped, so the logins started here do not trigger another
     * round of cached logins.
     */
    @Subscribe
    fun onEvent(event: OnReloadedContentProviders) {
        if (event.fromLogin.not()) {
            Log.d(TAG, "Registered call for cached logins")
            doCachedLogins()
        }
    }

    @Subscribe
    fun onEvent(event: LibraryLoginSuccessfulEvent){
        // Assumes the session still records which provider logged in last; the non-null assertion
        // throws if it does not.
        val cp = sessionModel.getLastContentProviderToLogin()!!
        Log.d(TAG, "Cached login succeeded: ${cp.name}")
        handleLoginResult(cp, true)
    }

    @Subscribe
    fun onEvent(event: LoginFailedEvent){
        val cp = sessionModel.getLastContentProviderToLogin()!!
        Log.d(TAG, "Cached login failed: ${cp.name}")
        handleLoginResult(cp, false)
    }

    /**
     * Failures are counted too, so the gate opens once every attempted login has answered.
     * Example: libsToLogin = 2, a failure makes libsLoggedIn 1, and a success makes it 2, so 2 >=
     * 2 calls run(true, false) with one provider ready.
     */
    fun handleLoginResult(cp: ContentProvider, success: Boolean) {
        if(success){
            ready(cp, null)
        }
        libsLoggedIn++
        if (libsLoggedIn >= libsToLogin) {
            run(true, false)
        }
    }

    @Subscribe
    fun onEvent(event: EnqueueBookForAudioJournalUpdateEvent){
        Log.d(TAG, "Enqueueing book for update: ${event.book.title}")
        // Adds the book only if no queued book has the same id; duplicates are ignored.
        ready(null, event.book)
    }

    @Subscribe
    fun onEvent(event: RunAudioJournalUpdateEvent){
        // Marks enqueuing finished; processing still waits for the login gate.
        run(false, true)
    }

    @Subscribe
    fun onEvent(event: GetBookInfoCompleteEvent) {
        // Both info requests post the same event type, so the handle id decides which stage
        // continues: the first fetch goes to update(), and the re-fetch after deletion goes to the
        // Download step.
        val handleId = event.handle.GetId()
        if (bookInfoHandle != null && handleId == bookInfoHandle!!.GetId()) {
            Log.d(TAG, "Got info for book: ${event.updatedInfoBook.title}")
            update(event.updatedInfoBook)
        } else if(deletedBookInfoHandle != null && handleId == deletedBookInfoHandle!!.GetId()) {
            Log.d(TAG, "Got info for deleted book: ${event.updatedInfoBook.title}")
            infoForDeletedBook = event.updatedInfoBook
            continueUpdate(UpdateStep.Download)
        }
    }

    @Subscribe
    fun onEvent(event: BookRemoveOKEvent) {
        // The download workflow issues two delete steps, and each delete callback with a handle
        // overwrites deletedBookEventHandle, so only the step whose handle was stored last is
        // matched here.
        if (event.handle != null && deletedBookEventHandle != null
            && event.handle.GetId() == deletedBookEventHandle!!.GetId()) {
            Log.d(TAG, "Successfully deleted book: ${deletedBook?.title}")
            continueUpdate(UpdateStep.Search)
        }
    }

    @Subscribe
    fun onEvent(event: BookRemoveFailedEvent) {
        if (event.handle != null && deletedBookEventHandle != null
            && event.handle.GetId() == deletedBookEventHandle!!.GetId()) {
            Log.d(TAG, "Failed to delete: ${deletedBook?.title}")
            endFlow("Failed to delete book")
        }
    }

    @Subscribe
    fun onEvent(event: SearchBooksComplete) {
        // The search asks for a single page, and an empty result ends the flow because there is
        // nothing to match against the deleted book.
        if(searchHandle != null && event.handle.GetId() == searchHandle!!.GetId()) {
            Log.d(TAG, "Searched for deleted book, hits: ${event.books.size}")
            searchBooks = event.books
            if (searchBooks.isEmpty()) {
                endFlow("Search for deleted book returned zero hits.")
            } else {
                continueUpdate(UpdateStep.Info)
            }
        }
    }

    @Subscribe
    fun onEvent(event: FinishedDownloadBook) {
        if(streamDownloadHandle != null && event.handle.GetId() == streamDownloadHandle!!.GetId()) {
            // Both outcomes end the flow; only a completed download counts as success and triggers
            // the data sync in endFlow.
            if (event.wasAborted) {
                endFlow("Failed! Download of book was aborted! ${event.bookDownload.BookDownloadStatus().name} -> ${event.bookDownload.message}")
            } else {
                Log.d(TAG, "Downloaded: ${infoForDeletedBook?.title}")
                endFlow("Success! Finished downloading book", true)
            }
        }
    }

    private fun doCachedLogins() {
        val contentProvidersToCache = sessionModel.getContentProviders()
            ?.listLibrariesToCacheLogin()
            ?: emptyList()

        // libsToLogin grows inside each callback, only for providers whose login was actually
        // initiated.
        for (cp in contentProvidersToCache) {
            loginService.loginCached(cp, LoginService.LoginReason.ForAccessFromMyBooks) {
                Log.v(TAG, "Initiated cached login for: ${cp.name}, result: $it")
                if (it) {
                    libsToLogin++
                }
            }
        }
    }

    /**
     * Either argument may be null; each non-null one is added at most once, comparing providers
     * and books by id.
     */
    private fun ready(cp: ContentProvider?, book: Book?) {
        if(cp != null && loggedInContentProviders.contains(cp.id).not()){ loggedInContentProviders.add(cp.id) }
        if(book != null && audioJournalsToUpdate.firstOrNull { it.id == book.id } == null){ audioJournalsToUpdate.add(book) }
    }
    /**
     * Called from both gates; it returns early until both flags are set and both lists are
     * non-empty. Example: queue holds A (provider 1) and B (provider 2) with only provider 1
     * logged in, so A moves to pendingInfoBooks and B stays queued.
     */
    private fun run(cpsDone: Boolean, audioJournalsDone: Boolean) {
        if(cpsDone){ cachedLoginsDone = true }
        if(audioJournalsDone){ bookFilteringDone = true }
        if(!cachedLoginsDone || !bookFilteringDone || loggedInContentProviders.isEmpty() || audioJournalsToUpdate.isEmpty()) { return }

        Log.v(TAG, "Conditions met to update Audio Journals")
        for(cpId in loggedInContentProviders){
            val applicable = audioJournalsToUpdate.filter{ jb -> jb.contentProviderId == cpId }
            audioJournalsToUpdate.removeAll(applicable)
            pendingInfoBooks.addAll(applicable)
        }
        requestNextBookInfo()
    }

    /**
     * Books are updated one at a time; the next info request starts when the current flow ends.
     */
    private fun requestNextBookInfo() {
        // Keeps a single flow running, because the per-book fields such as deletedBook and
        // searchHandle hold one book at a time.
        if (flowActive) { return }
        val book = pendingInfoBooks.removeFirstOrNull() ?: return
        flowActive = true
        // The handle arrives through the callback; until it is stored, a matching info event would
        // not be recognised.
        booksService.initiateGetBookInfoCall(
            activity,
            book.GetHandle()) {
            bookInfoHandle = it
            Log.v(TAG, "Requesting book info for: ${book.title}")
        }
    }

    private fun deleteStep(step: BooksService.DeleteStep, bookToDelete: Book?) {
        // With a null book no delete starts, and no remove event will follow to continue the flow.
        if (bookToDelete == null) { return }
        booksService.initiateDeleteBook(
            activity,
            bookToDelete,
            persistentStorageModel,
            true,
            true,
            step) { handle ->
            if (handle != null) {
                deletedBookEventHandle = handle
                sessionModel.setLastAudioJournalDeleteHandle(handle)
            }
        }
    }

    /**
     * Called with fresh info for the book currently being processed. Every branch either ends the
     * flow or waits for a further event or callback that does.
     */
    private fun update(infoBook: Book) {
        val isDownloaded = infoBook.hasLocalLocationNotStream()
        val isStreamed = infoBook.hasLocalLocationStream()
        Log.v(TAG,"Update book: ${infoBook.title} stream: $isStreamed, download: $isDownloaded")
        if (infoBook.shouldUpdateAudioJournal()) {
            // The update time is recorded as soon as a refresh is decided, before the delete or
            // download outcome is known.
            sessionModel.setAudioJournalLastUpdate(infoBook.id)
            booksService.setBookProgress(infoBook.id, "_ReadingProgress",
                0.0, activity) { success ->
                if(!success) { Log.w(TAG, "Failed to reset reading progress in BSC") }
            }
            if(infoBook.hasAudioFormat()) {
                booksService.setBookProgress(infoBook.id, "_AudioProgress",
                    0.0, activity) { success ->
                    if(!success) { Log.w(TAG, "Failed to reset audio progress in BSC") }
                }
            }
            if(DataSyncService.resetReadingPosition(infoBook.GetId())){
                Log.d(TAG, "Reset reading position in DS")
            } else {
                Log.w(TAG, "Could not reset reading position for audio journal: ${infoBook.title}")
            }

            // A book with both a streamed and a downloaded location takes the download branch,
            // because this test requires that it is not downloaded.
            if (isStreamed && !isDownloaded) {
                Log.v(TAG,"Book is streamed, entering stream workflow.")
                DataSyncService.syncReadingPosition()
                deleteStep(BooksService.DeleteStep.DeleteStreamingCache, infoBook)
                val bookId = infoBook.id
                val serverDate = infoBook.getFirstNonEmptyNVP("X-Date")
                listAllBookReferences("Stream")
                // The server date copied below comes from the "X-Date" value; if it is empty, the
                // flow ends without rewriting the date, although the streaming-cache delete has
                // already been started.
                if(serverDate.isEmpty()) {
                    endFlow("Could not get a valid date from the original book, skipping.")
                    return
                }
                booksService.setBookMetaNvp(bookId, "DateDownloadZH", serverDate, activity) {
                    // The flow ends only when the meta write reports back, and that result decides
                    // whether the flow counts as a success.
                    endFlow("Book was a stream, tried to update: $it", it)
                }
                return
            } else if(isDownloaded) {
                Log.v(TAG,"Book is downloaded, entering download workflow.")
                // Recorded so that the remove, search and info events that follow can be tied to
                // this book in continueUpdate().
                deletedBook = infoBook
                deleteStep(BooksService.DeleteStep.DeleteRecent, infoBook)
                deleteStep(BooksService.DeleteStep.DeleteBook, infoBook)
                return
            }
            endFlow("Book has no streamed or downloaded location.")
            return
        }
        endFlow("There are no updates for book, skipping.")
    }
    /**
     * Advances the downloaded-book workflow in a fixed order: Search after the delete succeeds,
     * Info after the search has hits, and Download after the info arrives.
     */
    private fun continueUpdate(step: UpdateStep){
        if(deletedBook == null ){ return }
        Log.v(TAG,"Continuing update, step: $step")
        when (step) {
            UpdateStep.Search -> {
                val cp = sessionModel.getContentProviders()?.getContentProvider(deletedBook?.contentProviderId)
                if(cp != null){
                    Log.v(TAG,"Searching for issued books...")
                    // Looks the book up again among the provider's issued books, one page, so it
                    // can be downloaded anew.
                    booksService.initiateGetBooksCall(activity, cp, "issued", "", "", 1) { handle ->
                        searchHandle = handle
                    }
                } else {
                    endFlow("Could not redownload book as content provider was missing")
                }
            }
            UpdateStep.Info -> {
                val deletedId = deletedBook?.id
                if(deletedId == null){
                    endFlow("Deleted book is not set, cannot match search results against it.")
                    return
                }
                // Only an exact id match continues; the first match starts the info request and
                // the loop exits.
                for (book in searchBooks) {
                    if(book.id == deletedId) {
                        Log.v(TAG,"Matched deleted book to search result: ${book.title}")
                        booksService.initiateGetBookInfoCall(activity, book.GetHandle()) {
                            deletedBookInfoHandle = it
                        }
                        return
                    }
                }
                endFlow("Could not find the deleted book in the online search result")
            }
            UpdateStep.Download -> {
                // Guards against info for some other book reaching the download step; the ids must
                // be equal.
                if(infoForDeletedBook == null || infoForDeletedBook?.id != deletedBook?.id){
                    endFlow("The book we pulled information from did not match the previously deleted book")
                } else if(infoForDeletedBook != null) {
                    downloadService.initBookStreamDownload(infoForDeletedBook) { handle ->
                        streamDownloadHandle = handle
                    }
                } else {
                    endFlow("Unable to load information for deleted book")
                }
            }
        }
    }
    /**
     * Diagnostic only: logs every MyBooks entry with download and stream markers, then each
     * recent-book JSON entry, and changes no state.
     */
    private fun listAllBookReferences(context: String){
        booksService.getAllMyBooks(activity) { allMyBooks ->
            for (book in allMyBooks) {
                val download = if (book.hasLocalLocationNotStream()) "\uD83D\uDCF1" else ""
                val stream = if (book.hasLocalLocationStream()) "\u2601\uFE0F" else ""
                Log.v(TAG + " " + context, "MyBooks: ${book.title} $download$stream id: ${book.id}")
            }
            if (allMyBooks.isEmpty()) {
                Log.v(TAG + " " + context, "MyBooks: EMPTY")
            }
        }
        // Each entry maps a key to a JSON string; an entry that fails to decode is logged as a
        // warning and skipped, so the loop always continues.
        val recentJsonDictionary = DataSyncService.easyreaderGetRecentBooks(activity)
        for(jsonBook in recentJsonDictionary){
            var exception = ""
            try {
                val obj = Json.decodeFromString<RecentBookObject>(jsonBook.value)
                Log.v(TAG + " " + context, "Recent: ${obj.title} in ${jsonBook.key} at ${obj.readingposition}")
            } catch (e: kotlinx.serialization.SerializationException) {
                exception = e.message ?: e.javaClass.simpleName
            } catch (e: IllegalArgumentException) {
                exception = e.message ?: e.javaClass.simpleName
            }
            if(exception.isNotBlank()){
                Log.w(TAG + " " + context, "JSON decoding of recent book failed: $exception")
            }
        }
    }
    /**
     * On success it saves and syncs data, records the update for the re-downloaded book if one
     * exists, and posts whether the recent-books sync returned OK. Both outcomes then clear all
     * per-book state and start the next pending book, so this is the only place the queue moves
     * on.
     */
    private fun endFlow(message: String, success: Boolean = false){
        val logMessage = "Finished Audio Journal update, status: $message"
        if (success) {
            val saved = DataSyncService.save()
            val synced = DataSyncService.easyreaderSyncAndWriteRecentBooks(activity)
            Log.v(TAG, "EndFlow -> DataSync[ Save: $saved Sync: ${synced.name} ]")

            Log.i(TAG, logMessage)
            // infoForDeletedBook is non-null only in the downloaded-book workflow, so a successful
            // stream update records nothing here.
            infoForDeletedBook?.id ?. let { sessionModel.setAudioJournalLastUpdate(it)}
            EventBus.post(
                DataSyncService.OnRecentBooksUpdatedEvent(
                    synced == DataSyncService.SyncRecentBookResult.OK))
        } else {
            Log.w(TAG, logMessage)
        }
        bookInfoHandle = null
        deletedBook = null
        deletedBookEventHandle = null
        searchHandle = null
        searchBooks = ArrayList<Book>()
        deletedBookInfoHandle = null
        infoForDeletedBook = null
        streamDownloadHandle = null
        flowActive = false
        // Chains to the next book; once pendingInfoBooks is empty, the controller stays idle until
        // run() adds more books.
        requestNextBookInfo()
    }

    enum class UpdateStep {
        Search,
        Info,
        Download
    }

    /**
     * Every property has no default and is non-nullable, so with a default Json configuration a
     * missing key, a null value or an unknown key throws a SerializationException, which
     * listAllBookReferences catches.
     */
    @Serializable
    data class  RecentBookObject(
        val author: String,
        val id: String,
        val lastRead: Long,
        val localid: String,
        val mimetype: String,
        val providerTitle: String,
        val providerid: String,
        val readingposition: Float,
        val size: String,
        val thumbnailurl: String,
        val title: String,
        val url: String
    )
}
