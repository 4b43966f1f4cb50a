/*
 * Runs reader commands in the native library through JNI and loads books, issues, PDFs and
 * clipboard text into the reader. evalJSInternal packs a command and its arguments into byte
 * arrays and runs them through evalJS_JSNI_with_log. That method records the command for crash
 * reports and refuses it when no reader is running. It also refuses layout and highlight commands
 * while the reader fragment or its WebView is not ready. On success the result is read from the
 * static _evalJSResult field. On failure a per-command fallback string is returned.
 * initiateLoadBook picks a location, URL and load function for the content, times the load with a
 * LoadLogger, and reports failures through handleLoadingErrorState.
 */
package com.dorlelio.easyreader.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.performance.DefaultDevicePerformance;
import androidx.core.performance.DevicePerformance;
import androidx.fragment.app.FragmentManager;

import com.mimeren.bookshelfCore.Book;
import com.mimeren.bookshelfCore.ContentProvider;
import com.mimeren.bookshelfCore.Handle;
import com.mimeren.bookshelfCore.Location;
import com.mimeren.bookshelfCore.bookshelfCoreJNI;
import com.dorlelio.easyreader.EasyReaderApp;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.extensions.BookExtensionsKt;
import com.dorlelio.easyreader.extensions.ContentProviderExtensionsKt;
import com.dorlelio.easyreader.extensions.LocationExtensionsKt;
import com.dorlelio.easyreader.model.base.MimeType;
import com.dorlelio.easyreader.model.base.MimeTypeEnum;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
import com.dorlelio.easyreader.ui.book_reader.NavigationModeEnum;
import com.dorlelio.easyreader.ui.book_reader.events.OnBookOrIssueLoadFailStickyEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnFinishedLoadingBookEvent;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * Contains utility functions and objects used by the reader.
 */
public class ReaderServiceUtils {
    private static final String TAG = ReaderServiceUtils.class.getSimpleName();

    /**
     * Pairs a reader layout with a file name in two public mutable fields that the constructor
     * fills as given.
     */
    public static class LayoutConfig {
        /*-------------------------------------*/
        // CONSTRUCTORS
        /*-------------------------------------*/
        public LayoutConfig(final ReaderAPI.Layout layout, final String fileName) {
            this.layout = layout;
            this.fileName = fileName;
        }

        /*-------------------------------------*/
        // PUBLIC VARIABLES
        /*-------------------------------------*/
        public ReaderAPI.Layout layout;
        public String fileName;
    }

    /**
     * Synchronized on the class, so writes and reads of _evalJSResult and the latch countdown
     * share the same monitor.
     */
    public static synchronized void set_evalJSResult(final String s) {
        _evalJSResult = s;
    }

    public static synchronized String get_evalJSResult() {
        return _evalJSResult;
    }

    /**
     * The latch is created with a count of one, so the first call releases any waiter. A
     * CountDownLatch cannot be reset, so every later call has no effect for the life of the
     * process.
     */
    public static synchronized void countDown() {
        _evalJSLatch.countDown();
    }

    /**
     * command[0] must hold the command name, so the array needs at least one element. When the
     * native call succeeds, the value last stored by set_evalJSResult is returned. When it fails,
     * a fallback string is returned instead: for example, a failing
     * "ust_reader_relativeposition_get" yields "-1.0".
     */
    public static String evalJSInternal(final byte[][] command) {
        if (!evalJS_JSNI_with_log(command))
        {
            String commandString = StringUtils.toS(command[0]);
            Log.i(TAG, "error calling the command in evalJS: " + commandString);
            // Unlock the latch
            countDown();

            // Stays null only until the switch below. Every case, including default, assigns it.
            String commandReturnValue = null;

            switch (commandString) {
                // Return "not playing" if the current book could not be queried for playback state
                case "ust_reader_playback_isPlaying":
                case "ust_reader_textSettings_setLayoutOption":
                case "ust_reader_free_document":
                    // Returned as text, so a caller that parses booleans reads these commands as
                    // false when the native call failed.
                    commandReturnValue = "false";
                    break;

                // Return "relative position -1.0" if the  relative position could not be queried
                case "ust_reader_relativeposition_get":
                    commandReturnValue = "-1.0";
                    break;

                // "nav_Default" is returned as the navigation mode when the query failed.
                case "ust_reader_navigation_getMode":
                    //return the default navigation mode if the navigation mode of the book could not be queried
                    commandReturnValue = "nav_Default";
                    break;

                default:
                    // Log the failing command to our crash handler tool
                    final String unhandledExceptionMessage = "Unhandled evalJS failure! Command: " + commandString;
                    // Commands without a known fallback are also reported as a Throwable, so they
                    // show up as non-fatal errors rather than only as a log line.
                    ReportError.logExceptionToCrashlytics(new Throwable(unhandledExceptionMessage));
                    commandReturnValue = "evalJS: command missing.";
                    break;
            }

            return commandReturnValue;
        }

        // The command was successful, return the command result
        return get_evalJSResult();
    }

