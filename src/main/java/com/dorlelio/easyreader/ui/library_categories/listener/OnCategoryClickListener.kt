/*
 * Callback interface whose implementations are told which Category was clicked.
 */
package com.dorlelio.easyreader.ui.library_categories.listener

import com.mimeren.bookshelfCore.Category

interface OnCategoryClickListener {
    fun onCategoryClick(category: Category)
}
