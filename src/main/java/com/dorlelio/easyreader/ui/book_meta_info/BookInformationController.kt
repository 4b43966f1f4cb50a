/*
 * Drives a book information screen: it fills the title, author, description, metadata rows and
 * cover from a Book, then decides which action buttons, download progress views and menu items to
 * show. bindViewsWithWhatsPossible renders the constructor book at once. callForBookInfo asks the
 * server for fresh data, and onGetBookInfoComplete stores the reply in updatedInfoBook and rebinds
 * through updateDefaultActionsAndListeners; getBookInfo prefers that newer copy. Download,
 * action-result and menu callbacks all feed back into bindDefaultAction and
 * bindActionButtonListeners. The borrow, return and download handlers remove their own listener to
 * block repeat taps, and a later rebind restores it.
 */
package com.dorlelio.easyreader.ui.book_meta_info

import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.BookActionResult
import com.mimeren.bookshelfCore.BookDownload
import com.mimeren.bookshelfCore.ContentProvider
import com.mimeren.bookshelfCore.Location
import com.mimeren.bookshelfCore.MetaNvp
import com.google.android.material.appbar.AppBarLayout
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.TaskWorker
import com.dorlelio.easyreader.extensions.getAuthor
import com.dorlelio.easyreader.extensions.getAvailableBookActions
import com.dorlelio.easyreader.extensions.getContentProviderId
import com.dorlelio.easyreader.extensions.getDescription
import com.dorlelio.easyreader.extensions.getFirstLocalLocation
import com.dorlelio.easyreader.extensions.getId
import com.dorlelio.easyreader.extensions.getMostSuitableLocationForDownload
import com.dorlelio.easyreader.extensions.getNVP
import com.dorlelio.easyreader.extensions.getTitle
import com.dorlelio.easyreader.extensions.hasLocalLocationNotStream
import com.dorlelio.easyreader.extensions.hasLocalLocationStream
import com.dorlelio.easyreader.extensions.hasLocationToBeDownloadedFrom
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.extensions.isSBSAudioJournal
import com.dorlelio.easyreader.extensions.isStreamContentType
import com.dorlelio.easyreader.extensions.isHyperLinkType
import com.dorlelio.easyreader.extensions.setProgressFrom0To1
import com.dorlelio.easyreader.extensions.createEasyReaderTextForCurrentProgress
import com.dorlelio.easyreader.extensions.setVisible
import com.dorlelio.easyreader.extensions.show
import com.dorlelio.easyreader.extensions.message
import com.dorlelio.easyreader.extensions.getValue
import com.dorlelio.easyreader.model.base.BookActionEnum
import com.dorlelio.easyreader.model.base.BookActionStatusEnum
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.downloads_manager.DownloadStatus
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.DownloadService
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.OnAbortDownloadButtonClickListener
import com.dorlelio.easyreader.ui.base.dialogs.TimeOutDialog
import com.dorlelio.easyreader.ui.book_meta_info.adapter.GuiMetaNvpAdapter
import com.dorlelio.easyreader.ui.book_meta_info.events.BookRemovedInBookInformationStickyEvent
import com.dorlelio.easyreader.ui.book_meta_info.events.MessageComboBoxSelectionShowDialogEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERItemEnum
import com.dorlelio.easyreader.ui.library_categories.controller.login.CachedLoginController
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.ui.server_message.ServerMessageActivity
import com.dorlelio.easyreader.utils.DataSyncUtils
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.MediaUtils
import com.dorlelio.easyreader.utils.PicassoUtils
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.StringUtils
import com.dorlelio.easyreader.utils.TalkBackUtils
import com.dorlelio.easyreader.utils.ThumbnailUtils
import com.dorlelio.easyreader.utils.ToastUtils
import com.dorlelio.easyreader.utils.ValueUtils
import com.dorlelio.easyreader.utils.ViewUtils
import javax.inject.Inject

/**
 * Every view field below is looked up with findViewById while the object is being built, so the
 * activity must already have its content view set when this controller is created.
 */
class BookInformationController constructor (val activity: BookInformationActivity, val book: Book){

    init {
        // Init blocks and property initializers run in textual order, so injection happens before
        // any initializer below; the lateinit fields have no initializer, so the injected values
        // are kept.
        Injector.get().inject(this)
    }

    private val TAG = "BookInformationController"

    @Inject lateinit var booksService: BooksService
    @Inject lateinit var downloadService: DownloadService
    @Inject lateinit var persistentStorageModel: PersistentStorageModel
    @Inject lateinit var sessionModel: SessionModel
    @Inject lateinit var loginService: LoginService
    @Inject lateinit var readerService: ReaderService

    /**
     * Used only when the book's content provider reports a cached login; onCachedLoginOk stops its
     * progress once that login finishes.
     */
    private val cachedLoginController = CachedLoginController(activity)
    /**
     * Set by onDefaultActionDownloadClick when a login or refresh must come first;
     * onGetBookInfoComplete clears it and then starts the download with the fresh book.
     */
    private var downloadBookAfterCachedLoginAndInfoUpdate = false

    /**
     * The !! throws at construction if the layout has no metadata container.
     */
    private val metaNvpAdapter: GuiMetaNvpAdapter = GuiMetaNvpAdapter(activity.layoutInflater, activity.findViewById<LinearLayout>(R.id.meta_nvp_container_layout)!!)