    /**
     * Varargs overload. A null args array yields a packet that holds only the command.
     */
    public static String evalJSInternal(final String command, @Nullable final String... args) {
        return evalJSInternal(convertToJNIArguments(command, args));
    }

    /**
     * Builds a new list of the modes whose name passes shouldBeVisibleToUser, then sorts it, so
     * the input list is not changed. The onlyVisible argument is not read in this method.
     */
    public static ArrayList<ReaderAPI.NavMode> filterRawNavigationModes(final ArrayList<ReaderAPI.NavMode> rawNavigationModes,
                                                                        final Boolean onlyVisible) {
        ArrayList<ReaderAPI.NavMode> retList = new ArrayList<>();

        for (ReaderAPI.NavMode rawNavMode : rawNavigationModes) {
            if (NavigationModeEnum.Utils.INSTANCE.shouldBeVisibleToUser(rawNavMode.name())) {
                retList.add(rawNavMode);
            }
        }
        return rawNavigationModesInProperOrder(retList);
    }

    // Make sure all the visible navigation modes are kept in the correct order.
    public static ArrayList<ReaderAPI.NavMode> rawNavigationModesInProperOrder(@NotNull final ArrayList<ReaderAPI.NavMode> rawNavModeList) {
        // Sorts in place and returns the same list object. Collections.sort is stable, so two
        // modes with the same ordinal keep their input order.
        Collections.sort(rawNavModeList, new Comparator<ReaderAPI.NavMode>() {
            @Override
            public int compare(ReaderAPI.NavMode rawNavMode, ReaderAPI.NavMode rawNavMode2) {
                return Integer.compare(NavigationModeEnum.Utils.INSTANCE.getOrdinalFromRawName(rawNavMode.name()),
                        NavigationModeEnum.Utils.INSTANCE.getOrdinalFromRawName(rawNavMode2.name()));
            }
        });
        return rawNavModeList;
    }

    /* -------------------------------------------------------------------------------------------*/
    /** Private helper functions                                                                   */
    /* -------------------------------------------------------------------------------------------*/
    private static byte[][] convertToJNIArguments(final String command, @Nullable final String args[]) {
        // Create the interface packet of the right size
        int iSize = (args == null) ? 0 : args.length;
        // One slot per argument plus one for the command. For example, a command with args
        // {"a","b"} gives a 3-element packet with the command at index 0.
        byte aaCmd[][] = new byte[iSize + 1][];

        // Copy the command at index 0
        aaCmd[0] = StringUtils.toA(command);

        // Copy the rest of the arguments to the packet
        for (int i = 0; i < iSize; i++) {
            aaCmd[i + 1] = StringUtils.toA(args[i]);
        }

        return aaCmd;
    }

    /**
     * A single process-wide latch with a count of one. See countDown for what happens after it
     * opens.
     */
    private static CountDownLatch _evalJSLatch = new CountDownLatch(1);
    /**
     * Starts as an empty string until set_evalJSResult stores a result.
     */
    private static String _evalJSResult = new String();

