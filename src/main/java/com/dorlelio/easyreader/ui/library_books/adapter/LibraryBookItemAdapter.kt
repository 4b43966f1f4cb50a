/*
 * Binds one library book row and makes it interactive. onCreateViewHolder and onBind build on the
 * shared book row adapter. The abort button is always wired to this book's id. Tap and long press
 * are wired only when the stored download status for the book is null. Taps post
 * BookInLibraryClickEvent through the controller check, and long presses post
 * LibraryBookLongPressedEvent.
 */
package com.dorlelio.easyreader.ui.library_books.adapter

import android.content.Context
import android.view.View
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.setProgressFrom0To1
import com.dorlelio.easyreader.ui.base.OnAbortDownloadButtonClickListener
import com.dorlelio.easyreader.ui.common.adapters.AbstractBookItemAdapter
import com.dorlelio.easyreader.ui.library_books.controller.LibraryBooksController
import com.dorlelio.easyreader.ui.library_books.events.BookInLibraryClickEvent
import com.dorlelio.easyreader.ui.main_drawer.events.LibraryBookLongPressedEvent
import com.dorlelio.easyreader.utils.DolphinID

class LibraryBookItemAdapter(book: Book, val controller: LibraryBooksController, val context: Context) :
    AbstractBookItemAdapter(book, R.layout.library_book_item, DolphinID.isLoggedInWithPremium(context)) {
    val TAG = "LibraryBookItemAdapter"

    override fun onCreateViewHolder(itemView: View): AbstractBookItemAdapter.Holder {
        return Holder(itemView, context)
    }

    override fun onBind(h: AbstractBookItemAdapter.Holder) {
        super.onBind(h)
        val holder = h as Holder
        // Set on every bind, whether or not a download is running, so an active download can
        // always be aborted.
        holder.buttonAbort.setOnClickListener(OnAbortDownloadButtonClickListener(this.book.id))

        // While the book is downloading, no long click or click handlers are set
        if (persistentStorageModel.getDownloadStatusForBookId(this.book.id) == null) {
            // View.post runs this later on the view's UI thread, so the listeners are attached
            // after the current layout pass.
            holder.itemView.post {
                holder.itemView.setOnLongClickListener {
                    // The row's progress bar goes back to 0 before the long press event is posted.
                    holder.progressBar.setProgressFrom0To1(0.0)
                    EventBus.post(LibraryBookLongPressedEvent(book))
                    // Returning true marks the long click as handled, so no normal click follows
                    // it.
                    true
                }

                holder.itemView.setOnClickListener { openBookInfoActivity() }
            }
        }
    }

    private fun openBookInfoActivity() {
        // Taps are ignored while the controller reports a next page load in progress.
        if (!controller.isLoadingNextPage) {
            EventBus.post(BookInLibraryClickEvent(book))
        }
    }

    class Holder(itemView: View, context: Context) : AbstractBookItemAdapter.Holder(itemView, context)
}