    private val bookTitle: TextView = activity.findViewById(R.id.book_information_title)
    private val bookAuthor: TextView = activity.findViewById(R.id.book_information_author)
    private val bookDescription: TextView = activity.findViewById(R.id.book_information_description)
    private val bookCover: ImageView = activity.findViewById(R.id.iv_book_cover)

    val notAvailableString: String = activity.getString(R.string.bookInfo_unknown_book_size)

    private val buttonBookDefaultActionBorrowLayout: LinearLayout = activity.findViewById(R.id.book_action_borrow_book_layout)
    private val buttonBookDefaultActionPreviewLayout: LinearLayout = activity.findViewById(R.id.book_action_preview_layout)
    private val buttonBookDefaultActionReturnLayout = activity.findViewById<LinearLayout>(R.id.book_action_return_book_layout)
    private val buttonBookDefaultActionOpenStreamLayout: LinearLayout = activity.findViewById(R.id.book_action_stream_book_layout)
    private val buttonBookDefaultActionOpenLocalLayout: LinearLayout = activity.findViewById(R.id.book_action_open_book_layout)
    private val buttonBookDefaultActionOpenHyperLinkLayout: LinearLayout = activity.findViewById(R.id.book_action_open_hyper_link)
    private val buttonBookDefaultActionDownloadLayout: LinearLayout = activity.findViewById(R.id.book_action_download_book_layout)

    private val bookDownloadProgressLayout: LinearLayout = activity.findViewById(R.id.book_downloading_progress_layout)
    private val bookDownloadProgress: ProgressBar = activity.findViewById(R.id.book_download_progress)
    private val bookDownloadProgressText: TextView = activity.findViewById(R.id.book_download_text)
    private val buttonAbortDownloading: ImageView = activity.findViewById(R.id.button_abort_downloading)
    private val bookDownloadSpinnerLayout: LinearLayout = activity.findViewById(R.id.book_downloading_spinner_layout)

    private val buttonBookActionAssign = activity.findViewById<Button>(R.id.book_action_assign)
    private val buttonBookActionUnassign = activity.findViewById<Button>(R.id.book_action_unassign)

    /**
     * Holds BorrowBook or ReturnBook as found by showBookActions, and is sent as the action index
     * by the borrow and return clicks; a successful borrow or return sets it back to None.
     */
    private var bookActionBorrowOrReturn = BookActionEnum.None

    /**
     * Latest server copy of the book; null until the first accepted onGetBookInfoComplete.
     */
    private var updatedInfoBook: Book? = null
    private var loadingDialog : MaterialDialog? = null
    /**
     * onGetBookInfoComplete applies new data only while this is non-null and not timed out, so a
     * reply that arrives after the timeout leaves the views as they are.
     */
    private var updatingBookInfoDialog : TimeOutDialog? = null

    /**
     * Set after a completed, non-aborted download of a book that was not yet recent; the next info
     * reply then adds the book to the recent list.
     */
    private var hasBeenDownloaded = false

    /**
     * Sample play and stop requests are queued here as tasks instead of being called directly; the
     * worker is started in bindViewsWithWhatsPossible.
     */
    private val previewTaskWorker = TaskWorker()

    /**
     * Null until inflateMenu runs, which is why every use goes through a safe call.
     */
    private var menuItemColorTagButton: MenuItem? = null
    val colorTagList: List<ERItemEnum> = ERItemEnum.bookInfoTags()
    /**
     * Restored in bindViewsWithWhatsPossible and changed by the color tag dialog; inflateMenu uses
     * it to choose the menu icon.
     */
    var selectedTag: ERItemEnum = ERItemEnum.TAG_NONE
    var dialog: MaterialDialog? = null

    private var menuItemRemoveFromDevice: MenuItem? = null
    /**
     * Cached by setVisibilityOfOptionsMenu so that inflateMenu can apply the same
     * remove-from-device rule if the menu is built after the actions were bound.
     */
    private var availableLocally:Boolean = false

    /**
     * Requests fresh book data, whose reply is handled by onGetBookInfoComplete; nothing is sent
     * once the activity is no longer running. With discreet set, no new progress dialog is shown,
     * but the old dialog field stays in place and still decides in onGetBookInfoComplete whether
     * the reply is applied.
     */
    fun callForBookInfo(discreet:Boolean = false){

        if (!EasyReaderApp.isBookInformationActivityRunning()) {
            return
        }
        // The timeout dialog uses the book title and shows the failure title if no reply arrives
        // in time.
        if (!discreet) {
            updatingBookInfoDialog = DialogUtils.showTimeOutProgress(activity, R.string.general_loading, book.getTitle(), R.string.bookInfo_failed_to_download_title)
        }
        booksService.initiateGetBookInfoCall(activity, book.GetHandle())
    }