    /**
     * Functions for the JNI interface
     */
    static native boolean library_loaded();
    /**
     * Native entry point. Its boolean result decides whether evalJSInternal returns the stored
     * result or a fallback.
     */
    static native boolean evalJS_JNI(final byte[][] command);

    /**
     * Joins every atom with a leading ", " separator. For example, {"cmd","1"} becomes ", cmd, 1".
     * That text is stored as a crash-report key before any check, so a later crash shows the last
     * attempted command even if the command was refused.
     */
    static boolean evalJS_JSNI_with_log(final byte[][] command) {
        StringBuilder lastEvalJSCommandString = new StringBuilder();
        for (final byte[] cmdAtoms : command) {
            lastEvalJSCommandString.append(", ");
            lastEvalJSCommandString.append(StringUtils.toS(cmdAtoms));
        }

        // Create a key value pair to log what is executing at the different crash handlers
        ReportError.INSTANCE.logKeyValuePairToCrashlytics("LAST_EVAL_JS_COMMAND", lastEvalJSCommandString.toString());

        // Either the foreground service or the main activity must be running with the reader.
        // Otherwise nothing reaches the native side.
        if (!(EasyReaderApp.isForegroundServiceRunningWithReader() || EasyReaderApp.isMainActivityRunningWithReader())) {
            final String errorMessage = "Cannot do evalJS command, ReaderService unavailable: " + lastEvalJSCommandString;
            Log.w(TAG, errorMessage);
            // Log the error message to our crash handler tool
            ReportError.INSTANCE.logKeyValuePairToCrashlytics("LAST_EVAL_JS_ERROR", errorMessage);
            return false;
        }

        //Prevent sending problematic commands while the webView is not ready for them to avoid crashes
        boolean hasDangerousCommand = false;
        // Matches by substring over the whole joined text, arguments included.
        // "ust_reader_textSettings_setLayoutOption" contains "ust_reader_textSettings_setLayout",
        // so it is gated too.
        for (String dangerousCommand : _dangerousCommands) {
            hasDangerousCommand = lastEvalJSCommandString.indexOf(dangerousCommand) > -1;
            if (hasDangerousCommand) {
                break;
            }
        }
        // The four checks run in order: activity present, reader fragment on top, fragment found,
        // WebView initialized. The first failure logs a reason, stores it as LAST_EVAL_JS_ERROR
        // and returns false.
        if (hasDangerousCommand) {
            //get activity, current fragment and return false if those components are not not ready to accept commands
            final MainActivity main = EasyReaderApp.getMainActivity();
            if (main == null) {
                final String errorMessage = "Skipped evalJS as MainActivity = null: " + lastEvalJSCommandString;
                Log.d(TAG, errorMessage);
                // Log the error message to our crash handler tool
                ReportError.INSTANCE.logKeyValuePairToCrashlytics("LAST_EVAL_JS_ERROR", errorMessage);
                return false;
            }
            final FragmentManager manager = main.getSupportFragmentManager();
            // This top-of-stack check runs before the cast to BookReaderFragment below.
            final boolean topFragment = FragmentUtils.isFragmentOnTop(manager, BaseActivity.CONTAINER_RES_ID, BookReaderFragment.class);
            if (!topFragment) {
                final String errorMessage = "Skipped evalJS as ReaderFragment not visible: " + lastEvalJSCommandString;
                Log.d(TAG, errorMessage);
                // Log the error message to our crash handler tool
                ReportError.INSTANCE.logKeyValuePairToCrashlytics("LAST_EVAL_JS_ERROR", errorMessage);
                return false;
            }
            BookReaderFragment f = (BookReaderFragment) FragmentUtils.getFragment(manager, BaseActivity.CONTAINER_RES_ID);
            if (Objects.isNull(f)) {
                final String errorMessage = "Skipped evalJS as ReaderFragment = null: " + lastEvalJSCommandString;
                Log.d(TAG, errorMessage);
                // Log the error message to our crash handler tool
                ReportError.INSTANCE.logKeyValuePairToCrashlytics("LAST_EVAL_JS_ERROR", errorMessage);
                return false;
            }
            if (!f.isWebviewInitialized()) {
                final String errorMessage = "Skipped evalJS as WebView not done: " + lastEvalJSCommandString;
                Log.d(TAG, errorMessage);
                // Log the error message to our crash handler tool
                ReportError.INSTANCE.logKeyValuePairToCrashlytics("LAST_EVAL_JS_ERROR", errorMessage);
                return false;
            }
        }

        // Reached only when the reader is running and either no gated command is present or every
        // readiness check passed.
        return ReaderServiceUtils.evalJS_JNI(command);
    }

