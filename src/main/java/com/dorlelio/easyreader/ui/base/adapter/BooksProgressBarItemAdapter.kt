/*
 * Supplies BaseRecyclerViewAdapter with a holder for the library_book_progress_item layout, whose
 * id also serves as the view type.
 */
package com.dorlelio.easyreader.ui.base.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.R

class BooksProgressBarItemAdapter : ItemAdapter<BooksProgressBarItemAdapter.Holder>(R.layout.library_book_progress_item) {

    override fun onCreateViewHolder(itemView: View): Holder = Holder(itemView)

    /**
     * No data to bind, so rows stay as inflated.
     */
    override fun onBind(h: Holder) {}

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
