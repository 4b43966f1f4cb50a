/*
 * Hosts the reader screen for one book or issue. It builds a BookReaderController once, over a
 * root view that is kept and reused, and hands it lifecycle callbacks, options-menu picks and many
 * EventBus events: gestures, key presses, TTS start-up, streaming progress and data sync. The
 * content to show does not come from fragment arguments. newInstance writes it to
 * PersistentStorageModel as the last-read content, and onCreateView reads it back, so newInstance
 * (or an equivalent write) must come first. SessionModel flags set by earlier screens or event
 * handlers, such as edited text settings, a new voice or navigation from search, are read and
 * cleared in onResume. Nearly every method uses the controller without a null check, so it must
 * run after the first onCreateView.
 */
package com.dorlelio.easyreader.ui.book_reader;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.DataSyncService;
import com.dorlelio.easyreader.service.ForegroundService;
import com.dorlelio.easyreader.service.IssueService;
import com.dorlelio.easyreader.service.LexiconService;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.service.events.OnDatasyncNavigateToPosition;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.OptionsMenuFragmentHelper;
import com.dorlelio.easyreader.ui.book_reader.controller.BookReaderController;
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationReceiverController;
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationUtils;
import com.dorlelio.easyreader.ui.book_reader.events.AccessibilityFocusChangedInSimpleReaderEvent;
import com.dorlelio.easyreader.ui.book_reader.events.ContextMenuClipboardClickedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.ContextMenuClosedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.ContextMenuHighlightClickedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.ContextMenuOpenEvent;
import com.dorlelio.easyreader.ui.book_reader.events.ContextMenuTTSClickedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.DoubleFingerSwipeDownDetected;
import com.dorlelio.easyreader.ui.book_reader.events.DoubleFingerSwipeLeftDetected;
import com.dorlelio.easyreader.ui.book_reader.events.DoubleFingerSwipeRightDetected;
import com.dorlelio.easyreader.ui.book_reader.events.DoubleFingerSwipeUpDetected;
import com.dorlelio.easyreader.ui.book_reader.events.DoubleFingerZoomEvent;
import com.dorlelio.easyreader.ui.book_reader.events.DoubleTapInReaderEvent;
import com.dorlelio.easyreader.ui.book_reader.events.DoubleTapThreeFingersInReaderEvent;
import com.dorlelio.easyreader.ui.book_reader.events.InitSystemTTSFinishedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.InitVocalizerTTSFinishedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressAudioSettingsEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressBackEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressBookmarkEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressDecreaseSpeedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressEscapeEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressFocusCurrentPositionEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressIncreaseSpeedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressMenuHelpEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressNavigateNextEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressNavigatePreviousEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressNavigationEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressNavigationModeEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressNextHeadingEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressNextPageEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressPlayEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressPlayStopEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressPreviousHeadingEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressPreviousPageEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressSearchEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressSleepTimerEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressStopEvent;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressWhereAmIEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnAiImageTappedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnAnyFingerTapInReaderEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnBookOrIssueLoadFailStickyEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnBookmarkIconInTextClickedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnBookmarkIconInTextLongClickedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnCopyTextBlock;
import com.dorlelio.easyreader.ui.book_reader.events.OnCopyTextNumChars;
import com.dorlelio.easyreader.ui.book_reader.events.OnDebugLogEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnDocumentReadyInReaderEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnFingerReadingReadWordUsingTTSEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnFinishedLoadingBookEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnImageDescriptionSettingChangedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnImageTappedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnKeyEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnScrollTypeSettingChangedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnSystemTTSRangeStartEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnTTSVoiceSetEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OneFingerOneTapInAccessibilityReaderEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OneFingerOneTapInReaderCancelEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OneFingerOneTapInReaderEvent;
import com.dorlelio.easyreader.ui.book_reader.events.PauseButtonClickedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.PlayButtonClickedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.PlaybackStateChangedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.ReaderInteractionEndedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.ReaderInteractionMovedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.ReaderInteractionStartedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.ReaderMultitouchInteractionEndedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.ReaderMultitouchInteractionStartedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.ShowBookSearchClickedEvent;
import com.dorlelio.easyreader.ui.book_reader.events.SleepTimerExpiredEvent;
import com.dorlelio.easyreader.ui.book_reader.events.StopPlaybackIfPlayingEvent;
import com.dorlelio.easyreader.ui.book_reader.events.StreamDirectDownloadEvent;
import com.dorlelio.easyreader.ui.book_reader.events.StreamHTTPProgressUpdateEvent;
import com.dorlelio.easyreader.ui.book_reader.events.StreamingErrorEvent;
import com.dorlelio.easyreader.ui.book_reader.events.SystemTTSReinitEvent;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.OnSkippabilityChangedEvent;
import com.dorlelio.easyreader.ui.book_reader_navigation.events.ManageBookmarkEvent;
import com.dorlelio.easyreader.ui.book_reader_navigation.events.NavigateToParagraphPressedEvent;
import com.dorlelio.easyreader.ui.book_reader_navigation.events.UpdateBookmarksEvent;
import com.dorlelio.easyreader.ui.book_search.events.NavigateFromSearchResultStickyEvent;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.settings.events.OnSettingsExited;
import com.dorlelio.easyreader.ui.web.AiChatActivity;
import com.dorlelio.easyreader.ui.web.OnAiChatFinishedEvent;
import com.dorlelio.easyreader.ui.web.OnLaunchOnlineHelpEvent;
import com.dorlelio.easyreader.utils.ReaderAPI;
import com.dorlelio.easyreader.utils.ReadingTimeUtils;
import com.dorlelio.easyreader.utils.ReportError;
import com.dorlelio.easyreader.utils.SDKUtils;
import com.dorlelio.easyreader.utils.StatsLogger;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;
import com.dorlelio.easyreader.utils.Utils;
import com.dorlelio.easyreader.utils.singleton.AnalyticsSingleton;