    /**
     * First render from the constructor book, before any server data arrives. All action buttons
     * stay hidden here; they appear only once updateDefaultActionsAndListeners runs.
     */
    fun bindViewsWithWhatsPossible() {
        updateViewsWithBookInfo(book)
        // Keeps content clear of the system bars and the display cutout. The app bar gets the top
        // and side insets, and the scroll container gets the side and bottom insets.
        ViewCompat.setOnApplyWindowInsetsListener(
            activity.findViewById<View>(R.id.outer_layout)
        ) { v: View, insets: WindowInsetsCompat ->
            val inset = insets.getInsets(
                WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars()
            )
            // Side padding is the system inset plus half the horizontal margin; for example, a 0
            // px left inset with a 16 px half margin gives 16 px.
            val right = inset.right + activity.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
            val left = inset.left + activity.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
            val top = inset.top
            val bottom = inset.bottom
            activity.findViewById<AppBarLayout>(R.id.app_bar_layout).setPadding(left, top, right, 0)
            activity.findViewById<LinearLayout>(R.id.scroll_container).setPadding(left, 0, right, bottom)
             // The insets are returned unconsumed, so child views still receive them.
             insets
        }

        // The placeholder is shown right away; the thumbnail callback may arrive off the UI
        // thread, which is why it loads the image through runOnUiThread.
        PicassoUtils.loadBookImageWithBookPlaceholder(bookCover, book)
        ThumbnailUtils.requestThumbnailForBook(activity, book, readerService) { thumbnailUrl -> activity.runOnUiThread {
            PicassoUtils.loadBookImageWithBookPlaceholder(bookCover, thumbnailUrl)
            }
        }
        hideAllButtonsAndProgress()

        bookTitle.text = book.getTitle()
        bookAuthor.text = book.getAuthor()
        showDescriptionIfAvailable(book)
        bindTalkBack()
        previewTaskWorker.start()
        buttonBookActionAssign.setOnClickListener {
            booksService.initiateBookActionCall(book.GetHandle(), BookActionEnum.Assign.index)
        }
        buttonBookActionUnassign.setOnClickListener {
            booksService.initiateBookActionCall(book.GetHandle(), BookActionEnum.Unassign.index)
        }
        // Remember stored color tag
        val colorTagInt = ValueUtils.addAlphaToColorInt(DataSyncService.myBooksGetColorTag(book.GetId()))
        // The stored tag has no alpha, so alpha is added back before it is compared with each
        // tag's resource color. If nothing matches, the tag falls back to TAG_NONE.
        selectedTag = colorTagList.firstOrNull{ ContextCompat.getColor(activity,it.itemValue) == colorTagInt} ?: ERItemEnum.TAG_NONE
            // If not found, set to TAG_NONE
    }

    /**
     * Resets every action button, both progress views and the assign/unassign buttons to GONE;
     * bindDefaultAction starts with this and then shows only what applies.
     */
    private fun hideAllButtonsAndProgress() {
        ViewUtils.setVisibilities(View.GONE,
                                  buttonBookDefaultActionBorrowLayout,
                                  buttonBookDefaultActionPreviewLayout,
                                  buttonBookDefaultActionReturnLayout,
                                  buttonBookDefaultActionOpenStreamLayout,
                                  buttonBookDefaultActionOpenLocalLayout,
                                  buttonBookDefaultActionOpenHyperLinkLayout,
                                  buttonBookDefaultActionDownloadLayout,
                                  bookDownloadProgressLayout,
                                  bookDownloadSpinnerLayout,
                                  buttonBookActionAssign,
                                  buttonBookActionUnassign)
    }

    /**
     * Adds the button suffix to each action view so screen readers announce it as a button.
     */
    private fun bindTalkBack() {
        TalkBackUtils.addButtonSuffix(buttonBookDefaultActionBorrowLayout)
        TalkBackUtils.addButtonSuffix(buttonBookDefaultActionPreviewLayout)
        TalkBackUtils.addButtonSuffix(buttonBookDefaultActionReturnLayout)
        TalkBackUtils.addButtonSuffix(buttonBookDefaultActionOpenStreamLayout)
        TalkBackUtils.addButtonSuffix(buttonBookDefaultActionOpenLocalLayout)
        TalkBackUtils.addButtonSuffix(buttonBookDefaultActionOpenHyperLinkLayout)
        TalkBackUtils.addButtonSuffix(buttonBookDefaultActionDownloadLayout)
        TalkBackUtils.addButtonSuffix(buttonBookActionAssign)
        TalkBackUtils.addButtonSuffix(buttonBookActionUnassign)
    }

    /**
     * Visibility depends only on the description. An under-production note with an empty
     * description therefore stays hidden. With note "A" and description "B", the text is "A", a
     * blank line, then "B".
     */
    private fun showDescriptionIfAvailable(book: Book) {
        bookDescription.setVisible(book.getDescription().isNotEmpty())
        val underProduction = book.getNVP("underProductionTxt")
        if (!underProduction.isBlank())
            bookDescription.text =
                String.format("%s\n\n%s", underProduction, book.getDescription())
        else bookDescription.text = book.getDescription()
    }

