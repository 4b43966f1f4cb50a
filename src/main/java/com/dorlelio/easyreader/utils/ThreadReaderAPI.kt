/*
 * Sends calls to the native ReaderAPI through one ReaderThread, so code on any thread reaches the
 * reader engine only through that thread's message queue. Commands with no result are queued
 * through callAsynchronously and return at once. Commands with a result go through
 * callSynchronously. It runs them inline when already on the reader thread; otherwise it queues
 * them and blocks the caller on a latch for up to ten seconds. Each blocking wrapper supplies a
 * fallback value, which is returned on the latch path when the wait runs out, when no thread is
 * set or when the command yields null. setReaderThread must run before any queued wrapper, because
 * those dereference the thread with !!.
 */
package com.dorlelio.easyreader.utils

import android.content.Context
import android.util.Log
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.extensions.toS
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.book_reader_navigation.Heading
import com.dorlelio.easyreader.model.concurrent.FutureResult
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.reader.ReaderThread
import com.dorlelio.easyreader.ui.book_reader.ERLayoutEnum
import com.dorlelio.easyreader.utils.ReaderAPI.*
import com.dorlelio.easyreader.utils.StringUtils.toS
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@Suppress("TooManyFunctions")
class ThreadReaderAPI {
    /**
     * Log tag built from the class name; the playback and audio-speed wrappers log their engine
     * results under it.
     */
    private val TAG: String = ThreadReaderAPI::class.java.simpleName

    init {
        // Field injection runs during construction and fills persistentStorageModel, which
        // ust_reader_textSettings_setLayout later reads to choose the layout.
        Injector.get().inject(this)
    }

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    /**
     * reader thread; setReaderThread throws if it is already set
     */
    var thread: ReaderThread? = null
    /**
     * Guards the check-then-set in setReaderThread, so two threads cannot both see null and both
     * assign.
     */
    private val readerThreadSetterLock = Any()

    /**
     * Stores the reader thread once. A second call, even with the same instance, is logged and
     * thrown, and the first thread stays in place.
     */
    fun setReaderThread(readerThread: ReaderThread) {
        synchronized(readerThreadSetterLock) {
            if (thread != null) {
                // A plain Throwable is both reported and thrown, so a caller that wants to handle
                // it must catch Throwable, not Exception.
                val exception = Throwable("Tried to reset Reader Thread which can only be set once.")
                ReportError.logErrorAndExceptionToCrashlytics(
                    "Tried to reset Reader Thread which can only be set once.",
                    exception
                )
                // Leaving the synchronized block by throwing still releases the lock, so later
                // callers are not left blocked.
                throw exception
            }
            thread = readerThread
        }
    }



    /**
     * The command runs later on the reader thread and this returns immediately. The !! throws
     * NullPointerException if setReaderThread has not been called yet.
     */
    private fun callAsynchronously(command: () -> Unit) {
        thread!!.enqueueMessage(command)
    }

    /**
     * Same as callAsynchronously, except that the command is silently dropped when no reader
     * thread is set.
     */
    private fun callAsynchronouslyIfThreadPresent(command: () -> Unit) {
        thread?.enqueueMessage(command)
    }