import java.util.Date;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The controller holds the reader logic. This class adapts Android fragment callbacks and bus
 * events into calls on it, sometimes moving the work onto the UI thread first.
 */
public class BookReaderFragment extends BaseFragment {

    public static final String TAG = "BookReaderFragment";
    /**
     * Request code sent with the POST_NOTIFICATIONS request in onCreateView, so a permission
     * result can be matched to that request.
     */
    static final int PERMISSION_REQUEST_CODE  = 15248;

    @Inject
    ReaderService readerService;
    @Inject
    TTSService ttsService;
    @Inject
    BooksService booksService;
    @Inject
    SessionModel sessionModel;
    @Inject
    IssueService issueService;
    @Inject
    LexiconService lexiconService;
    @Inject
    PersistentStorageModel persistentStorageModel;
    @Inject
    ReaderSettingsStorage readerSettingsStorage;
    @Inject
    ThreadReaderAPI threadReaderAPI;
    @Inject
    BookshelfCoreThread bookshelfCoreThread;

    /**
     * Kept across onDestroyView/onCreateView cycles, so a returning fragment shows the same view
     * hierarchy and controller instead of reloading the book. Null only before the first
     * onCreateView.
     */
    View savedRootView;
    /**
     * Assigned only on the first onCreateView, when savedRootView is still null. The readiness
     * checks below test it for null; the other callers assume it exists.
     */
    private BookReaderController controller;
    private NotificationReceiverController notificationReceiverController;

    public BookReaderFragment() {
    }

    /**
     * Saves the content as the last-read item instead of putting it in a Bundle; onCreateView
     * later reads it back from the same storage. Opening two readers in a row leaves only the
     * second content stored, so any fragment that has not yet created its view will show that one.
     */
    public static BookReaderFragment newInstance(ReaderContent readerContent,
                                                 PersistentStorageModel persistentStorageModel) {
        persistentStorageModel.setLastReadBookOrIssue(readerContent);
        return new BookReaderFragment();
    }


    /**
     * Static so callers can log an opening without a fragment instance. It records the open on the
     * bookshelf through the controller's companion, sends an analytics open event tagged with the
     * caller's location, and stores a crash-report key "LAST_CONTENT_VIEW" whose value reads like
     * "NAME: <name>, TYPE: <type>, SOURCE: <library>".
     */
    public static void logOpeningBookOrIssueToBookShelf(ReaderContent readerContent, BooksService booksService, IssueService issueService, SessionModel sessionModel, String location, Context context){

        BookReaderController.Companion.logOpeningBookOrIssueToBookshelf(readerContent, booksService, issueService, sessionModel);
        AnalyticsSingleton analytics = AnalyticsSingleton.INSTANCE;
        analytics.logOpen(location, readerContent);

        String contentMessage = "NAME: " + analytics.getContentName(readerContent)
                + ", TYPE: " + analytics.getContentType(readerContent)
                + ", SOURCE: " + analytics.getLibrary(readerContent, location);
        ReportError.INSTANCE.logKeyValuePairToCrashlytics("LAST_CONTENT_VIEW", contentMessage);

    }