    /**
     * Picks which buttons to show, checking in order: an under-production note or the session
     * setting to hide buttons shows nothing; an active download shows only progress; a missing
     * default location shows only server actions; otherwise the location type decides. It rebinds
     * from scratch, so it is safe to call after every status update.
     */
    private fun bindDefaultAction(book: Book) {
        hideAllButtonsAndProgress()
        val underProduction = book.getNVP("underProductionTxt")
        if (!underProduction.isBlank() || sessionModel.getHideButtonsInBookInfoScreen()) {
            return
        }
        val bookActions = book.getAvailableBookActions()
        val status = persistentStorageModel.getDownloadStatusForBookId(book.getId())
        // A stream download has no measurable progress, so it gets a spinner; other downloads get
        // the progress bar.
        if (status != null) {
            if (status.isStream()) {
                bookDownloadSpinnerLayout.show()
            }
            else {
                bookDownloadProgressLayout.show()
            }
        }
        // This color tag rule survives only on the path with no default location; the paths that
        // call setVisibilityOfOptionsMenu replace it with their own rule.
        if (DataSyncService.easyreaderIsRecentBook(StringUtils.toA(book.getId())) && DolphinID.isLoggedInWithPremium(activity)) {
            menuItemColorTagButton?.isVisible = true
        }
        else {
            menuItemColorTagButton?.isVisible = false
        }
        var defaultLocation: Location? = null
        // Books already on the device open their first local non-stream copy; otherwise the best
        // download source is used, which may be null.
        if (book.hasLocalLocationNotStream()) {
            defaultLocation = book.getFirstLocalLocation(true)
        }
        else {
            defaultLocation = book.getMostSuitableLocationForDownload()
        }

        // While any download status exists, the screen shows only progress and no action buttons.
        status?.let {
            buttonBookDefaultActionBorrowLayout.hide()
            buttonBookDefaultActionPreviewLayout.hide()
            buttonBookDefaultActionReturnLayout.hide()
            buttonBookDefaultActionOpenStreamLayout.hide()
            buttonBookDefaultActionOpenLocalLayout.hide()
            buttonBookDefaultActionOpenHyperLinkLayout.hide()
            buttonBookDefaultActionDownloadLayout.hide()
            buttonBookActionAssign.hide()
            buttonBookActionUnassign.hide()
            if (!status.isStream()) {
                bookDownloadProgress.setProgressFrom0To1(status)
            }
            // Passing false hides remove-from-device while a download is running.
            setVisibilityOfOptionsMenu(false)
            return
        }
        if (defaultLocation == null) {
            showBookActions(book, bookActions)
            return
        }
        // Remove-from-device follows the book's local availability from here on.
        setVisibilityOfOptionsMenu (book.GetAvailableLocally())
        if (defaultLocation.isStreamContentType()) {
            // A locally available stream opens directly, and the download button also shows when
            // the book has a downloadable location.
            if (book.GetAvailableLocally()) {
                buttonBookDefaultActionOpenStreamLayout.show()
                // Stream book may have a download link as well
                buttonBookDefaultActionDownloadLayout.setVisible(book.hasLocationToBeDownloadedFrom(true))
                return
            }
            // A stream not yet on the device offers borrowing; the server action list is not
            // consulted on this path, so bookActionBorrowOrReturn may still be None when borrow is
            // tapped.
            buttonBookDefaultActionBorrowLayout.show()
            // allow preview when a sample is available
            if (!book.getNVP("sample").isBlank())
                buttonBookDefaultActionPreviewLayout.show()
        } else if (defaultLocation.isHyperLinkType()) {
            buttonBookDefaultActionOpenHyperLinkLayout.show()
        } else if (defaultLocation.GetAvailableLocally()) {
            buttonBookDefaultActionOpenLocalLayout.show()
        } else if (book.hasLocationToBeDownloadedFrom(true)) {
            buttonBookDefaultActionDownloadLayout.show()
            showBookActions(book, bookActions)
        }
    }

    /**
     * Asks for a thumbnail of the updated book and loads it on the UI thread when the URL arrives.
     */
    private fun updateBookCover(updatedBook : Book ){
        val updateBookCover = { thumbnailUrl : String -> activity.runOnUiThread{
                                                    Log.d(TAG, "Updating cover image to thumbnail: $thumbnailUrl")
                                                    PicassoUtils.loadBookImageWithBookPlaceholder(bookCover, thumbnailUrl)
                                                    }
                                }
        ThumbnailUtils.requestThumbnailForBook(activity, updatedBook, readerService, updateBookCover)
    }
    /**
     * Shows buttons for server-offered actions. An empty list returns before the reset below, so
     * the previous borrow/return choice is kept. When the list holds both BorrowBook and
     * ReturnBook, the later one wins.
     */
    private fun showBookActions(book: Book, bookActionsForBook: List<BookActionEnum>) {
        if (bookActionsForBook.isEmpty()) {
            return
        }
        bookActionBorrowOrReturn = BookActionEnum.None
        for (bookAction in bookActionsForBook) {
            when (bookAction) {
                BookActionEnum.None -> {}
                BookActionEnum.BorrowBook -> {
                    bookActionBorrowOrReturn = bookAction
                    buttonBookDefaultActionBorrowLayout.show()
                    if (!book.getNVP("sample").isBlank())
                        buttonBookDefaultActionPreviewLayout.show()
                }
                BookActionEnum.ReturnBook -> {
                    bookActionBorrowOrReturn = bookAction
                    buttonBookDefaultActionReturnLayout.show()
                    // A returnable book can also be downloaded when it has a downloadable
                    // location.
                    buttonBookDefaultActionDownloadLayout.setVisible(book.hasLocationToBeDownloadedFrom(true))
                }
                BookActionEnum.Assign -> {
                    buttonBookActionAssign.visibility = View.VISIBLE
                }
                BookActionEnum.Unassign  -> {
                    buttonBookActionUnassign.visibility = View.VISIBLE
                }
                // DownloadConfirmOK is an action this screen sends itself, so receiving it only
                // logs.
                BookActionEnum.DownloadConfirmOK -> Log.i(TAG, "BookAction: ABC Confirmed Download")
                else -> {
                    val msg = "Unhandled book-action detected: $bookAction"
                    ReportError.logExceptionToCrashlytics(Exception(msg))
                    Log.i(TAG, msg)
                }
            }
        }
    }

