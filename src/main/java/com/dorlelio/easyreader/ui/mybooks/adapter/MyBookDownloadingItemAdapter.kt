/*
 * Binds one downloading book into a RecyclerView row, showing its title, cover image, an abort
 * button and download progress. ItemAdapter supplies the layout id and calls onCreateViewHolder
 * and onBind. Holder looks up the row's views once, so each later bind only sets values. Progress
 * is read from PersistentStorageModel at bind time, so the row shows a newer stored status only
 * after it is bound again.
 */
package com.dorlelio.easyreader.ui.mybooks.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.createEasyReaderTextForCurrentProgress
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.setProgressFrom0To1
import com.dorlelio.easyreader.model.downloads_manager.DownloadStatus
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.base.OnAbortDownloadButtonClickListener
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.utils.PicassoUtils

/**
 * Item adapter for book that is downloading
 */
class MyBookDownloadingItemAdapter(
    val book:Book, val bookTitle:String?,
    val persistentStorageModel: PersistentStorageModel
) : ItemAdapter<MyBookDownloadingItemAdapter.Holder>(R.layout.my_books_downloading_book_item) {

    class Holder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val progressBar: ProgressBar = itemView.findViewById(R.id.book_download_progress)
        val buttonAbort: ImageView = itemView.findViewById(R.id.button_abort_downloading)
        val bookTitle: TextView = itemView.findViewById(R.id.book_title)
        val bookStatus: TextView = itemView.findViewById(R.id.book_status)
        val bookImage: ImageView = itemView.findViewById(R.id.book_icon)
    }

    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    override fun onBind(viewHolder: Holder) {
        // bookTitle is nullable, and setting null text leaves the TextView empty.
        viewHolder.bookTitle.text = bookTitle
        PicassoUtils.loadBookImageWithBookPlaceholder(viewHolder.bookImage, book)

        // A new listener is set on every bind, replacing the one left by a recycled row, so the
        // button always aborts this row's book id.
        viewHolder.buttonAbort.setOnClickListener(OnAbortDownloadButtonClickListener(book.id))

        showDownloadStatusIfNeeded(viewHolder)
    }

    /**
     * With no stored status, the bar and status text are cleared of whatever an earlier bind left.
     */
    private fun showDownloadStatusIfNeeded(viewHolder: Holder) {
        val downloadStatus: DownloadStatus? = persistentStorageModel.getDownloadStatusForBookId(book.id)
        if (downloadStatus != null) {
            val progressBar = viewHolder.progressBar
            progressBar.setProgressFrom0To1(downloadStatus)

            // The status text is built from the bar after its progress is set, so these two lines
            // must stay in this order.
            viewHolder.bookStatus.text = progressBar.createEasyReaderTextForCurrentProgress()
        } else {
            viewHolder.progressBar.progress = 0
            viewHolder.bookStatus.text = null
        }
    }

}
