/*
 * Supplies BaseRecyclerViewAdapter with a holder for the library_book_no_more_items_item layout,
 * whose id also serves as the row's view type.
 */
package com.dorlelio.easyreader.ui.base.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.R

class BooksNoMoreElementsItemAdapter : ItemAdapter<BooksNoMoreElementsItemAdapter.Holder>(R.layout.library_book_no_more_items_item) {

    override fun onCreateViewHolder(itemView: View): Holder = Holder(
        itemView)

    /**
     * Binds nothing, so the row shows the view exactly as inflated.
     */
    override fun onBind(h: Holder) {
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