    /**
     * Any book's status keeps the display on, but only a status for this book rebinds the views.
     * The progress text is refreshed only while the state is Downloading.
     */
    fun onDownloadStatusUpdated(statusOfUpdatedBook: DownloadStatus) {
        activity.keepDisplayOn(true)
        if (book.getId() == statusOfUpdatedBook.getBookId()) {
            activity.runOnUiThread {
                bindDefaultAction(book)
                if (statusOfUpdatedBook.bookDownload.BookDownloadStatus() == com.mimeren.bookshelfCore.DownloadStatus.Downloading) {
                    bookDownloadProgress.setProgressFrom0To1(statusOfUpdatedBook)
                    bookDownloadProgressText.text = bookDownloadProgress.createEasyReaderTextForCurrentProgress()
                }
            }
        }
    }

    /**
     * Runs after any download ends. For a failure it shows a server message, a confirmation dialog
     * or a toast. It refreshes info so the book can become recent, and records the download in the
     * session when the ids match.
     */
    fun onFinishBookDownload(downloadedBook: Book, bookDownload: BookDownload, wasAborted: Boolean) {
        Log.i("tag-dev", "onFinishBookDownload" )
        activity.keepDisplayOn(false)
        var showingServerReturnDialog = false
        activity.runOnUiThread{
            if (bookDownload.BookDownloadStatus() == com.mimeren.bookshelfCore.DownloadStatus.Failed) {
                val defaultMessage = activity.getString(R.string.general_download_book_failed_message)
                val s = bookDownload.message
                if (s.isNotEmpty()) {
                    // The server asks for confirmation through this prefix; the rest is the dialog
                    // text, so "ABCConfirmMessage:Continue?" shows "Continue?". The pending
                    // download is aborted first. Confirming sends DownloadConfirmOK and starts the
                    // download again, while cancelling only refreshes the info.
                    if (s.startsWith("ABCConfirmMessage:")){
                        showingServerReturnDialog = true
                        val msg = s.substring("ABCConfirmMessage:".length)
                        downloadService.initiateAbortBookDownload(book.getId())
                        DialogUtils.Reader.showABCConfirmDownload(activity,msg, { materialDialog ->
                            booksService.initiateBookActionCall(downloadedBook.GetHandle(), BookActionEnum.DownloadConfirmOK.index)
                            onDefaultActionDownloadClick(book)
                        }, {materialDialog -> callForBookInfo()})
                    }
                    else {
                        // Other non-empty failure messages open the server message screen for the
                        // book's provider.
                        ServerMessageActivity().start(activity, bookDownload.GetBook().getContentProviderId(), s)
                    }
                } else {
                    ToastUtils.showShortToast(activity, defaultMessage)
                }
            }
        }
        // Refresh the info so the downloaded book can be added to the recent books
        if (!wasAborted && !DataSyncService.easyreaderIsRecentBook(book.GetId())) {
            hasBeenDownloaded = true
            callForBookInfo(true)
        }
        if (book.getId() == downloadedBook.getId()) {
            sessionModel.setBookDownloadedOnBookInfoScreen(downloadedBook)
            // The completion text is set only for non-stream downloads that were not aborted.
            if (!DownloadStatus(bookDownload).isStream() && !wasAborted) {
                activity.runOnUiThread {
                    bookDownloadProgressText.text = activity.getText(R.string.general_download_complete)
                }
            }
            // When the confirmation dialog is up, its buttons decide the next step, so the delayed
            // refresh is skipped; otherwise a refresh with a progress dialog runs after 1.5
            // seconds.
            if (!showingServerReturnDialog) {
                DelayUtils.postDelayed({ callForBookInfo() }, DelayUtils.ONE_AND_HALF_SECOND)
            }
        }
    }

    /**
     * Replies for other books are ignored. UI work is posted to the UI thread; the recent-book
     * step at the end runs even when the dialog check fails.
     */
    fun onGetBookInfoComplete(updatedInfoBook: Book) {
        if (updatedInfoBook.getId() == book.getId()) {
            if (updatingBookInfoDialog != null && !updatingBookInfoDialog!!.timedout) {
                DialogUtils.stopProgressDialog(updatingBookInfoDialog)

                this.updatedInfoBook = updatedInfoBook

                activity.runOnUiThread {
                    updateViewsWithBookInfo(updatedInfoBook)
                    updateDefaultActionsAndListeners()
                    PicassoUtils.loadBookImageWithBookPlaceholder(bookCover, updatedInfoBook)
                    showDescriptionIfAvailable(updatedInfoBook)
                    // Resumes a download requested before login or refresh, now using the fresh
                    // book and excluding streams.
                    if (downloadBookAfterCachedLoginAndInfoUpdate) {
                        downloadBookAfterCachedLoginAndInfoUpdate = false
                        downloadBook(updatedInfoBook, true)
                    }
                }
                updateBookCover (updatedInfoBook)
            }

            if (updatedInfoBook.GetAvailableLocally() && hasBeenDownloaded) {
                DataSyncUtils.addRecentBook(activity, ReaderContent(updatedInfoBook), sessionModel)
            }
        }
    }

