/*
 * Shows the book's bookmark notes in a RecyclerView through the base controller's overridable
 * hooks. bindViews copies the given array, orders it with readerService's bookmark comparison and
 * binds it. It also keeps the list clear of system bars and display cutouts. The same
 * readerService is handed to every NotesAdapter that createAdapter builds.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.controller

import android.content.Context
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorlelio.easyreader.model.book_reader_navigation.BookmarkNote
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.SimpleDividerItemDecoration
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.book_reader_navigation.adapter.NotesAdapter

class NotesController(
    context: Context,
    recyclerView: RecyclerView,
    val readerService: ReaderService,
) : BaseRecyclerViewController<BookmarkNote>(context, recyclerView) {

    override fun createAdapter(items: List<BookmarkNote>): BaseRecyclerViewAdapter {
        return NotesAdapter(items, readerService)
    }

    fun bindViews(bookmarkNotes: Array<BookmarkNote>) {
        initializeRecyclerView()
        val list = bookmarkNotes.toMutableList()
        // bm0 goes first when compareBookmarkUID(bm0.id, bm1.id) is true, otherwise after; the
        // comparator never returns 0.
        list.sortWith { bm0, bm1 ->
            if (readerService.compareBookmarkUID(bm0.id, bm1.id)) -1 else 1
        }
        bindNewData(list)

        // Handling insets for edge-to-edge display
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView) { v, insets ->

            val displayCutout =
                insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

            // Left, right and bottom padding come from the union of system-bar and cutout insets;
            // the top stays 0.
            v.setPadding(
                displayCutout.left,
                0,
                displayCutout.right,
                displayCutout.bottom
            )

            // Returns the insets unchanged rather than consumed.
            insets
        }
    }

    override fun addItemDecoration(recyclerView: RecyclerView) {
        // Adds a divider between rows; the true flag is passed through to
        // SimpleDividerItemDecoration as is.
        recyclerView.addItemDecoration(
            SimpleDividerItemDecoration(recyclerView.context, true)
        )
    }
}
