/*
 * Builds the notes swipe list, one BookmarkNoteItemAdapter per note in the given order, passing
 * itself as swipe manager, then notifies once after filling.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.adapter

import com.dorlelio.easyreader.model.book_reader_navigation.BookmarkNote
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.adapter.BaseSwipeAdapter

class NotesAdapter(bookmarkNotes: List<BookmarkNote>, val readerService: ReaderService): BaseSwipeAdapter(arrayListOf()) {

  init {
    bookmarkNotes.forEach { adapters.add(BookmarkNoteItemAdapter(it, this, readerService)) }
    notifyDataSetChanged()
  }
}
