/*
 * A single-method callback; each implementer decides what onLoadMore does.
 */
package com.dorlelio.easyreader.ui.library_books.listener

interface OnLoadMoreCallback {
    fun onLoadMore()
}
