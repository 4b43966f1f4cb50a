/*
 * Drives the book reader screen. It connects the reader WebView and the row-based table list to
 * the reader service, the audio foreground service, settings storage and session state. Taps,
 * gestures, menu actions and service callbacks become navigation, playback and dialog changes.
 * Loading starts in loadBook, whose callback pushes HTML into the WebView; completion then arrives
 * through onFinishedLoadingBook and failure through onLoadFailed, which restore the position, bind
 * the foreground service and pick the web, PDF or table layout. The chosen layout lives in
 * persistent storage, and getSelectedView, selectLayoutView and updateLayoutMenuItems are run
 * together so that view visibility and menu titles agree. Several flags (fullscreen blocking,
 * buffering, pending bookmark, tapped row) carry state from one callback to the next and are
 * cleared when consumed.
 */
package com.dorlelio.easyreader.ui.book_reader.controller

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.appbar.AppBarLayout
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.getId
import com.dorlelio.easyreader.extensions.getThumbnail
import com.dorlelio.easyreader.extensions.url
import com.dorlelio.easyreader.extensions.isSBSAudioJournal
import com.dorlelio.easyreader.extensions.show
import com.dorlelio.easyreader.extensions.toA
import com.dorlelio.easyreader.extensions.toS
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.book_reader_audio_settings.LexiconPair
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice
import com.dorlelio.easyreader.model.book_reader_navigation.BookmarkNote
import com.dorlelio.easyreader.model.book_reader_navigation.TabType
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.IssueService
import com.dorlelio.easyreader.service.LexiconService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.service.TTSService
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread
import com.dorlelio.easyreader.ui.base.dialogs.TimeOutDialog
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity
import com.dorlelio.easyreader.ui.book_reader.ERLayoutEnum
import com.dorlelio.easyreader.ui.book_reader.ReaderWebView
import com.dorlelio.easyreader.ui.book_reader.controller.linear_view.LinearRowView
import com.dorlelio.easyreader.ui.book_reader.controller.linear_view.LinearViewController
import com.dorlelio.easyreader.ui.book_reader.dialogs.ReaderDialogsUtils
import com.dorlelio.easyreader.ui.book_reader_audio_settings.LexiconActivity
import com.dorlelio.easyreader.ui.book_reader_navigation.BookNavigationActivity
import com.dorlelio.easyreader.ui.book_reader_navigation.events.ManageBookmarkEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERColorEnum
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsTextSizeChangedEvent
import com.dorlelio.easyreader.ui.create_note.CreateEditNoteActivity
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.ui.my_texts.MyTextsFragment
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment
import com.dorlelio.easyreader.ui.newspapers.MyNewspapersFragment
import com.dorlelio.easyreader.ui.promo.PromoActivity
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemValueObject
import com.dorlelio.easyreader.ui.web.AiChatActivity
import com.dorlelio.easyreader.utils.CPStats
import com.dorlelio.easyreader.utils.Constants
import com.dorlelio.easyreader.utils.DataSyncUtils
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.FileUtils
import com.dorlelio.easyreader.utils.JavascriptUtils
import com.dorlelio.easyreader.utils.LexiconUtils
import com.dorlelio.easyreader.utils.ReaderAPI
import com.dorlelio.easyreader.utils.ReaderServiceUtils
import com.dorlelio.easyreader.utils.ReaderServiceUtilsKotlin
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.ResourceUtils
import com.dorlelio.easyreader.utils.SleepTimerUtils
import com.dorlelio.easyreader.utils.StatsLogger
import com.dorlelio.easyreader.utils.StringUtils
import com.dorlelio.easyreader.utils.TalkBackUtils
import com.dorlelio.easyreader.utils.ThreadReaderAPI
import com.dorlelio.easyreader.utils.ThumbnailUtils
import com.dorlelio.easyreader.utils.ToastUtils
import com.dorlelio.easyreader.utils.Utils

import java.io.File
import java.io.IOException
import java.nio.file.Paths
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlin.Pair
import kotlin.Unit
import kotlin.concurrent.schedule
import kotlin.io.path.extension
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Services not passed in are field-injected at the start of init, before any sub-controller is
 * built, so every method can use both the constructor parameters and the injected services.
 */
