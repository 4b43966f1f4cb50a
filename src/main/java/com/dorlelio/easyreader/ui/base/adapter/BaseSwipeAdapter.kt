package com.dorlelio.easyreader.ui.base.adapter

import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl
import com.daimajia.swipe.interfaces.SwipeAdapterInterface
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface
import com.daimajia.swipe.util.Attributes
import com.dorlelio.easyreader.R

/**
 * A BaseRecyclerViewAdapter whose rows swipe open through a SwipeLayout with the id R.id.swipe.
 * The adapter is the rows' swipe item manager; the open/close state lives in mItemManger.
 */
abstract class BaseSwipeAdapter(adapters: MutableList<ItemAdapter<out RecyclerView.ViewHolder>>) : BaseRecyclerViewAdapter(adapters), SwipeItemMangerInterface, SwipeAdapterInterface {

    val mItemManger: SwipeItemRecyclerMangerImpl = SwipeItemRecyclerMangerImpl(this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        mItemManger.bindView(holder.itemView, position)
    }

    override fun getSwipeLayoutResourceId(position: Int): Int = R.id.swipe

    override fun openItem(position: Int) {
        mItemManger.openItem(position)
    }

    override fun closeItem(position: Int) {
        mItemManger.closeItem(position)
    }

    override fun closeAllExcept(layout: SwipeLayout) {
        mItemManger.closeAllExcept(layout)
    }

    override fun closeAllItems() {
        mItemManger.closeAllItems()
    }

    override fun getOpenItems(): List<Int> {
        return mItemManger.openItems
    }

    override fun getOpenLayouts(): List<SwipeLayout> {
        return mItemManger.openLayouts
    }

    override fun removeShownLayouts(layout: SwipeLayout) {
        mItemManger.removeShownLayouts(layout)
    }

    override fun isOpen(position: Int): Boolean {
        return mItemManger.isOpen(position)
    }

    override fun getMode(): Attributes.Mode {
        return mItemManger.mode
    }

    override fun setMode(mode: Attributes.Mode) {
        mItemManger.mode = mode
    }
}