    /**
     * Reattaches every action listener to the given book, restoring the ones that click handlers
     * removed. The abort button is bound to this book's id.
     */
    private fun bindActionButtonListeners(book: Book) {
        buttonBookDefaultActionBorrowLayout.setOnClickListener { this.onDefaultActionBorrowClick(book) }

        buttonBookDefaultActionPreviewLayout.setOnClickListener { this.onDefaultActionPreviewClick(book) }

        buttonBookDefaultActionReturnLayout.setOnClickListener { this.onDefaultActionReturnClick(book) }

        buttonBookDefaultActionOpenStreamLayout.setOnClickListener { this.onDefaultActionOpenStreamClick() }

        buttonBookDefaultActionOpenLocalLayout.setOnClickListener { this.onDefaultActionOpenBookClick() }

        buttonBookDefaultActionOpenHyperLinkLayout.setOnClickListener { this.onDefaultActionOpenHyperLinkClick() }

        buttonBookDefaultActionDownloadLayout.setOnClickListener { this.onDefaultActionDownloadClick(book) }

        buttonAbortDownloading.setOnClickListener(OnAbortDownloadButtonClickListener(book.getId()))
    }

    /**
     * The listener is removed first to block double taps. A null location, even with true passed
     * in, means the provider must log in or refresh first. Each branch ends with a download or a
     * rebind, except LoginRequired and unknown states, which leave the button without a listener
     * until the next rebind.
     */
    private fun onDefaultActionDownloadClick(book: Book) {
        buttonBookDefaultActionDownloadLayout.setOnClickListener(null)
        val location = book.getMostSuitableLocationForDownload(true)
        if (location == null) {
            val contentProviders = sessionModel.contentProviders
            // Throws if the provider list is missing or lacks this book's provider.
            val provider = contentProviders?.getContentProvider(book.getContentProviderId())!!
            val loginStatus = provider.GetLoginStatus()

            sessionModel.setLastCPLoginId(StringUtils.toS(provider.GetId()))

            when (loginStatus) {
                ContentProvider.LoginStatus.LoginRequired -> {}
                // Cached login path: onCachedLoginOk, then callForBookInfo, then
                // onGetBookInfoComplete, which finally calls downloadBook.
                ContentProvider.LoginStatus.LoginCached -> {
                    downloadBookAfterCachedLoginAndInfoUpdate = true
                    cachedLoginController.contentProvider = provider
                    cachedLoginController.loginCached(LoginService.LoginReason.ToBrowseLibrariesAndBooks)
                }
                ContentProvider.LoginStatus.LoggedIn -> {
                    downloadBookAfterCachedLoginAndInfoUpdate = true
                    callForBookInfo()
                }
                else -> Log.d(TAG, "Unhandled login status... $loginStatus")
            }
        } else if (DialogUtils.Online.isOnlineElseWarn(activity)) {
            downloadBook(book, true)
        } else {
            bindActionButtonListeners(book)
        }
    }

    fun onCachedLoginOk() {
        cachedLoginController.stopProgressIfNeeded()
        callForBookInfo()
    }

    /**
     * Resets the bar to 0 and starts the download. The boolean result chooses between the stream
     * and book announcement, which is read aloud together with the title.
     */
    private fun downloadBook(book: Book, excludeStreams: Boolean) {
        activity.keepDisplayOn(true)
        bookDownloadProgress.setProgressFrom0To1(0.0)
        val talkBackMsg = if ( downloadService.initBookDownloadAfterCheck(book, excludeStreams, activity, {})) R.string.android_talkback_start_downloading_stream_for_book else R.string.android_talkback_start_downloading_a_book
        TalkBackUtils.readAloud(activity, activity.getString(talkBackMsg) + ": " + book.getTitle())
    }

    /**
     * Stops a playing sample before borrowing. When the server offered BorrowBook, the borrow
     * request goes out and its result arrives in onGetBookActionResultEvent. Otherwise the book is
     * downloaded directly with streams allowed, which is the case for the stream borrow button
     * shown in bindDefaultAction.
     */
    private fun onDefaultActionBorrowClick(book: Book) {
        buttonBookDefaultActionBorrowLayout.setOnClickListener(null)
        if (!book.getNVP("sample").isBlank() && MediaUtils.isPlaying()) {
            MediaUtils.stopAndRelease()
        }
        if (bookActionBorrowOrReturn == BookActionEnum.BorrowBook) {
            loadingDialog = DialogUtils.showDialogProgress(activity, R.string.general_loading)
            booksService.initiateBookActionCall(book.GetHandle(), bookActionBorrowOrReturn.index)
        } else {
            downloadBook(book, false)
        }
    }

    /**
     * Toggles the sample. While it plays, pending tasks are dropped and a stop is queued.
     * Otherwise a play is queued, and the button shows the stop icon with a loading label until
     * onPreviewBufferingComplete sets the stop label.
     */
    private fun onDefaultActionPreviewClick(book : Book) {
        val sample = book.getNVP("sample")

        if (MediaUtils.isPlaying()) {
            previewTaskWorker.clearTasks()
            previewTaskWorker.addTask { MediaUtils.stopMediaPlayback() }
            setPreviewButtonImageAndText(R.drawable.svg_play, R.string.branded_bookInfo_preview_play)
        } else {
            if (!sample.isBlank()) {
                previewTaskWorker.addTask { MediaUtils.playUri(sample) }
                setPreviewButtonImageAndText(R.drawable.svg_stop, R.string.general_loading)
            }
        }
    }

