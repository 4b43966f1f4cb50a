/*
 * Recycler adapter for the my-books list, holding one MyBookItemAdapter per book in adapters. New
 * books are appended, then the whole list is deduplicated by book id, with stream entries removed
 * first, and fully refreshed. Download progress arrives as a Double payload through
 * notifyItemChanged, and only the progress bar and its text are updated. Swipe state is bound
 * through mItemManger for book rows.
 */
package com.dorlelio.easyreader.ui.mybooks.adapter

import android.app.Activity
import android.util.Log

import androidx.recyclerview.widget.RecyclerView

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.createEasyReaderTextForCurrentProgress
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.hasLocalLocationStream
import com.dorlelio.easyreader.model.downloads_manager.DownloadStatus
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.common.adapters.AbstractBookItemAdapter
import com.dorlelio.easyreader.ui.common.adapters.AbstractEndlessSwipeableAdapter

import java.util.Comparator

import kotlin.math.roundToInt

class MyBooksAdapter(val persistentStorageModel: PersistentStorageModel, val activity: Activity, val readerService: ReaderService, val sessionModel: SessionModel) : AbstractEndlessSwipeableAdapter(false) {
    /**
     * A null list or null entries are skipped; deduplication still runs over every item, including
     * those added earlier.
     */
    override fun addNewDataItems(transactions: List<Book?>?) {
        if (transactions != null) {
            for (book in transactions) {
                if (book != null) {
                    adapters.add(MyBookItemAdapter(book, activity, this))
                }
            }
        }
        deduplicateListItems()
        notifyDataSetChanged()
    }

    override fun addLastItemElement() = Unit

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // Example: payload 0.42 with max 1000 gives 420, which is applied only if it moved forward
        // by at least one step or is exactly max or 0; other changes are skipped.
        if (payloads.isNotEmpty() && payloads[0] is Double) {
            try {
                val abstractHolder = holder as AbstractBookItemAdapter.Holder
                val max = abstractHolder.progressBar.max
                val progress = abstractHolder.progressBar.progress
                val newProgress = ((payloads[0] as Double) * (max)).roundToInt()
                if (newProgress - progress >= 1 || newProgress == max || newProgress == 0) {
                    abstractHolder.progressBar.progress = newProgress
                    abstractHolder.progressText.setText(abstractHolder.progressBar.createEasyReaderTextForCurrentProgress())
                }
            } catch (e: Exception) {
                // Failures here are only logged, so the row keeps its previous progress.
                Log.e("AbstractBooksEndlessAdapter", e.message ?: "No exception message!")
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
        // Swipe state is bound only for book rows; other adapter types are left to the base class.
        if (adapters[position] is MyBookItemAdapter)
            mItemManger.bindView(holder.itemView, position)
    }

    override fun getSwipeLayoutResourceId(position: Int): Int = R.id.swipe

    fun updateProgressOfDownloadingBook(downloadStatus: DownloadStatus) {
        val bookId = downloadStatus.getBookId()
        if (isBookOnTheList(bookId))
            // The progress is sent as the change payload, so when it is a Double, onBindViewHolder
            // takes the partial-update branch above.
            notifyItemChanged(getBookPosition(bookId), downloadStatus.bookDownload.GetProgress())
    }

    fun removeDownloadingBook(bookId: String) {
        if (isBookOnTheList(bookId))
            removeItemAtPositionAndNotify(getBookPosition(bookId))
    }

    /**
     * Example: id A is Local at index 0 and Stream at index 3, so index 3 is deleted whichever one
     * is visited first, and the other visit is skipped because one of the pair is already marked.
     * For two entries of the same type, the one visited first is dropped, and HashMap order
     * decides which one that is.
     */
    private fun deduplicateListItems() {
        val deleteList = HashSet<Int>()
        val matchList = HashMap<Int, Pair<String, ItemType>>()

        adapters.onEachIndexed { index, _ ->
            val bookItem = getBookIdAndItemTypeForPosition(index)
            if (bookItem != null)
                matchList[index] = bookItem
        }
        for ((index, bookItem) in matchList) {
            val idMatch = matchList.entries.firstOrNull { it.key != index && it.value.first == bookItem.first }
            if (idMatch != null && !deleteList.contains(index) && !deleteList.contains(idMatch.key)) {

                if (bookItem.second == ItemType.Stream) {
                    deleteList.add(index)
                } else if (idMatch.value.second == ItemType.Stream) {
                    deleteList.add(idMatch.key)
                } else {
                    deleteList.add(index)
                }
            }
        }

        // Indices are removed in descending order so that each removal leaves the indices still
        // waiting to be removed unchanged.
        for (index in deleteList.toSortedSet(Comparator.reverseOrder())) {
            adapters.removeAt(index)
        }
    }

    private enum class ItemType {
        Local, Stream, Download
    }

    private fun getBookIdAndItemTypeForPosition(index: Int): Pair<String, ItemType>? {
        val itemAdapter = adapters[index]
        if (itemAdapter is AbstractBookItemAdapter) {
            val book = itemAdapter.book
            // Books with a local location stream count as Stream and all others as Local; items
            // that are not book adapters return null and are left out of deduplication.
            return Pair(book.id, if (book.hasLocalLocationStream()) ItemType.Stream else ItemType.Local)
        }
        return null
    }
}
