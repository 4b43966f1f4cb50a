/*
 * Drives the recent-book actions of My Books through EventBus events: downloading a book and then
 * opening it in the reader or in an external app, and signing in before showing book details. Each
 * step is asynchronous. ensureLoggedIn, updateBook and downloadBook each store a callback in a
 * single field and start the work, and the matching @Subscribe handler (login complete, book info
 * complete, download finished) invokes that callback and clears it. A download therefore runs in
 * this order: login, book info fetch, download, then a second info fetch. A progress dialog is
 * shown while it runs. Because each field holds only one callback, a new request of the same kind
 * replaces any pending one.
 */
package com.dorlelio.easyreader.ui.mybooks.controller

import android.util.Log

import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.contentProviderId
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.extensions.title
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.DownloadService
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity
import com.dorlelio.easyreader.ui.book_meta_info.events.DownloadStatusUpdated
import com.dorlelio.easyreader.ui.book_meta_info.events.FinishedDownloadBook
import com.dorlelio.easyreader.ui.book_meta_info.events.GetBookInfoCompleteEvent
import com.dorlelio.easyreader.ui.library_categories.LoginToLibraryFragment
import com.dorlelio.easyreader.ui.library_categories.controller.login.CachedLoginController
import com.dorlelio.easyreader.ui.library_categories.events.OnLoginCompleteForMyBooksEvent
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment
import com.dorlelio.easyreader.ui.mybooks.events.LoginOAuthForRecentBookDownloadEvent
import com.dorlelio.easyreader.ui.mybooks.events.OnDownloadAndOpenBookInExternalAppEvent
import com.dorlelio.easyreader.ui.mybooks.events.OnDownloadAndOpenBookInReaderEvent
import com.dorlelio.easyreader.ui.mybooks.events.OnOpenBookInExternalAppEvent
import com.dorlelio.easyreader.ui.mybooks.events.OnOpenContentInReaderEvent
import com.dorlelio.easyreader.ui.mybooks.events.SignInAndShowBookInfoEvent
import com.dorlelio.easyreader.utils.ContentProviderOAuthUtils
import com.dorlelio.easyreader.utils.DataSyncUtils
import com.dorlelio.easyreader.utils.DialogUtils

import javax.inject.Inject

import kotlin.math.roundToInt

import org.greenrobot.eventbus.Subscribe

