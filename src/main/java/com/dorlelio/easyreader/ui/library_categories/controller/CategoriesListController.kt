/*
 * Shows a list of Category items in a RecyclerView by wrapping them, together with the click
 * listener, in a CategoriesAdapter. Loading new data and clearing both install a fresh adapter
 * instead of changing the current one.
 */
package com.dorlelio.easyreader.ui.library_categories.controller

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.mimeren.bookshelfCore.Category
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.library_categories.controller.adapter.CategoriesAdapter
import com.dorlelio.easyreader.ui.library_categories.listener.OnCategoryClickListener

class CategoriesListController(context: Context,
                             recyclerView: RecyclerView,
                             val categoryClickListener: OnCategoryClickListener) : BaseRecyclerViewController<Category>(context, recyclerView) {

    override fun addItemDecoration(recyclerView: RecyclerView) {
        // The categories list uses no item decoration
    }

    override fun createAdapter(items: List<Category>): BaseRecyclerViewAdapter {
        return CategoriesAdapter(items, categoryClickListener)
    }

    /**
     * The old adapter and its items are dropped, so an empty list simply gives an empty view.
     */
    override fun bindNewData(items: List<Category>) {
        recyclerView.adapter = createAdapter(items)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Does the same as bindNewData(emptyList()), leaving an adapter with no items in place.
     */
    fun clear() {
        recyclerView.adapter = createAdapter(emptyList())
        recyclerView.adapter?.notifyDataSetChanged()
    }
}