    /**
     * Substrings that mark a command as needing a visible reader fragment with an initialized
     * WebView.
     */
    private static final String[] _dangerousCommands = {"ust_reader_textSettings_setLayout",
            "updateHighlight"};

    /* -------------------------------------------------------------------------------------------*/
    /** Error handling                                                                             */
    /** Handling errors that occur when loading a book/issue.                                      */
    /* -------------------------------------------------------------------------------------------*/
    public static void handleLoadingErrorState(final boolean availableLocally, final @Nullable String localLocationURL,
                                             final @Nullable String contentType,
                                             final @Nullable String loadFunction,
                                             final String errorMsg) {
        // String.format renders null arguments as "null", so any of the nullable values can be
        // passed here.
        Log.e("tag-dev", String.format("Error during loading content: localLocationURL: %s, availableLocally: %b,  contentType: %s,   loadFunction: %s, loadResult: %s", localLocationURL, availableLocally, contentType, loadFunction, errorMsg));

        // Posted as sticky, so a subscriber that registers after the failure still receives it.
        EventBus.postSticky(new OnBookOrIssueLoadFailStickyEvent());

        ReportError.INSTANCE.logErrorToCrashLytics("Failed to load Book or Issue");
    }

    /**
     * The ordinals are sent to the native log call (logFailedLoad 0, logOpenTime 1,
     * logFailedOpenTime 2), so reordering the constants changes the values recorded.
     */
    private enum LogTypes {
        logFailedLoad,
        logOpenTime,
        logFailedOpenTime
    }

    /**
     * Times one load, from construction to finishLogging. The content type defaults to the text
     * "null" and the handle stays null unless their setters are called.
     */
    private static class LoadLogger {
        private Handle handle;
        private LogTypes logType;
        private String contentType = "null";
        private long startTime;
        private BookshelfCoreThread bookshelfCoreThread;
        private boolean isScreenReaderActive;

        public LoadLogger(BookshelfCoreThread bookshelfCoreThread, boolean isScreenReaderActive) {
            this.bookshelfCoreThread = bookshelfCoreThread;
            this.isScreenReaderActive = isScreenReaderActive;

            // Taken at construction, so the measured time covers everything in initiateLoadBook
            // after the logger is created.
            startTime = System.currentTimeMillis();
        }

        public void setHandle(Handle handle) {
            this.handle = handle;
        }

        public void setContentType(String type) {
            this.contentType = type;
        }