    /**
     * Queues the command on the reader thread and holds the caller until the command finishes or
     * ten seconds pass, whichever comes first. The result is stored before countDown, so a caller
     * released by the latch sees it. After a timeout the command may still run later, but nothing
     * reads its result.
     */
    private fun <T> callLatch(command: () -> T, or: T): T {
        val latch = CountDownLatch(1)
        val result = FutureResult<T>()
        // With no reader thread, nothing is queued, so the await below always waits the full ten
        // seconds and the fallback is returned. If command throws, countDown is never reached and
        // the caller also waits out the timeout.
        thread?.enqueueMessage {
            result.result = command()
            latch.countDown()
        }
        try {
            // The boolean that await returns is ignored; a timeout shows up only as result.result
            // still being null.
            latch.await(10, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            // After logging, execution falls through and returns whatever result is present,
            // usually the fallback.
            ReportError.logErrorAndExceptionToCrashlytics("ThreadReaderAPI: Latch was interrupted before command finished executing.", e)
        }
        // Null means either no result yet or a command that returned null, and both map to the
        // fallback. A caller therefore cannot tell a timeout from a real result equal to the
        // fallback, such as a count of 0.
        return result.result ?: or
    }

    /**
     * Every blocking wrapper goes through here. On the reader thread the command's own value is
     * returned as is, even if it is null, and the fallback is never used.
     */
    private fun <T> callSynchronously(command: () -> T, or: T): T {
        // If the command were queued from the reader thread itself, that thread would be parked on
        // the latch while it is the one that must run the command, so every such call would stall
        // for ten seconds and return the fallback.
        if (isReaderThread())   // no latch-deadlock if re-entrant: execute command directly
            return command()
        return callLatch(command, or) // wait for command executed in readerThread
    } // callSynchronously

    /**
     * Compares the current thread id with the id the reader thread reports. If no thread is set,
     * or it reports no id, the elvis yields false, which fails the Long check below. For example,
     * a current id of 42 and a reader id of 42L give true.
     */
    private fun isReaderThread(): Boolean {
        val threads = Thread.currentThread().id // own threadId
        val readerThreadId = thread?.getReaderThreadId() ?: false // readerThreadId

        return readerThreadId is Long && threads == readerThreadId
    } // isReaderThread

    /**
     * Starts playback without waiting; the engine's return value is logged at info level from the
     * reader thread.
     */
    fun ust_reader_playback_play() {
        callAsynchronously {
            val result = ReaderAPI.ust_reader_playback_play()
            Log.i(TAG, "ust_reader_playback_play: $result")
        }
    }

    fun ust_reader_playback_stop() {
        callAsynchronously {
            val result = ReaderAPI.ust_reader_playback_stop()
            Log.i(TAG, "ust_reader_playback_stop: $result")
        }
    }

    fun ust_reader_navigation_next() {
        callAsynchronously {
            ReaderAPI.ust_reader_navigation_next()
        }
    }

    fun ust_reader_navigation_prev() {
        callAsynchronously {
            ReaderAPI.ust_reader_navigation_prev()
        }
    }

    /**
     * Moves to the next item of the given navigation mode without waiting for the engine's answer.
     */
    fun ust_reader_navigation_nextOfMode(navMode: ReaderAPI.NavMode) {
        return callAsynchronously {
            ReaderAPI.ust_reader_navigation_nextOfMode(navMode)
        }
    }

    fun ust_reader_navigation_hasNextOfMode(navMode: ReaderAPI.NavMode): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_navigation_nextOfMode(navMode) }, false)
    }

    fun ust_reader_navigation_prevOfMode(navMode: ReaderAPI.NavMode) {
        callAsynchronously {
            ReaderAPI.ust_reader_navigation_prevOfMode(navMode)
        }
    }

    /**
     * Blocks the caller; false is reported both when nothing is playing and when the reader thread
     * does not answer within ten seconds.
     */
    fun ust_reader_playback_isPlaying(): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_playback_isPlaying() }, false)
    }

    /**
     * The log line shows the requested speed followed by the engine's result in parentheses.
     */
    fun ust_reader_playback_setAudioSpeed(audioSpeed: Double) {
        callAsynchronously{
            val result = ReaderAPI.ust_reader_playback_setAudioSpeed(audioSpeed)
            Log.d(TAG, "ust_reader_playback_setAudioSpeed: $audioSpeed ($result)")
        }
    }

    /**
     * Builds the whole heading list in a single reader-thread task rather than one blocking round
     * trip per field. A count of 0 makes the range 0..-1 empty and gives an empty list; a count of
     * 3 reads ids 0, 1 and 2. The audioBook flag is copied unchanged into each Heading, and a
     * timeout yields a new empty list.
     */
    fun ust_get_headings_list(audioBook:Boolean): ArrayList<Heading> {
        return callSynchronously({
            val headingsList = arrayListOf<Heading>()
            for (headingId in 0..ReaderAPI.ust_reader_headings_getCount()-1){
                val headingText = ReaderAPI.ust_reader_headings_getText(headingId)
                // The engine returns the level as Long; it is narrowed to Int for Heading.
                val headingLevel = ReaderAPI.ust_reader_headings_getLevel(headingId).toInt()
                val audioLength = ReaderAPI.ust_reader_headings_getAudioLength(headingId)
                val relativePos = ReaderAPI.ust_reader_headings_getRelativePosition(headingId)
                headingsList.add(Heading(headingText, headingLevel, headingId, audioLength, relativePos, audioBook))
            }
        headingsList
    }, arrayListOf())}

    /**
     * In the getters below, a fallback of 0 or empty text is also what a timeout returns. Here, 0
     * can mean either no headings or no answer.
     */
    fun ust_reader_headings_getCount(): Long {
        return callSynchronously({ ReaderAPI.ust_reader_headings_getCount()}, 0)
    }

    fun ust_reader_headings_getText(headingId: Long): String {
        return callSynchronously({ ReaderAPI.ust_reader_headings_getText(headingId) }, "")
    }

    fun ust_reader_headings_getLevel(headingId: Long): Long {
        return callSynchronously({ ReaderAPI.ust_reader_headings_getLevel(headingId)}, 0)
    }

    fun ust_reader_headings_getCurrent(): Long {
        return callSynchronously({ ReaderAPI.ust_reader_headings_getCurrent()}, 0)
    }

    /**
     * Queued without waiting, so the current heading may not have changed yet when this returns.
     */
    fun ust_reader_headings_navigateTo(headingId: Long) {
        callAsynchronously {
            ReaderAPI.ust_reader_headings_navigateTo(headingId)
        }
    }

    fun ust_reader_headings_getAudioLength(headingId: Long): Double {
        return callSynchronously({ ReaderAPI.ust_reader_headings_getAudioLength(headingId)}, 0.0)
    }

    fun ust_reader_headings_getRelativePosition(headingsId: Long): Double {
        return callSynchronously({ ReaderAPI.ust_reader_headings_getRelativePosition(headingsId)}, 0.0)
    }

    fun ust_reader_pages_getCount(): Long {
        return callSynchronously({ ReaderAPI.ust_reader_pages_getCount()}, 0)
    }

    fun ust_reader_pages_getText(pageId: Long): String {
        return callSynchronously({ ReaderAPI.ust_reader_pages_getText(pageId)}, "")
    }

    fun ust_reader_pages_getCurrent(): Long {
        return callSynchronously({ ReaderAPI.ust_reader_pages_getCurrent()}, 0)
    }

    fun ust_reader_pages_navigateTo(pageId: Long) {
        callAsynchronously{
            ReaderAPI.ust_reader_pages_navigateTo(pageId)
        }
    }

    fun ust_reader_navigation_getMode(): NavMode {
        return callSynchronously({ ReaderAPI.ust_reader_navigation_getMode()}, NavMode.nav_Default)
    }

    fun ust_reader_navigation_nextMode(): NavMode {
        return callSynchronously({ ReaderAPI.ust_reader_navigation_nextMode()}, NavMode.nav_Default)
    }

    /**
     * Returns the engine's answer on whether the mode was accepted, or false on timeout.
     */
    fun ust_reader_navigation_setMode(navMode: NavMode): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_navigation_setMode(navMode)}, false)
    }

    fun ust_reader_search_navigateTo(arg: Long): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_search_navigateTo(arg)}, false)
    }

    fun ust_reader_relativeposition_navigateTo(relativePosition: Double): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_relativeposition_navigateTo(relativePosition)}, false)
    }

    fun ust_reader_navigation_paragraphStart(): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_navigation_paragraphStart()}, false)
    }

    fun ust_reader_bookmark_get(type: Long): Long {
        return callSynchronously({ ReaderAPI.ust_reader_bookmark_get(type)}, 0)
    }

    fun ust_reader_bookmark_getText(bookmarkId: Long): String {
        return callSynchronously({ ReaderAPI.ust_reader_bookmark_getText(bookmarkId)}, "")
    }

    fun ust_reader_bookmark_getPageText(bookmarkId: Long): String {
        return callSynchronously({ ReaderAPI.ust_reader_bookmark_getPageText(bookmarkId)}, "")
    }

    /**
     * Picks the native add call from the stored highlight flag, which is read on the calling
     * thread before dispatch. A highlight is added with flag 1 and its stored colour converted by
     * toS; a plain bookmark is added with flag 0 and an empty colour string.
     */
    fun ust_reader_bookmark_add(bookmarkId: Long): Boolean {
        val isHighlight = DataSyncService.bookmarksIsHighlight(bookmarkId.toInt())

        return if (isHighlight) {
            callSynchronously({
                // The colour lookup sits inside the task, so it happens on the reader thread when
                // the add actually runs.
                val colour = DataSyncService.bookmarksGetColour(bookmarkId.toInt())
                ReaderAPI.ust_reader_bookmark_add(bookmarkId, 1, toS(colour))
            }, false)
        }
        else {
            callSynchronously({ ReaderAPI.ust_reader_bookmark_add(bookmarkId, 0, "")}, false)
        }
    }

    /**
     * Always adds with the highlight flag and stored colour, without the isHighlight check that
     * ust_reader_bookmark_add makes.
     */
    fun ust_reader_bookmark_addHighlight(bookmarkId: Long): Boolean {
        return callSynchronously({
            val colour = DataSyncService.bookmarksGetColour(bookmarkId.toInt())
            ReaderAPI.ust_reader_bookmark_add(bookmarkId, 1, toS(colour))
        }, false)
    }

    fun ust_reader_bookmark_read(streamId: Long): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_bookmark_read(streamId)}, false)
    }

    fun ust_reader_bookmark_navigateTo(bookmarkId: Long) {
        callAsynchronously{
            ReaderAPI.ust_reader_bookmark_navigateTo(bookmarkId)
        }
    }

    fun ust_reader_bookmark_update(bookmarkId: Long, colour: String): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_bookmark_update(bookmarkId, colour)}, false)
    }

    fun ust_reader_bookmark_remove(bookmarkId: Long): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_bookmark_remove(bookmarkId) }, false)
    }

    /**
     * False covers both a mismatch and a timeout.
     */
    fun ust_reader_bookmark_compareUId(bookmarkId1: Long, bookmarkId2: Long): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_bookmark_compareUId(bookmarkId1, bookmarkId2) }, false)
    }

    fun ust_reader_history_read(streamId: Long): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_history_read(streamId) }, false)
    }

    /**
     * Returns the engine's stream handle; 0 is also what a timeout returns.
     */
    fun ust_stream_loadFileStream(pathToFile: String): Long {
        return callSynchronously({ ReaderAPI.ust_stream_loadFileStream(pathToFile) }, 0)
    }

    fun ust_stream_streamVerifier(stream1: Long, stream2: Long): Long {
        return callSynchronously({ ReaderAPI.ust_stream_streamVerifier(stream1, stream2) }, 0)
    }

    fun ust_stream_newWriteStream(): Long {
        return callSynchronously({ ReaderAPI.ust_stream_newWriteStream() }, 0)
    }

    fun ust_stream_newWriteFileStream(path: String): Long {
        return callSynchronously({ ReaderAPI.ust_stream_newWriteFileStream(path) }, 0)
    }

    fun ust_stream_destroyStream(streamId: Long): Boolean {
        return callSynchronously({ ReaderAPI.ust_stream_destroyStream(streamId) }, false)
    }

    fun ust_reader_renderer_writeGUID(guid: String, streamId: Long, mimetype: String): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_renderer_writeGUID(guid, streamId, mimetype) }, false)
    }

    /**
     * The Unit fallback only makes the caller wait until the zip call has run or ten seconds have
     * passed.
     */
    fun ust_zip_open(fileId: Long) {
        callSynchronously({ ReaderAPI.ust_zip_open(fileId) }, Unit)
    }

    fun ust_zip_fileCount(streamId: Long): Long {
        return callSynchronously({ ReaderAPI.ust_zip_fileCount(streamId) }, 0)
    }

    fun ust_zip_fileName(streamId: Long, fileIndex: Long): String {
        return callSynchronously({ ReaderAPI.ust_zip_fileName(streamId, fileIndex) }, "")
    }

    fun ust_zip_getFile(streamId: Long, fileName: String) {
        callSynchronously({ ReaderAPI.ust_zip_getFile(streamId, fileName) }, Unit)
    }

    /**
     * Run synchronously, so that the block setting has been applied by the time this returns,
     * unless the wait timed out.
     */
    fun ust_reader_navigation_block_onPosChange(enableBlock: Boolean) {
        callSynchronously({ ReaderAPI.ust_reader_navigation_block_onPosChange(enableBlock) }, Unit)
    }

    fun ust_reader_relativeposition_get(): Double {
        return callSynchronously({ ReaderAPI.ust_reader_relativeposition_get() }, 0.0)
    }

    fun ust_reader_relativeposition_paragraph_get(): Double {
        return callSynchronously({ ReaderAPI.ust_reader_relativeposition_paragraph_get() }, 0.0)
    }

    /**
     * Forwards to the engine's getRelativePosition despite the wrapper's different name.
     */
    fun ust_reader_bookmark_get_relative_position(bookmarkId: Long): Double {
        return callSynchronously({ ReaderAPI.ust_reader_bookmark_getRelativePosition(bookmarkId) }, 0.0)
    }

    fun ust_reader_bookmark_getAudioPosition(bookmarkId: Long): Double {
        return callSynchronously({ ReaderAPI.ust_reader_bookmark_getAudioPosition(bookmarkId) }, 0.0)
    }

    fun ust_reader_relativeposition_pageAt(relativePosition: Double): Long {
        return callSynchronously({ ReaderAPI.ust_reader_relativeposition_pageAt(relativePosition) }, 0)
    }

    fun ust_reader_relativeposition_headingAt(relativePosition: Double): Long {
        return callSynchronously({ ReaderAPI.ust_reader_relativeposition_headingAt(relativePosition) }, 0)
    }

    /**
     * Each layout-option setter from here down to ust_setCopyTextBlock is queued without waiting
     * and passes its argument as the option's string value; for example, a text size of 120 is
     * sent as "120".
     */
    fun ust_setTextSize(textSizePercent: Int) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_TextSize,
                textSizePercent.toString()
            )
        }
    }

    fun ust_setLineSpacing(lineSpacingPercent: Int) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_LineHeight,
                lineSpacingPercent.toString()
            )
        }
    }

    fun ust_setLetterSpacing(letterSpacingPercent: Int) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_LetterSpacing,
                letterSpacingPercent.toString()
            )
        }
    }

    fun ust_setMargins(marginSize: Int) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_Margins,
                marginSize.toString()
            )
        }
    }

    /**
     * ShowAltText is encoded as "true" or "false", while the status options further down use "1"
     * and "0".
     */
    fun ust_setShowAltText(showAltText: Boolean) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_ShowAltText,
                if (showAltText) "true" else "false"
            )
        }
    }

    fun ust_setFocusLines(focusLines: Int) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_FocusLines,
                focusLines.toString()
            )
        }
    }

    fun ust_setScrollType(scrollType: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_ScrollType,
                scrollType
            )
        }
    }

    fun ust_setOverlayCSS(css: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_OverlayCSS,
                css
            )
        }
    }

    fun ust_setBreakDocumentAtPages(pages: Int) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_BreakDocumentAtPages,
                pages.toString()
            )
        }
    }

    fun ust_setDocumentMaxSize(maxSize: Int) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_DocumentMaxSize,
                maxSize.toString()
            )
        }
    }

    fun ust_setRequiredNumTextNodesInDocument(requiredNodes: Int) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_RequiredNumTextNodesInDocument,
                requiredNodes.toString()
            )
        }
    }

    /**
     * Encoded as "1" for true and "0" for false.
     */
    fun ust_setRespectNewSourceDocument(respectNew: Boolean) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_RespectNewSourceDocument,
                if (respectNew) "1" else "0"
            )
        }
    }

    fun ust_setFont(font: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_TextFont,
                font
            )
        }
    }

    /**
     * Colour strings are passed on unchanged; no format check happens here.
     */
    fun ust_setBackgroundColor(hexColor: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_BackgroundColor,
                hexColor
            )
        }
    }

    fun ust_setSentenceTextColor(hexColor: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_SentenceTextColor,
                hexColor
            )
        }
    }

    fun ust_setSentenceHighlightColor(hexColor: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_SentenceHighlightColor,
                hexColor
            )
        }
    }

    /**
     * Sentence and word highlight status both use the "1"/"0" encoding.
     */
    fun ust_setSentenceHighlightStatus(active: Boolean) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_SentenceHighlightStatus,
                if (active) "1" else "0"
            )
        }
    }

    fun ust_setWordTextColor(hexColor: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_WordTextColor,
                hexColor
            )
        }
    }

    fun ust_setWordHighlightColor(hexColor: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_WordHighlightColor,
                hexColor
            )
        }
    }

    fun ust_setWordHighlightStatus(active: Boolean) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_WordHighlightStatus,
                if (active) "1" else "0"
            )
        }
    }

    fun ust_setTextColor(hexColor: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_TextColor,
                hexColor
            )
        }
    }

    fun ust_setNextDocumentText(text: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_NextDocumentText,
                text
            )
        }
    }

    fun ust_setLastDocumentText(text: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_LastDocumentText,
                text
            )
        }
    }

    fun ust_setMissingAltTextx(text: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_MissingAltText,
                text
            )
        }
    }

    fun ust_setCoverImageAltText(text: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_CoverImageAltText,
                text
            )
        }
    }

    /**
     * The string is passed on unchanged as the thumbnail source option.
     */
    fun ust_setThumbnailImageSource(b64pngstring: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_ThumbnailImageSrc,
                b64pngstring
            )
        }
    }

    fun ust_setHeadingText(text: String) {
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                    ReaderAPI.LayoutOption.layoutOption_HeadingText,
                    text
            )
        }
    }

    /**
     * The value string is built on the calling thread and captured by the task; it uses the same
     * "true"/"false" encoding as ShowAltText.
     */
    fun ust_setCopyTextBlock(enable: Boolean) {
        val value = if (enable) "true" else "false"
        callAsynchronously {
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_CopyTextBlock,
                value
            )
        }
    }

    /**
     * Blocks so that the settings are in place before this caller's next call, such as loadPDF,
     * unless the ten-second wait ran out.
     */
    fun setPdfSettings(zoomFactor: Double, scaleFactor: Long) {
        callSynchronously({ ReaderAPI.ust_reader_load_set_pdf_settings(zoomFactor, scaleFactor) }, Unit)
    }

    fun ust_reader_load_set_pdf_password(password: String) {
        callSynchronously({ ReaderAPI.ust_reader_load_set_pdf_password(password) }, Unit)
    }

    /**
     * Returns false both when the engine reports failure and when it does not answer within ten
     * seconds.
     */
    fun loadPDF(fileName: String) : Boolean{
        return callSynchronously({ ReaderAPI.ust_reader_load_pdf(fileName) }, false)
    }

    /**
     * Loads the URL with an empty string as the engine's second argument.
     */
    fun load(fileUrl: String): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_load(fileUrl, "") }, false)

    } // load()

    /**
     * Evaluates a script command on the reader thread and converts its text result with toBoolean,
     * which is true only for "true" in any letter case. Any other text, or a timeout, gives false.
     */
    fun loadFunction(command: String, vararg arguments: String): Boolean {
        val result = callSynchronously({
            ReaderServiceUtils.evalJSInternal(command, *arguments).toBoolean()
        }, false)
        return result
    }

    fun ust_reader_load_setReplaceMp3WithTTS(useTTS: Boolean) {
        callAsynchronously{
            ReaderAPI.ust_reader_load_setReplaceMp3WithTTS(useTTS)
        }
    }

    /**
     * By default the free is queued. Passing true blocks until the document is freed or ten
     * seconds pass; the false fallback is then discarded.
     */
    fun ust_reader_free_document(synchronous: Boolean = false) {
        if (synchronous) {
            callSynchronously({ ReaderAPI.ust_reader_free_document() }, false)
        }
        else {
            callAsynchronously{ ReaderAPI.ust_reader_free_document() }
        }
    }

    /**
     * Queues the byte payloads for script evaluation; no result comes back to the caller.
     */
    fun evalJs(byteArray: Array<ByteArray>) {
        callAsynchronously{
            ReaderServiceUtils.evalJSInternal(byteArray)
        }
    }

    /**
     * Check if c dependencies were loaded. May be called from any thread.
     **/
    fun areNativeLibrariesLoaded(): Boolean {
        // Off the reader thread this blocks for up to ten seconds, and with no reader thread set
        // it always waits that long and then reports false.
        return callSynchronously({ ReaderServiceUtils.library_loaded() }, false)
    }

    /**
     * The directory setters block, so the path is set before this caller's next call, unless the
     * wait timed out.
     */
    fun ust_reader_load_setUakDir(path: String) {
        callSynchronously({ ReaderAPI.ust_reader_load_setUakDir(path) }, Unit)
    }

    fun ust_reader_load_setAppDataDir(path: String) {
        callSynchronously({ ReaderAPI.ust_reader_load_setAppDataDir(path) }, Unit)
    }

    fun ust_reader_load_setCAPath(path: String) {
        callSynchronously({ ReaderAPI.ust_reader_load_setCAPath(path) }, Unit)
    }

    fun ust_reader_meta_getAudioLength(): Double {
        return callSynchronously({ ReaderAPI.ust_reader_meta_getAudioLength() },0.0)
    }

    fun ust_reader_meta_getNumChars(): Long {
        return callSynchronously({ ReaderAPI.ust_reader_meta_getNumChars() }, 0)
    }

    /**
     * Picks a layout, then sends three localized text options and the layout call in one
     * reader-thread task. PDF layout is used only when the content is a PDF and the stored choice
     * is PDF_LAYOUT; a PDF with any other stored choice, and any non-PDF content, gets the
     * automatic layout.
     */
    fun ust_reader_textSettings_setLayout(context: Context, readerContent: ReaderContent) {
        val layout = when {
            readerContent.isPDF && persistentStorageModel.getSelectedLayout() == ERLayoutEnum.PDF_LAYOUT -> ReaderAPI.Layout.layout_PDF
            else -> ReaderAPI.Layout.layout_Automatic
        }

        // Screen-reader state is read on the calling thread before dispatch and passed to the
        // engine as the second argument of setLayout.
        val isScreenReaderActive = TalkBackUtils.isScreenReaderActive(context)

        // The three text options are set ahead of the setLayout call within the same task, and the
        // resource strings are resolved on the reader thread.
        callSynchronously({
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_NextDocumentText,
                context.getText(R.string.reader_html_load_next).toString()
            )
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_LastDocumentText,
                context.getText(R.string.reader_html_end_of_book).toString()
            )
            ReaderAPI.ust_reader_textSettings_setLayoutOption(
                ReaderAPI.LayoutOption.layoutOption_AIImageText,
                context.getText(R.string.reader_html_aisearch_text).toString()
            )
            // The script defines ust_engine, which forwards argument lists to Android.call. It
            // also defines getTextToCopy, which returns the current selection or, when that is
            // empty, $.reader.textToCopy. Finally it adds a selectionchange listener that
            // overwrites that value with the selection on every change.
            ReaderAPI.ust_reader_textSettings_setLayout(
                layout,
                isScreenReaderActive, "[Javascript]function ust_engine(argList) {Android.call(argList);}\n" +
                        "function getTextToCopy() {var text = window.getSelection().toString(); if(text.length == 0) text = \$.reader.textToCopy; return text;}\n" +
                        "document.addEventListener('selectionchange', function() {\$.reader.textToCopy = window.getSelection().toString();});"
            )
        }
        , Unit)
    }

    /**
     * Blocking variant of the option setter; the setters above only queue their option.
     */
    fun ust_reader_textSettings_setLayoutOption(option: ReaderAPI.LayoutOption, value: String) {
        callSynchronously({ReaderAPI.ust_reader_textSettings_setLayoutOption(option, value) }, Unit)
    }

    fun ust_reader_audioposition_get(): Double {
        return callSynchronously({ReaderAPI.ust_reader_audioposition_get()}, 0.0)
    }

    fun ust_reader_audioposition_navigateTo(seconds: Double):  Boolean {
        return callSynchronously({ReaderAPI.ust_reader_audioposition_navigateTo(seconds)}, false)
    }

    /**
     * Null comes back when the engine returns null or when the wait times out.
     */
    fun ust_reader_currenttext_getParagraph(): String? {
        return callSynchronously({ReaderAPI.ust_reader_currenttext_getParagraph()}, null)
    }

    fun ust_reader_currenttext_get(): String? {
        return callSynchronously({ ReaderAPI.ust_reader_currenttext_get()}, null)
    }

    fun ust_reader_currenttext_getSentence(): String? {
        return callSynchronously({ ReaderAPI.ust_reader_currenttext_getSentence()}, null)
    }

    fun ust_reader_currenttext_getWordCharacterOffset(): Long {
        return callSynchronously({ ReaderAPI.ust_reader_currenttext_getWordCharacterOffset()}, 0)
    }

    fun ust_reader_currenttext_getWord(): String {
        return callSynchronously({ ReaderAPI.ust_reader_currenttext_getWord() }, "")
    }

    /**
     * Logs under the fixed tag "tag-dev" on each call, before dispatch.
     */
    fun ust_reader_meta_getBookType(): BookType {
        Log.i("tag-dev", "threaded get book type")
        return callSynchronously({ ReaderAPI.ust_reader_meta_getBookType()}, BookType.bookType_unknown)
    }

    fun ust_reader_meta_getFormatType(): FormatType {
        return callSynchronously({ ReaderAPI.ust_reader_meta_getFormatType(); }, FormatType.formatType_unknown)
    }

    fun ust_reader_renderer_getUri(resourceId: String): String {
        return callSynchronously({ ReaderAPI.ust_reader_renderer_getUri(resourceId); }, "")
    }

    fun ust_reader_renderer_getText(startPos: Double, endPos: Double, range: ReaderAPI.RangeType, streamId: Long): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_renderer_get_text(startPos, endPos, range, streamId) }, false)
    }

    fun ust_reader_playback_setSkipItem(skipItem: ReaderAPI.SkipItem, state: Boolean) {
        callAsynchronously {
            ReaderAPI.ust_reader_playback_setSkipItem(skipItem, state)
        }
    }

    /**
     * The null fallback is only a placeholder, since the caller gets no result either way; the
     * caller is held until the account is set or ten seconds pass.
     */
    fun ust_reader_license_set_account(_username: String, _password: String) {
        callSynchronously({ ReaderAPI.ust_reader_license_set_account(_username, _password) }, null)
    }

    /**
     * A timeout reports LICENSE_INVALID.
     */
    fun ust_reader_license_get_status(): LicenseStatus {
        return callSynchronously({ ReaderAPI.ust_reader_license_get_status()}, LicenseStatus.LICENSE_INVALID)
    }

    /**
     * A timeout yields 9999L, which cannot be told apart from the engine returning that same
     * value.
     */
    fun ust_reader_license_get_time(): Long {
        return callSynchronously({ ReaderAPI.ust_reader_license_get_time()}, 9999L)
    }

    fun ust_reader_current_syncId(): String {
        return callSynchronously({ ReaderAPI.ust_reader_current_syncId()}, "")
    }

    fun ust_reader_current_syncAnchorId(): String {
        return callSynchronously({ ReaderAPI.ust_reader_current_syncAnchorId()}, "")
    }

    fun ust_reader_current_syncSentenceId(): String {
        return callSynchronously({ ReaderAPI.ust_reader_current_syncSentenceId()}, "")
    }

    fun ust_reader_current_syncFragmentId(): String {
        return callSynchronously({ ReaderAPI.ust_reader_current_syncFragmentId()}, "")
    }

    fun ust_reader_current_sectionFilename(): String {
        return callSynchronously({ ReaderAPI.ust_reader_current_sectionFilename()}, "")
    }

    fun ust_reader_current_syncSrc(): String {
        return callSynchronously({ ReaderAPI.ust_reader_current_syncSrc()}, "")
    }

    fun ust_reader_current_syncEventIndex(): Long {
        return callSynchronously({ ReaderAPI.ust_reader_current_syncEventIndex()}, 0L)
    }

    fun ust_reader_current_nodeIsText(): Boolean {
        return callSynchronously({ ReaderAPI.ust_reader_current_nodeIsText()}, false)
    }

    fun ust_reader_math_setRulesDir(path: String) {
        callSynchronously({ ReaderAPI.ust_reader_math_setRulesDir(path) }, Unit)
    }

    fun ust_reader_math_getLanguages(): String {
        return callSynchronously({ ReaderAPI.ust_reader_math_getLanguages()}, "")
    }

    fun ust_reader_math_setLanguage(languageCode: String) {
        callSynchronously({ ReaderAPI.ust_reader_math_setLanguage(languageCode) }, Unit)
    }

    /**
     * The Long is narrowed to Int and used as an index into MathSpeechStyle.values(), so 0 selects
     * the first constant in declaration order. An index outside the enum throws
     * ArrayIndexOutOfBoundsException inside the command. Run inline on the reader thread, that
     * exception reaches the caller; otherwise countDown is skipped and the caller waits out the
     * ten seconds.
     */
    fun ust_reader_math_setSpeechStyle(speechStyle: Long) {
        callSynchronously({ ReaderAPI.ust_reader_math_setSpeechStyle(ReaderAPI.MathSpeechStyle.values()[speechStyle.toInt()]) }, Unit)
    }

    /**
     * Same index mapping, into MathSpeechVerbosity.values().
     */
    fun ust_reader_math_setVerbosity(verbosity: Long) {
        callSynchronously({ ReaderAPI.ust_reader_math_setSpeechVerbosity(ReaderAPI.MathSpeechVerbosity.values()[verbosity.toInt()]) }, Unit)
    }

    fun ust_reader_math_setImpairment(impairment: Long) {
        callSynchronously({ ReaderAPI.ust_reader_math_setImpairment(ReaderAPI.MathReadingImpairment.values()[impairment.toInt()]) }, Unit)
    }

    /**
     * Same index mapping, into MathChemistry.values(); the impairment setter above does the same
     * with MathReadingImpairment.
     */
    fun ust_reader_math_setChemistry(chemistry: Long) {
        callSynchronously({ ReaderAPI.ust_reader_math_setChemistry(ReaderAPI.MathChemistry.values()[chemistry.toInt()]) }, Unit)
    }

    /**
     * A fallback of -1 marks a timeout, which is distinct from a real count of 0 errors.
     */
    fun ust_reader_load_errors_getCount(): Long {
        return callSynchronously({ ReaderAPI.ust_reader_load_errors_getCount()}, -1L)
    }

    fun ust_reader_load_errors_getText(errorIndex: Long): String {
        return callSynchronously({ ReaderAPI.ust_reader_load_errors_getText(errorIndex)}, "")
    }

    /**
     * Err_Undefined is returned when the engine does not answer in time.
     */
    fun ust_reader_load_errors_getLatest(): LoadError {
        return callSynchronously({ ReaderAPI.ust_reader_load_errors_getLatest()}, LoadError.Err_Undefined)
    }
}