class RecentBooksController(
        val activity: MainActivity
) {

    /**
     * Filled by Injector in the init block, so these must not be read before construction
     * finishes.
     */
    @Inject lateinit var booksService: BooksService
    @Inject lateinit var readerService: ReaderService
    @Inject lateinit var downloadService: DownloadService
    @Inject lateinit var loginService: LoginService
    @Inject lateinit var persistentStorageModel: PersistentStorageModel
    @Inject lateinit var sessionModel: SessionModel

    private val TAG = "RecentBooksController"

    /**
     * Created when a download starts, updated by DownloadStatusUpdated and dismissed when the flow
     * ends.
     */
    private var progressDialog: MaterialDialog? = null
    /**
     * Set together with downloadingBook by downloadBook, and cleared only by a
     * FinishedDownloadBook whose book id matches downloadingBook.
     */
    private var bookDownloadCallback: ((success: Boolean) -> Unit)? = null
    private var downloadingBook: Book? = null
    /**
     * Set by updateBook and consumed by the next GetBookInfoCompleteEvent.
     */
    private var bookInfoCallback: ((withLocation: Book) -> Unit)? = null
    /**
     * Set by ensureLoggedIn and consumed by the next OnLoginCompleteForMyBooksEvent.
     */
    private var loggedInCallback: ((success: Boolean, loggedInStatus: LoggedInStatus) -> Unit)? = null

    private val cachedLoginController: CachedLoginController = CachedLoginController(activity)

    init {
        Injector.get().inject(this)
    }

    @Subscribe
    fun onEvent(event: OnDownloadAndOpenBookInExternalAppEvent) {
        // When this check returns false, the whole download flow is skipped.
        if (DialogUtils.Online.isOnlineElseWarn(activity)) {
            Log.i(TAG, "We will download and open book in external app!")
            downloadBookFromContentProvider(event.book) { book: Book, success: Boolean ->
                if (success) {
                    EventBus.post(OnOpenBookInExternalAppEvent(book))
                } else {
                    DialogUtils.showDialogFailure(
                            activity,
                            R.string.bookInfo_failed_to_download_title,
                            R.string.bookInfo_failed_to_download_msg)
                }
            }
        }
    }

    @Subscribe
    fun onEvent(event: OnDownloadAndOpenBookInReaderEvent) {
        if (DialogUtils.Online.isOnlineElseWarn(activity)) {
            Log.i(TAG, "We will download and open book in reader!")
            downloadBookFromContentProvider(event.book) { book: Book, success: Boolean ->
                if (success) {
                    EventBus.post(OnOpenContentInReaderEvent(ReaderContent(book)))
                } else {
                    DialogUtils.showDialogFailure(
                            activity,
                            R.string.bookInfo_failed_to_download_title,
                            R.string.bookInfo_failed_to_download_msg)
                }
            }
        }
    }

    /**
     * The callback gets the book as refetched after the download, plus whether the download
     * finished without being aborted.
     */
    private fun downloadBookFromContentProvider(book: Book, callback: ((book: Book, success: Boolean) -> Unit)) {
        ensureLoggedIn(book) { loggedIn: Boolean, loggedInStatus: LoggedInStatus ->
            if (loggedIn) {
                // The flag stays true from the start of the download until the final info fetch
                // returns.
                sessionModel.isOpeningRecentBook = true
                // The login callback can run from an event handler, so the dialog is created via
                // runOnUiThread.
                activity.runOnUiThread {
                    progressDialog = DialogUtils.showDialogProgress(activity, R.string.general_downloading, R.string.empty)
                }
                // The second fetch uses the original book handle, and its result, not
                // bookWithLocation, is what the caller receives.
                updateBook(book) { bookWithLocation: Book ->
                    downloadBook(bookWithLocation) { success: Boolean ->
                        updateBook(book) { bookLocal: Book ->
                            sessionModel.isOpeningRecentBook = false
                            activity.runOnUiThread {
                                progressDialog?.dismiss()
                                callback.invoke(bookLocal, success)
                            }
                        }
                    }
                }
            } else {
                Log.w(TAG, "Could not sign in Content Provider: $loggedInStatus")
                // On this path no dialog was shown, and the callback runs directly rather than
                // through runOnUiThread.
                callback.invoke(book, false)
            }
        }
    }

    private fun ensureLoggedIn(book: Book, callback: ((loggedIn: Boolean, loggedInStatus: LoggedInStatus) -> Unit)) {
        // The callback is stored before branching so that the OAuth, cached and entered-login
        // paths, which finish later, can be completed by OnLoginCompleteForMyBooksEvent. A new
        // call replaces any earlier pending callback.
        loggedInCallback = callback

        val contentProvider: ContentProvider = getContentProvider(book) ?: run {
            callback.invoke(false, LoggedInStatus.ContentProviderMissing)
            return
        }

        Log.d(TAG, "Content provider name: ${contentProvider.name}")
        val loginFlow = LoginService.LoginReason.ForAccessFromMyBooks
        val loginStatus = contentProvider.GetLoginStatus()

        if (ContentProviderOAuthUtils.contentProviderHasOAuthLogin(contentProvider)) {
            // For OAuth providers, a timeout or LoginRequired forces a new OAuth login. Any other
            // status counts as still logged in.
            if (ContentProviderOAuthUtils.hasContentProviderTimedOut(persistentStorageModel, contentProvider) || loginStatus == ContentProvider.LoginStatus.LoginRequired) {
                EventBus.post(LoginOAuthForRecentBookDownloadEvent(book, contentProvider))
                return
            }
            // OAuth login is still valid
            callback.invoke(true, LoggedInStatus.LoggedIn)
            return
        }

        // Only the first two cases answer at once. LoginCached and LoginRequired leave the
        // callback pending until a login-complete event arrives.
        when (loginStatus) {
            ContentProvider.LoginStatus.LoginNotRequired, ContentProvider.LoginStatus.LoggedIn -> {
                // Logged in already
                callback.invoke(true, LoggedInStatus.LoggedIn)
            }

            ContentProvider.LoginStatus.LoginCached -> {
                // Continue with logging in silently
                sessionModel.lastCPLoginId = contentProvider.id
                cachedLoginController.contentProvider = contentProvider
                cachedLoginController.loginCached(loginFlow)
            }

            ContentProvider.LoginStatus.LoginRequired -> {
                // Username and/or password needs to be entered
                sessionModel.lastCPLoginId = contentProvider.id
                activity.setUpNewFragment(
                        activity.getString(R.string.general_login_login_button),
                        LoginToLibraryFragment.newInstance(contentProvider.id, loginFlow))
            }

            else -> {
                // Wrong login status
                callback.invoke(false, LoggedInStatus.LoginStatusUnavailable)
            }
        }
    }

    private fun getContentProvider(book: Book): ContentProvider? {
        // Returns null when the session has no provider list or no provider matches, which
        // ensureLoggedIn reports as ContentProviderMissing.
        return sessionModel.contentProviders?.getContentProvider(book.contentProviderId)
    }

    @Subscribe
    fun onEvent(event: OnLoginCompleteForMyBooksEvent) {
        Log.d(TAG, "Logged in: ${event.loggedIn}")
        // A false result is reported as FlowCancelled, never as another status.
        loggedInCallback?.invoke(event.loggedIn, if (event.loggedIn) LoggedInStatus.LoggedIn else LoggedInStatus.FlowCancelled)
        loggedInCallback = null
    }

    private fun updateBook(book: Book, callback: ((withLocation: Book) -> Unit)) {
        bookInfoCallback = callback
        // The result arrives later through GetBookInfoCompleteEvent.
        booksService.initiateGetBookInfoCall(activity, book.GetHandle())
    }

    @Subscribe
    fun onEvent(event: GetBookInfoCompleteEvent) {
        // The event is not checked against the requested book. Whatever callback is in the slot
        // receives it, and the slot is then cleared so a later event does nothing.
        bookInfoCallback?.invoke(event.updatedInfoBook)
        bookInfoCallback = null
    }

    private fun downloadBook(book: Book, callback: ((success: Boolean) -> Unit)) {
        bookDownloadCallback = callback
        downloadingBook = book
        // The trailing lambda is empty. Completion is handled by the FinishedDownloadBook handler
        // instead.
        downloadService.initBookDownloadAfterCheck(book, false, activity) {}
        Log.i(TAG, "Downloading book [${book.title}]")
    }

    @Subscribe
    fun onEvent(event: DownloadStatusUpdated) {
        activity.runOnUiThread {
            // Progress is scaled by 100 and rounded, so 0.456 shows as "46%".
            progressDialog?.message(text = "${(event.newStatus.getProgress() * 100.0).roundToInt()}%")
        }
    }

    @Subscribe
    fun onEvent(event: FinishedDownloadBook) {
        Log.i(TAG, "Download of [${event.book.title}] finished, aborted? ${event.wasAborted}")

        // A book is recorded as recent for any non-aborted finished download, including downloads
        // not started by downloadBook.
        if (!event.wasAborted) {
            ensureLoggedIn(event.book) { loggedIn: Boolean, _: LoggedInStatus ->
                if (loggedIn) {
                    updateBook(event.book) { updatedBook: Book ->
                        DataSyncUtils.addRecentBook(activity, ReaderContent(updatedBook), sessionModel)
                    }
                }
            }
        }

        if (event.book.id == downloadingBook?.id) {
            // The download callback requests book info again, so the recent-books callback is
            // kept alongside it rather than replaced.
            val recentBookCallback = bookInfoCallback
            // In the downloadBookFromContentProvider flow, this callback calls updateBook, which
            // overwrites bookInfoCallback. That is why the value is read before and after the
            // call. For example, if the recent-books fetch set callback A and the download
            // callback then set B, the slot ends up holding a function that runs A and then B.
            bookDownloadCallback?.invoke(!event.wasAborted)
            val downloadInfoCallback = bookInfoCallback
            // Merging happens only when both callbacks exist and differ. Otherwise the slot keeps
            // whatever the download callback left in it.
            if (!event.wasAborted && recentBookCallback != null && downloadInfoCallback != null && downloadInfoCallback !== recentBookCallback) {
                bookInfoCallback = { updated: Book ->
                    recentBookCallback.invoke(updated)
                    downloadInfoCallback.invoke(updated)
                }
            }
            // Cleared after invoking, so a repeated finish event for the same book does not run
            // the callback twice.
            bookDownloadCallback = null
            downloadingBook = null
        }
    }

    @Subscribe
    fun onEvent(event: SignInAndShowBookInfoEvent) {
        ensureLoggedIn(event.book) { loggedIn: Boolean, _: LoggedInStatus ->
            activity.replaceFragment(MyBooksFragment.newInstance())
            if (loggedIn) {
                updateBook(event.book) { updatedBook: Book ->
                    BookInformationActivity.start(activity, sessionModel, updatedBook)
                }
            } else {
                // When sign-in fails, the details open with the book as received, without a fresh
                // info fetch.
                BookInformationActivity.start(activity, sessionModel, event.book)
            }
        }
    }

    /**
     * These are the outcomes ensureLoggedIn reports to its callback. Only the failure path of
     * downloadBookFromContentProvider logs them.
     */
    enum class LoggedInStatus {
        LoggedIn,
        ContentProviderMissing,
        LoginStatusUnavailable,
        FlowCancelled,
        UnknownError,
    }
}
