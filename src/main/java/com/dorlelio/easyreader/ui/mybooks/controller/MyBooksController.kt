/*
 * Drives the "my books" screen: it loads the books through BooksService, passes them through the
 * search filter and the sort controller, and fills the MyBooksAdapter. It then switches between
 * the list and the empty layout and moves accessibility focus to the first item. bindViews sets up
 * the screen and opens a loading dialog, and initCallForMyBooks later closes it, keeping it on
 * screen until at least one second after the controller was built. The download, delete and sync
 * callbacks apply adapter changes on the UI thread. A finished download or a successful sync
 * reloads the whole list. While online, each loaded audio journal that has a local copy is queued
 * for an update on the event bus, at most once per minute.
 */
package com.dorlelio.easyreader.ui.mybooks.controller

import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.Handle
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.contentProviderId
import com.dorlelio.easyreader.extensions.hasLocalLocation
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.isSBSAudioJournal
import com.dorlelio.easyreader.extensions.setVisible
import com.dorlelio.easyreader.extensions.title
import com.dorlelio.easyreader.model.downloads_manager.DownloadStatus
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.adapter.BaseEndlessRecyclerViewController
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.book_reader.controller.KeyCommandsController
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.ui.main_drawer.controller.events.BookImportOpenDialogEvent
import com.dorlelio.easyreader.ui.main_drawer.events.EnqueueBookForAudioJournalUpdateEvent
import com.dorlelio.easyreader.ui.main_drawer.events.OpenDrawerEvent
import com.dorlelio.easyreader.ui.main_drawer.events.RunAudioJournalUpdateEvent
import com.dorlelio.easyreader.ui.mybooks.adapter.MyBooksAdapter
import com.dorlelio.easyreader.ui.settings.SortSettingsActivity
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.ToastUtils
import com.dorlelio.easyreader.utils.Utils
import javax.inject.Inject
import rx.Subscription

class MyBooksController(recyclerView: RecyclerView, val rootView: View, val activity: MainActivity): BaseEndlessRecyclerViewController<Any>(activity, recyclerView) {
    val TAG: String = javaClass.simpleName

    @Inject lateinit var sessionModel: SessionModel
    @Inject lateinit var persistentStorageModel: PersistentStorageModel
    @Inject lateinit var readerService: ReaderService
    @Inject lateinit var booksService: BooksService

    private var loadingDialog: MaterialDialog? = null

    /**
     * Kotlin runs init blocks and property initializers in the order they are written. Injection
     * must therefore stay above searchFilterController and sortController, which read the lateinit
     * sessionModel and persistentStorageModel. Moving it below them would throw
     * UninitializedPropertyAccessException.
     */
    init {
      Injector.get().inject(this)
    }

    private val emptyIconLayout = rootView.findViewById<RelativeLayout>(R.id.my_books_empty_layout)
    private val refreshLayout: SwipeRefreshLayout = rootView.findViewById(R.id.my_books_refresh)

    private val keyCommandsController = KeyCommandsController()

    var isEmptyBooks = false
    var menu: Menu? = null
    /**
     * Captured when the controller is built, so the minimum display time of the loading dialog
     * counts from construction, not from the start of the load.
     */
    private val startTime = System.currentTimeMillis()
    private val searchFilterController = SearchFilterController(activity, rootView, sessionModel, this)
    private val sortController = SortController(this, persistentStorageModel)

    /**
     * Asks BooksService for all books including recents. In the result callback it schedules audio
     * journal updates, refills the adapter, updates the empty state, runs the caller's callback
     * and then schedules the loading dialog to close.
     */
    fun initCallForMyBooks(finishedLoadingBooksCallback: () -> Unit = {}) {
        booksService.getAllBooksWithRecents(activity, sessionModel, { books ->
            books.forEach { book -> Log.v(TAG, "My books: ${book.title} | ${book.contentProviderId}") }

            // Update audio journal if it hasn't been updated for over a minute
            if (Utils.isOnline(activity)) {
                books.filter { it.isSBSAudioJournal() && it.hasLocalLocation() }.forEach { book ->
                    val lastUpdate = sessionModel.getAudioJournalLastUpdate(book.id) ?: 0L
                    // A lastUpdate of 0 means the journal was never updated, so it always passes.
                    // For example, an update 30 s ago gives 30 000 < 60 000, and the book is
                    // skipped.
                    if (System.currentTimeMillis() - lastUpdate < 60 * 1000 && lastUpdate > 0)
                        return@forEach

                    // The timestamp is written before the event is posted, so a reload within the
                    // next minute skips this book even if the update has not run yet.
                    sessionModel.setAudioJournalLastUpdate(book.id)
                    EventBus.post(EnqueueBookForAudioJournalUpdateEvent(book))
                }

                // Posted whenever any eligible journal exists, even if every book was skipped by
                // the one-minute check above.
                if (books.any { it.isSBSAudioJournal() && it.hasLocalLocation() })
                    EventBus.post(RunAudioJournalUpdateEvent())
            }

            // Log currently downloading books
            val currentDownloads = persistentStorageModel.getCurrentDownloads()
            currentDownloads.forEach { item -> Log.i("BookDLDebug", "Downloading: ${item.getTitle()}") }

            // Keep the loading dialog visible for at least a second after the controller was created
            val endTime = System.currentTimeMillis()
            // Example: if the callback arrives 400 ms after construction, the dialog closes after
            // 1000 - 400 = 600 ms. At 1500 ms it closes with no delay.
            val elapsedTime = endTime - startTime

            // The list must be filled before checkIfListIsEmpty reads the adapter's item count.
            updateBooksInList(books)
            checkIfListIsEmpty()

            finishedLoadingBooksCallback.invoke()

            DelayUtils.postDelayed({ loadingDialog?.dismiss() }, if (elapsedTime > 1000L) 0L else 1000L - elapsedTime)
        })
    }