    /**
     * The menu is inflated here and then adjusted by the controller, so this relies on the
     * controller already existing from onCreateView.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_reader, menu);
        controller.updateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The first call builds everything. Later calls, after the view was destroyed but the
        // fragment kept, reuse savedRootView and only restore what onDestroyView undid.
        if (savedRootView == null) {

            // The root view comes from the base class's layout helper. Right after this, the
            // session's current content id is copied from storage so both describe the content the
            // controller is about to load.
            savedRootView = super.onCreateView(inflater, container, savedInstanceState);

            //Make sure it's synced
            sessionModel.setCurrentContentId(persistentStorageModel.getLastReadBookOrIssue().getId());

            // The hosting activity is cast to MainActivity, so this fragment can only be hosted by
            // MainActivity; any other host fails with ClassCastException here.
            controller = new BookReaderController((MainActivity) getActivity(), savedRootView, persistentStorageModel.getLastReadBookOrIssue(), threadReaderAPI, bookshelfCoreThread);
            // The loading dialog is shown before views are bound and the book load starts, so the
            // user sees progress during the whole load.
            controller.showDialogLoadingContent();

            // The application context is passed, not the activity, so the listener does not tie
            // itself to an activity instance. onDestroyView removes it again.
            controller.setAccessibilityStateChangeListener(getContext().getApplicationContext(), persistentStorageModel.getLastReadBookOrIssue());

            // Cleared on every fresh view creation so a flag left by an earlier reader session
            // does not carry over.
            sessionModel.setWasFullTextOrAudioSettingsOpened(false);

            // bindViews takes a Kotlin function that runs once views are bound; returning null
            // satisfies its Unit result. The JS callbacks are registered before loadBook so
            // results produced during loading already reach this controller.
            controller.bindViews(() -> {
                setOnEvalJsCallback();

                // A non-null current reader content in the session is taken to mean the reader was
                // opened from the library or from search. loadBook receives that as a boolean.
                boolean isComingfromLibraryOrSearch = (sessionModel.getCurrentReaderContent() != null);
                controller.loadBook(isComingfromLibraryOrSearch);
                return null;
            });

            //Lets check permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU),
                    // hence the version check around this call. It is requested each time a new
                    // root view is built, not on view reuse.
                    requestPermissions(
                            new String[]{ android.Manifest.permission.POST_NOTIFICATIONS },
                            PERMISSION_REQUEST_CODE);
            }

        } else {
            // Reuse path: onDestroyView removed the accessibility listener, so it is added again.
            // This uses the controller's own content rather than storage, which may since hold
            // other content.
            controller.setAccessibilityStateChangeListener(getContext().getApplicationContext(), controller.getReaderContent());
        }

        // Returns the same view object on every call after the first.
        return savedRootView;
    }

    @Override
    public void onDestroyView() {
        // A reused view still attached to its old container cannot be added to a new one; Android
        // throws IllegalStateException when a view with a parent is added again. So it is detached
        // here first.
        if (savedRootView.getParent() != null) {
            ((ViewGroup) savedRootView.getParent()).removeView(savedRootView);
        }
        // The position-sync timer is stopped both here and in onStop, so whichever callback runs
        // first ends it.
        DataSyncService.terminateSyncReadingPositionTimer();

        // These undo what the controller set up while visible: the accessibility listener, the
        // wake lock and fullscreen mode. The keep-screen-on flag is then cleared from the activity
        // window if an activity is still attached.
        controller.removeAccessibilityStateChangeListener();
        controller.releaseWakeLock();
        controller.disableFullscreen();

        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        super.onDestroyView();
    }

    /**
     * The controller's onStart runs after the fragment's own, and its onStop (below) runs before
     * the fragment's. That nests the controller inside the fragment's started state.
     */
    @Override
    public void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    public void onStop() {

        // Sync timer is stopped before the controller stops, mirroring onDestroyView.
        DataSyncService.terminateSyncReadingPositionTimer();
        controller.onStop();
        super.onStop();
    }

