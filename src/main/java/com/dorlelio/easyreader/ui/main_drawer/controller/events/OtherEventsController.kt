/*
 * Routes event-bus events from the drawer, book-info, reader, settings and library screens to the
 * matching collaborator. A handler may start an activity, call an injected service, update the
 * drawer, or hand search and import results to the import controller. The class keeps no state of
 * its own. The state it shares lives in sessionModel and persistentStorageModel: a remove click
 * records the book in sessionModel, and the later remove-OK event reads it back to decide whether
 * to clear the last-read entry. Handlers without a threadMode run on the posting thread, which is
 * greenrobot's default; the ones that touch fragments or the UI ask for MAIN.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller.events

import android.util.Log

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.getFirstLocalLocation
import com.dorlelio.easyreader.extensions.getId
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.DownloadService
import com.dorlelio.easyreader.service.IssueService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.events.OnAbortDownloadingClickEvent
import com.dorlelio.easyreader.ui.base.events.OnPicassoWebLoadFailedEvent
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity
import com.dorlelio.easyreader.ui.book_meta_info.events.FinishedSyncingBookProgressEvent
import com.dorlelio.easyreader.ui.book_meta_info.events.ShouldSyncBookProgressEvent
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment
import com.dorlelio.easyreader.ui.book_reader.events.PauseButtonClickedEvent
import com.dorlelio.easyreader.ui.book_reader.events.PlayButtonClickedEvent
import com.dorlelio.easyreader.ui.book_reader.events.ShowAudioSettingsClickedEvent
import com.dorlelio.easyreader.ui.book_reader.events.ShowBookSearchClickedEvent
import com.dorlelio.easyreader.ui.book_reader.events.ShowTextSettingsClickedEvent
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AudioSettingsActivity
import com.dorlelio.easyreader.ui.book_reader_text_settings.TextSettingsActivity
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.AudioSettingsAudioSpeedChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsBackgroundColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsFontChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsLetterSpacingChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsLineSpacingChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsMarginsChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsResetToDefaultEvents
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsSentenceHighlightColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsSentenceTextColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsShowAltTextChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsShowLinesChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsTextColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsTextSizeChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsThemeChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsWordHighlightColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsWordTextColorChangedEvent
import com.dorlelio.easyreader.ui.book_search.SearchBookActivity
import com.dorlelio.easyreader.ui.common.events.OnContentProvidersInDataSyncChanged
import com.dorlelio.easyreader.ui.intro.events.SwitchUserAccountEvent
import com.dorlelio.easyreader.ui.library_books.LibraryBooksFragment
import com.dorlelio.easyreader.ui.library_books.events.SearchBooksComplete
import com.dorlelio.easyreader.ui.library_categories.LibraryCategoriesFragment
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.ui.main_drawer.MainDrawerController
import com.dorlelio.easyreader.ui.main_drawer.controller.ImportController
import com.dorlelio.easyreader.ui.main_drawer.controller.MainActivityController
import com.dorlelio.easyreader.ui.main_drawer.events.CloseDrawerEvent
import com.dorlelio.easyreader.ui.main_drawer.events.LibraryBookLongPressedEvent
import com.dorlelio.easyreader.ui.main_drawer.events.MyBookLongPressedEvent
import com.dorlelio.easyreader.ui.main_drawer.events.OnReloadedContentProviders
import com.dorlelio.easyreader.ui.main_drawer.events.OpenDrawerEvent
import com.dorlelio.easyreader.ui.mybooks.events.BookImportFinishedEvent
import com.dorlelio.easyreader.ui.mybooks.events.BookRemoveFailedEvent
import com.dorlelio.easyreader.ui.mybooks.events.BookRemoveOKEvent
import com.dorlelio.easyreader.ui.mybooks.events.OnOpenBookInExternalAppEvent
import com.dorlelio.easyreader.ui.mybooks.events.OnOpenContentInReaderEvent
import com.dorlelio.easyreader.ui.mybooks.events.OpenImportedBookInReaderStickyEvent
import com.dorlelio.easyreader.ui.mybooks.events.OpenSharedTextInReaderStickyEvent
import com.dorlelio.easyreader.ui.mybooks.events.RemoveBookClickEvent
import com.dorlelio.easyreader.ui.mybooks.events.ShowBookInfoEvent
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.FileUtils
import com.dorlelio.easyreader.utils.FragmentUtils
import com.dorlelio.easyreader.utils.StringUtils
import com.dorlelio.easyreader.utils.ToastUtils
import com.dorlelio.easyreader.utils.Utils

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Takes the host activity and the three controllers it forwards to as constructor properties, so
 * they are set before init runs and before any handler can fire.
 */