    /**
     * Puts the button back to play and queues a full stop-and-release of the player.
     */
    fun terminatePreviewMediaPlayer() {
        setPreviewButtonImageAndText(R.drawable.svg_play, R.string.branded_bookInfo_preview_play)
        previewTaskWorker.addTask { MediaUtils.stopAndRelease() }
    }

    fun onPreviewBufferingComplete() {
        setPreviewButtonImageAndText(R.drawable.svg_stop, R.string.branded_bookInfo_preview_stop)
    }

    /**
     * Looks up the icon and label inside the preview layout on each call, then swaps both.
     */
    private fun setPreviewButtonImageAndText(drawableId: Int, textId: Int) {
        val drawable = ContextCompat.getDrawable(activity, drawableId)
        val playIconImageView = buttonBookDefaultActionPreviewLayout.findViewById<ImageView>(R.id.book_information_preview)
        val playText = buttonBookDefaultActionPreviewLayout.findViewById<TextView>(R.id.preview_text)
        playIconImageView.setImageDrawable(drawable)
        playText.setText(textId)
    }

    /**
     * The progress dialog opens before the request is sent; it is dismissed in
     * onGetBookActionResultEvent, and the cleared listener is restored there.
     */
    private fun onDefaultActionReturnClick(book: Book) {
        loadingDialog = DialogUtils.showDialogProgress(activity, R.string.general_loading)
        buttonBookDefaultActionReturnLayout.setOnClickListener(null)
        booksService.initiateBookActionCall(book.GetHandle(), bookActionBorrowOrReturn.index)
    }

    /**
     * The stream and local-open buttons both go through the activity with the newest book data.
     */
    private fun onDefaultActionOpenStreamClick() {
        activity.onOpenBookClick(getBookInfo())
    }

    private fun onDefaultActionOpenBookClick() {
        activity.onOpenBookClick(getBookInfo())
    }

    private fun onDefaultActionOpenHyperLinkClick() {
        activity.onOpenHyperLinkClick(getBookInfo())
    }

    /**
     * Walks the linked MetaNvp chain with GetNext. Names starting with "x-" or "X-" are shown as
     * they are. requiresReturn becomes a localized yes/no row, for example "true" shows the yes
     * string. Expires gets a localized label with its raw value. All other names are skipped.
     */
    private fun updateViewsWithBookInfo(updatedInfoBook: Book) {
        var currentMetaNvpName: MetaNvp? = updatedInfoBook.GetMetaNvp()
        val listOfMetaNvpDisplayed = mutableListOf<MetaNvp>()
        val nvpsStartingWithX = Regex("^[xX]-")
        while (currentMetaNvpName != null) {
            val name = StringUtils.toS(currentMetaNvpName.GetName())
            if (name.contains(nvpsStartingWithX)) {
                listOfMetaNvpDisplayed.add(currentMetaNvpName)
            } else if ("requiresReturn" == name) {
                val requiresReturn = currentMetaNvpName.getValue() == "true"
                val strRequiresReturn = if (requiresReturn) activity.getString(R.string.general_yes) else activity.getString(R.string.general_no)
                // The original entry is passed as the third argument of each converted row.
                listOfMetaNvpDisplayed.add(MetaNvp(StringUtils.toA(activity.getString(R.string.bookMetaData_requires_return)), StringUtils.toA(strRequiresReturn), currentMetaNvpName))
            } else if ("Expires" == name) {
                listOfMetaNvpDisplayed.add(MetaNvp(StringUtils.toA(activity.getString(R.string.bookMetaData_expires)), StringUtils.toA(currentMetaNvpName.getValue()), currentMetaNvpName))
            }
            currentMetaNvpName = currentMetaNvpName.GetNext()
        }
        metaNvpAdapter.bindNewMetaToView(activity, listOfMetaNvpDisplayed, getLibraryName(updatedInfoBook), updatedInfoBook)
    }

    /**
     * Returns null when the session has no provider list.
     */
    private fun getLibraryName(book: Book): String? {
        val contentProviders = sessionModel.contentProviders

        return if (contentProviders != null) {
            contentProviders.getContentProviderName(book.getContentProviderId())
        } else null

    }

    /**
     * The book is read before the post, so the bound listeners use the copy that is current at
     * call time.
     */
    fun updateDefaultActionsAndListeners() {
        val book = getBookInfo()
        activity.runOnUiThread {
            bindDefaultAction(book)
            bindActionButtonListeners(book)
        }
    }

    /**
     * The server copy takes priority once it exists; otherwise the constructor book is used.
     */
    private fun getBookInfo(): Book {
        return if (updatedInfoBook == null) book else updatedInfoBook as Book
    }
    /**
     * Stores the flag for inflateMenu. Remove-from-device is never shown for an SBS audio journal.
     * The color tag shows when the constructor book has any local location or is recent, without
     * the premium check used elsewhere.
     */
    private fun setVisibilityOfOptionsMenu(availableLocally: Boolean) {
        this.availableLocally = availableLocally
        menuItemRemoveFromDevice?.isVisible = (!book.isSBSAudioJournal() && availableLocally)
        val noStream = book.hasLocalLocationNotStream()
        val stream = book.hasLocalLocationStream()
        val recent = DataSyncService.easyreaderIsRecentBook(StringUtils.toA(book.getId()))
        menuItemColorTagButton?.isVisible = (noStream || stream || recent)
    }

