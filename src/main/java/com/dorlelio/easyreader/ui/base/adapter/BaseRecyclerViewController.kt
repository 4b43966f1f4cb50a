package com.dorlelio.easyreader.ui.base.adapter

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * To init, bind new data and add itemDecoration to RecyclerView
 */
abstract class BaseRecyclerViewController<T>(val context: Context, val recyclerView: RecyclerView) {

    abstract fun createAdapter(items: List<T>): BaseRecyclerViewAdapter

    open fun createAdapter(): BaseRecyclerViewAdapter = createAdapter(emptyList())

    open fun addItemDecoration(recyclerView: RecyclerView) {
        // Override here if you want to add item decoration to your RecyclerView
    }

    /**
     * The layout manager and decorations are set before the first, empty adapter is attached.
     */
    fun initializeRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        addItemDecoration(recyclerView)

        val adapter = createAdapter()
        recyclerView.adapter = adapter
    }

    open fun bindNewData(items: List<T>) {
        // Every call swaps in a newly built adapter; the current one is never modified.
        recyclerView.adapter = createAdapter(items)
        recyclerView.adapter?.notifyDataSetChanged()
    }
}
