/*
 * Keeps a RecyclerView list of book rows that grows page by page, with an optional progress row at
 * the end while the server has more results and an end row once it has none. Each page goes
 * through addItemsFromResponseAndManageProgressBar: it strips the old progress row, lets the
 * subclass append books, then re-adds a progress row or an end row, with areStillResultsOnServer
 * carried between pages. Download progress reaches single rows through item-change notifications,
 * and a Double payload takes a light partial rebind.
 */
package com.dorlelio.easyreader.ui.common.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.extensions.createEasyReaderTextForCurrentProgress
import com.dorlelio.easyreader.extensions.getId
import com.dorlelio.easyreader.model.downloads_manager.DownloadStatus
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BooksNoMoreElementsItemAdapter
import com.dorlelio.easyreader.ui.base.adapter.BooksProgressBarItemAdapter
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.library_books.adapter.LibraryBookItemAdapter
import com.dorlelio.easyreader.utils.ReportError

/**
 * isLastItemProgressBarNeeded decides whether a progress row is ever appended; when false, only
 * book rows and end rows appear.
 */
abstract class AbstractBooksEndlessAdapter(private val isLastItemProgressBarNeeded: Boolean) : BaseRecyclerViewAdapter(ArrayList()) {

    /**
     * Starts true, so a new list shows a progress row before the first page arrives.
     */
    private var areStillResultsOnServer = true

    /**
     * On the empty starting list the removal and addLastRowItem do nothing, so the only effect is
     * one progress row when the flag allows it.
     */
    init {
        removeProgressBarIfNecessary()
        addLastRowItem()
        addProgressBarToEnd()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        /**
         * It's expected, that there will always be at most one payload - a Double number
         * representing the current book progress. This should prevent an unnecessary binding
         * with a heavy payload.
         */
        if (payloads.isNotEmpty()) {
            if (payloads[0] is Double) {
                holder as LibraryBookItemAdapter.Holder
                val maxProgress = holder.progressBar.max
                val currentProgress = holder.progressBar.progress
                val progress = payloads[0]
                // The payload is a download fraction; e.g. 0.425 with max 100 gives
                // Math.round(42.5) = 43.
                val newStatus = Math.round(progress as Double * maxProgress).toInt()

                // Redraws only on a gain of at least one step, or at exactly full or zero, so
                // frequent small updates skip the row; a drop to any other value is ignored.
                if (newStatus - currentProgress >= 1 || newStatus == maxProgress || newStatus == 0) {
                    holder.progressBarLayout.visibility = View.VISIBLE
                    holder.nonDownloadingTextLayout.visibility = View.GONE
                    holder.progressBar.progress = newStatus
                    holder.progressText.text = holder.progressBar.createEasyReaderTextForCurrentProgress()
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    abstract fun addLastItemElement()

    abstract fun addNewDataItems(transactions: List<Book?>?)

    /**
     * Example: 20 books with more results leave [20 books, progress row]; a next page of 5 with
     * none left removes the progress row, appends 5 and, with the flag now false, gets the end row
     * instead of a progress row.
     */
    fun addItemsFromResponseAndManageProgressBar(transactions: List<Book>, areStillResultsOnServer: Boolean) {
        // The flag must be set before addLastRowItem reads it below.
        setAreStillResultsOnServer(areStillResultsOnServer)
        removeProgressBarIfNecessary()

        if (transactions.isNotEmpty()) {
            addNewDataItems(transactions)
            addLastRowItem()
        }

        // An empty list gets no end row, so the empty search keeps its placeholder.
        if ((!areStillResultsOnServer || transactions.isEmpty()) && adapters.isNotEmpty()) {
            // Skipped when the last row already is an end row, so repeated empty pages add only
            // one.
            addNoMoreTransactionsElementIfNotExist()
        }
    }

    /**
     * Positions at or beyond the list size are logged instead of removed.
     */
    fun removeItemAtPositionAndNotify(position: Int) {
        if(adapters.size > position) {
            adapters.removeAt(position)
            notifyItemRemoved(position)
        } else
            ReportError.logErrorToCrashLytics("Was unable to remove book from endless adapter, size: " + adapters.size + ", position: " + position)
    }

    private fun addNoMoreTransactionsElementIfNotExist() {
        // This check stops a second end row only when addLastItemElement appends a
        // BooksNoMoreElementsItemAdapter.
        if (adapters.size == 0 || !isItemNoMoreElements(adapters[getIndexOfLastElement()] as ItemAdapter<*>)) {
            addLastItemElement()
        }
    }

    private fun isItemNoMoreElements(item: ItemAdapter<*>): Boolean {
        return item is BooksNoMoreElementsItemAdapter
    }

    private fun addLastRowItem() {
        if (adapters.size <= 0) {
            return  //Skip last item insert if Adapter items are empty
        }

        if (areStillResultsOnServer) {
            addProgressBarToEnd()
        }
    }

    private fun addProgressBarToEnd() {
        if (isLastItemProgressBarNeeded)
            adapters.add(BooksProgressBarItemAdapter())
    }

    private fun removeProgressBarIfNecessary() {
        val index = getIndexOfLastElement()

        // The emptiness test must come first, since isLastItemAProgressBar indexes the last
        // element and that index is -1 on an empty list.
        if (adapters.isNotEmpty() && isLastItemAProgressBar()) {
            removeItemAtPositionAndNotify(index)
        }
    }

    private fun getIndexOfLastElement(): Int {
        return adapters.size - 1
    }

    private fun isLastItemAProgressBar(): Boolean {
        return adapters[getIndexOfLastElement()] is BooksProgressBarItemAdapter
    }

    private fun setAreStillResultsOnServer(areStillResultsOnServer: Boolean) {
        this.areStillResultsOnServer = areStillResultsOnServer
    }

    fun areStillResultsOnServer(): Boolean {
        return areStillResultsOnServer
    }

    fun invalidateViewForProgressIfNeeded(bookId: String?) {
        if (isBookOnTheList(bookId)) {
            val position = getBookPosition(bookId)
            if (position > -1) {
                notifyItemChanged(position)
            } else {
                ReportError.logErrorToCrashLytics("Wrong position in bookOrIssue adapter, cannot update download status")
            }
        }
    }

    fun invalidateSingleViewForProgress(downloadStatus: DownloadStatus) {
        val bookId = downloadStatus.getBookId()
        if (isBookOnTheList(bookId)) {
            val position = getBookPosition(bookId)
            if (position > -1) {
                // The progress value becomes the payload read by onBindViewHolder's partial path,
                // which acts only on a Double.
                notifyItemChanged(position, downloadStatus.bookDownload.GetProgress())
            } else {
                ReportError.logErrorToCrashLytics("Wrong position in bookOrIssue adapter, cannot update download status")
            }
        }
    }

    fun isBookOnTheList(bookId: String?): Boolean {
        return getBookPosition(bookId) > -1
    }

    /**
     * Linear scan returning the first book row whose id equals bookId, or -1; progress and end
     * rows are skipped, and the result is a list position usable with notify calls.
     */
    fun getBookPosition(bookId: String?): Int {
        val size = adapters.size
        for (i in 0 until size) {
            val `object` = adapters[i] as ItemAdapter<*>
            if (`object` is AbstractBookItemAdapter) {
                if (bookId == `object`.book.getId()) {
                    return i
                }
            }
        }
        return -1
    }

    companion object {
        const val TAG = "AbstractBooksEndlessAdapter"
    }

}
