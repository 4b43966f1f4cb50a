/*
 * Bridges app code and the native reader engine. The constructor stores itself and its reader
 * thread in static fields, so the engine's static entry points and the queue helpers act on the
 * newest instance; the eval, position and TTS callbacks are static too. loadBook runs the one-time
 * library setup on the reader thread before opening a book, while getLoadedBookContent only
 * finishes loading a book the engine still holds. readerEvent turns engine page commands into
 * EventBus events and sends the rest to the page callback. Saved state is read on the caller's
 * thread but written from the reader queue, as are voice setup and test playback.
 */
package com.dorlelio.easyreader.service;

import android.content.Context;

import com.mimeren.bookshelfCore.Book;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.extensions.BookExtensionsKt;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.book_reader_audio_settings.LexiconPair;
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice;
import com.dorlelio.easyreader.model.book_reader_navigation.Heading;
import com.dorlelio.easyreader.model.book_reader_navigation.Page;
import com.dorlelio.easyreader.model.book_reader_search.SearchBookResult;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.service.reader.ReaderPlaybackTimer;
import com.dorlelio.easyreader.service.reader.ReaderThread;
import com.dorlelio.easyreader.ui.book_reader.events.*;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.MathSettingsActivity;
import com.dorlelio.easyreader.ui.book_search.events.SearchBookResultReceivedEvent;
import com.dorlelio.easyreader.utils.Constants;
import com.dorlelio.easyreader.utils.FileUtils;
import com.dorlelio.easyreader.utils.MediaUtils;
import com.dorlelio.easyreader.utils.MetaNvpFields;
import com.dorlelio.easyreader.utils.ReaderAPI;
import com.dorlelio.easyreader.utils.ReaderServiceUtils;
import com.dorlelio.easyreader.utils.ReaderServiceUtilsKotlin;
import com.dorlelio.easyreader.utils.ReaderStreams;
import com.dorlelio.easyreader.utils.ResourceUtils;
import com.dorlelio.easyreader.utils.StringUtils;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;
import com.dorlelio.easyreader.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The app's side of the reader engine (native-lib). Commands go to the engine through ThreadReaderAPI
 * on the reader thread; the engine reports back through the static on* methods below.
 */
public class ReaderService {
    private static final String TAG = "ReaderService";

    /**
     * Receives the page HTML after onLoadResource decodes the engine's bytes; loadBook and
     * getLoadedBookContent each replace it with their own callback.
     */
    public interface OnLoadResourceJsCallback {
        void onCalled(String content);
    }

    /**
     * Receives, as decoded strings, the page commands that readerEvent does not turn into an
     * EventBus event.
     */
    public interface OnEvalJSCallback {
        void onCalled(String[] command);
    }

    /**
     * Receives both positions exactly as the engine passed them to onRelativePositionChanged,
     * after the reading progress has been recorded.
     */
    public interface OnPositionChangedCallback {
        void onCalled(Double oldPosition, Double newPosition);
    }

    /**
     * Called from readerEvent for each onPlaybackStateChanged command, before the matching event
     * is posted.
     */
    public interface OnPlaybackChangedCallback {
        void onCalled(boolean isPlaying);
    }

    /**
     * Filled by Injector at the end of the constructor, so these are null while earlier
     * constructor lines run.
     */
    @Inject SessionModel sessionModel;
    @Inject ReaderSettingsStorage readerSettingsStorage;
    @Inject PersistentStorageModel persistentStorageModel;

    /**
     * Static so the engine's static entry points can reach a service: each new ReaderService
     * overwrites instance and readerThread, and the three callbacks below are shared by every
     * instance.
     */
    private static ReaderService instance;
    private static ReaderThread readerThread;
    private static OnEvalJSCallback onEvalJsCallback;
    private static OnPositionChangedCallback positionChangedCallback;
    private static TTSService.ReaderModuleCallback readerModuleCallback;

    private final ThreadReaderAPI threadReaderAPI;
    private final Context context;
    private final ReaderPlaybackTimer readerPlaybackTimer;
    /**
     * One per service. The engine reaches it through getReaderStreams, and
     * releaseVoiceFilesStreams works on it too.
     */
    private final ReaderStreams readerStreams = new ReaderStreams();
    private OnLoadResourceJsCallback onLoadResourceJsCallback;
    private OnPlaybackChangedCallback playbackCallback;
    /**
     * Volatile so a check on any thread sees the write; it is set only after every setup call in
     * initializeReaderLibraryAndThread has returned.
     */
    private volatile boolean libraryInitialized = false;

    public ReaderService(ThreadReaderAPI threadReaderAPI, ReaderThread readerThread, Context context,
                         ReaderPlaybackTimer readerPlaybackTimer) {
        this.threadReaderAPI = threadReaderAPI;
        this.context = context;
        this.readerPlaybackTimer = readerPlaybackTimer;
        // From here on, static calls use this thread and this instance until another ReaderService
        // is built.
        ReaderService.readerThread = readerThread;
        ReaderService.instance = this;
        // threadReaderAPI is only handed a non-null thread; a null one is still stored in the
        // static field.
        if (readerThread != null) {
            threadReaderAPI.setReaderThread(readerThread);
        }
        Injector.get().inject(this);
    }

    /* Reader thread, library and loading */

    public static void enqueueMessageReaderThread(Runnable runnable) {
        // Queued runnables run on the reader thread; several methods below call the static
        // ReaderAPI methods directly inside them instead of going through threadReaderAPI.
        readerThread.enqueueMessage(runnable);
    }

    public static boolean isRunningOnReaderThread() {
        return readerThread.isRunningOn();
    }