        /**
         * Work is queued on the bookshelf core thread. The elapsed time is computed when the
         * runnable runs, not when this is called, so any queue delay is included. The logType
         * argument, not the field, is what gets sent.
         */
        public void finishLogging(LogTypes logType) {
            bookshelfCoreThread.enqueueMessage(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("loadLogger", "Attempting to log...");

                        // Elapsed milliseconds, narrowed to int for the native call.
                        long endTime = System.currentTimeMillis() - startTime;
                        bookshelfCoreJNI.log(
                                LoadLogger.this.handle, logType.ordinal(),
                                contentType.getBytes(), (int)endTime,
                                isScreenReaderActive
                        );

                        // GetId() on a handle that was never set throws here. The catch below
                        // absorbs that exception and logs it instead.
                        Log.d("loadLogger",
                                "Logging complete("+ logType.ordinal() + ", "+endTime+"): "+ contentType + " => " + LoadLogger.this.handle.GetId()
                        );
                    }
                    catch (NullPointerException exception) {
                        // Only NullPointerException is caught. Any other exception thrown by the
                        // native log call propagates inside the queued runnable.
                        Log.e("loadLogger", "Exception logging load: "+exception.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Sums the word count of every page and divides by the page count. For example, pages with 100
     * and 200 words give 150.0. With zero pages this is 0.0/0, which yields NaN. The page count is
     * queried again on each loop iteration.
     */
    public static double getAverageWordsPerPage() {
        double wordCount = 0.0;
        for (int page = 0; page < ReaderAPI.ust_reader_pages_getCount(); page++) {
            wordCount += ReaderAPI.ust_reader_pages_getMetaCount(ReaderAPI.MetaCount.cnt_word, page);
        }
        return wordCount / ReaderAPI.ust_reader_pages_getCount();
    }

    //check if it is needed to use an alternative url for ncc.html. Mainly for getting the correct highlight behaviour when reader loads the file
    private static String getOtherUrlForCertainLibraries(final ReaderContent readerContent, final String url, final String contentType) {
        //use another url for ncc files if needed
        MimeTypeEnum mimetype = MimeType.INSTANCE.getType(contentType);
        // Only the XPdtbDol type swaps "ncc.html" for "ncc.pdtb". String.replace changes every
        // occurrence in the URL.
        boolean useAltUrlNccFileFormat = mimetype != null && mimetype.equals(MimeTypeEnum.XPdtbDol);
        String usedUrl = useAltUrlNccFileFormat ? url.replace("ncc.html", "ncc.pdtb") : url;

        //check if there is another path to use instead
        String altUrl = readerContent.getAltUrl();
        // A non-empty alternative URL from the content overrides both the original and the
        // ncc-swapped URL.
        if (altUrl != null && altUrl.length() > 0) {
            usedUrl = altUrl;
        }
        return usedUrl;
    }

    //the final cleanup after successful loading flow
    public static void finalizeLoadingBook(final Context context, final ReaderContent readerContent, ThreadReaderAPI readerAPI, boolean success, boolean playing) {
        // Records the book with fromAccessibility false, applies the text layout, and only then
        // posts the sticky finished event, so subscribers see the book after its layout is set.
        reportLoadedBook(readerContent, false);

        readerAPI.ust_reader_textSettings_setLayout(context, readerContent);
        //construct OnFinishedLoadingBookEvent with the given success boolean
        EventBus.postSticky(new OnFinishedLoadingBookEvent(success, playing));
    }

    /**
     * Writes to the same crash-report key each time, so only the most recently loaded content is
     * kept.
     */
    public static void reportLoadedBook(final ReaderContent readerContent, final boolean fromAccessibility){
        String msg = "from accessibility: " + fromAccessibility+", book Title: " + readerContent.getTitle()
                + ", is Book: " + readerContent.isBook()+ ", is Clipboard:" + readerContent.isClipboardText();
        ReportError.INSTANCE.logKeyValuePairToCrashlytics("LAST_LOADED_BOOK", msg);
    }

    //load the content defined in the readerContent parameter
    public static boolean initiateLoadBook(ReaderContent readerContent, Context context, ReaderStreams readerStreams, ThreadReaderAPI readerAPI,
                                      SessionModel sessionModel, BookshelfCoreThread bookshelfCoreThread) {
        // Setup to start up reading book prequesites
        StatsLogger.Companion.getInstance().disable();

        // Statistics were disabled just above and are re-enabled only for a loaded book with both
        // stats IDs. The screen-reader state is read once here and sent with the load log.
        LoadLogger loadLogger = new LoadLogger(bookshelfCoreThread, TalkBackUtils.INSTANCE.isScreenReaderActive(context));

        // Clipboard text is loaded from an in-memory stream. This branch never calls
        // finishLogging, so no open time is logged for it.
        if (readerContent.isClipboardText()) {

            ReportError.logErrorToCrashLytics(String.format(Locale.getDefault(), "open text: %d", readerContent.getClipboardText().getLength()));

            // Registers the text in readerStreams under the new stream id, then loads that stream
            // as XHTML.
            long stream = ReaderAPI.ust_stream_newReadStream();
            readerStreams.putNew(stream, readerContent.getClipboardText().getText());

            final boolean clipboardTextLoadResult = ReaderAPI.ust_reader_load_xhtml_stream(stream);
            if (!clipboardTextLoadResult) {
                // Reported as locally available, with "Clipboard text" in the URL slot and the
                // result rendered as "false".
                handleLoadingErrorState(true, "Clipboard text", "", "", "" + clipboardTextLoadResult);
                return false;
            }
        }
        else {
            //book or issue
            if (readerContent.isBook()) {
                if (readerContent.getBook() != null)
                    loadLogger.setHandle(readerContent.getBook().GetHandle());
                // Stays "none" unless the book has a local location. A non-stream location counts
                // as "imported" when the provider id equals the import id string, otherwise as
                // "downloaded". A stream location counts as "streaming".
                String downloadStatus = "none";
                if (BookExtensionsKt.hasLocalLocationNotStream(readerContent.getBook())) {
                    if (readerContent.getContentProviderId().equals(context.getString(R.string.book_import_cpid))) {
                        downloadStatus = "imported";
                    }
                    else {
                        downloadStatus = "downloaded";
                    }
                }
                else if (BookExtensionsKt.hasLocalLocationStream(readerContent.getBook())) {
                    downloadStatus = "streaming";
                }
                ReportError.logErrorToCrashLytics(String.format(Locale.getDefault(), "open book: %s, %s, %s, %s, %s", readerContent.getTitle(),
                        BookExtensionsKt.getAuthor(readerContent.getBook()), readerContent.getContentProviderId(), readerContent.getId(), downloadStatus));
            }
            else if (readerContent.isIssue()) {
                // For an issue, the handle comes from the session's selected magazine, when one is
                // set.
                if (sessionModel.getSelectedMagazine() != null)
                    loadLogger.setHandle(sessionModel.getSelectedMagazine().GetHandle());
                ReportError.logErrorToCrashLytics(String.format(Locale.getDefault(), "open issue: %s, %s", readerContent.getTitle(), readerContent.getContentProviderId()));
            }
            // Store the book id to the Reader streams
            readerStreams.setCurrentBookId(readerContent.getId());
            // Store the cpID
            readerStreams.setCurrentProviderId(readerContent.getContentProviderId());

            Book book = readerContent.getBook();

            // Issues have no Book and always pass true. A book passes whether it has a non-stream
            // local location.
            Location location = book == null
                    ? readerContent.getFirstLocalLocation(true)
                    : readerContent.getFirstLocalLocation(BookExtensionsKt.hasLocalLocationNotStream(book));

            // If location is null we log the load failure to the Analytics Tracker
            if (location == null) {
                // A missing location is logged as a failed open time, and the method returns
                // without calling handleLoadingErrorState.
                loadLogger.finishLogging(LogTypes.logFailedOpenTime);
                Log.w(TAG, "Failed to find a local location for book!");
                return false;
            }

            String url = LocationExtensionsKt.getUrl(location);
            String contentType = StringUtils.toS(location.GetContentType());

            loadLogger.setContentType(contentType);

            // From here on, the possibly rewritten URL is what every load path receives.
            String altUrl = getOtherUrlForCertainLibraries(readerContent, url, contentType);

            // The load function name is derived from the content type, and the DRM and default
            // paths below use it.
            String loadFunction = ReaderServiceUtilsKotlin.INSTANCE.getLoadFunction(contentType);
            Log.i("tag-dev", "load function:"+loadFunction);

            // The UAK directory is set before any of the load calls below.
            readerAPI.ust_reader_load_setUakDir(FileUtils.BookshelfCoreThread.INSTANCE.getUAKDir(context));

            // Load the CELA
            Log.i("tag-dev", "before loading CELA: mimetype:"+contentType +" , url:"+altUrl);

            boolean loadResult;

            // DefaultDevicePerformance reports 0 when the device declares no media performance
            // class, which falls to the low branch. For example, a class of 30 (R) gets zoom 0.40
            // and scale 120. Lower classes get 0.24/90 on the Amazon flavor and 0.35/100
            // otherwise.
            if (readerContent.isPDF()) {
                //pick the zoomFactor(pdfZoom) and scaleFactor(pdfScaleValue) based on the device's media performance class
                DevicePerformance devicePerformance = new DefaultDevicePerformance();

                if (BuildFlavor.INSTANCE.sameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon)) {
                    if (devicePerformance.getMediaPerformanceClass() >= Build.VERSION_CODES.R) {
                        readerAPI.setPdfSettings(0.40, 120);
                        Log.d(TAG, "Amazon high PDF: zoomFactor 0.40, scaleFactor 120");
                    } else {
                        //Amazon medium or weak device
                        readerAPI.setPdfSettings(0.24, 90);
                        Log.d(TAG, "Amazon low PDF: zoomFactor 0.24, scaleFactor 90");
                    }
                } else {
                    //standard device
                    if (devicePerformance.getMediaPerformanceClass() >= Build.VERSION_CODES.R) {
                        readerAPI.setPdfSettings(0.40, 120);
                        Log.d(TAG, "Standard high PDF: zoomFactor 0.40, scaleFactor 120");
                    } else {
                        //standard medium or weak device
                        readerAPI.setPdfSettings(0.35, 100);
                        Log.d(TAG, "Standard low PDF: zoomFactor 0.35, scaleFactor 100");
                    }
                }

                loadResult = readerAPI.loadPDF(altUrl);
            }
            else if (readerContent.isDRM()) {
                // DRM credentials stay empty strings unless both the book and its content provider
                // are found.
                ContentProvider cp = null;
                if (sessionModel.getContentProviders() != null)
                    cp = sessionModel.getContentProviders().getContentProvider(readerContent.getContentProviderId());

                String username = "";
                String deviceid = "";

                if (book != null && cp != null) {
                    username = ContentProviderExtensionsKt.getCachedUsername(cp);
                    deviceid = BookExtensionsKt.getNVP(book, "deviceid");
                }
                loadResult = readerAPI.loadFunction(loadFunction, altUrl, username, deviceid);
            }
            else if (readerContent.isEpubFolder()) {
                //find the epub root, searching at most 4 levels
                String epubRoot = FileUtils.INSTANCE.findEpubRoot(altUrl, 4);
                loadResult = readerAPI.loadFunction(loadFunction, epubRoot);
            }
            else {
                loadResult = readerAPI.loadFunction(loadFunction, altUrl);

                // If the named load function fails, the generic load is tried as a fallback,
                // except for content types ending in "+dsf".
                if (!loadResult && !contentType.endsWith("+dsf"))
                    loadResult = readerAPI.load(altUrl);
            }

            if (!loadResult) {
                // The location's local-availability flag and the rewritten URL go into the error
                // report.
                handleLoadingErrorState(location.GetAvailableLocally(), altUrl, contentType, loadFunction, ""+loadResult);
                loadLogger.finishLogging(LogTypes.logFailedOpenTime);
                return false;
            }

            // book is loaded
            loadLogger.finishLogging(LogTypes.logOpenTime);

            // An issue returns true here, after the open time is logged. Statistics stay disabled
            // from the start of the method.
            if (book == null)
                return true; // Issue, do nothing

            String userId = BookExtensionsKt.getNVP(book, "CAMI_USER");
            String bid = BookExtensionsKt.getNVP(book, "X-CAMI ID");
            // Statistics are enabled only when both name-value entries are non-empty. Otherwise
            // they are disabled again.
            if (userId.length() > 0 && bid.length() > 0) {
                StatsLogger.Companion.getInstance().enable(userId, bid);
            }
            else {
                StatsLogger.Companion.getInstance().disable();
            }
            // The book-open event is sent whether or not statistics were enabled just above.
            StatsLogger.Companion.getInstance().logEvent(StatsLogger.CamiEvent.INSTANCE.getBookOpen());
        }
        // Reached only by successfully loaded clipboard text, since every book path returns
        // earlier.
        return true;
    }
}
