/*
 * Gives swipe rows single-open behaviour: when a SwipeLayout starts opening, the shared swipe item
 * manager is asked to close every other row except that layout. The other swipe callbacks do
 * nothing.
 */
package com.dorlelio.easyreader.ui.base.listener

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface

class OnSwipeStartCloseOthersListener(val swipeItemManager: SwipeItemMangerInterface) : SwipeLayout.SwipeListener {

    /**
     * SwipeListener requires these callbacks, but this listener takes no action in them.
     */
    override fun onStartClose(layout: SwipeLayout?) = Unit
    override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) = Unit
    override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) = Unit
    override fun onClose(layout: SwipeLayout?) = Unit
    override fun onOpen(layout: SwipeLayout?) = Unit

    /**
     * Close the other previously swiped items as soon as swiping starts from this
     * new item.
     */
    override fun onStartOpen(layout: SwipeLayout?) {
        swipeItemManager.closeAllExcept(layout)
    }
}
