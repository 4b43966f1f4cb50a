/*
 * Draws a horizontal divider drawable under each attached RecyclerView child, on top of the
 * already drawn rows. For the five settings item holder types, the item layout's decorated flag
 * decides each row. Any other holder always gets a divider. When drawAfterLast is false, the last
 * attached child gets none.
 */
package com.dorlelio.easyreader.ui.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.settings.items.button.ButtonItemHolder
import com.dorlelio.easyreader.ui.settings.items.checkbox.CheckboxItemHolder
import com.dorlelio.easyreader.ui.settings.items.range.RangeItemHolder
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemHolder
import com.dorlelio.easyreader.ui.settings.items.select.SelectSimpleItemHolder

class SimpleDividerItemDecoration(context: Context, val drawAfterLast: Boolean) : RecyclerView.ItemDecoration()
{
    /**
     * Null if the drawable cannot be loaded, in which case onDrawOver draws nothing at all.
     */
    private val mDivider: Drawable? = ContextCompat.getDrawable(context, R.drawable.list_divider_horizontal)
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State)
    {
        val right = parent.width - parent.paddingEnd
        // childCount counts only the attached children, so with drawAfterLast false, 5 children
        // get dividers under indices 0 to 3.
        var iterationCount = parent.childCount
        if (!drawAfterLast)
        {
            iterationCount--
        }
        if (mDivider != null)
        {
            for ( i in 0 until iterationCount )
            {
                val child = parent.getChildAt(i)
                val holder: RecyclerView.ViewHolder = parent.getChildViewHolder(child)
                // Stays null when baseItem or itemLayout is null, and null counts as not decorated
                // in the check below.
                var decorate: Boolean? = null
                if (holder is ButtonItemHolder)
                {
                    decorate = holder.baseItem?.itemLayout?.decorated
                }
                else if (holder is CheckboxItemHolder)
                {
                    decorate = holder.baseItem?.itemLayout?.decorated
                }
                else if (holder is RangeItemHolder)
                {
                    decorate = holder.baseItem?.itemLayout?.decorated
                }
                else if (holder is SelectItemHolder)
                {
                    decorate = holder.baseItem?.itemLayout?.decorated
                }
                else if (holder is SelectSimpleItemHolder)
                {
                    decorate = holder.baseItem?.itemLayout?.decorated
                }
                else
                {
                    // Rows that are not settings items are always divided.
                    decorate = true
                }
                if (decorate==true)
                {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // The divider starts just below the child's bottom margin and is as tall as
                    // the drawable's intrinsic height.
                    val top = child.bottom + params.bottomMargin
                    val bottom = top + mDivider.intrinsicHeight
                    // The left edge is the child's own start padding and the right edge is the
                    // parent's width minus its end padding.
                    mDivider.setBounds(child.paddingStart, top, right, bottom)
                    mDivider.draw(c)
                }
            }
        }
    }
}
