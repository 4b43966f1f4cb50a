/*
 * Pairs a layout resource id, used as the RecyclerView view type, with code that creates and binds
 * that row's holder.
 */
package com.dorlelio.easyreader.ui.base.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Use with BaseRecyclerViewAdapter
 */
abstract class ItemAdapter<VH : RecyclerView.ViewHolder>(val layout: Int) {

    /**
     * The unchecked cast relies on the holder having been created for this item's layout.
     */
    @Suppress("UNCHECKED_CAST")
    fun onBindViewHolder(holder: RecyclerView.ViewHolder) = onBind(holder as VH)

    abstract fun onBind(h: VH)

    abstract fun onCreateViewHolder(itemView: View): VH
}
