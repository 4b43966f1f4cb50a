/*
 * Builds a RecyclerView adapter with one LinearViewHolder item per LinearRowView, sharing the
 * settings and the click listener.
 */
package com.dorlelio.easyreader.ui.book_reader.controller.linear_view

import android.app.Activity
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter

class LinearViewAdapter(
    private val activity: Activity,
    private val linearRows: List<LinearRowView>,
    private val readerSettingsStorage: ReaderSettingsStorage,
    private val onItemClick: LinearViewHolder.OnItemClickListener
) : BaseRecyclerViewAdapter(
    linearRows.map { row -> LinearViewHolder(activity, row, readerSettingsStorage, onItemClick) }.toMutableList(),
) {

    // Stable ids come from each row's idx, so two rows with the same idx would share an id.
    override fun getItemId(position: Int): Long {
        return linearRows[position].idx.toLong()
    }
}