class OtherEventsController(
    val activity: MainActivity,
    val drawerController: MainDrawerController,
    val mainController: MainActivityController,
    val importController: ImportController
) {
    companion object {
        private const val TAG = "OtherEventsController"
    }

    /**
     * These lateinit services are filled only by the injection call in init; reading one before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var sessionModel: SessionModel
    @Inject lateinit var downloadService: DownloadService
    @Inject lateinit var booksService: BooksService
    @Inject lateinit var readerService: ReaderService
    @Inject lateinit var persistentStorageModel: PersistentStorageModel
    @Inject lateinit var issueService: IssueService

    init {
        // Runs after the constructor properties are assigned, so every injected field is ready
        // before the instance can receive an event.
        Injector.get().inject(this)
    }

    ////
    // Base

    @Subscribe
    fun onEvent(event: OnReloadedContentProviders) {
        // Reloading providers, a change in providers being synced and a finished provider-list
        // sync all lead to the same full rebind of the user libraries in the drawer.
        drawerController.forceBindUserLibraries()
    }

    @Subscribe
    fun onEvent(event: OnContentProvidersInDataSyncChanged) {
        drawerController.forceBindUserLibraries()
    }

    @Subscribe
    fun onEvent(event: DataSyncService.OnProviderListSyncCompleteEvent) {
        Log.i(TAG, "DataSyncService.OnProviderListSyncCompleteEvent")
        drawerController.forceBindUserLibraries()
    }

    ////
    // Intro

    @Subscribe
    fun onEvent(event: SwitchUserAccountEvent) {
        // Switching account only rebinds the account button here; libraries are rebound by the
        // provider events above.
        drawerController.bindAccountButton()
    }

    ////
    // Book Info

    @Subscribe
    fun onEvent(event: ShowBookInfoEvent) {
        BookInformationActivity.start(activity, sessionModel, event.book)
    }

    @Subscribe
    fun onEvent(event: OnAbortDownloadingClickEvent) {
        // Only the book id is passed on; the download service decides how to abort it.
        downloadService.initiateAbortBookDownload(event.bookId)
    }

    ////
    // Book Reader

    @Subscribe
    fun onEvent(event: ShowBookSearchClickedEvent) {
        SearchBookActivity.start(activity)
    }

    @Subscribe
    fun onEvent(event: ShowTextSettingsClickedEvent) {
        TextSettingsActivity.start(activity)
    }

    @Subscribe
    fun onEvent(event: ShowAudioSettingsClickedEvent) {
        AudioSettingsActivity.start(activity)
    }

    ////
    // My Books

    @Subscribe
    fun onEvent(event: RemoveBookClickEvent) {
        // The book is stored before the delete starts so the BookRemoveOKEvent handler can compare
        // against it; only the most recent removal is remembered.
        sessionModel.lastBookToDelete = event.bookToRemove
        booksService.initiateDeleteBook(activity, event.bookToRemove, persistentStorageModel)
    }

    @Subscribe
    fun onEvent(event: BookRemoveOKEvent) {
        // Clears the last-read entry when it points at the deleted book, e.g. last-read id "42"
        // and deleted book id "42" clears it. If both sides are null the comparison is also true,
        // but assigning null then changes nothing.
        val id = persistentStorageModel.lastReadBookOrIssue?.id
        val lastBookToDelete = sessionModel.lastBookToDelete

        if (id == lastBookToDelete?.getId()) {
            persistentStorageModel.lastReadBookOrIssue = null
        }
    }

    @Subscribe
    fun onEvent(event: BookRemoveFailedEvent) {
        ToastUtils.showShortToast(activity, R.string.general_delete_book_failed_message)
    }

    // sticky events, opening text-share
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenSharedTextInReaderStickyEvent) {
        // The content is read before the sticky event is removed. Removing it keeps a subscriber
        // registered later from receiving it again and reopening the same content.
        val readerContent = event.readerContentShared
        EventBus.removeStickyEvent(event)
        openInReader(readerContent)
    }

    // sticky events, opening book-import
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenImportedBookInReaderStickyEvent) {
        // Same pattern as the shared-text handler: take the content, drop the sticky event, then
        // open the reader.
        val readerContent = event.readerContent
        EventBus.removeStickyEvent(event)
        openInReader(readerContent)
    }

    ////
    // Library

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnOpenContentInReaderEvent) {
        openInReader(event.readerContentClicked)
    }

    /**
     * Stream content while offline only shows the connectivity warning and returns, so nothing is
     * logged or opened. Otherwise the open is logged to the bookshelf only when sessionModel has
     * content providers, and the reader fragment is opened in either case.
     */
    private fun openInReader(readerContent: ReaderContent) {
        if (readerContent.isStream && !Utils.isOnline(activity)) {
            DialogUtils.Online.isOnlineElseWarn(activity)
            return
        }

        sessionModel.contentProviders?.let {
            // The provider name is looked up from the content's provider id so the bookshelf log
            // can record which provider the book or issue came from.
            val providerName = it.getContentProviderName(readerContent.contentProviderId)
            BookReaderFragment.logOpeningBookOrIssueToBookShelf(
                readerContent,
                booksService,
                issueService,
                sessionModel,
                providerName,
                activity
            )
        }

        activity.setUpNewFragment("", BookReaderFragment.newInstance(readerContent, persistentStorageModel))
    }

    @Subscribe
    fun onEvent(event: OnOpenBookInExternalAppEvent) {
        val book = event.book
        // The book becomes the last-read entry and is logged as read before the external app is
        // launched, so both happen even if the launch itself fails.
        persistentStorageModel.lastReadBookOrIssue = ReaderContent(book)
        booksService.logReadBook(book.getId())

        FileUtils.openFileInExternalApp(
            activity,
            StringUtils.toS(book.getFirstLocalLocation(true).GetUrl())
        )
    }

    ////
    // Settings

    @Subscribe
    fun onEvent(event: TextSettingsTextSizeChangedEvent) {
        // This and the following settings handlers pass the event's value to readerService
        // unchanged; any range checks or storage happen in the service.
        readerService.initiateSetTextSize(event.textSizePercent)
    }

    @Subscribe
    fun onEvent(event: TextSettingsTextColorChangedEvent) {
        readerService.initiateSetTextColor(event.colorInt)
    }

    @Subscribe
    fun onEvent(event: TextSettingsBackgroundColorChangedEvent) {
        readerService.initiateSetBackgroundColor(event.colorInt)
    }

    @Subscribe
    fun onEvent(event: TextSettingsSentenceTextColorChangedEvent) {
        readerService.initiateSetSentenceTextColor(event.colorInt)
    }

    @Subscribe
    fun onEvent(event: TextSettingsSentenceHighlightColorChangedEvent) {
        readerService.initiateSetSentenceHighlightColor(event.colorInt)
    }

    @Subscribe
    fun onEvent(event: TextSettingsWordTextColorChangedEvent) {
        readerService.initiateSetWordTextColor(event.colorInt)
    }

    @Subscribe
    fun onEvent(event: TextSettingsWordHighlightColorChangedEvent) {
        readerService.initiateSetWordHighlightColor(event.colorInt)
    }

    @Subscribe
    fun onEvent(event: TextSettingsLineSpacingChangedEvent) {
        readerService.initiateLineSpacing(event.lineSpacingPercent)
    }

    @Subscribe
    fun onEvent(event: TextSettingsLetterSpacingChangedEvent) {
        readerService.initiateLetterSpacing(event.letterSpacing)
    }

    @Subscribe
    fun onEvent(event: TextSettingsMarginsChangedEvent) {
        readerService.initiateSetMarginSize(event.marginsValue)
    }

    @Subscribe
    fun onEvent(event: TextSettingsThemeChangedEvent) {
        // Uses no field of the event; the service is asked to apply the color settings as a whole.
        readerService.initiateColorSettings()
    }

    @Subscribe
    fun onEvent(event: TextSettingsResetToDefaultEvents) {
        // Resets every text setting through one call, with true passed as its flag.
        readerService.initiateAllTextSettings(true)
    }

    @Subscribe
    fun onEvent(event: AudioSettingsAudioSpeedChangedEvent) {
        readerService.initiateSetAudioSpeed(event.audioSpeedPercent)
    }

    @Subscribe
    fun onEvent(event: TextSettingsShowAltTextChangedEvent) {
        readerService.initiateSetShowAltText(event.showAltText)
    }

    @Subscribe
    fun onEvent(event: TextSettingsShowLinesChangedEvent) {
        // The event carries an index, not a value; it is mapped through
        // ReaderSettingsStorage.SHOW_LINES_VALUES, so index 0 selects the table's first entry. An
        // index outside the table's bounds throws here.
        readerService.initiateSetShowLinesAndScrollType(ReaderSettingsStorage.SHOW_LINES_VALUES[event.newShowLinesIndex])
    }

    @Subscribe
    fun onEvent(event: TextSettingsFontChangedEvent) {
        // Only the font name travels in the event; the service resolves it.
        readerService.initiateSetFont(event.newFontName)
    }

    ////
    // Common activity-controller events

    @Subscribe
    fun onEvent(event: OpenDrawerEvent) {
        drawerController.openDrawer()
    }

    @Subscribe
    fun onEvent(event: CloseDrawerEvent) {
        drawerController.hideDrawer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchBooksComplete) {
        // Despite its name, this flag checks whether a LibraryBooksFragment is showing in the
        // activity's main container.
        val importFragmentIsVisible = FragmentUtils.isFragmentVisible(
            activity.supportFragmentManager,
            BaseActivity.CONTAINER_RES_ID,
            LibraryBooksFragment::class.java
        )
        val categoriesFragmentIsVisible = FragmentUtils.isFragmentVisible(
            activity.supportFragmentManager,
            BaseActivity.CONTAINER_RES_ID,
            LibraryCategoriesFragment::class.java
        )

        // The result goes to the import controller only when the handle id matches the current
        // import search and neither library fragment is visible. An import result that arrives
        // while a library screen shows falls through to the recent-books check and, unless that id
        // also matches, is only logged. Both session handles are dereferenced directly, so each
        // must be non-null when a result arrives.
        if (event.handle.GetId() == sessionModel.currentImportSearchHandle.GetId() &&
            !importFragmentIsVisible && !categoriesFragmentIsVisible
        ) {
            importController.onSearchBooksComplete(event.books)
        } else if (event.handle.GetId() == sessionModel.currentRecentBooksSearchHandle.GetId()) {
            // The recent-books search id is checked second, so a handle whose id matched both
            // session handles would be routed to the import controller when no library fragment is
            // visible.
            booksService.recentBooksSearchComplete(activity, event.books)
        } else {
            Log.w(TAG, "Unhandled SearchBooksComplete Event, handle: ${event.handle.GetId()}")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BookImportFinishedEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BookImportProgressEvent) {
        // Forwards the progress status unchanged; the import controller decides how to display it.
        importController.onBookImportProgress(event.status)
    }

    @Subscribe
    fun onEvent(event: BookImportOpenDialogEvent) {
        // Carries no data; the import controller opens its own dialog.
        importController.onBookImportOpenDialogEvent()
    }

    @Subscribe
    fun onEvent(event: LibraryBookLongPressedEvent) {
    }

    @Subscribe
    fun onEvent(event: MyBookLongPressedEvent) {
    }

    @Subscribe
    fun onEvent(event: ShouldSyncBookProgressEvent) {
        // The finished event is posted only after syncReadingPosition returns. Whether syncing has
        // completed by then depends on that method.
        DataSyncService.syncReadingPosition()
        // Posted as sticky so a screen that registers after this point still receives the finished
        // notice for this book.
        EventBus.postSticky(FinishedSyncingBookProgressEvent(event.book))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnPicassoWebLoadFailedEvent)  {
    }

    @Subscribe()
    fun onEvent(event: PauseButtonClickedEvent)  {
    }

    @Subscribe()
    fun onEvent(event: PlayButtonClickedEvent)  {
    }
}
