package com.dorlelio.easyreader.ui.base.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.extensions.inflate

/**
 * In order to create a RecyclerView successfully, an Adapter and a ViewHolder should be added
 *
 * [adapters] is a list of ViewHolder's layouts that will be added to RecyclerView and bindHolder()
 * logic of each of these ViewHolderFactory. We need this custom RecyclerViewAdapter because if we
 * would have simple ViewHolder, then we should create separate custom
 * RecyclerViewAdapter (subclass of RecyclerView.Adapter) to use that ViewHolder and bind Holder logic.
 *
 * Normally, when we subclass ViewHolder, we should also subclass RecyclerView.Adapter.
 * Otherwise, there is no point to introduce new ViewHolder.
 *
 * For example, if we need to add header in RecyclerView we create:
 *      class HeaderVH // ViewHolder for the header
 *      class HeaderVHAdapter // Adapter that knows how to work with HeaderVH
 *
 *      class ContentVH // ViewHolder for the content
 *      class BookContentVHAdapter // Adapter that knows how to work with ContentVH
 *
 * But thanks to this BaseRecyclerViewAdapter we no longer need to create new Adapter for every
 * ViewHolder we introduce
 */
abstract class BaseRecyclerViewAdapter(val adapters: MutableList<ItemAdapter<out RecyclerView.ViewHolder>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * viewType is the layout id returned by getItemViewType, so it both inflates the row and picks
     * the item adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(viewType)

        // The first adapter with this layout creates the holder. Every item sharing a layout must
        // therefore use the same holder type.
        val inflatedAdapter = adapters.first { adapter -> adapter.layout == viewType }
        // Throws NullPointerException if inflate yields null.
        return inflatedAdapter.onCreateViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each position has its own ItemAdapter, so the list holds one entry per row.
        adapters[position].onBindViewHolder(holder)
    }

    override fun getItemCount(): Int = adapters.size

    override fun getItemViewType(position: Int): Int = adapters[position].layout

    fun removeDataItems() {
        adapters.clear()
        notifyDataSetChanged()
    }

    fun removeDataItem(index: Int) {
        // Throws IndexOutOfBoundsException for an invalid index. The item is removed before the
        // notify so counts match.
        adapters.removeAt(index)
        notifyItemRemoved(index)
    }
}