    public boolean areNativeLibrariesLoaded() {
        return threadReaderAPI.areNativeLibrariesLoaded();
    }

    /**
     * After a first success it returns true at once. When the native libraries are not loaded it
     * returns false without setting the flag, so a later call tries the whole setup again.
     */
    public boolean initializeReaderLibraryAndThread() {
        if (libraryInitialized) {
            return true;
        }
        if (!threadReaderAPI.areNativeLibrariesLoaded()) {
            return false;
        }
        threadReaderAPI.ust_reader_load_setAppDataDir(FileUtils.INSTANCE.getBaseDir(context));
        // The rules directory ends with the app build, files dir, then DIR_NAME, then the build,
        // so a new build reads from a new directory.
        threadReaderAPI.ust_reader_math_setRulesDir(context.getFilesDir().getAbsolutePath() + "/"
                + Constants.MathCat.DIR_NAME + "/" + Utils.getAppBuild(context));
        MathSettingsActivity.Companion.setSettings(threadReaderAPI, readerSettingsStorage, persistentStorageModel);
        // Set only after every step above, so an exception in any of them leaves the flag false
        // and the next call repeats the setup.
        libraryInitialized = true;
        return true;
    }

    public void initWithoutLoadingBook() {
        // The boolean result is not passed on; callers can ask areNativeLibrariesLoaded.
        initializeReaderLibraryAndThread();
    }

    public void loadBook(final Context context, final ReaderContent book, TTSService ttsService,
                         OnLoadResourceJsCallback onPageFinishedLoadingCallback,
                         final BookshelfCoreThread bookshelfCoreThread) {
        // Stored before anything is queued, so the callback is in place before any reader-thread
        // work for this load starts.
        onLoadResourceJsCallback = onPageFinishedLoadingCallback;
        // TTS is initialized on the calling thread, ahead of the queued load.
        ttsService.initialize(context, null);
        enqueueMessageReaderThread(() -> {
            // Does nothing after an earlier success, so repeated loads skip the setup.
            initializeReaderLibraryAndThread();
            // If opening fails, the engine errors are logged and every later step, including
            // finalizeLoadingBook, is skipped.
            if (!ReaderServiceUtils.initiateLoadBook(book, context, readerStreams, threadReaderAPI, sessionModel, bookshelfCoreThread)) {
                ReaderServiceUtilsKotlin.logReaderErrors(TAG, threadReaderAPI);
                return;
            }
            // Copy blocking follows isDRM; for such books the engine is also told how many
            // characters may still be copied.
            threadReaderAPI.ust_setCopyTextBlock(book.isDRM());
            if (book.isDRM()) {
                // Allowance is the book's limit minus characters already copied; for example limit
                // 500 and 620 used gives -120, which the clamp sends as 0. A limit that failed to
                // parse counts as 0.
                int allowance = getDolphinDrmLimit(book) - persistentStorageModel.getDolphinDrmCopyCharsUsed(book.getId());
                threadReaderAPI.ust_reader_textSettings_setLayoutOption(
                        ReaderAPI.LayoutOption.layoutOption_CopyTextBlockCharLimit, String.valueOf(Math.max(0, allowance)));
            }
            // Speed and skip settings reach the engine before finalizeLoadingBook runs.
            initiateSetAudioSpeed(readerSettingsStorage.getAudioSpeedValue());
            initiateSkippabilitySettings();
            // The third argument is false here and true in getLoadedBookContent.
            ReaderServiceUtils.finalizeLoadingBook(context, book, threadReaderAPI, false, true);
        });
    }

    /**
     * The book is already open (the foreground service kept it): the engine only renders its page again.
     */
    public void getLoadedBookContent(final Context context, final ReaderContent book, TTSService ttsService,
                                     OnLoadResourceJsCallback onPageFinishedLoadingCallback) {
        onLoadResourceJsCallback = onPageFinishedLoadingCallback;
        ttsService.initialize(context, null);
        // Only finalizeLoadingBook runs: no library setup, opening, copy limit, speed or skip
        // settings.
        enqueueMessageReaderThread(() -> ReaderServiceUtils.finalizeLoadingBook(context, book, threadReaderAPI, true, true));
    }

    public void freeDocument(Boolean informed) {
        threadReaderAPI.ust_reader_free_document(informed);
    }

    public void replaceMp3WithTTS(boolean useTTS) {
        threadReaderAPI.ust_reader_load_setReplaceMp3WithTTS(useTTS);
    }

    public boolean destroyStream(long streamId) {
        return threadReaderAPI.ust_stream_destroyStream(streamId);
    }

