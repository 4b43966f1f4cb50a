/*
 * Turns a list of SkippableItem values into a RecyclerView adapter by wrapping each item in its
 * own SkippableItemAdapter and passing that list to the BaseRecyclerViewAdapter constructor.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter

import android.content.Context
import com.dorlelio.easyreader.model.book_reader_audio_settings.SkippableItem
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter

class SkippableAdapter(items: MutableList<SkippableItem>, ctx: Context) : BaseRecyclerViewAdapter(getAdapters(items, ctx)) {

    companion object {
        fun getAdapters(items: MutableList<SkippableItem>, ctx: Context): MutableList<ItemAdapter<*>> {
            // mapTo keeps the input order, so rows show in list order, and an empty list gives an
            // empty adapter list.
            return items.mapTo(mutableListOf()) { SkippableItemAdapter(it) }
        }
    }

}
