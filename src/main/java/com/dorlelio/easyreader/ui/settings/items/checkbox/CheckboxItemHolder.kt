/*
 * Binds a CheckboxItemObject to a row made of a label and a MaterialSwitch. Both views take the
 * item's text and enabled state, and the switch shows the item's Boolean value. Each toggle
 * reports the new value to the item's callback and then to the holder's. Row padding follows the
 * item's margin flags. The public bind stores the item through the base class, then casts it and
 * delegates to the private overload. Focus requests go to the switch.
 */
package com.dorlelio.easyreader.ui.settings.items.checkbox

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.materialswitch.MaterialSwitch
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.settings.items.BaseItemHolder
import com.dorlelio.easyreader.ui.settings.items.BaseItemObject

class CheckboxItemHolder(view: View) : BaseItemHolder(view) {

    private val mainLayout: LinearLayout = view.findViewById(R.id.item_checkbox_layout)
    private val itemText: TextView = view.findViewById(R.id.item_checkbox_text)
    private val itemSwitch: MaterialSwitch = view.findViewById(R.id.item_checkbox_switch)

    override fun requestFocus() {
        itemSwitch.requestFocus()
        itemSwitch.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        itemSwitch.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }

    override fun bind(position: Int, item: BaseItemObject) {
        super.bind(position, item)
        // Passing any other item type throws ClassCastException.
        bind(position, item as CheckboxItemObject)
    }

    private fun bind(position: Int, item: CheckboxItemObject) {
        // The old listener is removed first so that setting isChecked below fires no callback,
        // neither for the previously bound row nor for this one.
        itemSwitch.setOnCheckedChangeListener(null)
        itemText.text = item.itemText
        itemText.isEnabled = item.itemLayout.enabled

        itemSwitch.contentDescription = item.itemText

        // value is a var of type Any, so this cast works only while it still holds a Boolean.
        itemSwitch.isChecked = item.value as Boolean
        itemSwitch.isEnabled = item.itemLayout.enabled

        itemSwitch.setOnCheckedChangeListener { _, newValue ->
            item.onValueChange?.invoke(position, newValue)
            onValueChange?.invoke(position, newValue)
        }

        //Adjust the margins depending on the settings
        val actvityHorizontalMarginHalf = view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
        val activityHorizontalMargin = view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)

        val marginLeft = if(item.itemLayout.halfLeftMargin) actvityHorizontalMarginHalf else activityHorizontalMargin
        val marginTop = if(item.itemLayout.halfTopMargin) actvityHorizontalMarginHalf else activityHorizontalMargin
        val marginRight = if(item.itemLayout.halfRightMargin) actvityHorizontalMarginHalf else activityHorizontalMargin
        val marginBottom = if(item.itemLayout.halfBottomMargin) actvityHorizontalMarginHalf else activityHorizontalMargin

        mainLayout.setPadding(marginLeft, marginTop, marginRight, marginBottom)
    }
}