    /**
     * Reads the limit from the book's DOLPHIN_DRM NVP value after trimming, so a value of 300 with
     * surrounding spaces gives 300. No Book, or a value that is not an integer, gives 0.
     */
    public int getDolphinDrmLimit(ReaderContent readerContent) {
        Book book = readerContent.getBook();
        try {
            return book == null ? 0 : Integer.parseInt(BookExtensionsKt.getNVP(book, MetaNvpFields.DOLPHIN_DRM).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Implemented in native code; every argument is passed as bytes.
     */
    public native boolean extractThumb(byte[] url, byte[] fileName, byte[] contentType, byte[] outputPath);

    public native void releaseAudio();

    /* Engine <-> page */

    public static void setOnEvalJsCallback(OnEvalJSCallback callback) {
        // Static, so one callback serves every instance; setting null stops the forwarding of
        // unmatched page commands.
        onEvalJsCallback = callback;
    }

    public static void setRelativePositionChangedCallback(OnPositionChangedCallback callback) {
        positionChangedCallback = callback;
    }

    public void initiateReaderEvalJsCallFromJavascript(String[] script) {
        // Sends script parts from the page to the engine as byte arrays, the opposite direction to
        // onEvalJS.
        threadReaderAPI.evalJs(StringUtils.convertToBytes(script));
    }

    /** Engine: the page HTML, after a load or a layout change. */
    public static void onLoadResource(byte[] content) {
        // Reads the callback of the newest instance; with none set, the HTML is dropped.
        OnLoadResourceJsCallback callback = instance.onLoadResourceJsCallback;
        if (callback != null) {
            callback.onCalled(StringUtils.toS(content));
        }
    }

    /** Engine: a script call for the page, or one of the reader events the page reported to the engine. */
    public static void onEvalJS(byte[][] command) {
        // Each byte array becomes one string, in order: cmd[0] names the command and cmd[1] holds
        // its argument where readerEvent needs one.
        String[] cmd = new String[command.length];
        for (int i = 0; i < command.length; i++) {
            cmd[i] = StringUtils.toS(command[i]);
        }
        EventBus.Event event = readerEvent(cmd);
        OnEvalJSCallback callback = onEvalJsCallback;   // read once: leaving the reader clears it on the UI thread
        // Known reader events go only to EventBus and every other command only to the page
        // callback; for example onKeyPress with NextPage posts KeyPressNextPageEvent, while
        // onKeyPress with an unlisted key gives null and both strings are forwarded as they are.
        if (event != null) {
            EventBus.post(event);
        } else if (callback != null) {
            callback.onCalled(cmd);
        }
    }

    /**
     * Maps a decoded command to its event, or to null for any name not listed. Numeric arguments
     * are parsed from cmd[1]: bookmark ids as long, copy counts as int.
     */
    private static EventBus.Event readerEvent(String[] cmd) {
        switch (cmd[0]) {
            case "onKeyPress": return keyPressEvent(cmd[1]);
            case "onDocumentReady": return new OnDocumentReadyInReaderEvent();
            case "onBookmarkIconClicked": return new OnBookmarkIconInTextClickedEvent(Long.parseLong(cmd[1]));
            case "onBookmarkIconLongClicked": return new OnBookmarkIconInTextLongClickedEvent(Long.parseLong(cmd[1]));
            case "onImageTapped": return new OnImageTappedEvent(cmd[1]);
            case "onAiImageTapped": return new OnAiImageTappedEvent(cmd[1]);
            case "onCopyTextBlock": return new OnCopyTextBlock(Integer.parseInt(cmd[1]));
            case "onCopyTextNumChars": return new OnCopyTextNumChars(Integer.parseInt(cmd[1]));
            case "onFingerReadingWord": return new OnFingerReadingReadWordUsingTTSEvent(cmd[1]);
            case "onPlaybackStateChanged":
                // The playback callback is told first, then the event is returned for onEvalJS to
                // post, so both listeners get the same value.
                boolean playing = Boolean.parseBoolean(cmd[1]);
                if (instance.playbackCallback != null) {
                    instance.playbackCallback.onCalled(playing);
                }
                return new PlaybackStateChangedEvent(playing);
            default: return null;
        }
    }

    /**
     * Maps each key name to its own event class; an unlisted name gives null, which sends the
     * whole command on to the page callback.
     */
    private static EventBus.Event keyPressEvent(String key) {
        switch (key) {
            case "PlayStop": return new KeyPressPlayStopEvent();
            case "Play": return new KeyPressPlayEvent();
            case "Stop": return new KeyPressStopEvent();
            case "NavigateNext": return new KeyPressNavigateNextEvent();
            case "NavigatePrevious": return new KeyPressNavigatePreviousEvent();
            case "IncreaseSpeed": return new KeyPressIncreaseSpeedEvent();
            case "DecreaseSpeed": return new KeyPressDecreaseSpeedEvent();
            case "Back": return new KeyPressBackEvent();
            case "NextHeading": return new KeyPressNextHeadingEvent();
            case "PreviousHeading": return new KeyPressPreviousHeadingEvent();
            case "NextPage": return new KeyPressNextPageEvent();
            case "PreviousPage": return new KeyPressPreviousPageEvent();
            case "Bookmark": return new KeyPressBookmarkEvent();
            case "Search": return new KeyPressSearchEvent();
            case "SleepTimer": return new KeyPressSleepTimerEvent();
            case "NavigationMode": return new KeyPressNavigationModeEvent();
            case "Navigation": return new KeyPressNavigationEvent();
            case "AudioSettings": return new KeyPressAudioSettingsEvent();
            case "MenuHelp": return new KeyPressMenuHelpEvent();
            case "WhereAmI": return new KeyPressWhereAmIEvent();
            case "Escape": return new KeyPressEscapeEvent();
            case "FocusCurrentPosition": return new KeyPressFocusCurrentPositionEvent();
            default: return null;
        }
    }

    /** Engine: the reading position moved. */
    public static void onRelativePositionChanged(double oldPosition, double newPosition) {
        // Progress is stored for the current content before any UI callback runs; with no current
        // content, only the callback runs.
        ReaderContent content = instance.sessionModel.getCurrentReaderContent();
        if (content != null) {
            DataSyncService.setLastKnownReadingProgress(content.getId(), newPosition);
        }
        OnPositionChangedCallback callback = positionChangedCallback;   // read once, as onEvalJsCallback
        if (callback != null) {
            callback.onCalled(oldPosition, newPosition);
        }
    }

    /** Engine: the streams it reads from Java (clipboard text, HTTP). */
    public static ReaderStreams getReaderStreams() {
        // Returns the final field of the newest instance, so the engine gets the same object for
        // as long as that instance is current.
        return instance.readerStreams;
    }

    /**
     * Native entry points keyed by an engine stream id; names, attributes and characters are
     * passed as raw bytes.
     */
    public static native void onStartElement(long streamId, byte[] name, byte[][] attributes);

    public static native void onEndElement(long streamId, byte[] name);

    public static native void onCharacters(long streamId, byte[] characters);

    /* Playback and position */

    public void play() {
        threadReaderAPI.ust_reader_playback_play();
    }

    public void stop() {
        threadReaderAPI.ust_reader_playback_stop();
    }

    public boolean isPlaying() {
        return threadReaderAPI.ust_reader_playback_isPlaying();
    }

    public void registerPlaybackCallback(OnPlaybackChangedCallback callback) {
        // Holds one callback; a later call replaces it, and readerEvent reads it.
        playbackCallback = callback;
    }

    public void startProgressTimer(ReaderPlaybackTimer.PlaybackListener listener) {
        // The timer is given the shared static reader thread and this service.
        readerPlaybackTimer.startTimer(readerThread, this, listener);
    }

    public void stopProgressTimer() {
        readerPlaybackTimer.stopTimer();
    }

    public void pausePlaybackTimer() {
        // Pauses through setPaused rather than stopping the timer; resumePlaybackTimer clears the
        // same flag.
        readerPlaybackTimer.setPaused(true);
    }

    public void resumePlaybackTimer() {
        readerPlaybackTimer.setPaused(false);
    }

    public boolean isPlaybackTimerOn() {
        return readerPlaybackTimer.isOn();
    }

    public void initiateSetAudioSpeed(int value) {
        // The stored speed is a percentage; 150 becomes a factor of 1.5 and 100 becomes 1.0.
        threadReaderAPI.ust_reader_playback_setAudioSpeed(value / 100.0);
    }

    public void initiateSkippabilitySettings() {
        // Each skip flag comes from DataSyncService's stored audio settings, one engine call per
        // item type.
        threadReaderAPI.ust_reader_playback_setSkipItem(ReaderAPI.SkipItem.Skip_Image, DataSyncService.settingsAudioSkipimageGet());
        threadReaderAPI.ust_reader_playback_setSkipItem(ReaderAPI.SkipItem.Skip_Pagenumber, DataSyncService.settingsAudioSkippageGet());
        threadReaderAPI.ust_reader_playback_setSkipItem(ReaderAPI.SkipItem.Skip_Note, DataSyncService.settingsAudioSkipnoteGet());
        threadReaderAPI.ust_reader_playback_setSkipItem(ReaderAPI.SkipItem.Skip_Prodnote, DataSyncService.settingsAudioSkipprodnoteGet());
        threadReaderAPI.ust_reader_playback_setSkipItem(ReaderAPI.SkipItem.Skip_Sidebar, DataSyncService.settingsAudioSkipsidebarGet());
    }

    public ReaderAPI.BookType getBookType() {
        return threadReaderAPI.ust_reader_meta_getBookType();
    }

    public boolean hasAudio() {
        // Four book types count as having audio; isAudioOnly accepts two of them and
        // isAudioWithWordSync one.
        ReaderAPI.BookType type = getBookType();
        return type == ReaderAPI.BookType.bookType_audioOnly || type == ReaderAPI.BookType.bookType_structuredAudioOnly
                || type == ReaderAPI.BookType.bookType_textAndAudio || type == ReaderAPI.BookType.bookType_textAndAudioWordSync;
    }

    public boolean isAudioOnly() {
        ReaderAPI.BookType type = getBookType();
        return type == ReaderAPI.BookType.bookType_audioOnly || type == ReaderAPI.BookType.bookType_structuredAudioOnly;
    }

    public boolean isAudioWithWordSync() {
        return getBookType() == ReaderAPI.BookType.bookType_textAndAudioWordSync;
    }

    public double getAudioLengthInSecs() {
        return threadReaderAPI.ust_reader_meta_getAudioLength();
    }

    public double getAudioPositionInSecs() {
        return threadReaderAPI.ust_reader_audioposition_get();
    }

    public double getRelativePosition() {
        return threadReaderAPI.ust_reader_relativeposition_get();
    }

    public String getCurrentWord() {
        return threadReaderAPI.ust_reader_currenttext_getWord();
    }

    public int getCurrentWordOffset() {
        // The engine's long offset is narrowed to int, so only its low 32 bits are kept.
        return (int) threadReaderAPI.ust_reader_currenttext_getWordCharacterOffset();
    }

    /* Navigation */

    public ReaderAPI.NavMode getCurrentMode() {
        return threadReaderAPI.ust_reader_navigation_getMode();
    }

    public void initiateSetCurrentMode(ReaderAPI.NavMode mode) {
        threadReaderAPI.ust_reader_navigation_setMode(mode);
    }

    public void initiateNavigateNext() {
        threadReaderAPI.ust_reader_navigation_next();
    }

    public void initiateNavigatePrevious() {
        threadReaderAPI.ust_reader_navigation_prev();
    }

    public void initiateNavigateNextOfMode(ReaderAPI.NavMode mode) {
        threadReaderAPI.ust_reader_navigation_nextOfMode(mode);
    }

    public void initiateNavigatePreviousOfMode(ReaderAPI.NavMode mode) {
        threadReaderAPI.ust_reader_navigation_prevOfMode(mode);
    }

    public void navigateToRelativePosition(double relativePosition) {
        threadReaderAPI.ust_reader_relativeposition_navigateTo(relativePosition);
    }

    public void navigateAudioPositionTo(double seconds) {
        threadReaderAPI.ust_reader_audioposition_navigateTo(seconds);
    }

    public void navigateToParagraphStart() {
        threadReaderAPI.ust_reader_navigation_paragraphStart();
    }

    public void navigateToParagraphOffset(String nodeId, String sectionId) {
        // Delegates with a character offset of 0.
        navigateToParagraphOffset(nodeId, sectionId, 0);
    }

    public void navigateToParagraphOffset(String nodeId, String sectionId, int characterOffset) {
        // Runs on the reader thread with both ids converted to bytes; the native boolean result is
        // not returned to the caller.
        enqueueMessageReaderThread(() -> navigateToElement(StringUtils.toA(nodeId), StringUtils.toA(sectionId), characterOffset));
    }

    private static native boolean navigateToElement(byte[] nodeId, byte[] sectionId, int characterOffset);

    /* Headings and pages */

    public ArrayList<Heading> getHeadingsList() {
        // hasAudio asks the engine for the book type first, and the answer is passed to the
        // headings list query.
        return threadReaderAPI.ust_get_headings_list(hasAudio());
    }

    public long getHeadingsCount() {
        return threadReaderAPI.ust_reader_headings_getCount();
    }

    public long getCurrentHeadingId() {
        return threadReaderAPI.ust_reader_headings_getCurrent();
    }

    public String getHeadingName(long headingId) {
        return threadReaderAPI.ust_reader_headings_getText(headingId);
    }

    public long getHeadingLevel(long headingId) {
        return threadReaderAPI.ust_reader_headings_getLevel(headingId);
    }

    public double getHeadingAudioLength(long headingId) {
        return threadReaderAPI.ust_reader_headings_getAudioLength(headingId);
    }

    public double getHeadingRelativePosition(long headingId) {
        return threadReaderAPI.ust_reader_headings_getRelativePosition(headingId);
    }

    public long getRelativeHeadingIndex(double relativePosition) {
        return threadReaderAPI.ust_reader_relativeposition_headingAt(relativePosition);
    }

    public void navigateToHeading(long headingId) {
        threadReaderAPI.ust_reader_headings_navigateTo(headingId);
    }

    public ArrayList<Page> getPagesList() {
        // Page ids are indexes from 0 to count minus 1; each Page keeps its index, which
        // initiateNavigateToPage takes. A count of 0 gives an empty list.
        ArrayList<Page> pages = new ArrayList<>();
        long count = threadReaderAPI.ust_reader_pages_getCount();
        for (int i = 0; i < count; i++) {
            pages.add(new Page(threadReaderAPI.ust_reader_pages_getText(i), i));
        }
        return pages;
    }

    public long getPageCount() {
        return threadReaderAPI.ust_reader_pages_getCount();
    }

    public String getCurrentPageText() {
        // Looks up the current page index, then fetches that page's text.
        return threadReaderAPI.ust_reader_pages_getText(threadReaderAPI.ust_reader_pages_getCurrent());
    }

    public void initiateNavigateToPage(int pageId) {
        threadReaderAPI.ust_reader_pages_navigateTo(pageId);
    }

    /* Search */

    public void initGetSearchBookResults(final String query) {
        // Searches and posts from the reader thread, so the caller gets the results only through
        // the event.
        enqueueMessageReaderThread(() -> {
            ArrayList<SearchBookResult> results = new ArrayList<>();
            // When the search call returns false, no results are added, but the event is still
            // posted, with an empty list.
            if (ReaderAPI.ust_reader_search_exactIgnoreCase(query)) {
                long count = ReaderAPI.ust_reader_search_getCount();
                for (int i = 0; i < count; i++) {
                    // Each result holds the hit text, the text of the heading that contains the
                    // hit, the query, its index i (the id that initNavigateToSearchResult takes)
                    // and its relative position.
                    results.add(new SearchBookResult(ReaderAPI.ust_reader_search_getText(i),
                            ReaderAPI.ust_reader_headings_getText(ReaderAPI.ust_reader_search_getHeading(i)),
                            query, i, ReaderAPI.ust_reader_search_getRelativePosition(i)));
                }
            }
            EventBus.post(new SearchBookResultReceivedEvent(results));
        });
    }

    public void initNavigateToSearchResult(int searchResultId) {
        threadReaderAPI.ust_reader_search_navigateTo(searchResultId);
    }

    /* Bookmarks and highlights: the ids are DataSync's; type 0 is a bookmark, 1 a highlight, -1 means none */

    public boolean addBookmark(long bookmarkId) {
        return threadReaderAPI.ust_reader_bookmark_add(bookmarkId);
    }

    public boolean addBookmark(int bookmarkId) {
        // The int overloads widen to long and call the long versions.
        return addBookmark((long) bookmarkId);
    }

    public boolean updateBookmark(int bookmarkId, String colour) {
        return threadReaderAPI.ust_reader_bookmark_update(bookmarkId, colour);
    }

    public boolean removeBookmark(int bookmarkId) {
        return threadReaderAPI.ust_reader_bookmark_remove(bookmarkId);
    }

    public boolean compareBookmarkUID(long firstUid, long secondUid) {
        return threadReaderAPI.ust_reader_bookmark_compareUId(firstUid, secondUid);
    }

    public boolean compareBookmarkUID(int firstUid, int secondUid) {
        return compareBookmarkUID((long) firstUid, (long) secondUid);
    }

    public void navigateToBookmark(long bookmarkId) {
        threadReaderAPI.ust_reader_bookmark_navigateTo(bookmarkId);
    }

    public long getBookmarkForCurrentPosition(long type) {
        return threadReaderAPI.ust_reader_bookmark_get(type);
    }

    public boolean hasBookmarkForCurrentLocation() {
        // Type 0 asks for a bookmark; an id of 0 or more counts as found, and only -1 and other
        // negative values mean none.
        return getBookmarkForCurrentPosition(0) >= 0;
    }

    public boolean hasHighlightForCurrentLocation() {
        // The same check with type 1, for highlights.
        return getBookmarkForCurrentPosition(1) >= 0;
    }

    public double getBookmarkReadingPosition(long bookmarkId) {
        return threadReaderAPI.ust_reader_bookmark_get_relative_position(bookmarkId);
    }

    public double getBookmarkAudioPosition(long bookmarkId) {
        return threadReaderAPI.ust_reader_bookmark_getAudioPosition(bookmarkId);
    }

    public String getBookmarkPageText(long bookmarkId) {
        return threadReaderAPI.ust_reader_bookmark_getPageText(bookmarkId);
    }

    public String getBookmarkText(long bookmarkId) {
        return threadReaderAPI.ust_reader_bookmark_getText(bookmarkId);
    }

    public String getBookmarkText(int bookmarkId) {
        return getBookmarkText((long) bookmarkId);
    }

    /* Saved state: bookmarks in the book's blob file, history in its history file */

    public void readReaderBookMarkState(String bookId, String userId) {
        // Bookmark files are keyed by book and user; history files by book only.
        readState(FileUtils.INSTANCE.getBlobPathAndFileName(context, bookId, userId), false);
    }

    public void saveReaderBookMarkState(String bookId, String userId) {
        writeState(FileUtils.INSTANCE.getBlobPathAndFileName(context, bookId, userId), false);
    }

    public void loadReaderBookHistoryState(String bookId) {
        readState(FileUtils.INSTANCE.getHistoryPathAndFileName(context, bookId), true);
    }

    public void saveReaderBookHistoryState(String bookId) {
        writeState(FileUtils.INSTANCE.getHistoryPathAndFileName(context, bookId), true);
    }

    /**
     * Runs on the calling thread. With no file, the engine state is left untouched. Otherwise the
     * file is opened as an engine stream and read into either history or bookmarks.
     */
    private void readState(String path, boolean history) {
        if (!FileUtils.INSTANCE.doesFileExist(path)) {
            return;
        }
        long stream = threadReaderAPI.ust_stream_loadFileStream(path);
        if (history) {
            threadReaderAPI.ust_reader_history_read(stream);
        } else {
            threadReaderAPI.ust_reader_bookmark_read(stream);
        }
        // The stream is destroyed after the read in both branches.
        destroyStream(stream);
    }

    private void writeState(final String path, final boolean history) {
        // Unlike readState, the write is queued on the reader thread, so it may happen after the
        // calling method returns.
        enqueueMessageReaderThread(() -> {
            long stream = ReaderAPI.ust_stream_newWriteFileStream(path);
            if (history) {
                // The last position is updated first, so the written history includes where
                // reading stopped.
                ReaderAPI.ust_reader_history_updateLastPosition();
                ReaderAPI.ust_reader_history_write(stream);
            } else {
                ReaderAPI.ust_reader_bookmark_write(stream);
            }
            // The stream is destroyed on the same thread, once the write call has returned.
            ReaderAPI.ust_stream_destroyStream(stream);
        });
    }

    /* Text settings */

    public void initiateAllTextSettings(boolean flowPreserved) {
        // Pushes each stored text value to the engine, then show-lines together with the scroll
        // type, and the colours last.
        threadReaderAPI.ust_setTextSize(readerSettingsStorage.getTextSizeValue());
        threadReaderAPI.ust_setLineSpacing(readerSettingsStorage.getLineSpacingValue());
        threadReaderAPI.ust_setLetterSpacing(readerSettingsStorage.getLetterSpacingValue());
        threadReaderAPI.ust_setMargins(readerSettingsStorage.getMarginValue());
        threadReaderAPI.ust_setFont(readerSettingsStorage.getFontValue());
        threadReaderAPI.ust_setShowAltText(readerSettingsStorage.getShowAltTextValue());
        initiateSetShowLinesAndScrollType(readerSettingsStorage.getShowLinesValue());
        initiateColorSettings();
    }

    public void initiateColorSettings() {
        // Passes each stored int colour to a setter below, which converts it to hex.
        initiateSetTextColor(readerSettingsStorage.getTextColor());
        initiateSetBackgroundColor(readerSettingsStorage.getBackgroundColor());
        initiateSetSentenceTextColor(readerSettingsStorage.getSentenceTextColor());
        initiateSetSentenceHighlightColor(readerSettingsStorage.getSentenceHighlightColor());
        initiateSetWordTextColor(readerSettingsStorage.getWordTextColor());
        initiateSetWordHighlightColor(readerSettingsStorage.getWordHighlightColor());
    }

    public void initiateSetTextSize(int percent) {
        threadReaderAPI.ust_setTextSize(percent);
    }

    public void initiateSetTextSizeToCurrent() {
        initiateSetTextSize(readerSettingsStorage.getTextSizeValue());
    }

    public void initiateLineSpacing(int percent) {
        threadReaderAPI.ust_setLineSpacing(percent);
    }

    public void initiateLetterSpacing(int percent) {
        threadReaderAPI.ust_setLetterSpacing(percent);
    }

    public void initiateSetMarginSize(int percent) {
        threadReaderAPI.ust_setMargins(percent);
    }

    public void initiateSetFont(String font) {
        threadReaderAPI.ust_setFont(font);
    }

    public void initiateSetShowAltText(boolean showAltText) {
        threadReaderAPI.ust_setShowAltText(showAltText);
    }

    public void initiateSetScrollType(String scrollType) {
        threadReaderAPI.ust_setScrollType(scrollType);
    }

    public void initiateSetShowLinesAndScrollType(int showLines) {
        // The scroll type is read from storage, not taken as a parameter, so changing show-lines
        // also resends the stored scroll type.
        threadReaderAPI.ust_setFocusLines(showLines);
        threadReaderAPI.ust_setScrollType(readerSettingsStorage.getScrollType());
    }

    public void initiateSetTextColor(int color) {
        // ResourceUtils turns the int colour into the hex string that the engine setter takes; the
        // five colour setters below use the same conversion.
        threadReaderAPI.ust_setTextColor(ResourceUtils.INSTANCE.intColorToHex(color));
    }

    public void initiateSetBackgroundColor(int color) {
        threadReaderAPI.ust_setBackgroundColor(ResourceUtils.INSTANCE.intColorToHex(color));
    }

    public void initiateSetSentenceTextColor(int color) {
        threadReaderAPI.ust_setSentenceTextColor(ResourceUtils.INSTANCE.intColorToHex(color));
    }

    public void initiateSetSentenceHighlightColor(int color) {
        threadReaderAPI.ust_setSentenceHighlightColor(ResourceUtils.INSTANCE.intColorToHex(color));
    }

    public void initiateSetWordTextColor(int color) {
        threadReaderAPI.ust_setWordTextColor(ResourceUtils.INSTANCE.intColorToHex(color));
    }

    public void initiateSetWordHighlightColor(int color) {
        threadReaderAPI.ust_setWordHighlightColor(ResourceUtils.INSTANCE.intColorToHex(color));
    }

    /* Voices: system TTS through the external-TTS protocol, Vocalizer and RensaVio inside the engine */

    public static void setOnReaderModuleCallback(TTSService.ReaderModuleCallback callback) {
        // Static and shared by all instances; while it is null, onTTSSpeakString and onTTSStop
        // return false.
        readerModuleCallback = callback;
    }

    /** Engine: speak this text with the system voice; the markers come back through onTTSMarker. */
    public static boolean onTTSSpeakString(byte[] text, int[] wordMarkers, int[] wordMarkerOffsets,
                                           int[] sentenceMarkers, int[] sentenceOffsets) {
        // Without a module callback, this returns false to the engine and nothing is spoken.
        return readerModuleCallback != null
                && readerModuleCallback.onTTSSpeakString(text, wordMarkers, wordMarkerOffsets, sentenceMarkers, sentenceOffsets);
    }

    /** Engine: stop the system voice. */
    public static boolean onTTSStop() {
        return readerModuleCallback != null && readerModuleCallback.onTTSStop();
    }

    /** Runs on the reader thread. */
    public static void onTTSMarker(int marker) {
        // Calls the engine directly with no queueing, unlike onTTSStoppedNonNative.
        ReaderAPI.ust_reader_tts_external_onMarker(marker);
    }

    public void onTTSStoppedNonNative() {
        // Reports the stop to the engine through the reader queue.
        enqueueMessageReaderThread(ReaderAPI::ust_reader_tts_external_onStopped);
    }

    public void setProperVoiceType(final TTSVoice voice) {
        // A null or system voice selects the external type and a RensaVio voice its own type; any
        // other voice, for example one where isSystemVoice and isRensaVioVoice are both false,
        // selects Vocalizer.
        enqueueMessageReaderThread(() -> ReaderAPI.ust_reader_tts_setType(
                voice == null || voice.isSystemVoice() ? ReaderAPI.EngineType.ust_reader_tts_typeExternal
                        : voice.isRensaVioVoice() ? ReaderAPI.EngineType.ust_reader_tts_typeRensaVio
                        : ReaderAPI.EngineType.ust_reader_tts_typeVocalizer));
    }

    public void setMathLanguage() {
        // Hands the engine API and both storage models to MathSettingsActivity's companion.
        MathSettingsActivity.Companion.updateLanguage(threadReaderAPI, readerSettingsStorage, persistentStorageModel);
    }

    public void reinitializeSystemTTSLexicon(final List<LexiconPair> pairs) {
        // Clearing and re-adding run in one queued task, so the external lexicon ends up holding
        // the given pairs and none from before; an empty list only clears it.
        enqueueMessageReaderThread(() -> {
            ReaderAPI.ust_reader_tts_external_clearLexicon();
            for (LexiconPair pair : pairs) {
                ReaderAPI.ust_reader_tts_external_addLexiconWord(pair.getWordOne(), pair.getWordTwo());
            }
        });
    }

    public void reinitializeVocalizerTTSLexicon(final List<LexiconPair> pairs) {
        // The same clear-then-add order, for the ust_reader_vocalizer lexicon.
        enqueueMessageReaderThread(() -> {
            ReaderAPI.ust_reader_vocalizer_clearLexicon();
            for (LexiconPair pair : pairs) {
                ReaderAPI.ust_reader_vocalizer_addLexiconWord(pair.getWordOne(), pair.getWordTwo());
            }
        });
    }

    public void initializeVocalizer(final Context ctx, final PersistentStorageModel persistentStorageModel,
                                    final SessionModel sessionModel, final TTSVoice voice,
                                    final long pitch, final long volume, final long rate, final int pause) {
        // Order: initialize, add each downloaded premium voice with the given volume and rate,
        // select the chosen voice, then set pitch and pause. The finished event is posted from the
        // reader thread after every step has run.
        enqueueMessageReaderThread(() -> {
            ReaderAPI.ust_reader_vocalizer_initialize();
            for (TTSVoice paidVoice : FileUtils.Voices.getListOfProperlyDownloadedPaidVoices(ctx,
                    persistentStorageModel, sessionModel, FileUtils.EVoiceSelection.Premium)) {
                ReaderAPI.ust_reader_vocalizer_addVoice(paidVoice.getVocalizerId(), volume, rate);
            }
            // A voice is selected only when it is neither a system voice nor a RensaVio voice;
            // otherwise no setVoice call is made.
            if (voice != null && !voice.isSystemVoice() && !voice.isRensaVioVoice()) {
                ReaderAPI.ust_reader_vocalizer_setVoice(voice.getVocalizerId(), voice.getLanguageCode());
            }
            ReaderAPI.ust_reader_vocalizer_setPitch(pitch);
            // The pause value is passed to the engine as its wait factor.
            ReaderAPI.ust_reader_vocalizer_setWaitFactor(pause);
            EventBus.post(new InitVocalizerTTSFinishedEvent());
        });
    }

    public void deinitializeVocalizer() {
        enqueueMessageReaderThread(ReaderAPI::ust_reader_vocalizer_deinitialize);
    }

    public void releaseVoiceFilesStreams() {
        // Passes this service to readerStreams, which releases the voice file streams and removes
        // them.
        readerStreams.releaseVoiceFileStreamsAndRemove(this);
    }

    public void setVocalizerVoice(final TTSVoice voice) {
        enqueueMessageReaderThread(() -> ReaderAPI.ust_reader_vocalizer_setVoice(voice.getVocalizerId(), voice.getLanguageCode()));
    }

    public void setVocalizerPitch(final int percentPitch) {
        enqueueMessageReaderThread(() -> ReaderAPI.ust_reader_vocalizer_setPitch(percentPitch));
    }

    public void setVocalizerVolume(final long percentVolume) {
        enqueueMessageReaderThread(() -> ReaderAPI.ust_reader_vocalizer_setVolume(percentVolume));
    }

    public void setVocalizerRate(final long percentRate) {
        enqueueMessageReaderThread(() -> ReaderAPI.ust_reader_vocalizer_setRate(percentRate));
    }

    public void setVocalizerPause(final long pause) {
        enqueueMessageReaderThread(() -> ReaderAPI.ust_reader_vocalizer_setWaitFactor(pause));
    }

    public void vocalizerReadTestString(String text, TTSService.SpeakStringType type) {
        // Shares readTestString with the RensaVio path; false selects the ust_reader_vocalizer
        // calls.
        readTestString(text, type, false);
    }

    public void initializeRensaVio(final Context ctx, final PersistentStorageModel persistentStorageModel,
                                   final SessionModel sessionModel, final TTSVoice voice) {
        enqueueMessageReaderThread(() -> {
            // Each downloaded RensaVio voice is registered with its id and the full paths of its
            // HDR and DAT files.
            ReaderAPI.ust_reader_rensavio_initialize();
            for (TTSVoice paidVoice : FileUtils.Voices.getListOfProperlyDownloadedPaidVoices(ctx,
                    persistentStorageModel, sessionModel, FileUtils.EVoiceSelection.RensaVio)) {
                ReaderAPI.ust_reader_rensavio_addVoice(paidVoice.getVoiceId(), paidVoice.getHDRFileFullPath(), paidVoice.getDATFileFullPath());
            }
            // The given voice is selected only when it is a RensaVio voice.
            if (voice != null && voice.isRensaVioVoice()) {
                ReaderAPI.ust_reader_rensavio_setVoice(voice.getVoiceId());
            }
            // Posted from the reader thread once every voice has been added.
            EventBus.post(new InitRensaVioTTSFinishedEvent());
        });
    }

    public void deinitializeRensaVio() {
        enqueueMessageReaderThread(ReaderAPI::ust_reader_rensavio_deinitialize);
    }

    public void setRensaVioVoice(final TTSVoice voice) {
        enqueueMessageReaderThread(() -> ReaderAPI.ust_reader_rensavio_setVoice(voice.getVoiceId()));
    }

    public void setRensaVioRate(final long percentRate) {
        enqueueMessageReaderThread(() -> ReaderAPI.ust_reader_rensavio_setRate(percentRate));
    }

    public void rensaVioReadTestString(String text, TTSService.SpeakStringType type) {
        readTestString(text, type, true);
    }

    /** The engine renders the text into a PCM file, which Java then plays. */
    private void readTestString(final String text, final TTSService.SpeakStringType type, final boolean rensaVio) {
        enqueueMessageReaderThread(() -> {
            // Each call writes to the same test PCM path, replacing the previous render.
            String path = FileUtils.INSTANCE.getTestVoicePCMFilePath(context);
            long stream = ReaderAPI.ust_stream_newWriteFileStream(path);
            // Because of the &&, rendering runs only after the stream was attached; if attaching
            // fails, rendered is false and nothing is played.
            boolean rendered = rensaVio
                    ? ReaderAPI.ust_reader_rensavio_setPCMStream(stream) && ReaderAPI.ust_reader_rensavio_renderString(text)
                    : ReaderAPI.ust_reader_vocalizer_setPCMStream(stream) && ReaderAPI.ust_reader_vocalizer_renderString(text);
            // The PCM stream is detached by passing 0, in both branches, before the stream itself
            // is destroyed.
            if (rensaVio) {
                ReaderAPI.ust_reader_rensavio_setPCMStream(0);
            } else {
                ReaderAPI.ust_reader_vocalizer_setPCMStream(0);
            }
            ReaderAPI.ust_stream_destroyStream(stream);
            // Playback starts from the reader thread, and only after a render that returned true.
            if (rendered) {
                MediaUtils.playPCMFile(path, type);
            }
        });
    }
}