    /**
     * ReaderService keeps these callbacks statically, so only one receiver exists at a time.
     * Registering here sends JavaScript evaluation results and relative position or offset changes
     * to this fragment's controller until onNavigatingBack clears them.
     */
    private void setOnEvalJsCallback() {
        ReaderService.setOnEvalJsCallback(new ReaderService.OnEvalJSCallback() {
            @Override
            public void onCalled(String[] result) {
                controller.onEvalJsCallbackReturned(result);
            }
        });

        ReaderService.setRelativePositionChangedCallback(new ReaderService.OnPositionChangedCallback() {
            @Override
            public void onCalled(Double relativePosition, Double relativeOffset) {
                controller.onRelativePositionChangedCallback(relativePosition, relativeOffset);
            }
        });
    }

    /**
     * Clears both static ReaderService callbacks so later JS results or position changes no longer
     * reach this controller once the user leaves the reader.
     */
    private void onNavigatingBack() {
        if (readerService != null) {
            ReaderService.setOnEvalJsCallback(null);
            ReaderService.setRelativePositionChangedCallback(null);
        }
    }

    @Override
    public void onDestroy() {
        controller.onDestroy();
        super.onDestroy();
    }

    /**
     * Applies changes made on other screens while the reader was covered, but only once the web
     * view has finished loading; before that the controller has nothing to apply them to.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "on Resume");

        if (controller.getWebviewFinishedLoading()) {


            Utils.hideKeyboard(getView());

            // Text settings are reapplied when either text settings or the voice changed. Both
            // flags are then reset so the next resume does not reapply them.
            controller.initiateAllTextSettingsIfNecessary(sessionModel.didEditTextSettings() || sessionModel.didPickNewVoice());
            sessionModel.setEditTextSettings(false);
            sessionModel.setDidPickNewVoice(false);

            // Each navigate-if-necessary call acts on a pending request left by a navigation
            // screen (heading, page or bookmark) and does nothing when none is pending.
            controller.navigateToHeadingIfNecessary();
            controller.navigateToPageIfNecessary();
            controller.navigateToBookmarkIfNecessary();

            controller.resetSleepTimerButtonIfNecessary();
            controller.resetEasyNavigationButtonClickListener();
            controller.talkbackFocusIfNecessary();

            controller.setBackgroundColor();

            // Word highlighting follows the stored TTS voice. It is skipped when no voice is
            // stored.
            if (readerSettingsStorage.getTTSVoice() != null) {
                controller.toggleWebViewWordHighlighting(readerSettingsStorage.getTTSVoice());
            }

            // The flag is set by the NavigateFromSearchResultStickyEvent handler. It is cleared
            // before acting so auto-play happens at most once per search navigation. Play needs
            // both a bound foreground service and the play-on-navigate setting.
            if (sessionModel.didNavigateFromSearch()) {
                sessionModel.setDidNavigateFromSearch(false);

                ForegroundService foregroundService = controller.getActivity().getForegroundService();
                if (foregroundService != null && readerSettingsStorage.getPlayOnNavigate()) {
                    foregroundService.play();
                }
            }
        }

        //Statistics
        ReadingTimeUtils.INSTANCE.passiveTimeStart(sessionModel);
        // Stamped at each resume, after passive reading-time tracking starts for the session.
        totalTimeDate = new Date();
    }

    private Date totalTimeDate;

    /**
     * Starts closed-time tracking, the counterpart to passiveTimeStart in onResume, so time away
     * from the reader is counted separately.
     */
    @Override
    public void onPause() {
        super.onPause();

        //Statistics
        ReadingTimeUtils.INSTANCE.closedTimeStart(sessionModel);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the reader notification and unbinds MainActivity's foreground service; the false
        // argument is passed straight to MainActivity.
        NotificationUtils.cancelNotification(getActivity().getApplicationContext());
        ((MainActivity) getActivity()).unbindForegroundService(false);
    }

    /**
     * Called before each menu display, so the controller can refresh item state that changed since
     * inflation.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        controller.updateOptionsMenu(menu);
    }

    /**
     * Each known item is handed to the controller and returns true to mark it handled. The AI
     * tools item returns the controller's own result, and online help is posted as a bus event.
     * Unknown ids fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_sleeptimer:
                controller.onSleeptimerClicked();
                return true;
            case R.id.action_search:
                controller.onBookSearchClicked();
                return true;
            case R.id.action_text_settings:
                controller.onTextSettingsClicked();
                return true;
            case R.id.action_audio_settings:
                controller.onAudioSettingsClicked();
                return true;
            case R.id.action_switchtopdf:
                controller.togglePdfView();
                return true;
            case R.id.action_switchtotableview:
                controller.toggleTableView();
                return true;
            case R.id.action_switchtotts:
                controller.toggleBookAudioMode(true);
                return true;
            case R.id.action_nav:
                controller.onFullNavigationClicked();
                return true;
            case R.id.action_bookinfo:
                controller.showBookInfo();
                return true;
            case R.id.action_whereami:
                controller.showWhereAmIDialog();
                return true;
            case R.id.action_aitools:
                return controller.showAiStudyTools();
            case R.id.action_onlinehelp:
                EventBus.post(new OnLaunchOnlineHelpEvent());
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Pushes the current reading position to sync when the fragment is dismissed, separately from
     * the timer stopped in onStop and onDestroyView.
     */
    public void onBeingDismissed() {
        DataSyncService.syncReadingPosition();
        Log.w(TAG, "Book Reader Fragment is being dismissed...");
    }

