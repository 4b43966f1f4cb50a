/*
 * Overrides the reader module's provider so it returns a ReaderService subclass in which every
 * overridden method gives a fixed answer or does nothing. Queries report no audio, zero length,
 * position, heading id and relative position, and empty headings, pages and page text. Bookmark
 * checks and library initialization report success. Navigation, settings, book loading, playback,
 * release and search calls return without effect, so code that drives the reader runs with no
 * document, audio or reader thread behind it.
 */
package com.dorlelio.easyreader.functional.modules.testmodules.reader;

import android.content.Context;

import com.dorlelio.easyreader.dagger.app_modules.ReaderModule;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.book_reader_navigation.Heading;
import com.dorlelio.easyreader.model.book_reader_navigation.Page;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.service.reader.ReaderPlaybackTimer;
import com.dorlelio.easyreader.service.reader.ReaderThread;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import java.util.ArrayList;

public class ReaderTestModule extends ReaderModule {
    @Override
    public ReaderService provideReaderService(ThreadReaderAPI threadReaderAPI,
                                              ReaderThread readerThread,
                                              Context context,
                                              ReaderPlaybackTimer readerPlaybackTimer) {
        // Only threadReaderAPI reaches the superclass constructor; the remaining constructor
        // arguments are null, and the injected ReaderThread, Context and ReaderPlaybackTimer are
        // not used.
        return new ReaderService(threadReaderAPI, null, null, null) {
            @Override
            public boolean hasAudio() {
                // Locks on the anonymous service instance, the same monitor the synchronized
                // methods below use, even though the answer is always false.
                synchronized (this) {
                    return false;
                }
            }

            @Override
            public synchronized double getAudioLengthInSecs() {
                return 0;
            }

            @Override
            public synchronized double getAudioPositionInSecs() {
                return 0;
            }

            // A new empty list is built on each call, so a caller that adds to it changes nothing
            // seen by later calls.
            @Override
            public ArrayList<Heading> getHeadingsList() {
                return new ArrayList<Heading>();
            }

            @Override
            public ArrayList<Page> getPagesList() {
                return new ArrayList<Page>();
            }


            // Empty text rather than null, so callers that measure or display the page get a
            // zero-length string.
            @Override
            public String getCurrentPageText() {
                return "";
            }

            // Reports the bookmark as added for any timestamp, yet nothing is recorded.
            @Override
            public boolean addBookmark(long currentTime) {
                return true;
            }

            // Treats any two UIDs as equal; for example, 1 and 2 compare as a match.
            @Override
            public boolean compareBookmarkUID(long firstUid, long secondUid) {
                return true;
            }

            @Override
            public void freeDocument(Boolean informed) {
            }

            @Override
            public long getCurrentHeadingId() {
                return 0;
            }

            @Override
            public double getRelativePosition() {
                return 0;
            }

            // Claims a bookmark exists at the current location even though loadBook below never
            // loads a book.
            @Override
            public boolean hasBookmarkForCurrentLocation() {
                return true;
            }

            // Reports success without creating a reader library or starting a thread.
            @Override
            public boolean initializeReaderLibraryAndThread() {
                return true;
            }

            // This method and the initiate methods after it discard their arguments; no percent,
            // colour, font or type value is range-checked or remembered.
            @Override
            public void initiateAllTextSettings(boolean flowPreserved) {
            }

            @Override
            public void initiateColorSettings() {
            }

            @Override
            public void initiateLetterSpacing(int percent) {
            }

            @Override
            public void initiateLineSpacing(int percent) {
            }

            @Override
            public void initiateNavigateNext() {
            }

            @Override
            public void initiateNavigatePrevious() {
            }

            @Override
            public void initiateNavigateToPage(int type) {
            }

            @Override
            public void initiateReaderEvalJsCallFromJavascript(String[] script) {
            }

            @Override
            public void initiateSetAudioSpeed(int value) {
            }

            @Override
            public void initiateSetBackgroundColor(int color) {
            }

            @Override
            public void initiateSetFont(String font) {
            }

            @Override
            public void initiateSetMarginSize(int percent) {
            }

            @Override
            public void initiateSetSentenceHighlightColor(int newColor) {
            }

            @Override
            public void initiateSetTextColor(int newColor) {
            }

            @Override
            public void initiateSetTextSize(int percent) {
            }

            @Override
            public void initiateSetWordHighlightColor(int newColor) {
            }

            // Empty body, so the supplied page-finished callback is never invoked here and the TTS
            // service and bookshelf thread are not used.
            @Override
            public void loadBook(Context context, ReaderContent book,
                                 TTSService ttsService,
                                 OnLoadResourceJsCallback onPageFinishedLoadingCallback,
                                 BookshelfCoreThread bookshelfCoreThread) {
            }

            @Override
            public void navigateToHeading(long headingId) {
            }

            @Override
            public void navigateToRelativePosition(double relativePosition) {
            }

            @Override
            public void play() {
            }

            @Override
            public void releaseAudio() {
            }

            @Override
            public void stop() {
            }

            // Keeps the synchronized modifier but ignores the query, so no search results are
            // produced.
            @Override
            public synchronized void initGetSearchBookResults(String query) {
            }
        };
    }
}
