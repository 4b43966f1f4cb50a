/*
 * Builds the highlights swipe list, one HighlightsItemAdapter per BookmarkNote in the given order,
 * passing itself as swipe manager for every row.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.adapter

import com.dorlelio.easyreader.model.book_reader_navigation.BookmarkNote
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.adapter.BaseSwipeAdapter

class HighlightsAdapter(bookmarkNotes: List<BookmarkNote>, val readerService: ReaderService): BaseSwipeAdapter(arrayListOf()) {

  init {
    bookmarkNotes.forEach { adapters.add(HighlightsItemAdapter(it, this, readerService)) }
    notifyDataSetChanged()
  }
}
