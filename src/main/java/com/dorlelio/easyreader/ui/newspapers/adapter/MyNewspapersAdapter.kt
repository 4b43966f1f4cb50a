/*
 * Fills a swipe adapter with one MyNewspapersItemAdapter per magazine, passing each this adapter,
 * then refreshes the list.
 */
package com.dorlelio.easyreader.ui.newspapers.adapter

import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.ui.base.adapter.BaseSwipeAdapter

class MyNewspapersAdapter(newspapers : List<Magazine>) : BaseSwipeAdapter(arrayListOf()) {
    init {
        newspapers.forEach { adapters.add(MyNewspapersItemAdapter(it, this)) }
        notifyDataSetChanged()
    }
}