    /**
     * The menu may be built before or after binding, so it reads the cached flag and the selected
     * tag. The color filter is cleared so the tag icon keeps its own colors.
     */
    fun inflateMenu(menu: Menu) {
        activity.menuInflater.inflate(R.menu.menu_book_info, menu)
        menuItemRemoveFromDevice = menu.findItem(R.id.book_information_remove_from_device)
        menuItemRemoveFromDevice?.isVisible = (!book.isSBSAudioJournal() && availableLocally)

        menuItemColorTagButton = menu.findItem(R.id.book_information_color_tag_button)
        val menuIcon = ContextCompat.getDrawable(activity, selectedTag.drawableIdString)
        menuIcon?.clearColorFilter()
        menuItemColorTagButton?.icon = menuIcon
        menuItemColorTagButton?.isVisible = (DataSyncService.easyreaderIsRecentBook(StringUtils.toA(book.getId())) && DolphinID.isLoggedInWithPremium(activity))
    }

    fun handleOptionsItemSelected(item: MenuItem) {
        val book = getBookInfo()
        when (item.itemId) {
            // After confirmation, the book is stored as the last deletion, the delete starts, and
            // a sticky event with the request handle is posted when the delete callback runs.
            R.id.book_information_remove_from_device -> {
                DialogUtils.BookActions.showDialogForRemovingBook(activity, { _ ->
                    sessionModel.setLastBookToDelete(book)
                    booksService.initiateDeleteBook(activity, book, persistentStorageModel) { reqHandle ->
                        EventBus.postSticky(
                            BookRemovedInBookInformationStickyEvent(book, reqHandle))
                    }
                })
            }
            R.id.book_information_color_tag_button -> {
                dialog = DialogUtils.TextSettings.showColorTagListDialog(
                    activity, object : DialogUtils.CustomListCallback {
                        // TAG_NONE stores 0; other tags store their color without alpha, which
                        // matches how bindViewsWithWhatsPossible adds alpha back when restoring.
                        override fun onItemClick(indexOfItem: Int) {
                            menuItemColorTagButton?.icon =
                                ContextCompat.getDrawable(activity,colorTagList[indexOfItem].drawableIdString)
                            if (colorTagList[indexOfItem] == ERItemEnum.TAG_NONE) {
                                DataSyncService.myBooksSetColorTag(this@BookInformationController.book.GetId(), 0)
                            }
                            else {
                                DataSyncService.myBooksSetColorTag(this@BookInformationController.book.GetId(),
                                    ValueUtils.removeAlphaFromColorInt(ContextCompat.getColor(activity,colorTagList[indexOfItem].itemValue)))
                            }
                            selectedTag = colorTagList[indexOfItem]
                            // The dialog is closed through the field that holds what the dialog
                            // helper returned.
                            dialog?.let {
                                 it.dismiss()
                            }
                        }
                    }, colorTagList.toMutableList(), R.string.colorTag_title, selectedTag)
            }
        }
    }

    // EventBus

    fun onMessageComboBoxSelectionShowDialogEvent(event: MessageComboBoxSelectionShowDialogEvent) {
        // Passes every event field straight to the combo box dialog.
        DialogUtils.OnMessageCallback.showComboBoxSelection(activity,
            event.title,
            event.content,
            event.items,
            event.selectedItem,
            event.itemCallback,
            event.cancelListener)
    }

    /**
     * Cancelling the combo box restores listeners that a click may have removed.
     */
    fun onMessageComboBoxSelectionCancelEvent() {
        bindActionButtonListeners(getBookInfo())
    }

    /**
     * Dismisses the borrow/return progress dialog and shows any server message as success or
     * failure. Listeners are always rebound. On Ok, assign and unassign show a completion dialog
     * and stay on this screen, so a non-blank message means two dialogs. Other Ok results open the
     * provider's library and clear the pending borrow/return action.
     */
    fun onGetBookActionResultEvent(bookActionResult: BookActionResult) {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        val message = StringUtils.toS(bookActionResult.GetMessage())
        val status = BookActionStatusEnum.getStatus(bookActionResult.GetStatus())
        val type = bookActionResult.GetType()

        if (!message.isBlank()) {
            if (status === BookActionStatusEnum.Ok) {
                DialogUtils.showDialogSuccess(activity, book.getTitle(), message) { }
            } else {
                DialogUtils.showDialogFailure(activity, book.getTitle(), message)
            }
        }
        bindActionButtonListeners(getBookInfo())

        if (status === BookActionStatusEnum.Ok) {
            if (type == BookActionEnum.Assign.index) {
                DialogUtils.showDialogSuccess(activity, R.string.bookInfo_actionCompleted, R.string.bookInfo_actionAssignBook) { }
                return
            }

            if (type == BookActionEnum.Unassign.index) {
                DialogUtils.showDialogSuccess(activity, R.string.bookInfo_actionCompleted, R.string.bookInfo_actionUnAssignBook) { }
                return
            }

            MainActivity.putToForegroundAndOpenLibrary(activity, book.getContentProviderId())
            this.bookActionBorrowOrReturn = BookActionEnum.None
        }
    }

    /**
     * Refreshes using the handle of the book passed in, without a progress dialog, so the reply is
     * applied only if an earlier dialog is still held and not timed out.
     */
    fun onFinishedSyncingBookProgress(book : Book){
        booksService.initiateGetBookInfoCall(activity, book.GetHandle())
    }
}
