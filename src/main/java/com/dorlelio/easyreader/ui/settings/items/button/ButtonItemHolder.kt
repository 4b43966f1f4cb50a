/*
 * Binds a ButtonItemObject to a row holding a button. It sets the label and enabled state, makes
 * each click report true, and pads the row according to the item's margin flags. The public bind
 * first stores the item through the base class, then casts it and hands off to the private
 * overload. A focus request moves both input focus and accessibility focus to the button.
 */
package com.dorlelio.easyreader.ui.settings.items.button

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.LinearLayout
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.settings.items.BaseItemHolder
import com.dorlelio.easyreader.ui.settings.items.BaseItemObject

class ButtonItemHolder(view: View) : BaseItemHolder(view) {

    private val itemButton: Button = view.findViewById(R.id.item_button)
    private val mainLayout: LinearLayout = view.findViewById(R.id.item_button_layout)

    override fun requestFocus() {
        itemButton.requestFocus()
        itemButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        itemButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }

    override fun bind(position: Int, item: BaseItemObject) {
        super.bind(position, item)
        // Passing any other item type throws ClassCastException here.
        bind(position, item as ButtonItemObject)
    }

    private fun bind(position: Int, item: ButtonItemObject) {
        itemButton.setOnClickListener(null)
        itemButton.text = item.itemText

        itemButton.isEnabled = item.itemLayout.enabled

        // Clicks always report true, first to the item's callback and then to the holder's. The
        // position is the one captured at bind time.
        itemButton.setOnClickListener {
            item.onValueChange?.invoke(position, true)
            onValueChange?.invoke(position, true)
        }

        //Adjust the margins depending on the settings
        val actvityHorizontalMarginHalf = view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
        val activityHorizontalMargin = view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)

        // Each side takes the half dimension when its flag is set and the full horizontal
        // dimension otherwise. This applies to top and bottom too.
        val marginLeft = if(item.itemLayout.halfLeftMargin) actvityHorizontalMarginHalf else activityHorizontalMargin
        val marginTop = if(item.itemLayout.halfTopMargin) actvityHorizontalMarginHalf else activityHorizontalMargin
        val marginRight = if(item.itemLayout.halfRightMargin) actvityHorizontalMarginHalf else activityHorizontalMargin
        val marginBottom = if(item.itemLayout.halfBottomMargin) actvityHorizontalMarginHalf else activityHorizontalMargin

        mainLayout.setPadding(marginLeft, marginTop, marginRight, marginBottom)
    }
}