    private var subscription: Subscription? = null

    fun onPause() {
        subscription?.unsubscribe()
    }

    /**
     * Does nothing while no adapter is attached. Books are filtered by the current search first,
     * then sorted. Passing clearList = false appends to the existing items instead of replacing
     * them.
     */
    fun updateBooksInList(originalBooks: ArrayList<Book>, clearList: Boolean = true) {
        val adapter = adapter
        if (adapter != null) {
            Log.v(TAG, "Book count: ${originalBooks.size}")
            val books = searchFilterController.filterBooksIfNeeded(originalBooks)
            Log.v(TAG, "Filtered book count: ${books.size}")
            val sortedBooks: List<Book?> = sortController.sortBooks(books)

            if (clearList) {
                adapter.removeDataItems()
            }

            adapter.addNewDataItems(sortedBooks)
        }
    }

    fun checkIfListIsEmpty() {
        // The elvis operator binds tighter than ==, so this reads (count ?: 0) == 0, and a missing
        // adapter counts as empty.
        this.isEmptyBooks = adapter?.getItemCount() ?: 0 == 0
        showListOrEmptyIcon()
        focusInTalkbackIfNeeded(isEmptyBooks)
    }

    /**
     * Runs only for a non-empty list, since there is no first child to focus otherwise.
     */
    private fun focusInTalkbackIfNeeded(emptyList: Boolean) {
        if (!emptyList) {
            val runnable = object : Runnable {
                override fun run() {
                    val view = recyclerView.getChildAt(0)

                    if (null != view) {
                        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                    }
                }
            }

            // Delayed so the first list item is laid out before accessibility focus moves to it
            DelayUtils.postDelayed(runnable, DelayUtils.MILLIS_100)
        }
    }

    private fun showListOrEmptyIcon() {
        // The local copy shadows the field, so all three visibility updates below use one
        // consistent value.
        val isEmptyBooks = isEmptyBooks

        recyclerView.setVisible(!isEmptyBooks)

        // On an empty list the search bar stays visible only while a filter query is set, so the
        // user can still clear a query that filtered out every book.
        val isSearchVisible =
            if (isEmptyBooks) {
                val myBooksSearchText = sessionModel.myBooksFilterQuery

                myBooksSearchText.isNotEmpty()
            } else {
                true
            }

        searchFilterController.setVisible(isSearchVisible)
        emptyIconLayout.setVisible(isEmptyBooks)
    }

    fun onDestroy() {
        loadingDialog?.dismiss()
    }

    fun showImportDialog() {
        loadingDialog = DialogUtils.showDialogProgress(activity, R.string.general_loading)
        // The progress dialog stays open behind the success dialog. Confirming the success dialog
        // reloads the list, and that reload closes the progress dialog.
        DialogUtils.showDialogSuccess(activity, R.string.import_message_book_success, R.string.import_title_success) { initCallForMyBooks { }  }
    }

    /**
     * Clears any old items and opens the loading dialog before the recycler view is set up. The
     * reload started elsewhere closes that dialog.
     */
    fun bindViews() {
        adapter?.removeDataItems()

        loadingDialog = DialogUtils.showDialogProgress(activity, R.string.general_loading)
        activity!!.setTitleInBaseActivity(R.string.leftMenu_my_books)
        searchFilterController.configureSearchLayout()
        initializeRecyclerView()

        emptyIconLayout.setOnClickListener { EventBus.post(OpenDrawerEvent()) }

        // Pull-to-refresh works only for premium logins, and a refresh starts a recent-books sync.
        // The spinner is stopped in onRecentBooksUpdatedEvent.
        refreshLayout.isEnabled = DolphinID.isLoggedInWithPremium(context)
        refreshLayout.setOnRefreshListener { DataSyncService.easyreaderSyncRecentBooksTemp(activity) }

        // Pads the search bar and the list horizontally, and the list also at the bottom, so
        // content clears cutouts and system bars. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, windowInsetsCompat ->
            val insets = windowInsetsCompat.getInsets(
                    WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars()
            )

            rootView.findViewById<LinearLayout>(R.id.library_search_bar).setPadding(insets.left, 0, insets.right, 0)
            rootView.findViewById<RecyclerView>(R.id.my_books_recycler).setPadding(insets.left, 0, insets.right, insets.bottom)

            windowInsetsCompat
        }

