/*
 * Models one bookmark or highlight: its id, reading position, audio time, page text, book text and
 * colour. Position, audio time and text come from ReaderService, and id-keyed storage calls go to
 * DataSyncService. The secondary constructor makes a new record through create, which picks
 * bookmark or highlight by whether a colour is given, registers the id with the reader, saves the
 * reader's bookmark state, and then reads back position and text. The public delete does the
 * reader-side steps before the storage delete and then posts an UpdateBookmarksEvent. The
 * companion walks stored ids by index and splits them into bookmarks and highlights with
 * bookmarksIsHighlight.
 */
package com.dorlelio.easyreader.model.book_reader_navigation

import android.util.Log
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.toA
import com.dorlelio.easyreader.extensions.toS
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.book_reader_navigation.events.UpdateBookmarksEvent

/**
 * The primary constructor only stores the values and logs them. An id of -1 marks a record with no
 * stored entry.
 */
class BookmarkNote(
    var id: Int,
    var position: Double,
    var audioTime: Double = 0.0,
    var bookText: String = "",
    var page: String = "",
    var colour: String = ""
    ) {

    init {
        Log.d("BookmarkNote", "Initialized Bookmark Id: $id, position: $position")
    }

    /**
     * The placeholders -1 and -1.0 pass through the primary constructor before create runs, so the
     * init log always shows id -1 for records built this way.
     */
    constructor(readerService: ReaderService, bookId: String, userId: String, color: String = ""): this(-1, -1.0) {
        create(readerService, bookId, userId, color)
    }

    /**
     * True for id 0 and up. Both the secondary constructor's placeholder and a successful delete
     * set id to -1, which makes this false.
     */
    val isSaved: Boolean
        get () = id >= 0

    fun getUserText(): String {
        return DataSyncService.bookmarksGetUserText(id).toS()
    }

    fun setUserText(text: String) {
        DataSyncService.bookmarksSetUserText(id, text.toA())
    }

    /**
     * A null colour argument is what separates a plain bookmark from a highlight in the storage
     * create call.
     */
    private fun createBookmark(): Int {
        return DataSyncService.bookmarksCreate(null)
    }

    private fun createHighlight(color: String): Int {
        return DataSyncService.bookmarksCreate(color.toA())
    }

    /**
     * The id is reset to -1 only when storage reports success. On failure the id is kept, so
     * isSaved stays true.
     */
    private fun delete() : Boolean {
        var bookmarkDeleted = false
        val success = DataSyncService.bookmarksDelete(id)
        if (success) {
            id = -1
            bookmarkDeleted = true
        }
        return bookmarkDeleted
    }

    /**
     * The id must exist before addBookmark and the id-keyed getters run, and the bookmark state is
     * saved before the position is read. An empty colour gives createBookmark, and any non-empty
     * colour gives createHighlight.
     */
    fun create(readerService: ReaderService, bookId: String, userId: String, color: String) {
        id = if (color.isEmpty()) createBookmark() else createHighlight(color)
        readerService.addBookmark(id)
        readerService.saveReaderBookMarkState(bookId, userId)
        readerService.initiateSetTextSizeToCurrent()
        position = readerService.getBookmarkReadingPosition(id.toLong())
        audioTime = readerService.getBookmarkAudioPosition(id.toLong())
        page = readerService.getBookmarkPageText(id.toLong())
        bookText = readerService.getBookmarkText(id.toLong())
        Log.i("BookmarkNote", "Create New Bookmark Id: $id, position: $position")
    }

    /**
     * The colour is written to storage first and then passed to the reader under the same id.
     */
    fun update(readerService: ReaderService, colour: String) {
        DataSyncService.bookmarksSetColour(id, colour.toA())
        readerService.updateBookmark(id, colour)
    }

    /**
     * The reader removal and state save use the id while it is still set, because the private
     * delete may reset it to -1. The event is posted whether or not the storage delete succeeded.
     */
    fun delete(readerService: ReaderService, bookId: String, userId: String) {
        readerService.removeBookmark(id)
        readerService.saveReaderBookMarkState(bookId, userId)
        readerService.initiateSetTextSizeToCurrent()
        delete()

        EventBus.postSticky(UpdateBookmarksEvent())
    }

    companion object {

        @JvmStatic
        fun getAllBookmarks(readerService: ReaderService): Array<BookmarkNote> {
            val bookmarkNotes = ArrayList<BookmarkNote>()

            // bookmarksCount is read once, when the range is built. Each index i is mapped to an
            // id through bookmarksIdAt, so ids need not equal indexes.
            for (i: Int in 0 until DataSyncService.bookmarksCount()) {
                val bookmarkId = DataSyncService.bookmarksIdAt(i)

                // Only return actual bookmarks
                if (!DataSyncService.bookmarksIsHighlight(bookmarkId)) {
                    bookmarkNotes += getBookmark(readerService, bookmarkId)
                }
            }

            // Records keep storage index order. A count of 0 gives an empty array.
            return bookmarkNotes.toTypedArray()
        }

        /**
         * Builds a record for an id that already exists, without creating anything. Position,
         * audio time and text come from the reader, and the colour comes from storage.
         */
        fun getBookmark(readerService: ReaderService, bookmarkId: Int): BookmarkNote {
            val position: Double = readerService.getBookmarkReadingPosition(bookmarkId.toLong())
            val audioTime: Double = readerService.getBookmarkAudioPosition(bookmarkId.toLong())

            // Text of the page the bookmark is on
            val bookmarkPage: String = readerService.getBookmarkPageText(bookmarkId.toLong())

            // Text of the bookmarked part of the book
            val bookmarkText: String = readerService.getBookmarkText(bookmarkId.toLong())

            val bookmarkColor = DataSyncService.bookmarksGetColour(bookmarkId).toS()

            return BookmarkNote(
                bookmarkId,
                position,
                audioTime,
                bookmarkText,
                bookmarkPage,
                bookmarkColor
            )
        }

        @JvmStatic
        fun getAllHighlights(readerService: ReaderService): Array<BookmarkNote> {
            val bookmarkNotes = ArrayList<BookmarkNote>()

            // This is the same loop as getAllBookmarks with the filter inverted. Each record is
            // built inline with the same fields that getBookmark fills.
            for (i: Int in 0 until DataSyncService.bookmarksCount()) {
                val bookmarkId = DataSyncService.bookmarksIdAt(i)

                // Only return highlights
                if (DataSyncService.bookmarksIsHighlight(bookmarkId)) {
                    val position: Double = readerService.getBookmarkReadingPosition(bookmarkId.toLong())
                    val audioTime: Double = readerService.getBookmarkAudioPosition(bookmarkId.toLong())

                    // Text of the page the highlight is on
                    val bookmarkPage: String = readerService.getBookmarkPageText(bookmarkId.toLong())

                    // Text of the highlighted part of the book
                    val bookmarkText: String = readerService.getBookmarkText(bookmarkId.toLong())

                    val bookmarkColor = DataSyncService.bookmarksGetColour(bookmarkId).toS()

                    bookmarkNotes += BookmarkNote(
                        bookmarkId,
                        position,
                        audioTime,
                        bookmarkText,
                        bookmarkPage,
                        bookmarkColor
                        )
                }
            }

            return bookmarkNotes.toTypedArray()
        }
    }
}