class BookReaderController(
    val activity: MainActivity,
    val rootView: View,
    var readerContent: ReaderContent,
    val threadReaderApi: ThreadReaderAPI,
    val bookshelfCoreThread: BookshelfCoreThread
) {
    /**
     * View references are looked up once in init from rootView. The bookmark and highlight buttons
     * sit inside the bottom navigation bar, which is also the view hidden and shown for
     * fullscreen.
     */
    private var rootLayout: RelativeLayout
    private var controllerView: LinearLayout
    private var bookmarkButton: ImageButton
    private var highlightButton: ImageButton
    /**
     * Shows the rendered content for the web and PDF layouts; selectLayoutView hides it when the
     * table layout is selected.
     */
    private val webview: ReaderWebView
    /**
     * Backs the table layout driven by linearViewController; its background and side padding
     * follow the same values as the WebView.
     */
    private val recyclerview: RecyclerView
    /**
     * Becomes visible only through writeToDebugLog, and only in debuggable builds.
     */
    private val debugLogView: TextView

    // initialize all the Controllers with necessary params
    val bottomButtonsController: BottomButtonsController
    private val gesturesController: GesturesController
    /**
     * One instance is shared by the WebView and its JavaScript interface, so key events from both
     * reach the same handler.
     */
    private val keyCommandsController: KeyCommandsController
    /**
     * Owns the rows of the table layout and the current row index used for bookmarks, highlights
     * and TalkBack focus.
     */
    private var linearViewController: LinearViewController

    /**
     * Kept so that removeAccessibilityStateChangeListener can unregister the same instance that
     * was added.
     */
    private var accessibilityListener: AccessibilityManager.AccessibilityStateChangeListener? = null
    /**
     * Set by updateOptionsMenu; until then updateLayoutMenuItems and updateTextAudioMenuItem only
     * log a warning.
     */
    private var menu: Menu? = null

    /**
     * Pending 400 ms single-tap task. A later tap or onOneFingerOneTapCancel cancels it, so only
     * the last tap toggles fullscreen.
     */
    private var focusTimer: TimerTask? = null

    /**
     * True from a play press until buffering ends. The buffering dialog only appears while this is
     * set, so downloads not started by a play press stay silent.
     */
    private var justPressedPlayButPlaybackHasNotStarted = false
    // blocks the next automatic fullscreen toggle
    var blockFullscreenToggle = false

    // variable for tracking last saved syncId
    private var currentSyncId: String? = null

    /**
     * Read by updateOptionsMenu; hideNavigationButton clears it for clipboard text.
     */
    private var showNavigationOptionsMenuItem = true

    /**
     * Set by bindAudioCover for audio-only content and not reset in this class. It gates the
     * heading label in updateAudioCoverLabel.
     */
    private var isShowingAudioOnlyLayout = false

    /**
     * Written by setSleepTimerButtonState just before the options menu is invalidated.
     */
    private var isSleeptimerOptionsMenuItemActive = false
    /**
     * Held so that the item click handler can dismiss the highlight colour dialog it belongs to.
     */
    private var colorDialog: MaterialDialog? = null

    /**
     * Set the first time the WebView reports full progress and not reset here. Before that,
     * onProgressChanged is the place that closes the loading dialog.
     */
    var webviewFinishedFirstLoad = false
    /**
     * Set at the end of bindWebView, just before the init callback runs.
     */
    var webviewFinishedInit = false
    /**
     * True only while both progress values equal 100; any lower progress report clears it again.
     */
    var webviewFinishedLoading = false

    /**
     * Last audio and reading positions written by saveBookReadingProgressInBookshelfCore, so
     * unchanged values are not written again.
     */
    var previousAudioProgress = 0.0
    var previousReadingProgress = 0.0

    /**
     * Last buffering percentage shown; the dialog text is rewritten only when the percentage
     * changes.
     */
    var previousStreamHTTPProgress = 0
    /**
     * Time in ms of the last spoken buffering percentage, used to space announcements at least
     * 3000 ms apart.
     */
    var previousStreamHTTPProgressReadAloud = 0L
    /**
     * The loading dialog is closed on the first WebView load, when table rows are ready, on
     * failure, or when the load came from the foreground service.
     */
    private var bookLoadingDialog: TimeOutDialog? = null
    /**
     * Start time in ms of the current loadBook call. It is used in load-time logs and reused as
     * the start time when table rows load under the same dialog.
     */
    var bookLoadingTime = 0L

    /**
     * Bookmark request waiting until the current row matches. The next relative position change
     * runs it and clears it.
     */
    private var bookmarkEvent: ManageBookmarkEvent? = null

    val initController: BookInitController
    /**
     * One toast is reused for speed changes, so repeated gestures update it instead of queueing
     * new toasts.
     */
    private var audioSpeedToast: Toast? = null

    private var isBufferingAudio = false
    /**
     * Non-null while a buffering dialog exists; showBufferingDialog checks it to avoid stacking
     * dialogs.
     */
    private var audioBufferingDialog: MaterialDialog? = null
    /**
     * Reused by showStreamingErrorDialog so that only one streaming error dialog is shown at a
     * time.
     */
    private var streamingErrorDialog: MaterialDialog? = null

    // timestamp of the last playback, used to sync the reading position after playback stopped
    private var timestampLastPlayed = 0L
    /**
     * Time in ms of the last throttled progress save; 0 makes the next save run at once.
     */
    var lastProgressSaveMS = 0L

    /**
     * Starts true in init. selectLayoutView sets it to false while preparing the table layout and
     * back to true once the rows are ready.
     */
    var skipLinearView= false

    /**
     * Row index from onTapInAccessibilityReader, held only until the next onAnyTapInReader
     * consumes it.
     */
    private var tappedAccessibilityRow: Int? = null

    val TAG = BookReaderController::class.java.simpleName

    /**
     * The injected fields below are lateinit and filled by Injector in init; reading them before
     * that call throws.
     */
    @Inject
    lateinit var readerService: ReaderService

    @Inject
    lateinit var ttsService: TTSService

    @Inject
    lateinit var booksService: BooksService

    @Inject
    lateinit var issueService: IssueService

    @Inject
    lateinit var sessionModel: SessionModel

    @Inject
    lateinit var readerSettingsStorage: ReaderSettingsStorage

    @Inject
    lateinit var lexiconService: LexiconService

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    init {
        // This call must come first: the sub-controllers built below receive the injected
        // services, which are still uninitialized lateinit fields before it.
        Injector.get().inject(this)
        skipLinearView = true

        this.rootLayout = rootView.findViewById(R.id.book_reader_layout)
        this.controllerView = rootView.findViewById(R.id.book_reader_bottom_navigation)
        this.bookmarkButton = controllerView.findViewById(R.id.nav_bottom_left_bookmark)
        this.highlightButton = controllerView.findViewById(R.id.nav_bottom_left_highlight)
        this.webview = rootView.findViewById(R.id.webview)
        this.recyclerview = rootView.findViewById(R.id.linear_recyclerview)
        this.debugLogView = rootView.findViewById(R.id.book_reader_debug_textview)

        // initialize bottom Controller
        this.bottomButtonsController = BottomButtonsController(
            rootView,
            this.readerService,
            this.activity,
            this.readerContent,
            this,
            this.activity.getForegroundService()?.notificationController,
            this.readerSettingsStorage,
            this.persistentStorageModel,
            this.ttsService
        )

        // initialize gestures
        this.gesturesController = GesturesController(this.activity, this.webview, this.recyclerview)

        // initialize simple keyboard controller
        this.keyCommandsController = KeyCommandsController()

        this.linearViewController =
            LinearViewController(
                activity,
                this.rootView,
                this.sessionModel,
                this.readerSettingsStorage,
                this.readerService,
                this.threadReaderApi
            )

        initController =
            BookInitController(activity, readerService, ttsService, readerSettingsStorage, lexiconService)
    }

    /**
     * Only sets the row index in linearViewController; nothing else in this class changes.
     */
    fun navigateToParagraph(paragraphIndex: Int) {
        linearViewController.setCurrentIndex(paragraphIndex)
    }

    fun addBookmark(event: ManageBookmarkEvent) {
        // If the row is already current, the bookmark is applied now. Otherwise the event is
        // parked in bookmarkEvent and applied by onRelativePositionChangedCallback once the
        // position moves, because manageBookmark acts on the reader's current position rather than
        // on the row.
        if (linearViewController.getCurrentIndex() == event.row.idx) {
            bookmarkEvent = null
            manageBookmark(event.row, event.delete)
        } else {
            bookmarkEvent = event
        }
    }

    fun updateBookmarks() {
        linearViewController.updateBookmarks()
    }

    fun manageBookmark(row: LinearRowView, delete: Boolean) {
        // stop reading .. important since the bookmark icon was clicked either way
        activity.getForegroundService()?.stop()

        // Deleting looks up the bookmark at the current position (argument 0, whereas
        // createOrModifyHighlight passes 1) and deletes it for the last read book or issue. Adding
        // reuses onBookmarkIconClicked, which creates or edits the bookmark at the current
        // location.
        if (delete) {
            val userId = DolphinID.getID(activity)
            BookmarkNote(readerService.getBookmarkForCurrentPosition(0).toInt(), -1.0).delete(readerService, persistentStorageModel.getLastReadBookOrIssue().id, userId)
            // The row icon is updated locally at once instead of waiting for a bookmark reload.
            linearViewController.updateBookmark(row.idx, false)
        } else {
            linearViewController.updateBookmark(row.idx, true)
            onBookmarkIconClicked()
        }
    }

    /**
     *
     * SYNC FUNCTIONS
     *
     */

    // returns the saved sync ID, refreshing it from the current relative position when requested or missing
    private fun getSyncId(update: Boolean = false): String {
        if (update) {
            // The relative position is stored as its string form, for example 0.25 becomes "0.25",
            // so the ID changes whenever the position value changes at all.
            currentSyncId = threadReaderApi.ust_reader_relativeposition_get().toString()
        }
        // A null cache makes this recurse once with update set to true. That call always stores a
        // non-null string, so the recursion stops there.
        return currentSyncId ?: getSyncId(true)
    }

    fun setAccessibilityStateChangeListener(context: Context, readerContent: ReaderContent): Boolean {
        // The listener receives whether accessibility is now on. It re-reports the book, reapplies
        // the text layout and refreshes the rows; in the table layout it also disables the play
        // button while accessibility is on.
        accessibilityListener = AccessibilityManager.AccessibilityStateChangeListener {
            // Ignored while the reader service has not been initialized.
            if (sessionModel.wasReaderServiceInitialized()) {
                try {
                    ReaderServiceUtils.reportLoadedBook(readerContent, true)
                    threadReaderApi.ust_reader_textSettings_setLayout(context, readerContent)
                    linearViewController.updateViews()

                    if (persistentStorageModel.getSelectedLayout() == ERLayoutEnum.TABLEVIEW_LAYOUT) {
                        if (it) {
                            bottomButtonsController.enablePlayButton(false)
                        } else {
                            bottomButtonsController.enablePlayButton(true)
                        }
                    }
                } catch (e: IOException) {
                    // Only IOException is caught; the logged message refers to a missing reader
                    // configuration.
                    ReportError.logErrorAndExceptionToCrashlytics("ReaderService: Could not find readerConfig! ", e)
                }
            }
        }

        // Returns whether the system accepted the listener; the same instance stays in
        // accessibilityListener for later removal.
        return TalkBackUtils.getManager(activity).addAccessibilityStateChangeListener(
            accessibilityListener!!
        )
    }

    fun updateOptionsMenu(menu: Menu?) {
        // Kept so that later layout and audio-mode changes can retitle items without a new menu
        // callback.
        this.menu = menu
        menu?.findItem(R.id.action_nav)?.isVisible = showNavigationOptionsMenuItem
        menu?.findItem(R.id.action_bookinfo)?.isVisible = readerContent.isBook
        menu?.findItem(R.id.action_switchtopdf)?.isVisible = readerContent.isPDF
        // The table layout switch is hidden for audio-only content, matching getSelectedView,
        // which forces the web layout there.
        menu?.findItem(R.id.action_switchtotableview)?.isVisible = !readerContent.isAudioOnly
        // Audio switching is only offered for content with both audio and text that is not DODP
        // text-audio.
        menu?.findItem(R.id.action_switchtotts)?.isVisible =
            readerContent.hasAudioAndText() && !readerContent.isDODPTextAudio

        updateLayoutMenuItems()

        val idUsingTTSAudio = persistentStorageModel.getIDUsingTTSAudio()
        // A blank stored ID means book audio is active, so the item offers switching to TTS; see
        // toggleBookAudioMode.
        updateTextAudioMenuItem(idUsingTTSAudio.isBlank())
    }

    fun removeAccessibilityStateChangeListener(): Boolean {
        accessibilityListener?.let {
            return TalkBackUtils.getManager(activity).removeAccessibilityStateChangeListener(
                it
            )
        }

        // False when no listener was ever registered.
        return false
    }

    fun bindViews(webViewInitDoneCallback: () -> Unit) {
        bindTitle()
        // Both layouts get the same stored background colour; setBackgroundColor repeats this step
        // later.
        rootLayout.setBackgroundColor(readerSettingsStorage.getBackgroundColor())
        recyclerview.setBackgroundColor(readerSettingsStorage.getBackgroundColor())

        bookmarkButton.setOnClickListener {
            onBookmarkIconClicked()
        }
        highlightButton.setOnClickListener {
            onHighlightIconClicked()
        }
        // Sub-controllers bind their own views after the two buttons here.
        bottomButtonsController.bindViews()
        gesturesController.bindViews()

        // Add insets for cutouts depending on orientation (rotation or portrait)
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout) {v, insets ->
            val gestureInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout()
                    or WindowInsetsCompat.Type.systemBars())

            // Cutout and system bar insets are combined. For example, an 80 px left cutout and a
            // 48 px bottom navigation bar give 80 px side padding on both lists and an 80 px left
            // margin on the WebView, while the 48 px bottom padding goes only to the controller
            // bar.
            val rightPadding = gestureInsets.right
            val leftMargin = gestureInsets.left
            val bottomMargin = gestureInsets.bottom

            // The top stays at 0 and the row list gets no bottom inset, so only the bottom bar
            // keeps clear of the navigation bar.
            recyclerview.setPadding(leftMargin, 0, rightPadding, 0)
            controllerView.setPadding(leftMargin, 0, rightPadding, bottomMargin)
            // Adjust webview as well
            val webViewParams: ViewGroup.MarginLayoutParams = webview.layoutParams as ViewGroup.MarginLayoutParams
            // The WebView gets margins instead of padding. layoutParams is assigned again so that
            // the change requests a new layout.
            webViewParams.leftMargin = leftMargin
            webViewParams.rightMargin = rightPadding
            webview.layoutParams = webViewParams

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        // Bound last, so initDoneCallback fires only after all other views are bound.
        bindWebView(webViewInitDoneCallback)
    }

    private fun bindTitle() {
        activity.setTitleInBaseActivity(readerContent.title)
    }

    private fun bindWebView(initDoneCallback: () -> Unit) {
        webview.setKeyCommandsController(keyCommandsController)
        webview.settings.javaScriptEnabled = true

        webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // A load counts as finished only when both the view's current progress and the
                // reported value are 100. Any other report marks loading as ongoing and returns.
                if (webview.progress != 100 || newProgress != 100) {
                    webviewFinishedLoading = false
                    return
                }

                // On first load, the loading dialog is closed here only for the web and PDF
                // layouts; for the table layout, the callback in selectLayoutView closes it once
                // the rows are ready.
                if (!webviewFinishedFirstLoad && getSelectedView() != ERLayoutEnum.TABLEVIEW_LAYOUT) {
                    activity.runOnUiThread {
                        DialogUtils.stopProgressDialog(
                            bookLoadingDialog
                        )
                    }
                }
                webviewFinishedFirstLoad = true
                webviewFinishedLoading = true

                // After each full load, word highlighting is derived again from the stored voice;
                // with no stored voice nothing changes.
                readerSettingsStorage.getTTSVoice()?.let {
                    toggleWebViewWordHighlighting(it)
                }
            }
        }
        webview.settings.domStorageEnabled  = true

        // Register a JavaScript interface, which can be then accessed from JavaScript asynchronously via window.Android.{method}, methods annotated with @JavascriptInterface
        this.webview.addJavascriptInterface(JSInterface(rootView.context, readerService, keyCommandsController), "Android")


        // Stops playback on a long press but returns false, so the WebView still handles the press
        // itself, for example for text selection.
        this.webview.setOnLongClickListener { // don't consume the event
            Log.i("tag-dev", "webview on long click listener $it")
            activity.getForegroundService()?.stop()
            false
        }

        // WebView zoom is off; text size changes go through onDoubleFingerZoom instead.
        this.webview.settings.setSupportZoom(false)
        this.webview.settings.builtInZoomControls = false

        // Marked ready before the callback runs, so the callback can already rely on
        // webviewFinishedInit.
        webviewFinishedInit = true
        initDoneCallback.invoke()
    }

    private fun bindAudioCover() {
        // Defaults to just book cover
        val book = readerContent.book
        val issue = readerContent.issue
        // The audio-only layout applies only to books or issues that have audio and that the
        // reader service reports as audio-only.
        if ((book != null || issue != null) && readerContent.hasAnyAudio(readerService) && readerService.isAudioOnly()) {
            isShowingAudioOnlyLayout = true
        }

        if (isShowingAudioOnlyLayout) {
            // A bundled SVG converted to a base64 PNG serves as the fallback cover.
            var b64PNGImageSrc = ThumbnailUtils.getB64PNGImageSrcForSVG(
                ContextCompat.getDrawable(activity, R.drawable.svg_currentbooklarge)
            )

            // First use the thumbnail if it is stored locally on the device
            if (readerContent.hasThumbnail() && book != null && book.getThumbnail().startsWith("file:")) {
                // Only "file:" thumbnails are decoded here; the path part of the URI is used as
                // the file path.
                val myBitmap = BitmapFactory.decodeFile(Uri.parse(book.getThumbnail()).path)
                // ifBlank keeps the fallback image when the bitmap could not be encoded.
                b64PNGImageSrc = ThumbnailUtils.getB64PNGImgSrcForBitmap(myBitmap)
                    .ifBlank {
                        b64PNGImageSrc
                    }
                threadReaderApi.ust_setThumbnailImageSource(b64PNGImageSrc)
            } else {
                // The fallback is shown at once and replaced later if a thumbnail arrives for a
                // book; issues keep the fallback.
                threadReaderApi.ust_setThumbnailImageSource(b64PNGImageSrc)
                if (book != null) {
                    ThumbnailUtils.requestThumbnailForBook(activity, book, readerService) { url ->
                        ThumbnailUtils.loadImageFromLocalOrRemoteUrl(
                            book,
                            activity,
                            url
                        ) { myBitmap ->
                            b64PNGImageSrc = ThumbnailUtils.getB64PNGImgSrcForBitmap(myBitmap)
                                .ifBlank {
                                    b64PNGImageSrc
                                }

                            threadReaderApi.ust_setThumbnailImageSource(b64PNGImageSrc)
                        }
                    }
                }
            }
        }
    }

    fun loadContentToWebView(content: String) {
        webview.post {
            // With the assets base URL, relative references in the HTML resolve to the app's asset
            // folder. Posting runs the load on the WebView's thread.
            webview.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "UTF-8", null)
            Log.i("tag-dev", "load time book: on finished loadContentToWebView: ${(System.currentTimeMillis() - bookLoadingTime) / 1000f} s")
        }
    }

    fun onLoadFailed() {
        // Chooses one failure dialog in a fixed order: reader load error first, then a streaming
        // server message, then stream, PDF and DRM, and finally a generic dialog. Each branch
        // returns after showing its dialog.
        activity.runOnUiThread {
            DialogUtils.stopProgressDialog(bookLoadingDialog)

            // Recording the content as not loaded makes saveBookReadingProgressInBookshelfCore and
            // onStart skip their work.
            sessionModel.setWasReaderContentSuccessfullyLoaded(false)

            val loadError = threadReaderApi.ust_reader_load_errors_getLatest()

            // Closing returns to the list that matches the content type; content of none of these
            // types stays on the current screen.
            val onClose: (materialDialog: MaterialDialog) -> Unit = {
                if (readerContent.isBook) {
                    activity.replaceFragment(MyBooksFragment.newInstance())

                    // Only for the DODP stream issue content error is the book also marked as the
                    // last book to delete and then deleted.
                    if (loadError == ReaderAPI.LoadError.Err_DODPStreamIssueContentError) {
                        Log.d(TAG, "Deleting book due to DODP Stream Issue")
                        val book = readerContent.book
                        book?.let { b ->
                            sessionModel.setLastBookToDelete(b)
                            booksService.initiateDeleteBook(
                                activity,
                                b,
                                persistentStorageModel
                            )
                        }
                    }
                } else if (readerContent.isIssue) {
                    activity.replaceFragment(MyNewspapersFragment.newInstance())
                } else if (readerContent.isClipboardText) {
                    activity.replaceFragment(MyTextsFragment.newInstance())
                }
            }

            // Help closes the reader too, then opens the help page with an anchor built from the
            // error ordinal; for example, ordinal 7 gives "#E7".
            val onHelp: (materialDialog: MaterialDialog) -> Unit = {
                onClose.invoke(it)
                val url = Constants.LOAD_BOOK_HELP_URL + "#E" + loadError.ordinal
                val openHelpIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(openHelpIntent)
            }

            var lastError = sessionModel.getAndClearLastHTTPStreamServerErrorMessage()

            val contentProviders = sessionModel.getContentProviders()

            // An unknown provider gives an empty name.
            val contentProviderName =
                contentProviders?.getContentProviderName(readerContent.contentProviderId)
                    ?: ""

            if (loadError != ReaderAPI.LoadError.Err_NoError) {
                // A password-protected PDF gets the password prompt instead of an error dialog.
                if (loadError == ReaderAPI.LoadError.Err_PDF_requires_password) {
                    showFailedToLoadPDFDialog(onClose)
                    return@runOnUiThread
                }

                var errorMsg = ReaderServiceUtilsKotlin.getMessageForReaderError(loadError, activity)
                // In debuggable builds, a line break separates the user message from the raw
                // reader error texts appended below.
                if (Utils.isDebuggable) {
                    errorMsg += "\n"
                }
                val errorTexts = arrayListOf<String>()
                // Every non-blank reader error text is collected; debuggable builds also append
                // each one as "index: text", so text T at index 2 adds "2: T".
                for (idx in 0 until threadReaderApi.ust_reader_load_errors_getCount()) {
                    val text = threadReaderApi.ust_reader_load_errors_getText(idx)

                    if (text.isNotBlank()) {
                        if (Utils.isDebuggable) {
                            errorMsg += "$idx: $text"
                        }
                        errorTexts.add(text)
                    }
                }
                // The DODP stream issue content error is not sent to CPStats.
                if (loadError != ReaderAPI.LoadError.Err_DODPStreamIssueContentError) {
                    CPStats.registerReaderLog(activity, loadError.ordinal, errorTexts.joinToString(""), readerContent)
                }
                DialogUtils.Reader.showDialogFailedToLoadBook(activity, errorMsg, onClose, onHelp)
                return@runOnUiThread
            }

            // A streaming server message selects a custom dialog, worded for issues or for books.
            if (readerContent.isStream && lastError!!.isNotEmpty()) {
                if (readerContent.isIssue) {
                    DialogUtils.Reader.showDialogFailedToLoadIssueStreamingCustom(
                        activity,
                        contentProviderName,
                        lastError,
                        onClose,
                        onHelp
                    )
                    return@runOnUiThread
                } else {
                    DialogUtils.Reader.showDialogFailedToLoadBookStreamingCustom(
                        activity,
                        contentProviderName,
                        lastError,
                        onClose,
                        onHelp
                    )
                    return@runOnUiThread
                }
            }

            // Failures without a reader error fall through to the stream, PDF, DRM and generic
            // dialogs, in that order.
            if (readerContent.isStream) {
                DialogUtils.Reader.showDialogFailedToLoadBookStreaming(activity, onClose, onHelp)
                return@runOnUiThread
            }

            if (readerContent.isPDF) {
                showFailedToLoadPDFDialog(onClose)
                return@runOnUiThread
            }

            if (readerContent.isDRM) {
                DialogUtils.Reader.showDialogFailedToLoadBookDRM(activity, onClose, onHelp)
                return@runOnUiThread
            }

            DialogUtils.Reader.showDialogFailedToLoadBook(activity, onClose, onHelp)
        }
    }

    private fun showFailedToLoadPDFDialog(callback: (materialDialog: MaterialDialog) -> Unit) {
        // The error is read again here, so this helper serves both the password case and PDFs that
        // failed for other reasons.
        val loadError = threadReaderApi.ust_reader_load_errors_getLatest()

        // Opens the first local file in another app, then runs the close callback so the reader is
        // left.
        val openInExternalApp: (materialDialog: MaterialDialog) -> Unit = {
            val location = readerContent.getFirstLocalLocation(true)
            FileUtils.openFileInExternalApp(activity, location?.url)
            callback(it)
        }

        // If the error is not caused by a PDF requiring a password -> Notify user and open in external app
        if (loadError != ReaderAPI.LoadError.Err_PDF_requires_password) {
            // Any error other than a missing password is treated as an unreadable PDF: the dialog
            // offers an external app or closing.
            DialogUtils.Reader.showDialogFailedToLoadBookImagePDF(
                activity,
                openInExternalApp,
                callback
            )
            return
        }

        val title = activity.getString(R.string.general_pdf_password_title)
        val message = activity.getString(R.string.general_pdf_password_msg)
        val hint = activity.getString(R.string.general_login_password)
        DialogUtils.showDialogEnterHiddenInputForDynamicMessage(
            activity,
            title,
            message,
            hint
        ) { materialDialog, input ->
            if (input == null) {
                // No input closes through the callback. An input is set as the PDF password, and
                // the whole load is retried through loadBook.
                callback(materialDialog)
            } else {
                threadReaderApi.ust_reader_load_set_pdf_password(input.toString())
                loadBook()
            }
        }
    }

    fun onFinishedLoadingBook(fromForegroundService: Boolean, firstLoad: Boolean) {
        bottomButtonsController.updateAudioMode()

        // Loads coming from the foreground service skip recent-book registration, position restore
        // and position sync.
        if (!fromForegroundService) {
            // Register book as recently accessed
            DataSyncUtils.addRecentBook(activity, readerContent, sessionModel)
        }

        // A PDF averaging under one word per page is treated as image-only. The user is offered an
        // external app or the bookshelf, and the method returns before the content is marked as
        // loaded.
        if (readerContent.isPDF && ReaderServiceUtils.getAverageWordsPerPage() < 1.0) {
            val openBookshelf: (materialDialog: MaterialDialog) -> Unit = {
                activity.replaceFragment(MyBooksFragment.newInstance())
            }
            val openInExternalApp: (materialDialog: MaterialDialog) -> Unit = {
                val location = readerContent.getFirstLocalLocation(true)
                FileUtils.openFileInExternalApp(activity, location?.url)
                openBookshelf(it)
            }
            DialogUtils.Reader.showDialogFailedToLoadBookImagePDF(
                activity,
                openInExternalApp,
                openBookshelf
            )
            return
        }

        // Set only after the image-only check passes; saving progress and TTS reinit both depend
        // on it.
        sessionModel.setWasReaderContentSuccessfullyLoaded(true)

        // Bind Foreground Service and show progress of TTS
        activity.startAndBindForegroundService(
            readerContent,
            bottomButtonsController
        ) { progress, audiopos ->
            val foregroundService = activity.getForegroundService()
            // While playing, each progress tick updates the title and stamps the time. Once
            // playback has been stopped for over 60000 ms, the next tick syncs the position once
            // and resets the stamp: with the last play at t=0, a tick at 61 s syncs, and later
            // ticks do nothing until playback resumes.
            if (foregroundService != null && foregroundService.isPlaying) {
                updateTitleFromService(progress, audiopos, true)
                timestampLastPlayed = System.currentTimeMillis()
            } else if (timestampLastPlayed != 0L && System.currentTimeMillis() - timestampLastPlayed > 60_000L) {
                timestampLastPlayed = 0L
                DataSyncService.syncReadingPosition()
            }
        }

        if (!fromForegroundService) {
            bindAudioCover()

            if (readerContent.hasProgress()) {
                // load reading history from bookshelfCore
                readerService.loadReaderBookHistoryState(readerContent.id)

                val progress = DataSyncService.readingPosition(
                    readerContent.id.toA()
                )
                // For audio-only content, the relative position is scaled to seconds, so 0.25 of a
                // 3600 s book seeks to 900 s; other content navigates to the relative position
                // directly.
                if (readerService.isAudioOnly()) {
                    readerService.navigateAudioPositionTo(readerService.getAudioLengthInSecs() * progress)
                } else {
                    readerService.navigateToRelativePosition(progress)
                }
            }
            rewindBookIfNeeded()
        } else {
            // Content coming from the foreground service closes the loading dialog here.
            DialogUtils.stopProgressDialog(
                bookLoadingDialog
            )
        }


        //——————————————————————————————————
        // PART I: Load saved bookmarks and highlights
        //____________________________________

        val dolphinId = DolphinID.getID(activity)
        // Bookmarks and highlights for the current user are read on every finished load.
        readerService.readReaderBookMarkState(readerContent.id, dolphinId)


        //——————————————————————————————————
        // PART II: on firstLoad only
        //____________________________________
        if (firstLoad) {
            // Navigation mode and bottom buttons are set up only on the first load.
            updateReaderController()
        }

        checkBatteryOptimization()

        // pull Book Mobile Position Data
        if (!fromForegroundService) {
            DataSyncService.syncReadingPosition()
        }


        updateLayoutMenuItems()
        // The layout is applied after the menu titles are updated; both read getSelectedView.
        selectLayoutView()

        // The auto-switch suggestion appears only once, because the flag is cleared before the
        // dialog shows, whatever the user answers. Accepting stores and selects the table layout.
        if (TalkBackUtils.isScreenReaderActive(activity) && persistentStorageModel.isReaderNotifyAutoSwitchToAccessibilityView() && persistentStorageModel.getSelectedLayout() != ERLayoutEnum.TABLEVIEW_LAYOUT) {
            persistentStorageModel.setReaderNotifyAutoSwitchToAccessibilityView(false)
            activity.runOnUiThread {
                DialogUtils.Reader.showNotifyAutoSwitchToAccessibilityView(
                    activity,
                    {
                        persistentStorageModel.setSelectedLayout(
                            ERLayoutEnum.TABLEVIEW_LAYOUT
                        )
                        selectLayoutView(ERLayoutEnum.TABLEVIEW_LAYOUT)
                        updateLayoutMenuItems()
                    },
                    {}
                )
            }
        }

        Log.i("tag-dev", "load time book: on FinishedLoadingBook: ${(System.currentTimeMillis() - bookLoadingTime) / 1000f} s")
    }

    private fun checkBatteryOptimization() {
        val deviceInfo = persistentStorageModel.getDeviceInfo()
        // The battery optimization dialog appears on every finished load, but only when the stored
        // manufacturer string matches exactly.
        if (deviceInfo != null && deviceInfo.manufacturer == "Samsung") {
            DialogUtils.PowerManager.showDialogBatteryOptimization(activity, false)
        }
    }

    fun onEvalJsCallbackReturned(command: Array<String>?) {
        command?.let {
            // The command array becomes a JavaScript string that runs on the UI thread, where
            // WebView calls must run.
            val js = JavascriptUtils.convertEvalJsToJS(it)
            Log.i(TAG, "from $it received js: $js")
            activity.runOnUiThread {
                webview?.evaluateJavascript(js, null)
            }
        }
    }

    fun updateTitleFromService(readingProgress: Double, audioPosInSecs: Double, force: Boolean) {
        bottomButtonsController.updateTitleFromService(readingProgress, audioPosInSecs, force)
    }

    fun updateAudioCoverLabel(headingId: Long, headingName: String, headingsCount: Long) {
        if (isShowingAudioOnlyLayout) {
            val ofString = activity.getString(R.string.general_of_between_numbers)
            // headingId is zero-based: heading 2 of 10 named X reads "X (3 of 10)", with the
            // localized word between the numbers, and a blank name leaves just "3 of 10".
            var numberString = "${headingId + 1} $ofString $headingsCount"
            if (headingName.isNotBlank()) {
                numberString = "$headingName ($numberString)"
            }
            threadReaderApi.ust_setHeadingText(numberString)
        }
    }

    fun onContextMenuClipboardClicked() {
        // evaluateJavascript returns the selection as a JSON string, so the surrounding quotes are
        // stripped before copying.
        getWebViewTextSelection { textSelection ->
            val textToCopy = trimSelectedIfNeeded(textSelection)

            Utils.copyToClipboard(activity, textToCopy)
            Log.i(TAG, "Text was added from clipboard.")
        }
    }

    fun trimSelectedIfNeeded(text: String): String {
        val startChar = '"'
        val endChar = '"'

        // Strip the quotes surrounding the string returned by JavaScript
        if (text.length >= 2 && text[0] == startChar && text[text.length - 1] == endChar) {
            // Only one pair of outer double quotes is removed: a quoted word becomes the bare
            // word, inner escapes stay, and strings shorter than two characters are returned
            // unchanged.
            return text.substring(1, text.length - 1)
        }

        return text
    }

    fun onContextMenuTTSClicked() {
        // Only the first space-separated token reaches the lexicon, so a selection "two words"
        // opens with "two".
        getWebViewTextSelection { textSelection ->
            openLexiconScreenWithWord(trimSelectedIfNeeded(textSelection).split(" ")[0])
        }
    }

    fun openLexiconScreenWithWord(text: String) {
        // With no lexicon available, the user is asked for a name; a non-empty name creates a new
        // lexicon seeded with the word.
        if (LexiconUtils().areLexiconsAvailable()) {
            LexiconActivity.start(activity, LexiconUtils().getSelectedLexiconIndex(), text)
        } else {
            DialogUtils.AudioSettings.showDialogEnterLexiconName(rootView.context) {
                it?.let {
                    if (it.isNotEmpty()) {
                        LexiconActivity.startWithCreatingNewLexicon(activity, it.toString(), readerSettingsStorage, text)
                    }
                }
            }
        }
    }

    fun getWebViewTextSelection(onSelected: (String) -> Unit) {
        // Runs getTextToCopy in the page and hands its JSON-encoded result to onSelected.
        val escapeQuoteJS = "(function(){return getTextToCopy()})()"
        webview.evaluateJavascript(escapeQuoteJS) {
            onSelected(it)
        }
    }

    fun toggleWebViewWordHighlighting(ttsVoice: TTSVoice?) {
        // A null voice falls back to the voice in use. Availability also depends on the stored
        // highlight status for the system default engine.
        toggleWebViewWordHighlighting(
            Utils.isWordHighlightAvailable(
                ttsVoice ?: ttsService.voiceBeingUsed,
                persistentStorageModel.getWordHighlightStatusForTTSEngine(ttsService.getSystemTTSDefaultEngine())
            )
        )
    }

    private fun toggleWebViewWordHighlighting(status: Boolean) {
        threadReaderApi.ust_setWordHighlightStatus(status)
    }

    fun updateWebViewIsPlayingState(isPlaying: Boolean) {
        // Passes the boolean literal into the page's setIsPlaying function.
        webview.evaluateJavascript("setIsPlaying($isPlaying);", null)
    }

    fun updateReaderController(animate: Boolean = false, reloadTexts: Boolean = false) {
        // The mode goes to the reader service before the bottom buttons are rebuilt; a null mode
        // throws at the !! below.
        val mode = readerSettingsStorage.getNavigationMode()

        // initiate setting mode in the service
        readerService.initiateSetCurrentMode(mode)

        bottomButtonsController.setUINavigationButtons(mode!!)
        bottomButtonsController.enableSimpleController(animate)
        // Progress texts are refreshed only on request.
        if (reloadTexts) {
            bottomButtonsController.updateReadingProgress()
        }
    }

    private fun showDialogWithSleepTimerOptions(items: ArrayList<String>) {
        // The chosen text is mapped to seconds through two parallel resource arrays. Zero or less
        // stops the timer; anything else starts it in whole minutes, so 900 gives 15 and 90 gives
        // 1.
        DialogUtils.Reader.showDialogSleepTimerOptions(activity, items) { _, _, text ->
            val seconds = ResourceUtils.getCorrespondingIntFromString(
                activity,
                R.array.reader_sleep_timer_array,
                R.array.sleep_timer_option_integers,
                text.toString()
            )

            if (seconds <= 0) {
                activity.getForegroundService()?.stopSleepTimer()
                setSleepTimerButtonState(false)
            } else {
                activity.getForegroundService()?.apply {
                    startSleepTimer(seconds / 60)
                }
                setSleepTimerButtonState(true)
            }
        }
    }

    fun resetSleepTimerButtonIfNecessary() {
        // The button stays active unless the timer has expired.
        setSleepTimerButtonState(!SleepTimerUtils.getInstance().isExpired)

    }

    /**
     * LISTENERS FOR BOTTOM TABS
     */

    fun onBookSearchClicked() {
        // Each bottom tab first stops playback, then opens its dialog or screen.
        activity.getForegroundService()?.stop()
        ReaderDialogsUtils.showBookSearch(activity)
    }

    fun onTextSettingsClicked() {
        activity.getForegroundService()?.stop()
        ReaderDialogsUtils.showReaderTextSettings(activity)
    }

    fun onAudioSettingsClicked() {
        activity.getForegroundService()?.stop()
        ReaderDialogsUtils.showReaderAudioSettings(activity)
    }

    fun onFullNavigationClicked() {
        activity.getForegroundService()?.stop()
        BookNavigationActivity.start(activity)
    }

    fun onBookmarkIconClicked() {
        activity.getForegroundService()?.stop()
        // With no bookmark here, one with empty text is created at the current location and
        // announced through TalkBack or a toast. An existing bookmark opens the note editor
        // instead.
        if (!readerService.hasBookmarkForCurrentLocation()) {
            val userId = DolphinID.getID(activity)
            BookmarkNote(readerService, readerContent.id, userId, "")
            if (TalkBackUtils.isScreenReaderActive(activity)) {
                TalkBackUtils.readAloud(activity, activity.getString(R.string.bookmarks_added))
            } else {
                ToastUtils.showShortToast(activity, activity.getString(R.string.bookmarks_added))
            }
        } else {
            // trigger Edit of the bookmark
            StatsLogger.instance.logEvent(StatsLogger.CamiEvent.bookmarkEdit)
            // Argument 0 looks up the bookmark; createOrModifyHighlight passes 1 for highlights.
            val bookmarkId = readerService.getBookmarkForCurrentPosition(0L)
            CreateEditNoteActivity.start(activity, readerContent.id, bookmarkId)
        }
        // The current row is marked as bookmarked in both branches.
        linearViewController.updateBookmark(linearViewController.getCurrentIndex(), true)
    }

    fun onHighlightIconClicked() {
        // navigate to the start of the paragraph first
        if (readerContent.hasAudioAndText()) {
            // Content with audio and text first moves to the paragraph start; the highlight lookup
            // then waits half a second so that it reads the new position.
            readerService.navigateToParagraphStart()

            DelayUtils.postDelayed({
                createOrModifyHighlight()
            }, DelayUtils.HALF_SECOND)
        } else {
            createOrModifyHighlight()
        }
    }

    fun createOrModifyHighlight() {
        var hList = arrayListOf<SelectItemValueObject>()

        // Both lookups use the current position and are captured by the click handler, which keeps
        // using these values even if the position moves while the dialog is open.
        val hasBookmark = readerService.hasHighlightForCurrentLocation()

        val highlightNr = readerService.getBookmarkForCurrentPosition(1L).toInt()

        // Playback stops only after the position has been read.
        activity.getForegroundService()?.stop()

        // Without an existing highlight the colour is empty, so no list item matches it.
        val currentColour = if (hasBookmark) {
            DataSyncService.bookmarksGetColour(highlightNr).toS()
        } else {
            ""
        }

        // -1 means no item is preselected.
        var selectedValue = -1

        val colors = ERColorEnum.noteColorList()
        colors.forEachIndexed { index, color ->
            val drawable: Drawable? =
                ResourceUtils.getColorDrawable(activity, activity.getColor(color.colorRBG))

            // The item value is the enum name lowercased without the highlight_ prefix, so a
            // colour named HIGHLIGHT_X gives x. That value is compared with the stored colour to
            // find the preselected index.
            val resourceValue = color.name.lowercase().removePrefix("highlight_")

            val text = activity.getString(color.nameIdString)
            hList.add(SelectItemValueObject(text, resourceValue, drawable))

            if (currentColour == resourceValue) {
                selectedValue = index
            }
        }

        // An existing highlight also gets a remove entry whose value is "", which the click
        // handler treats as delete.
        if (hasBookmark) {
            val removeString = activity.getString(R.string.highlights_remove_title)
            hList.add(SelectItemValueObject(removeString, "", null))
        }

        colorDialog = DialogUtils.buildSelectItemListDialog(
            activity,
            activity.getString(R.string.highlights_feature_name),
            hList,
            selectedValue,
            false,
            object : DialogUtils.CustomListCallback {
                override fun onItemClick(indexOfItem: Int) {
                    val userId = DolphinID.getID(activity)
                    if (hList[indexOfItem].itemValue == "") {
                        BookmarkNote(highlightNr, -1.0).delete(readerService, readerContent.id, userId)
                    } else {

                        // An existing highlight is recoloured; otherwise a new highlight note is
                        // created with the chosen colour.
                        if (hasBookmark) {
                            BookmarkNote(highlightNr, -1.0).apply {
                                update(readerService, hList[indexOfItem].itemValue as String)
                            }
                        } else {
                            BookmarkNote(readerService, readerContent.id, userId, hList[indexOfItem].itemValue as String)

                        }

                        if (TalkBackUtils.isScreenReaderActive(activity)) {
                            TalkBackUtils.readAloud(activity, activity.getString(R.string.highlights_added))
                        } else {
                            ToastUtils.showShortToast(activity, activity.getString(R.string.highlights_added))
                        }
                    }

                    // After any choice, including remove, the row is refreshed and the dialog
                    // closed.
                    linearViewController.updateBookmark(linearViewController.getCurrentIndex(), true)
                    colorDialog?.dismiss()
                }
            }
        )
        colorDialog?.show()


    }

    fun onSleeptimerClicked() {
        // The options come from the same string array that showDialogWithSleepTimerOptions maps to
        // seconds.
        val items =
            activity.resources.getStringArray(R.array.reader_sleep_timer_array).toList() as ArrayList<String>

        val timeLeft = SleepTimerUtils.getInstance().getTimeSeconds()
        // While a timer runs, an entry with the remaining time is put first: the list is reversed,
        // the entry appended and the list reversed back. Under 60 s it shows seconds, otherwise
        // rounded minutes, so 45 s stays 45 seconds and 90 s becomes 2 minutes.
        if (timeLeft > 0) {
            items.reverse()
            if (timeLeft < 60) {
                val offString =
                    activity.resources.getQuantityString(R.plurals.reader_sleep_offSecs_plural, timeLeft)
                items.add(String.format(offString, timeLeft))
            } else {
                val mins = (timeLeft / 60f).roundToInt()
                val offString =
                    activity.resources.getQuantityString(R.plurals.reader_sleep_offMins_plural, mins)
                items.add(String.format(offString, mins))
            }
            items.reverse()
        }

        showDialogWithSleepTimerOptions(items)
    }

    /**
     *
     * BUTTON STATES
     *
     */

    fun setSleepTimerButtonState(state: Boolean) {
        isSleeptimerOptionsMenuItemActive = state
        // The menu is rebuilt so that it can reflect the new timer state.
        activity.invalidateOptionsMenu()
    }

    /**
     *
     * BOOK LOADING PROCESS
     *
     */

    public fun loadBook(fromForegroundService: Boolean = false) {
        // Settings are synced with an empty argument before every load.
        DataSyncService.syncSettings("")
        // Without a local location nothing loads and only a warning is logged.
        if (readerContent.hasLocalLocation()) {
            // Bottom buttons are hidden per content type before the content arrives.
            hideMenuButtons()
            bookLoadingTime = System.currentTimeMillis()

            // Always start on heading tab
            sessionModel.setCurrentTab(TabType.HEADINGS)

            // Runs when the HTML is ready. It turns word highlighting on for audio content,
            // records the content in the session, loads the HTML and applies pending text
            // settings, then derives highlighting again from the stored voice, which can turn it
            // back off.
            val onLoadedCallback: (content: String) -> Unit = { content ->
                if (readerContent.hasAnyAudio(readerService)) {
                    toggleWebViewWordHighlighting(true)
                }

                sessionModel.setCurrentReaderContent(readerContent)

                loadContentToWebView(content)

                initiateAllTextSettingsIfNecessary()

                readerSettingsStorage.getTTSVoice()?.let { toggleWebViewWordHighlighting(it) }
            }

            ReportError.logErrorToCrashLytics("BookReaderController loadBook, fromForegroundService: $fromForegroundService")
            // From the foreground service, the already loaded content is fetched instead of
            // starting a fresh load on the bookshelf thread.
            if (fromForegroundService) {
                readerService.getLoadedBookContent(activity, readerContent, ttsService, onLoadedCallback)
            } else {
                readerService.loadBook(
                    activity,
                    readerContent,
                    ttsService,
                    onLoadedCallback,
                    bookshelfCoreThread
                )
            }

            // Requests the paid voice list after starting the load, but only when no list is
            // cached.
            callForPaidVoices()

        } else {
            Log.w(TAG, "There is no local location to load the book from.")
        }
    }

    fun showStreamingErrorDialog(error: Int) {
        try {
            // A dialog that is no longer showing is dropped so that a new one can be built, while
            // a showing dialog is kept and no second one appears. With no dialog yet, the !!
            // throws and the empty catch leaves the field null.
            if (!streamingErrorDialog!!.isShowing) {
                streamingErrorDialog!!.dismiss()
                streamingErrorDialog = null
            }
        } catch (e: NullPointerException) {
        }
        if (streamingErrorDialog == null) {
            activity.runOnUiThread {
                streamingErrorDialog =
                    DialogUtils.showDialogFailure(activity, R.string.streaming_stream_error, error)
            }
        }
    }

    /**
     * Rules, in order: SBS audio journals and issues hide bookmark and highlight; clipboard text
     * also hides navigation; premium users keep highlights unless the content is DODP text-audio
     * or audio-only; everyone else loses only the highlight button.
     */
    private fun hideMenuButtons() {
        val book = readerContent.book
        if (book != null && book.isSBSAudioJournal()) {
            bottomButtonsController.hideBookmarkButton()
            bottomButtonsController.hideHighlightButton()
            return
        }

        if (readerContent.isIssue) {
            bottomButtonsController.hideBookmarkButton()
            bottomButtonsController.hideHighlightButton()
            return
        }

        if (readerContent.isClipboardText) {
            bottomButtonsController.hideBookmarkButton()
            bottomButtonsController.hideHighlightButton()
            hideNavigationButton()
            return
        }

        if (DolphinID.isLoggedInWithPremium(activity) && !readerContent.isDODPTextAudio && !readerContent.isAudioOnly) {
            return
        }

        bottomButtonsController.hideHighlightButton()
    }

    private fun hideNavigationButton() {
        // The menu is invalidated so that it is rebuilt with the navigation item hidden.
        showNavigationOptionsMenuItem = false
        activity.invalidateOptionsMenu()
    }

    fun showDialogLoadingContent() {
        val title = readerContent.title
        activity.runOnUiThread {
            // If the dialog times out after 300000 ms (five minutes), loading is treated as failed
            // through onLoadFailed.
            bookLoadingDialog = DialogUtils.showLongerTimeOutProgressWithAction(
                activity,
                R.string.general_loading,
                title,
                {
                    onLoadFailed()
                },
                300_000L
            )
        }
    }

    //------------------------------------
    // Post-Creation extra actions
    //------------------------------------

    // Initiate all text settings only when forced or when the full text settings were opened
    fun initiateAllTextSettingsIfNecessary(force: Boolean = false) {
        // The session flag is cleared before the settings are applied, so without force the full
        // settings run once per opening of the full text settings.
        if (!force && !sessionModel.wasFullTextSettingsOpened()) {
            return
        }
        sessionModel.setWasFullTextOrAudioSettingsOpened(false)
        readerService.initiateAllTextSettings(force)
        linearViewController.updateViews()
    }

    fun navigateToHeadingIfNecessary() {
        // -1 means no pending heading. The value is reset before playback resumes, so the
        // navigation is not repeated by a later call.
        if (sessionModel.getNavigateToHeadingNr() != -1L) {
            readerService.navigateToHeading(sessionModel.getNavigateToHeadingNr())
            sessionModel.setNavigateToHeadingNr(-1L)
            activity.getForegroundService()?.playOnNavigate()
        }
    }

    fun navigateToPageIfNecessary() {
        // The same -1 rule applies for pending page numbers.
        if (sessionModel.getNavigateToPageNr() != -1) {
            readerService.initiateNavigateToPage(sessionModel.getNavigateToPageNr())
            sessionModel.setNavigateToPageNr(-1)
            activity.getForegroundService()?.playOnNavigate()
        }
    }

    fun navigateToBookmarkIfNecessary() {
        // The same -1 rule applies for pending bookmark IDs.
        if (sessionModel.getNavigateToBookmarkId() != -1L) {
            Log.i("tag-dev", "necessary to navigate to bookmark! ${sessionModel.getNavigateToBookmarkId()}")
            readerService.navigateToBookmark(sessionModel.getNavigateToBookmarkId())
            sessionModel.setNavigateToBookmarkId(-1L)
            activity.getForegroundService()?.playOnNavigate()
        }
    }

    fun talkbackFocusIfNecessary() {
        // Focus moves only in the table layout, where rows can take TalkBack focus.
        if (persistentStorageModel.getSelectedLayout() == ERLayoutEnum.TABLEVIEW_LAYOUT) {
            linearViewController.setFocusOnCurrentIndex()
        }
    }

    //region BOOK GESTURES AND TOUCHES HANDLING


    //------------------------------------
    // 1- Gestures for navigation
    //------------------------------------

    fun decreaseSpeed() {
        setNewAudioSpeedFromGesture(false, R.string.reader_gesture_audiospeed_decrease, R.string.reader_gesture_audiospeed_minimum)
    }

    fun increaseSpeed() {
        setNewAudioSpeedFromGesture(true, R.string.reader_gesture_audiospeed_increase, R.string.reader_gesture_audiospeed_maximum)
    }

    fun onOneFingerOneTap() {
        // Taps never toggle fullscreen for audio-only content.
        if (readerContent.isAudioOnly) {
            return
        }

        focusTimer?.cancel()
        focusTimer = null

        // The toggle waits 400 ms on a non-daemon timer thread so that a following tap can cancel
        // it. If blockFullscreenToggle is set, this one toggle is swallowed and the flag cleared.
        focusTimer = Timer("toggleController", false).schedule(400) {
            if (blockFullscreenToggle) {
                blockFullscreenToggle = false
                return@schedule
            }
            // A visible bottom bar means fullscreen is off, so the tap turns it on, and the
            // reverse.
            if (controllerView.visibility == View.VISIBLE) {
                enableFullscreen()
            } else {
                disableFullscreen()
            }
        }
    }

    fun onOneFingerOneTapCancel() {
        focusTimer?.cancel()
        focusTimer = null
    }

    // used to disable/enable fullscreen for various functions
    fun onAnyTapInReader(fingers: Int, taps: Int, longTap: Boolean) {

        // A one-finger tap after onTapInAccessibilityReader moves the current row, but only in the
        // table layout and while not playing. A long tap also blocks the next fullscreen toggle.
        if (fingers == 1) {
            tappedAccessibilityRow?.let {
                if (persistentStorageModel.getSelectedLayout() == ERLayoutEnum.TABLEVIEW_LAYOUT && !readerService.isPlaying()) {
                    linearViewController.setCurrentIndex(it)
                }
            }

            if (longTap) {
                blockFullscreenToggle = true
            }
        }

        // Cleared after every tap, so a row is used only by the tap that set it.
        tappedAccessibilityRow = null
    }

    fun onTapInAccessibilityReader(row: Int) {
        tappedAccessibilityRow = row
    }

    fun onDoubleFingerZoom(textSizeAdjustment: Int) {
        // Pinching in the PDF layout of a PDF leaves the text size unchanged.
        if (readerContent.isPDF && persistentStorageModel.getSelectedLayout() == ERLayoutEnum.PDF_LAYOUT) {
            return
        }

        // The adjustment moves the index in TEXT_SIZES and is clamped: index 1 with adjustment -3
        // gives -2, which becomes 0, and past the end it stays at the last size.
        var currentTextIndex =
            readerSettingsStorage.getTextSizeIndex(readerSettingsStorage.getTextSizeValue()) + textSizeAdjustment
        if (currentTextIndex >= ReaderSettingsStorage.TEXT_SIZES.size) {
            currentTextIndex = ReaderSettingsStorage.TEXT_SIZES.size - 1
        } else if (currentTextIndex < 0) {
            currentTextIndex = 0
        }
        readerSettingsStorage.setTextSizeValue(ReaderSettingsStorage.TEXT_SIZES[currentTextIndex])
        linearViewController.updateViews()

        // The new size is posted on the event bus for any listeners.
        EventBus.post(TextSettingsTextSizeChangedEvent(ReaderSettingsStorage.TEXT_SIZES[currentTextIndex]))
    }

    fun onReaderMultitouchStartInteraction() {
        // The playback timer pauses while several fingers are on the reader and resumes when they
        // lift.
        readerService.pausePlaybackTimer()
    }

    fun onReaderMultitouchEndInteraction() {
        readerService.resumePlaybackTimer()
    }

    //------------------------------------
    // 1a- User Settings Part
    //------------------------------------

    private fun setNewAudioSpeedFromGesture(increaseSpeed: Boolean, message: Int, errorMessage: Int) {
        // Handle TTS
        if (!readerContent.usingBookAudio(persistentStorageModel, readerService)) {
            // For TTS, one gesture moves five entries in the rate table; for book audio it moves
            // one entry in AUDIO_SPEEDS.
            val increment = if (increaseSpeed) 5 else -5
            // System voices store a rate index and reinitialize system TTS; other voices use the
            // paid rate table and set the rate on the engine directly.
            if (ttsService.isSystemVoice()) {
                // Handle Phone
                val oldIndex = readerSettingsStorage.fetchVoiceRateIndex(null)

                val speedSettingsArray = ReaderSettingsStorage.VOICE_SETTINGS_RATES
                val newSpeedSetting =
                    handleAudioSpeedChange(
                        oldIndex,
                        speedSettingsArray,
                        increment,
                        message,
                        errorMessage
                    )

                // A null result means the limit was reached: nothing is stored, and only the limit
                // toast was shown.
                if (newSpeedSetting != null) {
                    readerSettingsStorage.setVoiceSettingsRateValue(newSpeedSetting)
                    ttsService.reinitializeSystemTTS(activity)
                }
            } else {
                // Handle Vocalizer, we only allow paid voice here
                val oldIndex = readerSettingsStorage.fetchVoiceRatePaidIndex(null)

                val speedSettingsArray = ReaderSettingsStorage.VOICE_SETTINGS_PAID_RATES
                val newSpeedSetting =
                    handleAudioSpeedChange(
                        oldIndex,
                        speedSettingsArray,
                        increment,
                        message,
                        errorMessage
                    )

                if (newSpeedSetting != null) {
                    readerSettingsStorage.setVoiceSettingsPaidRateValue(newSpeedSetting)
                    ttsService.setRate(readerSettingsStorage.getTTSVoiceRateValueForVocalizer().toFloat(), newSpeedSetting.toLong())
                }
            }
        } else {
            // Handle MP3 for reflowable
            val increment = if (increaseSpeed) 1 else -1
            val oldIndex = readerSettingsStorage.fetchAudioSpeedIndex(null)

            val speedSettingsArray = ReaderSettingsStorage.AUDIO_SPEEDS
            val newSpeedSetting =
                handleAudioSpeedChange(oldIndex, speedSettingsArray, increment, message, errorMessage)
            if (newSpeedSetting != null) {
                // Send to service for processing
                readerSettingsStorage.setAudioSpeedValue(newSpeedSetting)
                // The new speed is stored first, then sent to the reader service.
                readerService.initiateSetAudioSpeed(newSpeedSetting)
            }
        }
    }

    fun onSystemTTSReinitEvent(wasForced: Boolean) {
        // Speech restarts only after reinitializations that were not forced.
        if (!wasForced) {
            ttsService.restartSystemTTSSpeaking()
        }
    }

    private fun handleAudioSpeedChange(
        currentIndex: Int,
        rateArray: IntArray,
        increment: Int,
        successMessage: Int,
        errorMessage: Int
    ): Int? {
        // An index in range returns its rate and shows the success toast. Out of range, the method
        // returns null and shows the error toast with the edge rate; with 5 rates, index 3 plus 5
        // gives 8, which is clamped to 4, so rateArray[4] appears.
        var newSpeedIndex = currentIndex + increment

        // Handle out of bounds
        if (newSpeedIndex >= 0 && newSpeedIndex < rateArray.size) {
            val newSpeedSetting = rateArray[newSpeedIndex]
            showAudioSpeedChangeToast(newSpeedSetting, successMessage)
            return newSpeedSetting
        } else {
            if (newSpeedIndex < 0) {
                newSpeedIndex = 0
            } else if (newSpeedIndex >= rateArray.size) {
                newSpeedIndex = rateArray.size - 1
            }
            showAudioSpeedChangeToast(rateArray[newSpeedIndex], errorMessage)
        }
        return null
    }

    private fun showAudioSpeedChangeToast(audioSpeedPercent: Int, message: Int) {
        // The rate is appended as a percentage, so 120 gives "… 120%".
        val text = activity.getString(message) + " $audioSpeedPercent%"

        // An existing toast is updated in place; only the first call creates one.
        audioSpeedToast?.let { ToastUtils.updateToast(it, text) } ?: run {
            audioSpeedToast = ToastUtils.showShortToast(activity, text)
        }
    }

    //endregion
    //====================================
    // 2- General Listeners and Options
    //------------------------------------

    fun onStart() {
        keepDisplayOn()

        // When the user exits from update text to speech settings, a reinit of SystemTTS needs to be triggered
        if (sessionModel.wasReaderContentSuccessfullyLoaded() && sessionModel.didExitFromAudioSettingsReinitSystemTTS()) {
            // The flag is cleared before the reinit, so the reinit runs once per exit from the
            // audio settings.
            sessionModel.setDidExitFromAudioSettingsReinitSystemTTS(false)
            reinitSystemTTS()
        }
    }

    private fun reinitSystemTTS() {
        // Skipped when book audio is in use.
        if (!readerContent.usingBookAudio(persistentStorageModel, readerService)) {
            ttsService.reinitializeSystemTTS(activity, true)
        }
    }

    fun onStop() {
        letDisplaySleep()
        // Replaces any toolbar click handler with a no-op while the reader is stopped.
        activity.findViewById<Toolbar>(R.id.toolbar).setOnClickListener {}
    }

    fun saveBookReadingProgressInBookshelfCore(): Boolean {
        // Returns false only when the content never loaded; otherwise true, even if nothing was
        // written.
        if (!sessionModel.wasReaderContentSuccessfullyLoaded()) {
            return false
        }

        val readingPosition = readerService.getRelativePosition()
        val audioProgressInSecs = readerService.getAudioPositionInSecs()

        if (readerContent.isBook) {
            // Writes at most once per 10000 ms, and a zero timestamp saves at once: with saves at
            // 0 s and 12 s, a call at 5 s writes nothing. Each value is written only if it changed
            // since the last write.
            val msNow = System.currentTimeMillis()

            // Save at constant periods of time
            if (lastProgressSaveMS == 0L || msNow - lastProgressSaveMS > 10_000L) {
                lastProgressSaveMS = msNow

                // Save progress if it has changed since last save's position
                if (readingPosition != previousReadingProgress) {
                    booksService.setBookProgress(readerContent.id, "_ReadingProgress", readingPosition)
                }
                // Audio progress is written only for content with audio.
                if (readerContent.hasAnyAudio(readerService) && audioProgressInSecs != previousAudioProgress) {
                    booksService.setBookProgress(readerContent.id, "_AudioProgress", audioProgressInSecs)
                }
                previousReadingProgress = readingPosition
                previousAudioProgress = audioProgressInSecs
            }
        }

        // After a successful load, every call closes the buffering dialog, whatever the content
        // type.
        dismissBufferingDialog()
        return true
    }

    fun onBookmarkImageClicked(bookmarkId: Long) {
        readerService.navigateToBookmark(bookmarkId)
    }

    fun onBookmarkImageLongClicked(noteNr: Long) {
        Log.i("tag-dev", "detected bookmark click on  #{$noteNr}!")

        val options =
            arrayListOf<String>(
                activity.getString(R.string.bookmarks_edit),
                activity.getString(R.string.bookmarks_remove)
            )
        // Edit and remove are detected by comparing the chosen text with the same localized
        // strings.
        DialogUtils.Reader.showListOfEditRemove(activity, R.string.bookmarks_create_note, options) { _, _, text ->
            if (text == activity.getString(R.string.bookmarks_edit)) {
                StatsLogger.instance.logEvent(StatsLogger.CamiEvent.bookmarkEdit)
                CreateEditNoteActivity.start(activity, readerContent.id, noteNr)
            } else if (text == activity.getString(R.string.bookmarks_remove)) {
                val userId = DolphinID.getID(activity)
                // Deletes for the last read book or issue from storage rather than for
                // readerContent.
                BookmarkNote(noteNr.toInt(), -1.0).delete(readerService, persistentStorageModel.getLastReadBookOrIssue().id, userId)
            }
        }
    }

    fun onWordLongClicked(word: String) {
        val reader_addPronuntiation = activity.getText(R.string.reader_addPronunciation).toString()
        val reader_copy = activity.getText(R.string.reader_copy).toString()
        // Option order matters: index 0 adds a pronunciation and index 1 copies the word.
        DialogUtils.showListOfOptionsDialog(activity, { _, index, _ ->
            when (index) {
                0 -> openLexiconScreenWithWord(word)
                1 -> Utils.copyToClipboard(activity, word)
            }
        }, word, listOf(reader_addPronuntiation, reader_copy))
    }

    fun resetEasyNavigationButtonClickListener() {
        bottomButtonsController.resetEasyNavigationButtonListener()
    }

    fun onSleepTimerExpired() {
        // On expiry, playback stops, the screen may sleep again and the bottom controller's wake
        // lock is released.
        setSleepTimerButtonState(false)
        activity.getForegroundService()?.stop()
        letDisplaySleep()
        releaseWakeLock()
    }

    fun releaseWakeLock() {
        this.bottomButtonsController.releaseWakeLock()
    }

    // Maintain screen on during Reader Service
    fun keepDisplayOn() {
        activity.keepDisplayOn(true)
    }

    // Disable Maintain screen on during Reader Service
    fun letDisplaySleep() {
        activity.keepDisplayOn(false)
    }


    /**
     * API
     */

    fun playOrStop() {
        // Fullscreen is re-evaluated after the play/stop toggle.
        bottomButtonsController.clickPlayStopButton()
        displayControllerBasedOnPlay()
    }

    fun stopIfPlayingDiscreet() {
        // Stops with stop(true) and leaves the fullscreen state untouched.
        this.activity.getForegroundService()?.stop(true)
    }

    fun stopIfPlaying() {
        this.activity.getForegroundService()?.stop()
        displayControllerBasedOnPlay()
    }

    fun playIfStopped() {
        this.activity.getForegroundService()?.play()
        displayControllerBasedOnPlay()
    }
    fun stopAllSpeaking(): Boolean { return ttsService.stopPlayback() }
    fun navigateBack() { bottomButtonsController.navigateBack() }
    /**
     * A null mode is passed through to the service unchanged.
     */
    fun navigateNext(mode: ReaderAPI.NavMode? = null) { this.activity.getForegroundService()?.next(mode) }
    fun navigatePrevious(mode: ReaderAPI.NavMode? = null) { this.activity.getForegroundService()?.previous(mode) }

    fun onKeyEvent(event: KeyEvent): Boolean {
        // Returns whether the key controller handled the event.
        return keyCommandsController.key(event)
    }

    // Extra options from Options Menu

    fun showWhereAmIDialog() {
        // Builds a text block of title, heading, page and position, plus elapsed and remaining
        // time for audio, then stops playback and shows the block.
        val str = StringBuilder("")
        val titleText = readerContent.title.trim()
        // Titles over 30 characters are cut with substring(0..30), which keeps the first 31
        // characters, and end with an ellipsis.
        if (titleText.length > 30) {
            str.append(String.format("%s%s", titleText.substring(0..30).trim(), "…")
                .trim()).appendLine()
        } else if (titleText.isNotEmpty()) {
            str.append(titleText.trim()).appendLine()
        }

        val headingId = readerService.getCurrentHeadingId()
        // The heading is shown only for an ID above 0 that lies within the headings list.
        if (headingId > 0L && readerService.getHeadingsCount() > 0) {
            val list = readerService.getHeadingsList()

            if (headingId <= list.lastIndex) {
                val headingString = activity.getString(R.string.reader_whereami_heading)
                val headingLevelString = activity.getString(R.string.reader_whereami_headinglevel)
                val currentHeading = readerService.getHeadingName(headingId).trim()
                // Numeric names are formatted again with %d, so the digits follow the default
                // locale.
                val currentHeadingFormatted =
                    if (currentHeading.toIntOrNull() != null) String.format(
                        "%d",
                        currentHeading.toInt()
                    ) else currentHeading
                val headinglevelFormatted = String.format("%d", readerService.getHeadingLevel(headingId))
                str.append("\n" + headingString + "\n ${currentHeadingFormatted}, ${headingLevelString} ${headinglevelFormatted}").appendLine()
            }
        }

        if (readerService.getPageCount() > 0L) {
            val totalPageString = String.format("%d", readerService.getPageCount())
            // Numeric page labels are reformatted the same way; other labels are kept as they are.
            var currentPageText = readerService.getCurrentPageText()!!

            currentPageText = currentPageText.toIntOrNull()?.let {
                String.format(
                    "%d",
                    it
                )
            } ?: currentPageText

            val pageString = activity.getString(R.string.reader_whereami_page)
            val ofString = activity.getString(R.string.reader_whereami_of)
            // An empty page label leaves out the page section.
            if (currentPageText.isNotEmpty()) {
                str.append("\n" + pageString + "\n ${currentPageText} ${ofString} ${totalPageString}").appendLine()
            }
        }

        val positionString = activity.getString(R.string.reader_whereami_position)
        // The relative position is shown as a percentage with one decimal, so 0.4567 gives 45.7%.
        val positionValue = String.format("%.1f%%", readerService.getRelativePosition() * 100.0)
        str.append("\n" + positionString + "\n ${positionValue}").appendLine()

        if (readerContent.hasAnyAudio(readerService)) {
            val timeString = activity.getString(R.string.reader_whereami_time)
            val timeValue = Utils.formatTime(
                readerService.getAudioPositionInSecs().toInt(), activity.resources
            )
            str.append("\n" + timeString + "\n ${timeValue}").appendLine()

            val timeRemainingString = activity.getString(R.string.reader_whereami_remainingtime)
            // Remaining time is length minus position in whole seconds, so 3600 minus 1200 gives
            // 2400 s.
            val remainingTimeValue = Utils.formatTime(
                readerService.getAudioLengthInSecs().toInt() - readerService.getAudioPositionInSecs().toInt(),
                activity.resources
            )
            str.append("\n" + timeRemainingString + "\n ${remainingTimeValue}").appendLine()
        }

        // we stop any previous service since we show the dialog
        activity.getForegroundService()?.stop(true)

        val msg = str.toString()
        activity.runOnUiThread {
            DialogUtils.Reader.showDialogWhereAmI(
                activity,
                msg
            )
        }
    }

    fun showBookInfo() {
        // Only books have an information screen; for other content nothing happens.
        if (readerContent.isBook) {
            activity.getForegroundService()?.stop(true)
            BookInformationActivity.start(
                activity,
                sessionModel,
                readerContent.book,
                true
            )
        }
    }

    fun togglePdfView() {
        if (!readerContent.isPDF) {
            return
        }
        // Entering the PDF layout also shows the app bar and bottom bar.
        if (persistentStorageModel.getSelectedLayout() != ERLayoutEnum.PDF_LAYOUT) {
            persistentStorageModel.setSelectedLayout(ERLayoutEnum.PDF_LAYOUT)
            disableFullscreen()
        } else {
            persistentStorageModel.setSelectedLayout(ERLayoutEnum.WEBVIEW_LAYOUT)
        }

        // Both calls follow every layout change, so views and menu titles match the stored layout.
        selectLayoutView()
        updateLayoutMenuItems()
    }

    fun toggleTableView() {
        // Switches between the table and web layouts; from the PDF layout it goes to the table
        // layout.
        if (persistentStorageModel.getSelectedLayout() == ERLayoutEnum.TABLEVIEW_LAYOUT) {
            persistentStorageModel.setSelectedLayout(ERLayoutEnum.WEBVIEW_LAYOUT)
        } else {
            persistentStorageModel.setSelectedLayout(ERLayoutEnum.TABLEVIEW_LAYOUT)
        }

        selectLayoutView()
        updateLayoutMenuItems()
    }

    fun cycleView() {
        // Moves to the next ERLayoutEnum in declaration order, wrapping with modulo. Non-PDF
        // content stored in the PDF layout jumps to the table layout, and for non-PDF content a
        // PDF result is skipped once more.
        var desiredLayout = when {
            !readerContent.isPDF && persistentStorageModel.getSelectedLayout() == ERLayoutEnum.PDF_LAYOUT -> {
                ERLayoutEnum.TABLEVIEW_LAYOUT
            }
            else -> {
                ERLayoutEnum.values()[(persistentStorageModel.getSelectedLayout().ordinal + 1) % ERLayoutEnum.values().size]
            }
        }

        if (!readerContent.isPDF && desiredLayout == ERLayoutEnum.PDF_LAYOUT) {
            desiredLayout = ERLayoutEnum.values()[(desiredLayout.ordinal + 1) % ERLayoutEnum.values().size]
        }

        persistentStorageModel.setSelectedLayout(desiredLayout)
        selectLayoutView()
        updateLayoutMenuItems()
    }

    fun getSelectedView(): ERLayoutEnum {
        // Audio-only content always uses the web layout, whatever is stored.
        if (readerContent.isAudioOnly) {
            return ERLayoutEnum.WEBVIEW_LAYOUT
        }

        // For non-PDF content, a stored PDF layout is shown as the web layout; storage itself is
        // not changed.
        if (!readerContent.isPDF && persistentStorageModel.getSelectedLayout() == ERLayoutEnum.PDF_LAYOUT) {
            return ERLayoutEnum.WEBVIEW_LAYOUT
        }

        // A null stored layout throws here.
        return persistentStorageModel.getSelectedLayout()!!
    }

    private fun selectLayoutView(desiredLayout: ERLayoutEnum = getSelectedView()) {
        if (desiredLayout == ERLayoutEnum.TABLEVIEW_LAYOUT) {
            // Set back to true in the callback below once the rows are ready.
            skipLinearView = false
            // Runs when the rows are ready. With TalkBack, the play button is disabled and focus
            // moves to the current row after half a second; otherwise the active row is refreshed.
            // The loading dialog closes in both cases.
            val onLoadedCallback: () -> Unit = {
                if (TalkBackUtils.isScreenReaderActive(activity)) {
                    bottomButtonsController.enablePlayButton(false)

                    DelayUtils.postDelayed({
                        linearViewController.setFocusOnCurrentIndex()
                        }, DelayUtils.HALF_SECOND)
                } else {
                    linearViewController.updateActiveView(true)
                }
                skipLinearView = true
                DialogUtils.stopProgressDialog(
                    bookLoadingDialog
                )
            }

            linearViewController.setVisibility(View.VISIBLE)

            // The WebView's visibility change is posted to its thread.
            webview.post {
                webview.visibility = View.GONE
            }

            // Rows are loaded once; later switches reuse them and go straight to the callback.
            if (linearViewController.isLoaded == false) {
                // Playback stops before the rows are built.
                stopIfPlaying()
                var loadingContentStartTime = System.currentTimeMillis()
                val startLinearViewControllerContentLoadFunction = {
                    Log.i("tag-dev", "load time book: started linearViewController loadContent: ${(System.currentTimeMillis() - loadingContentStartTime) / 1000f} s")
                    linearViewController.loadContent {
                        onLoadedCallback()
                        Log.i("tag-dev", "load time book: finished linearViewController loadContent: ${(System.currentTimeMillis() - loadingContentStartTime) / 1000f} s")
                    }
                }
                // While the book loading dialog is up, the row load joins it and is timed from
                // bookLoadingTime. Otherwise a new loading dialog is shown and loading starts 400
                // ms later.
                if (bookLoadingDialog?.dialog?.isShowing == true) {
                    loadingContentStartTime = bookLoadingTime
                    startLinearViewControllerContentLoadFunction()
                } else {
                    showDialogLoadingContent()
                    DelayUtils.postDelayed({
                        startLinearViewControllerContentLoadFunction()
                    }, DelayUtils.MILLIS_400)
                }
            } else {
                onLoadedCallback()
            }
        } else {
            linearViewController.setVisibility(View.GONE)

            webview.post {
                webview.visibility = View.VISIBLE
            }

            // Web layouts always re-enable play, which the table layout may have disabled for
            // TalkBack.
            bottomButtonsController.enablePlayButton(true)
            // The text layout is reapplied only when the web layout differs from the previous one,
            // for example from PDF to web, but not from web to web.
            if (persistentStorageModel.getPreviousWebLayout() != desiredLayout) {
                threadReaderApi.ust_reader_textSettings_setLayout(activity, readerContent)
            }
            persistentStorageModel.setPreviousWebLayout(desiredLayout)
        }

    }

    private fun updateLayoutMenuItems() {
        menu?.let {
            val expectedLayout = getSelectedView()
            // Menu titles name the layout each item switches to. In the table layout the table
            // item offers web, otherwise it offers table; in the PDF layout the PDF item offers
            // web.
            val tableViewTitleId = if (expectedLayout == ERLayoutEnum.TABLEVIEW_LAYOUT) {
                ERLayoutEnum.WEBVIEW_LAYOUT.stringId
            } else {
                ERLayoutEnum.TABLEVIEW_LAYOUT.stringId
            }
            val pdftitleId =  if (expectedLayout == ERLayoutEnum.PDF_LAYOUT) {
                ERLayoutEnum.WEBVIEW_LAYOUT.stringId
            } else {
                R.string.reader_option_switchToPdf
            }

            // Titles are set on the UI thread, since this may be called from callbacks.
            activity.runOnUiThread {
                menu?.findItem(R.id.action_switchtopdf)?.setTitle(activity.getString(pdftitleId))
                menu?.findItem(R.id.action_switchtotableview)?.setTitle(activity.getString(tableViewTitleId))
            }
        } ?: run {
            Log.w(TAG, "Menu is not instantiated yet so could not change title of PDF menu item.")
        }
    }

    fun checkBookAudioMode() {
        if (readerContent.hasAudioAndText()) {
            // If the stored TTS ID equals the current content, it is cleared, and
            // toggleBookAudioMode then reads the empty ID and writes the book ID back, replacing
            // MP3 with TTS again. Any other stored ID is simply cleared.
            val setToCurrentBookId =
                sessionModel.getCurrentContentId() == persistentStorageModel.getIDUsingTTSAudio()
            persistentStorageModel.setIDUsingTTSAudio("")

            if (setToCurrentBookId) {
                toggleBookAudioMode(false)
            }
        }
    }

    fun toggleBookAudioMode(alertUser: Boolean = false) {
        if (!readerContent.hasAudioAndText()) {
            return
        }

        // After half a second, an empty stored ID means book audio is active, so the method
        // switches to TTS and stores the book ID; content without a book stores an empty ID. A
        // non-empty ID is cleared and book audio returns. Half a second later, the menu title and
        // audio mode follow.
        DelayUtils.postDelayed({
            val isUsingAudio = persistentStorageModel.getIDUsingTTSAudio().isEmpty()

            persistentStorageModel.setIDUsingTTSAudio(if (isUsingAudio) readerContent.book?.getId() ?: "" else "")

            if (alertUser) {
                ToastUtils.showShortToast(
                    activity,
                    activity.getString(R.string.general_please_wait)
                )
            }

            this.readerService.replaceMp3WithTTS(isUsingAudio)

            DelayUtils.postDelayed({
                updateTextAudioMenuItem(!isUsingAudio)
                bottomButtonsController.updateAudioMode()
            }, DelayUtils.HALF_SECOND)
        }, DelayUtils.HALF_SECOND)
    }

    fun updateTextAudioMenuItem(usingTTSAudio: Boolean) {
        menu?.let {
            val textAudioTitleId =  if (usingTTSAudio) {
                R.string.reader_option_switchToTTSAudio
            } else {
                R.string.reader_option_switchToBookAudio
            }

            it.findItem(R.id.action_switchtotts)?.setTitle(activity.getString(textAudioTitleId))
        } ?: run {
            Log.w(TAG, "Menu is not instantiated yet so could not change title of switch audio mode menu item.")
        }
    }

    // Called from signalling position change (after paging) or refreshing the book
    fun onRelativePositionChangedCallback(oldPos: Double, newPos: Double) {
        // Ignored when there is no current content or while the rows are being prepared.
        if (this.sessionModel.getCurrentReaderContent() == null || this.linearViewController.isPreparing) {
            return
        }

        // Send ES on navigate to sync the new reading position
        DataSyncService.easyreaderOnNavigate()

        // A bookmark request parked by addBookmark is applied once here.
        if (bookmarkEvent != null) {
            this.manageBookmark(this.bookmarkEvent!!.row, this.bookmarkEvent!!.delete)
            bookmarkEvent = null
        }

        // Bottom progress updates only when the position actually changed.
        if (oldPos != newPos) {
            bottomButtonsController.updateProgressFromService(false)
        }

        // The left side returns the cached ID and the right side refreshes it from the reader. A
        // page change, such as 0.25 to 0.27, therefore blocks the next tap toggle, while an
        // unchanged position clears the block.
        blockFullscreenToggle = getSyncId() != getSyncId(true)

        // The row list follows the reader; the active row is refreshed only when syncList reports
        // new reading.
        linearViewController.syncList { newReading ->
            if (newReading) {
                linearViewController.updateActiveView(true)
            }
        }
    }

    fun onPauseButtonClicked() {
        // Disable fullscreen unless in audio only
        if (!bottomButtonsController.readerService.isAudioOnly() &&
            !TalkBackUtils.isScreenReaderActive(activity) &&
            readerSettingsStorage.getNavigationFullscreenOnToggle()
        ) {
            // Pausing shows the controls, except for audio-only content, under TalkBack, or when
            // the fullscreen-on-toggle setting is off.
            disableFullscreen()
        }
    }

    fun onPlayButtonClicked() {
        // Set before any buffering event arrives, so onStreamingDirectDownloadEvent knows to show
        // the dialog.
        justPressedPlayButPlaybackHasNotStarted = true
        // Enable fullscreen unless in audio only
        if (!bottomButtonsController.readerService.isAudioOnly() &&
            !TalkBackUtils.isScreenReaderActive(activity) &&
            readerSettingsStorage.getNavigationFullscreenOnToggle()
        ) {
            // Fullscreen starts one second after play, under the same conditions as for pausing.
            DelayUtils.postDelayed({
                enableFullscreen()
            }, DelayUtils.ONE_SECOND)
        }
    }

    fun setFocusOnCurrentPosition() {
        linearViewController.setFocusOnCurrentIndex()
    }

    fun showBufferingDialog() {
        // A second call while a dialog exists does nothing.
        if (audioBufferingDialog == null) {
            activity.runOnUiThread {
                val message = activity.getString(R.string.streaming_stream_buffering)
                audioBufferingDialog = DialogUtils.buildDialogProgress(activity, message)
                audioBufferingDialog?.show()
            }
        }
    }

    fun dismissBufferingDialog() {
        // Dismissing also clears the play-pressed flag, so a later download shows no dialog until
        // the next play press.
        audioBufferingDialog?.let {
            isBufferingAudio = false
            justPressedPlayButPlaybackHasNotStarted = false
            it.dismiss()
            audioBufferingDialog = null
        }
    }

    fun onStreamingDirectDownloadEvent(started: Boolean) {
        if (started) {
            this.isBufferingAudio = true
            if (justPressedPlayButPlaybackHasNotStarted) {
                showBufferingDialog()
            }
        } else
            dismissBufferingDialog()
    }

    fun onStartingPlaybackOfStream() {
        justPressedPlayButPlaybackHasNotStarted = true
    }

    fun onStreamHTTPProgressUpdateEvent(
        bytesRead: Long,
        contentLength: Long,
        done: Boolean
    ) {
        // Reports without a dialog or with a negative length are ignored. The percentage is
        // rounded up: 1500 of 4000 bytes gives 37.5, shown as 38%.
        if (audioBufferingDialog != null && contentLength >= 0) {
            val message = activity.getString(R.string.streaming_stream_buffering)
            val percent = ceil(bytesRead.toDouble() / contentLength * 100.0).toInt()
            if (previousStreamHTTPProgress != percent) {
                previousStreamHTTPProgress = percent
                val percentMessage = "$message $percent%"
                audioBufferingDialog?.message(text = percentMessage)

                // avoid reading over and over the buffering... only notify every three seconds
                // or so
                if (percent >= 0) {
                    // TalkBack hears at most one percentage per 3000 ms.
                    if (System.currentTimeMillis() - previousStreamHTTPProgressReadAloud > 3000) {
                        previousStreamHTTPProgressReadAloud = System.currentTimeMillis()
                        TalkBackUtils.readAloud(activity, "$percent%")
                    }
                }
            }
            // Completion closes the dialog and resets both counters for the next stream.
            if (done) {
                dismissBufferingDialog()
                previousStreamHTTPProgress = 0
                previousStreamHTTPProgressReadAloud = 0
            }
        }
    }

    fun onBackPressed() {
        // important to stop speaking
        ttsService.stopPlayback()

        // make sure to stop any service attached to this context
        activity.getForegroundService()?.stop()
        // The service is unbound and stopped after playback has been stopped.
        activity.unbindAndStopForegroundService()
    }

    fun onDestroy() {
        // The stored server error message is cleared before the last closed reader is recorded.
        sessionModel.setLastHTTPStreamServerErrorMessage("")

        // Store last reader content
        sessionModel.updateLastClosedReader()
    }

    fun onFingerReadingEvent(word: String) {
        // Finger reading may interrupt earlier finger reading, but never other speech or playback.
        if (readerService.isPlaying() || ttsService.isSpeaking()) {
            if (!ttsService.isFingerReading()) {
                Log.v(TAG, "Audio or TTS is already reading so we're skipping finger reading")
                return
            } else {
                ttsService.stopPlayback()
            }
        }

        // An empty word falls back to the reader's current word.
        var readText = if (word.isEmpty()) {
            readerService.getCurrentWord()
        } else {
            word
        }
        // Check if a replacement exist for the word
        val lexiconPairs: List<LexiconPair> = LexiconUtils().getCurrentLexicon().pairs
        // The lexicon match compares trimmed words, ignoring case; a blank replacement keeps the
        // original text.
        val replacementPair =
            lexiconPairs.find { it.wordOne.trim().equals(word.trim(), true) }
        if (replacementPair != null && replacementPair.wordTwo.isNotBlank()) {
            readText = replacementPair.wordTwo
        }

        ttsService.speakString(readText!!, TTSService.SpeakStringType.FINGER_READING)
    }

    fun onCopyTextBlock(length: Int) {

        Toast.makeText(activity, R.string.dolphindrm_no_copy_msg, Toast.LENGTH_LONG).show()

        val copyAllowedLimit = readerService.getDolphinDrmLimit(readerContent)

        // A limit of 0 shows the plain no-copy dialog. Otherwise the remaining allowance is shown,
        // never below 0: a limit of 500 with 620 used shows 0.
        if (copyAllowedLimit == 0) {
            DialogUtils.Reader.showNoCopy(activity)
            return
        }

        val contentId = readerContent.id
        val copyCharsUsed = persistentStorageModel.getDolphinDrmCopyCharsUsed(contentId)
        val copyCharsInAllowance = (copyAllowedLimit - copyCharsUsed).coerceAtLeast(0)

        DialogUtils.Reader.showNoCopy(activity, copyCharsInAllowance)
    }

    fun onCopyTextNumChars(count: Int) {
        // Get available, max limit
        val contentId = readerContent.id
        // Copied characters accumulate per content, and the remainder is sent to the reader as the
        // block limit: a limit of 500 with 300 used and 50 copied stores 350 and sends 150.
        val copyCharsUsed =
            persistentStorageModel.getDolphinDrmCopyCharsUsed(contentId) +
                    count
        persistentStorageModel.setDolphinDrmCopyCharsUsed(contentId, copyCharsUsed)
        val copyCharsInAllowance =
            readerService.getDolphinDrmLimit(readerContent) -
                    copyCharsUsed

        threadReaderApi
            .ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_CopyTextBlockCharLimit,
                copyCharsInAllowance.toString()
            )
    }

    fun onImageDescriptionSettingChangedEvent() {
        readerService.initiateSetShowAltText(
            readerSettingsStorage.getShowAltTextValue()
        )
    }

    fun onScrollTypeSettingChangedEvent() {
        readerService.initiateSetScrollType(
            readerSettingsStorage.getScrollType()
        )
    }

    fun onImageTapped(resourceId: String) {
        // Users without premium see the promo only when online; nothing else happens.
        if (!DolphinID.isLoggedInWithPremium(activity)) {
            if (Utils.isOnline(activity)) {
                PromoActivity.launch(activity, PromoActivity.PromoPage.PROMO_PREMIUM_GENERAL)
            }
            return
        } else {

            // write the file into the path
            val filepath =
                FileUtils.getImageForAiFilePath(activity)

            // The rendered image is written to a file through a reader stream, which is destroyed
            // right after writing.
            val stream = threadReaderApi.ust_stream_newWriteFileStream(filepath)
            val saved =  threadReaderApi.ust_reader_renderer_writeGUID(resourceId, stream,"image/*")
            threadReaderApi.ust_stream_destroyStream(stream)

            // A failed write or an empty file stops here without opening the chat.
            if (!saved) return

            var imageBase64 =
                StringUtils.toBase64(FileUtils.getFile(filepath) ?: ByteArray(0))
            if (imageBase64.isEmpty()) {
                return
            }

            // get image type from the rendered resource path
            val webcoreRenderedImagePath = Paths.get(threadReaderApi.ust_reader_renderer_getUri(resourceId))
            val imageTagExtension = webcoreRenderedImagePath.extension.lowercase()
            // The data URI type comes from the rendered file's extension, lowercased, with jpg
            // mapped to jpeg; a .PNG path gives data:image/png;base64,.
            val imageTag =
                "data:image/${if (imageTagExtension == "jpg") "jpeg" else imageTagExtension};base64,"

            imageBase64 = imageTag + imageBase64

            AiChatActivity.startImageHelp(activity, imageBase64)
        }
    }

    fun onFocusLostOrMoved() {}

    /**
     * Same colour step as in bindViews, applied to both layouts.
     */
    fun setBackgroundColor() {
        rootLayout.setBackgroundColor(readerSettingsStorage.getBackgroundColor())
        recyclerview.setBackgroundColor(readerSettingsStorage.getBackgroundColor())
    }

    fun playIfWaitingForSystemTTSInit() {
        this.activity.getForegroundService()?.apply {
            playIfWaiting()
        }
    }

    fun stopWaitingForSystemTTSInit() {
        this.activity.getForegroundService()?.apply {
            stopWaiting()
        }
    }

    fun onBookmarksSyncCompleteEvent() {

        val dolphinId = DolphinID.getID(activity)

        val path = FileUtils.getBlobPathAndFileName(activity, readerContent.id, dolphinId)

        // create an empty bookmarks file if none exists yet
        if (!FileUtils.doesFileExist(path)) {
            // The file is seeded with an empty JSON array, so the write and read below always have
            // a file to work on.
            FileUtils.addFile(path, "[]".toA())
        }

        // A failed write is only logged; the file is still read below.
        if (!DataSyncService.bookmarksWriteUstBookmarks(path.toA())) {
            Log.w(TAG, "Could not write bookmarks file from DataSync, book ID: ${readerContent.id}, type: " +
                    "${readerContent.contentType}")
        }

        if (FileUtils.doesFileExist(path)) {
            readerService.readReaderBookMarkState(readerContent.id, dolphinId)
        }

        // Afterwards, the text size is applied again and the row bookmarks are refreshed.
        readerService.initiateSetTextSizeToCurrent()
        linearViewController.updateBookmarks()
    }

    fun onLexiconUpdatedEvent() {
        // migrate the old local storage
        LexiconUtils().migrateLocalStorage(readerSettingsStorage)

        // After migration, the lexicon is reinitialized according to whether a system voice is in
        // use.
        lexiconService.reinitializeLexicon(ttsService.isSystemVoice())
    }

    fun writeToDebugLog(message: String) {
        // Only debuggable builds show the log, with the newest message on top.
        if (Utils.isDebuggable) {
            activity.runOnUiThread {
                debugLogView.show()

                var previousMessage = debugLogView.text
                // Older text is cut to its first 501 characters (range 0..500) before the new
                // message is prepended, which keeps the view bounded.
                if (previousMessage.length > 500) {
                    previousMessage = previousMessage.substring(0..500)
                }
                debugLogView.text = String.format("%s\n%s", message, previousMessage).trim()
            }
        }
    }

    // triggers call for voices on UserMeta
    private fun callForPaidVoices() {
        // Runs only when no cache exists; a null result is cached as an empty list, so later loads
        // do not request the list again.
        if (persistentStorageModel.getPaidVoicesCached() == null) {
            DolphinID.API.loadPaidVoices(activity) { voices ->
                Log.v(TAG, "PaidVoices: Loaded from User Meta: ${voices?.size ?: -1}")
                persistentStorageModel.setPaidVoicesCached(voices?.toList() ?: emptyList())

                // set the voice again if the current voice is a paid voice
                if (readerSettingsStorage.getTTSVoice()?.isUsedVoicePaid() == true) {
                    Log.v(TAG, "PaidVoices: current voice is the paid voice: ${readerSettingsStorage.getTTSVoice()?.voiceId}")
                    // A paid current voice is set again once the paid list is known, and the
                    // session records a new voice pick.
                    ttsService.setVoiceOrDefault(
                        rootView.context,
                        readerSettingsStorage.getTTSVoice()
                    )

                    sessionModel.setDidPickNewVoice(true)
                }
            }
        }
    }

    //------------------------------------
    // Fullscreen Methods
    //------------------------------------

    public fun disableFullscreen() {
        // Shows the app bar and the bottom bar on the UI thread.
        activity.runOnUiThread {
            activity.findViewById<AppBarLayout>(R.id.app_bar_layout).visibility = View.VISIBLE
            Utils.viewAnimateVisibility(controllerView, View.VISIBLE)
        }
    }

    private fun enableFullscreen() {
        // Enable fullscreen only if NOT in Accessibility or Audio-only modes
        if (!TalkBackUtils.isScreenReaderActive(activity) && !bottomButtonsController.readerService.isAudioOnly()) {
            // The app bar is hidden after the bottom bar's animation ends.
            Utils.viewAnimateVisibility(controllerView, View.GONE) {
                activity.findViewById<AppBarLayout>(R.id.app_bar_layout).visibility = View.GONE
            }
        }
    }

    fun displayControllerBasedOnPlay() {
        // Does nothing under TalkBack or when fullscreen on toggle is off. Otherwise, stopped or
        // audio-only playback shows the controls, and active playback hides them after one second.
        if (TalkBackUtils.isScreenReaderActive(activity) || !readerSettingsStorage.getNavigationFullscreenOnToggle()) {
            return
        }

        val isPlaying = activity.getForegroundService()?.isPlaying ?: false

        if (bottomButtonsController.readerService.isAudioOnly() || !isPlaying) {
            disableFullscreen()
        } else {
            DelayUtils.postDelayed({
                enableFullscreen()
            }, DelayUtils.ONE_SECOND)
        }
    }


    companion object {

        // Log reading's start event in bookshelfCore
        fun logOpeningBookOrIssueToBookshelf(
            readerContent: ReaderContent,
            booksService: BooksService,
            issueService: IssueService,
            sessionModel: SessionModel
        ) {
            // Books and issues are logged through different services; other content is not logged.
            if (readerContent.isBook) {
                booksService.logReadBook(readerContent.id)
            } else if (readerContent.isIssue) {
                issueService.logReadIssue(
                    sessionModel.getSelectedMagazine(),
                    readerContent.issue
                )
            }
        }
    }

    private fun rewindBookIfNeeded() {}

    fun getTextFromContent(range: ReaderAPI.RangeType): Pair<String, GetTextError> {
        // The reader writes the text of the given range at the current position to a file, which
        // is then read back as UTF-8. The returned error says whether writing failed or the text
        // was blank.
        val filepath = FileUtils.getTextForAiFilePath(activity, range)

        val stream = threadReaderApi.ust_stream_newWriteFileStream(filepath)
        val relativePosition = this.readerService.getRelativePosition()

        val didWriteStream = threadReaderApi.ust_reader_renderer_getText(relativePosition, -1.0,
            range, stream)
        threadReaderApi.ust_stream_destroyStream(stream)

        if (!didWriteStream) {
            return Pair("", GetTextError.FILE_WRITE_FAILED)
        }

        var text = File(filepath).bufferedReader(Charsets.UTF_8).use { it.readText() }

        if (text.isBlank()) {
            return Pair("", GetTextError.TEXT_WAS_EMPTY)
        } else {
            return Pair(text, GetTextError.NONE)
        }
    }

    fun toggleAiImage(page: String, hide: Boolean) {
        // Sends the JavaScript function name and the page through evalJs as byte arrays; hiding
        // uses removeAIImage and showing uses showAIImage.
        val isHidingToJs = if (hide) "removeAIImage" else "showAIImage"
        val arguments = StringUtils.convertToNonNullBytes(arrayOf(isHidingToJs, page))
        threadReaderApi.evalJs(arguments)
    }

    fun showAiStudyTools(): Boolean {
        // The AI image is hidden, with an empty page, before the tools open.
        toggleAiImage("", true)

        if (DolphinID.isLoggedInWithPremium(activity)) {
            // The page selection is read first. In its callback, the text for three ranges is
            // extracted, and a blank selection is passed as null.
            webview.evaluateJavascript("(()=>{ return window.getSelection().toString() })()") {selectedText ->
                AiChatActivity.startStudyTools(activity,
                    AiChatActivity.AiPageEnum.READER_SPLASH,
                    getTextFromContent(ReaderAPI.RangeType.textRange_automatic).first,
                    getTextFromContent(ReaderAPI.RangeType.textRange_heading).first,
                    getTextFromContent(ReaderAPI.RangeType.textRange_paragraph).first,
                    selectedText.ifBlank { null })
            }
        } else {
            PromoActivity.launch(activity, PromoActivity.PromoPage.PROMO_PREMIUM_GENERAL)
        }

        // Returns true in every case, including the promo path.
        return true
    }

    fun showAiStudyTools(view: AiChatActivity.AiPageEnum) {
        // Reopens the given study tools page after hiding the AI image.
        toggleAiImage("", true)
        Log.v("AiChatActivity", "REOPENING PAGE: ${view.path}")
        AiChatActivity.restartStudyTools(activity, view)
    }

    /**
     * Result of getTextFromContent, paired with its text, which is empty on any error.
     */
    enum class GetTextError {
        NONE,
        FILE_WRITE_FAILED,
        TEXT_WAS_EMPTY
    }
}
