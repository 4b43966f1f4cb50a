/*
 * Binds a single category to a list row, showing its name and reporting taps on the row to the
 * click listener.
 */
package com.dorlelio.easyreader.ui.library_categories.controller.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimeren.bookshelfCore.Category
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.library_categories.listener.OnCategoryClickListener

class CategoriesItemAdapter(
    private val category: Category,
    val categoryClickListener: OnCategoryClickListener,
) : ItemAdapter<CategoriesItemAdapter.Holder>(R.layout.library_category_item) {


    /**
     * Keeps the name view, which is looked up once when the row view is created.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val libraryName = itemView.findViewById<View>(R.id.library_category_name) as TextView
    }


    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    /**
     * Sets the click listener again on each bind, so a reused row always reports the category it
     * shows now.
     */
    override fun onBind(h: Holder) {
        h.libraryName.text = this.category.name
        h.itemView.setOnClickListener { categoryClickListener.onCategoryClick(category) }
    }


}