    /**
     * Null-safe, so callers may ask before onCreateView has created the controller; false until
     * then.
     */
    public boolean isWebviewInitialized() {
        return controller != null && controller.getWebviewFinishedInit();
    }

    /**
     * True only after both web view initialisation and its first content load have finished.
     */
    public boolean isWebviewInitializedAndFinishedFirstLoad() {
        return controller != null && controller.getWebviewFinishedInit()
                && controller.getWebviewFinishedFirstLoad();
    }

    /**
     * Clears the static callbacks before the controller handles back, so nothing calls into it
     * while it tears down.
     */
    @Override
    public void onBackPressed() {
        onNavigatingBack();
        controller.onBackPressed();
    }

    /**
     * Gives the base class the reader layout, event handling and the reader options menu as one
     * combined helper.
     */
    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        return new MultipleFragmentHelper(
                new LayoutFragmentHelper(R.layout.fragment_book_reader),
                new EventFragmentHelper(),
                new OptionsMenuFragmentHelper(R.menu.menu_reader)
        );
    }

    /**
     * Sticky events stay on the bus after delivery. Each sticky handler here removes its event
     * first so it is acted on once and not redelivered to a later subscriber.
     */
    @Subscribe(sticky = true)
    public void onEvent(OnBookOrIssueLoadFailStickyEvent event) {
        EventBus.removeStickyEvent(event);
        controller.onLoadFailed();
    }

    /**
     * Starts navigation to the search result, refreshes the progress display and sets the session
     * flag that onResume uses to decide on auto-play.
     */
    @Subscribe(sticky = true)
    public void onEvent(NavigateFromSearchResultStickyEvent event) {
        EventBus.removeStickyEvent(event);

        readerService.initNavigateToSearchResult(event.getSearchResultId());
        controller.getBottomButtonsController().updateProgressFromService(true);
        sessionModel.setDidNavigateFromSearch(true);

        StatsLogger.Companion.getInstance().logEvent(StatsLogger.CamiEvent.INSTANCE.getNavigateSearch());
    }

    /**
     * Passes on whether loading came from the foreground service and whether this was the first
     * load.
     */
    @Subscribe(sticky = true)
    public void onEvent(final OnFinishedLoadingBookEvent event) {
        EventBus.removeStickyEvent(event);

        controller.onFinishedLoadingBook(event.getFromForegroundService(), event.getFirstLoad());
    }

    /**
     * Reloads skippability settings in the reader service after the audio settings screen changed
     * them.
     */
    @Subscribe(sticky = true)
    public void onEvent(OnSkippabilityChangedEvent event) {
        EventBus.removeStickyEvent(event);
        this.readerService.initiateSkippabilitySettings();
    }

    /**
     * Restores the AI image state with the view and dismiss-icon values returned from the AI chat
     * screen.
     */
    @Subscribe(sticky = true)
    public void onEvent(OnAiChatFinishedEvent event) {
        EventBus.removeStickyEvent(event);
        controller.toggleAiImage(event.getView(), event.getDismissIcon());
    }

    /**
     * The event's view value is mapped to an AI chat page. A null result means the value matched
     * no page, so nothing opens and a warning is logged.
     */
    @Subscribe
    public void onEvent(OnAiImageTappedEvent event) {

        AiChatActivity.AiPageEnum page = AiChatActivity.AiPageEnum.fromValue(event.getView());
        if (page != null) {
            controller.showAiStudyTools(page);
        } else {
            Log.w(TAG, "Tapped AI image but page was invalid: " + event.getView());
        }
    }

    /**
     * Only a dirty settings exit triggers a controller update; an unchanged exit costs nothing.
     */
    @Subscribe
    public void onEvent(OnSettingsExited event) {
        if (event.isDirty()) {
            controller.updateReaderController(true, true);
        }
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so handlers marked with it may touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopPlaybackIfPlayingEvent event) {
        controller.getBottomButtonsController().setUIStateToStopped();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StreamingErrorEvent event) {
        controller.showStreamingErrorDialog(event.getErrorId());
    }

    ///Context Menu
    @Subscribe
    public void onEvent(ContextMenuClipboardClickedEvent event) {
        // Delegates the clipboard action of the text context menu to the controller.
        controller.onContextMenuClipboardClicked();
    }

    /**
     * Sync results for other content are ignored by comparing ids. The position is a fraction of
     * the whole. For audio-only content it becomes seconds, e.g. 0.25 of a 3600 s recording gives
     * 900 s; otherwise the fraction goes to relative text navigation.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OnDatasyncNavigateToPosition event) {
        EventBus.removeStickyEvent(event);

        if (!controller.getReaderContent().getId().equals(event.getBookId())) {
            return;
        }

        boolean isAudioOnly = controller.getReaderContent().isAudioOnly();

        if (isAudioOnly) {
            double requestedTimeInSeconds = readerService.getAudioLengthInSecs() * event.getPosition();
            readerService.navigateAudioPositionTo(requestedTimeInSeconds);
        } else {
            readerService.navigateToRelativePosition(event.getPosition());
        }
    }

    @Subscribe
    public void onEvent(ContextMenuTTSClickedEvent event) {
        controller.onContextMenuTTSClicked();
    }

    @Subscribe
    public void onEvent(ContextMenuHighlightClickedEvent event) {
        controller.onHighlightIconClicked();
    }

    /**
     * Opening the context menu cancels the pending single tap, so that tap does not also trigger
     * its own action.
     */
    @Subscribe
    public void onEvent(ContextMenuOpenEvent event) {
        controller.onOneFingerOneTapCancel();
    }

    @Subscribe
    public void onEvent(ContextMenuClosedEvent event) {
        // Called when the context menu closes, setting the controller's block on toggling
        // fullscreen to true.
        controller.setBlockFullscreenToggle(true);
    }

    @Subscribe
    public void onEvent(OneFingerOneTapInReaderEvent event) {
        // A single one-finger tap, and below its cancellation, are passed straight to the
        // controller.
        controller.onOneFingerOneTap();
    }

    @Subscribe
    public void onEvent(OneFingerOneTapInReaderCancelEvent event) {
        controller.onOneFingerOneTapCancel();
    }

    @Subscribe
    public void onEvent(OnAnyFingerTapInReaderEvent event) {

        // This subscriber has no main-thread mode and may be called on the posting thread, so the
        // controller call is moved onto the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.onAnyTapInReader(event.getFingers(), event.getTaps(), event.getLongTap());
            }
        });

    }

    @Subscribe
    public void onEvent(ReaderInteractionMovedEvent event) {
    }

    @Subscribe
    public void onEvent(ReaderInteractionStartedEvent event) {
    }

    @Subscribe
    public void onEvent(ReaderInteractionEndedEvent event) {
    }

    @Subscribe
    public void onEvent(OneFingerOneTapInAccessibilityReaderEvent event) {

        // Same UI-thread handoff as above, passing the tapped row of the accessibility reader.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.onTapInAccessibilityReader(event.getRow());
            }
        });

    }

    @Subscribe
    public void onEvent(DoubleTapInReaderEvent event) {
        // A double tap toggles play/stop through the bottom buttons, then updates the controller
        // display to match the new playback state.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.getBottomButtonsController().clickPlayStopButton();
                controller.displayControllerBasedOnPlay();
            }
        });
    }

    @Subscribe
    public void onEvent(DoubleTapThreeFingersInReaderEvent event) {
        // A three-finger double tap moves to the next view, then switches book audio mode.
        controller.cycleView();
        controller.toggleBookAudioMode(true);
    }

    /**
     * Two-finger swipes map down/up to slower/faster speech and right/left to next/previous. Null
     * passes no explicit navigation mode, unlike the heading and page keys.
     */
    @Subscribe
    public void onEvent(DoubleFingerSwipeDownDetected event) {
        controller.decreaseSpeed();
    }

    @Subscribe
    public void onEvent(DoubleFingerSwipeUpDetected event) {
        controller.increaseSpeed();
    }

    @Subscribe
    public void onEvent(DoubleFingerSwipeRightDetected event) {
        controller.navigateNext(null);
    }

    @Subscribe
    public void onEvent(DoubleFingerSwipeLeftDetected event) {
        controller.navigatePrevious(null);
    }

    @Subscribe
    public void onEvent(DoubleFingerZoomEvent event) {
        // Passes the pinch's text-size adjustment to the controller.
        controller.onDoubleFingerZoom(event.getTextSizeAdjustment());
    }

    @Subscribe
    public void onEvent(SleepTimerExpiredEvent event) {
        controller.onSleepTimerExpired();
    }

    /**
     * Playback changes may arrive off the UI thread, so both the button state and the web view's
     * playing state are updated there.
     */
    @Subscribe
    public void onEvent(final PlaybackStateChangedEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.getBottomButtonsController().changeUIIntoStopState(event.getPlaying());
                controller.updateWebViewIsPlayingState(event.getPlaying());
            }
        });
    }

    @Subscribe
    public void onEvent(NavigateToParagraphPressedEvent event) {
        controller.navigateToParagraph(event.getRow().getIdx());
    }

    /**
     * The bookmark is added first, then the reader moves to that paragraph index.
     */
    @Subscribe
    public void onEvent(ManageBookmarkEvent event) {
        controller.addBookmark(event);
        controller.navigateToParagraph(event.getRow().getIdx());
    }

    /**
     * Sticky so a bookmark change made while this fragment was not subscribed is still applied
     * once it is.
     */
    @Subscribe(sticky = true)
    public void onEvent(UpdateBookmarksEvent event) {
        EventBus.removeStickyEvent(event);
        controller.updateBookmarks();
    }

    @Subscribe
    public void onEvent(ReaderMultitouchInteractionStartedEvent event) {
        controller.onReaderMultitouchStartInteraction();
    }

    @Subscribe
    public void onEvent(ReaderMultitouchInteractionEndedEvent event) {
        controller.onReaderMultitouchEndInteraction();
    }

    @Subscribe
    public void onEvent(OnSystemTTSRangeStartEvent event) {
        // Each system TTS range start refreshes word highlighting, passing no voice.
        controller.toggleWebViewWordHighlighting(null);
    }

    /**
     * On success, highlighting is refreshed, system TTS is marked ready and playback waiting for
     * it may start. On failure the wait ends without playing.
     */
    @Subscribe
    public void onEvent(final InitSystemTTSFinishedEvent event) {
        boolean success = event.getSuccess();

        if (success) {
            controller.toggleWebViewWordHighlighting(null);

            controller.getInitController().setSystemTTSInitFinished();
            controller.playIfWaitingForSystemTTSInit();

        } else {
            controller.stopWaitingForSystemTTSInit();
        }
    }

    /**
     * Only marks the Vocalizer engine as initialised; no playback is started here.
     */
    @Subscribe
    public void onEvent(InitVocalizerTTSFinishedEvent event) {
        controller.getInitController().setVocalizerTTSFinished();
    }

    @Subscribe
    public void onEvent(OnTTSVoiceSetEvent event) {
        controller.toggleWebViewWordHighlighting(event.getVoice());
    }

    /**
     * When the document is ready in the reader, progress, highlighting and text settings are
     * applied. The true argument forces text settings regardless of session flags, then book audio
     * mode is checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnDocumentReadyInReaderEvent event) {
        controller.getBottomButtonsController().updateProgressFromService(true);
        controller.toggleWebViewWordHighlighting(readerSettingsStorage.getTTSVoice());
        controller.initiateAllTextSettingsIfNecessary(true);
        controller.checkBookAudioMode();
    }

    @Subscribe
    public void onEvent(OnBookmarkIconInTextClickedEvent event) {
        controller.onBookmarkImageClicked(event.getBookmarkId());
    }

    @Subscribe
    public void onEvent(OnBookmarkIconInTextLongClickedEvent event) {
        controller.onBookmarkImageLongClicked(event.getBookmarkId());
    }

    /**
     * Reinit is acted on only when it succeeded. The forced flag is passed through.
     */
    @Subscribe
    public void onEvent(SystemTTSReinitEvent event) {
        if (event.getSuccess()) {
            controller.onSystemTTSReinitEvent(event.getForced());
        }
    }

    @Subscribe
    public void onEvent(OnDebugLogEvent event) {
        controller.writeToDebugLog(event.getMessage());
    }

    ///key press events

    @Subscribe
    public void onEvent(OnKeyEvent event) {
        // Raw key events go to the controller. The specific KeyPress events below are handled
        // separately.
        controller.onKeyEvent(event.getEvent());
    }

    /**
     * Leaving the reader by other navigation runs the same teardown as the back button.
     */
    @Override
    public void onNavigatingAway() {
        onNavigatingBack();
        controller.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressPlayStopEvent event) {
        controller.playOrStop();
    }

    /**
     * Play and stop keys act only in one direction: play when stopped, stop when playing. The
     * play/stop key toggles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressPlayEvent event) {
        controller.playIfStopped();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressStopEvent event) {
        controller.stopIfPlaying();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressNavigateNextEvent event) {
        controller.navigateNext(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressNavigatePreviousEvent event) {
        controller.navigatePrevious(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressIncreaseSpeedEvent event) {
        controller.increaseSpeed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressDecreaseSpeedEvent event) {
        controller.decreaseSpeed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressBackEvent event) {
        controller.navigateBack();
    }

    /**
     * Heading keys navigate by level-3 headings and page keys by pages, passing explicit modes to
     * the same next/previous calls the swipes use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressNextHeadingEvent event) {
        controller.navigateNext(ReaderAPI.NavMode.nav_HeadingLevel3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressPreviousHeadingEvent event) {
        controller.navigatePrevious(ReaderAPI.NavMode.nav_HeadingLevel3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressNextPageEvent event) {
        controller.navigateNext(ReaderAPI.NavMode.nav_Page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressPreviousPageEvent event) {
        controller.navigatePrevious(ReaderAPI.NavMode.nav_Page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressBookmarkEvent event) {
        controller.onBookmarkIconClicked();
    }

    /**
     * Playback UI is set to stopped, then a bus event asks for the search screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressSearchEvent event) {
        controller.getBottomButtonsController().setUIStateToStopped();
        EventBus.post(new ShowBookSearchClickedEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressSleepTimerEvent event) {
        controller.onSleeptimerClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressNavigationModeEvent event) {
        controller.getBottomButtonsController().clickEasyNavigationButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressAudioSettingsEvent event) {
        controller.onAudioSettingsClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressMenuHelpEvent event) {
        // Menu-help key only logs; it triggers no action.
        Log.d("KEYEVENT", "Menu Help");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressNavigationEvent event) {
        // Despite its event name, this clicks the bottom bookmark button.
        controller.getBottomButtonsController().clickBookmarkButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressWhereAmIEvent event) {
        controller.showWhereAmIDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressEscapeEvent event) {
        // Escape acts as back only on API 28 (P) and above; on older versions the key is ignored
        // here.
        if (SDKUtils.INSTANCE.isOrAboveAPI(Build.VERSION_CODES.P)) {
            getActivity().onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressFocusCurrentPositionEvent event) {
        controller.setFocusOnCurrentPosition();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PauseButtonClickedEvent event) {
        controller.onPauseButtonClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayButtonClickedEvent event) {
        controller.onPlayButtonClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccessibilityFocusChangedInSimpleReaderEvent event) {
        controller.onFocusLostOrMoved();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StreamDirectDownloadEvent event) {
        controller.onStreamingDirectDownloadEvent(event.getStarted());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StreamHTTPProgressUpdateEvent event) {
        // Streaming progress passes bytes read, content length and a done flag to the controller
        // on the UI thread.
        controller.onStreamHTTPProgressUpdateEvent(event.getBytesRead(), event.getContentLength(), event.getDone());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnFingerReadingReadWordUsingTTSEvent event) {
        controller.onFingerReadingEvent(event.getWord());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnCopyTextBlock event) {
        controller.onCopyTextBlock(event.getLength());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnCopyTextNumChars event) {
        controller.onCopyTextNumChars(event.getCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnImageDescriptionSettingChangedEvent event) {
        controller.onImageDescriptionSettingChangedEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnScrollTypeSettingChangedEvent event) {
        controller.onScrollTypeSettingChangedEvent();
    }

    /**
     * Data sync completions for bookmarks and lexicon are forwarded so the reader can refresh from
     * the new data.
     */
    @Subscribe
    public void onEvent(DataSyncService.OnBookmarksSyncCompleteEvent event) {
        controller.onBookmarksSyncCompleteEvent();
    }

    @Subscribe
    public void onEvent(DataSyncService.OnLexiconUpdatedEvent event) {
        controller.onLexiconUpdatedEvent();
    }

    @Subscribe
    public void onEvent(OnImageTappedEvent event) {
        controller.onImageTapped(event.getResourceId());
    }

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }

}
