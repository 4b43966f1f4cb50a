/*
 * Binds a settings row whose seek bar position is an index into the item's valuesList, and shows
 * that entry plus the suffix beside the label. The row reports a new index to two callbacks, the
 * item's onValueChange and the holder's own onValueChange. Arrow-key or accessibility steps are
 * reported as they happen, but touch drags are reported only once, when the finger lifts.
 * currentPosition holds the last index shown or reported, so an unchanged value is not reported
 * again.
 */
package com.dorlelio.easyreader.ui.settings.items.range

import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.settings.items.BaseItemHolder
import com.dorlelio.easyreader.ui.settings.items.BaseItemObject

class RangeItemHolder(view: View) : BaseItemHolder(view) {

    private val mainLayout: LinearLayout = view.findViewById(R.id.range_item_layout)
    private val itemText: TextView = view.findViewById(R.id.range_item_text)
    private val itemRange: SeekBar = view.findViewById(R.id.range_item_seekbar)
    private val itemRangeText: TextView = view.findViewById(R.id.range_item_seekbar_text)

    /**
     * Index last bound or reported, compared against the bar's progress to avoid duplicate
     * callbacks.
     */
    private var currentPosition = 0

    override fun bind(position: Int, item: BaseItemObject) {
        super.bind(position, item)
        bind(position, item as RangeItemObject)
    }

    private fun bind(position: Int, item: RangeItemObject) {
        // Detaches the listener from an earlier bind, which captured an older item and position,
        // so the programmatic max and progress changes below don't run it.
        itemRange.setOnSeekBarChangeListener(null)
        itemText.text = item.itemText
        itemRange.isEnabled = item.itemLayout.enabled
        // max is set before progress so the new progress is not held to the max left from the
        // previous row.
        itemRange.max = if (item.valuesList.size > 0) item.valuesList.size - 1 else 0
        // Out-of-range values fall back to the first entry; with valuesList ["S","M","L"], value 1
        // gives max 2, progress 1 and label "M", while value 5 gives progress 0 and label "S".
        if ((item.value as Int) < item.valuesList.size) {
            itemRange.progress = item.value as Int
        } else {
            itemRange.progress = 0
        }
        currentPosition = itemRange.progress

        if (item.valuesList.size > 0) {
            itemRange.max = item.valuesList.size - 1
            itemRangeText.text = "${item.valuesList[itemRange.progress]}${item.suffix}"
        } else {
            itemRange.max = 0
            itemRangeText.text = ""
        }
        // Set accessibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later the label and value go to stateDescription; older versions put
            // both in contentDescription.
            itemRange.stateDescription = "${itemText.text} ${itemRangeText.text}"
        } else {
            itemRange.contentDescription = "${itemText.text} ${itemRangeText.text}"
        }

        itemRange.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var tracking = false

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // tracking is true during a touch drag, so only the label updates here; non-touch
                // changes from the user are reported at once.
                if (fromUser && !tracking && currentPosition != progress) {
                    item.onValueChange?.invoke(position, progress)
                    onValueChange?.invoke(position, progress)
                    currentPosition = progress
                }
                if (seekBar != null) {
                    if (item.valuesList.size > 0) {
                        itemRangeText.text = "${item.valuesList[itemRange.progress]}${item.suffix}"
                    } else {
                        itemRangeText.text = ""
                    }
                    // Set accessibility
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        itemRange.stateDescription = "${itemText.text} ${itemRangeText.text}"
                    } else {
                        itemRange.contentDescription = "${itemText.text} ${itemRangeText.text}"
                    }
                }
            }

            // Marks the start of a drag so onProgressChanged holds back callbacks until the touch
            // ends.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                tracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                tracking = false
                if (seekBar != null) {
                    // A drag from 1 to 3 and back to 1 ends equal to currentPosition and reports
                    // nothing.
                    if (currentPosition != itemRange.progress) {
                        item.onValueChange?.invoke(position, seekBar.progress)
                        onValueChange?.invoke(position, seekBar.progress)
                    }
                    currentPosition = itemRange.progress
                }
            }
        })

        // Each side uses the half or full horizontal margin dimension, chosen by its own
        // itemLayout flag, and all four are applied as padding.
        val leftMargin =
            view.resources.getDimensionPixelSize(if (item.itemLayout.halfLeftMargin) R.dimen.activity_horizontal_margin_half else R.dimen.activity_horizontal_margin)
        val topMargin =
            view.resources.getDimensionPixelSize(if (item.itemLayout.halfTopMargin) R.dimen.activity_horizontal_margin_half else R.dimen.activity_horizontal_margin)
        val rightMargin =
            view.resources.getDimensionPixelSize(if (item.itemLayout.halfRightMargin) R.dimen.activity_horizontal_margin_half else R.dimen.activity_horizontal_margin)
        val bottomMargin =
            view.resources.getDimensionPixelSize(if (item.itemLayout.halfBottomMargin) R.dimen.activity_horizontal_margin_half else R.dimen.activity_horizontal_margin)
        mainLayout.setPadding(leftMargin, topMargin, rightMargin, bottomMargin)
    }

    override fun requestFocus() {
        itemRange.requestFocus()
        // Both events are sent after focusing so accessibility services announce and move to the
        // seek bar.
        itemRange.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        itemRange.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }
}
