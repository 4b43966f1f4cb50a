/*
 * Builds a RecyclerView adapter with one item adapter per category, all sharing one click
 * listener.
 */
package com.dorlelio.easyreader.ui.library_categories.controller.adapter

import com.mimeren.bookshelfCore.Category
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.library_categories.listener.OnCategoryClickListener

/**
 * Item order follows the order of the categories list.
 */
class CategoriesAdapter(categories: List<Category>, categoryClickListener: OnCategoryClickListener) :
    BaseRecyclerViewAdapter(
        categories.map { CategoriesItemAdapter(it, categoryClickListener) }.toMutableList()
    )
