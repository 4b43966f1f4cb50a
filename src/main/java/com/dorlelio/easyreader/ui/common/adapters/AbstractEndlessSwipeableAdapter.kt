/*
 * Adds swipe-to-reveal support to the endless book list by passing every swipe-manager call to one
 * SwipeItemRecyclerMangerImpl built around this adapter, which tracks the open positions, the open
 * layouts and the open mode.
 */
package com.dorlelio.easyreader.ui.common.adapters

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl
import com.daimajia.swipe.interfaces.SwipeAdapterInterface
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface
import com.daimajia.swipe.util.Attributes

/**
 * isLastItemNeeded is passed on as the progress-row flag of the parent adapter.
 */
abstract class AbstractEndlessSwipeableAdapter(val isLastItemNeeded: Boolean) : AbstractBooksEndlessAdapter(isLastItemNeeded), SwipeItemMangerInterface, SwipeAdapterInterface {

    var mItemManger: SwipeItemRecyclerMangerImpl

    init {
        // Created with this adapter so the manager can track its rows; every method below relies
        // on it.
        this.mItemManger = SwipeItemRecyclerMangerImpl(this)
    }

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
