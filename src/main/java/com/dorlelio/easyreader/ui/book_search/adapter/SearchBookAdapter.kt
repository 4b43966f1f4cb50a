/*
 * Wraps each search result, in order, in its own SearchBookItemAdapter and passes that mutable
 * list to the base recycler adapter.
 */
package com.dorlelio.easyreader.ui.book_search.adapter

import com.dorlelio.easyreader.model.book_reader_search.SearchBookResult
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter

class SearchBookAdapter(results: List<SearchBookResult>) : BaseRecyclerViewAdapter(results.map { SearchBookItemAdapter(it) }.toMutableList())