        // Each flag is cleared before its dialog is shown, so each expiry dialog appears only
        // once.
        if (sessionModel.shouldShowAccountExpiredDialog()) {
            sessionModel.setShowAccountExpiredDialog(false)
            DialogUtils.Intro.showDialogTokenExpired(activity)
        }

        if (sessionModel.shouldShowPremiumExpiredDialog()) {
            sessionModel.setShowPremiumExpiredDialog(false)
            DialogUtils.Intro.showDialogPremiumExpired(activity)
        }
    }

    fun onImportButtonClick() {
        EventBus.post(BookImportOpenDialogEvent())
    }

    fun onFilterButtonClick() {
        SortSettingsActivity.start(context)
    }

    fun onBookRemovedOK(book: Book? = null, handle: Handle? = null) {
        (book ?: sessionModel.lastBookToDelete)?.let { bookToDelete ->
            adapter?.let {
                // The position is looked up before switching to the UI thread, against the adapter
                // as it is at that moment.
                val positionToDelete = it.getBookPosition(bookToDelete.id)

                activity.runOnUiThread {
                    // Remove item from list
                    it.removeItemAtPositionAndNotify(positionToDelete)
                    it.closeAllItems()

                    if (DolphinID.isLoggedInWithPremium(context)) {
                        // Update list to be sure
                        DataSyncService.easyreaderSyncRecentBooksTemp(activity)
                    }

                    isEmptyBooks = it.getItemCount() == 0
                    showListOrEmptyIcon()
                }
            }
        }

        // Cleared whether or not a book was found, so a later callback cannot remove the same book
        // again.
        sessionModel.lastBookToDelete = null
        // The success toast is skipped only when the handle matches the saved audio journal delete
        // handle by id. Deletions of other books always show it.
        if (handle == null || sessionModel.lastAudioJournalDeleteHandle == null || handle.GetId() != sessionModel.lastAudioJournalDeleteHandle.GetId())
            ToastUtils.showShortToast(activity, R.string.general_delete_book_ok_message)
    }

    fun onBookRemovedFailed() {
        ToastUtils.showShortToast(activity, R.string.general_delete_book_failed_message)
    }

    fun onDownloadStatusUpdated(downloadStatus: DownloadStatus) {
            // Progress updates are applied to the adapter on the UI thread.
            activity.runOnUiThread { adapter?.updateProgressOfDownloadingBook(downloadStatus) }
    }

    fun onFinishedDownloadingBook(book: Book, wasAborted: Boolean) {
        // The downloading entry is removed first, then the full reload rebuilds the list.
        activity.runOnUiThread { adapter?.removeDownloadingBook(book.id) }

        resetAdapterAndInitNewCall()
    }

    fun resetAdapterAndInitNewCall() {
        // The adapter is cleared before the reload so that the refilled list does not keep stale
        // items.
        activity.runOnUiThread {
            adapter?.removeDataItems()

            initCallForMyBooks {  }
        }
    }

    public override fun createAdapter(): BaseRecyclerViewAdapter {
        return MyBooksAdapter(persistentStorageModel, activity, readerService, sessionModel)
    }

    /**
     * The item list is ignored. The adapter always starts empty and is filled by
     * updateBooksInList.
     */
    override fun createAdapter(items: List<Any>): BaseRecyclerViewAdapter {
        return createAdapter()
    }

    override fun getAdapter(): MyBooksAdapter? {
        // Returns null until an adapter is attached. Any other adapter type would fail this cast.
        return  if (recyclerView.adapter != null) (recyclerView.adapter as MyBooksAdapter) else null
    }

    /**
     * Stores the menu and reapplies the list or empty-layout visibility.
     */
    fun saveMenuAndShowHideElements(menu: Menu) {
        this.menu = menu
        showListOrEmptyIcon()
    }

    fun onKeyEvent(event: KeyEvent): Boolean {
        return keyCommandsController.key(event)
    }

    fun onSearchEvent() {
        searchFilterController.giveFocus()
    }

    fun onRecentBooksUpdatedEvent(success: Boolean) {
        // After a successful sync the spinner stops once the reload finishes. After a failed sync
        // it stops at once, and the list is not reloaded.
        if (success) initCallForMyBooks { refreshLayout.isRefreshing = false } else refreshLayout.isRefreshing = false
    }
}
