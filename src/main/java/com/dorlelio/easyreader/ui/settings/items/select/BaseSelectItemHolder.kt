/*
 * Binds a settings row that, when enabled, opens a dialog listing the item's values, with value as
 * the preselected index. A choice is reported twice: the item's callback receives the chosen
 * SelectItemValueObject and the holder's callback receives its index. A value with its own
 * itemOnClick gets its current text, value and image plus a callback that stores the returned
 * replacements before reporting. The content description pairs the label with the selected entry's
 * text.
 */
package com.dorlelio.easyreader.ui.settings.items.select

import android.view.View
import android.view.accessibility.AccessibilityEvent
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.ui.settings.items.BaseItemHolder
import com.dorlelio.easyreader.ui.settings.items.BaseItemObject
import com.dorlelio.easyreader.utils.DialogUtils

open class BaseSelectItemHolder(view: View) : BaseItemHolder(view) {

    /**
     * Holds the dialog built on the last click so the list callback can dismiss it.
     */
    var dialog: MaterialDialog? = null

    override fun bind(position: Int, item: BaseItemObject) {
        super.bind(position, item)
        bind(position, item as BaseSelectItemObject)
    }

    protected open fun bind(position: Int, item: BaseSelectItemObject) {
        view.isClickable = item.itemLayout.enabled
        // Disabled rows are drawn at half opacity and get no click listener.
        view.alpha = if (item.itemLayout.enabled) 1.0f else 0.5f
        if (item.itemLayout.enabled) {
            view.setOnClickListener {

                dialog = DialogUtils.buildSelectItemListDialog(
                    view.context,
                    item.itemText,
                    item.values,
                    item.value as Int,
                    item.itemLayout.wideImage,
                    object : DialogUtils.CustomListCallback {
                        override fun onItemClick(indexOfItem: Int) {
                            // an item with its own itemOnClick function supplies the new text, value and image itself
                            if (item.values[indexOfItem].itemOnClick != null) {
                                item.values[indexOfItem].itemOnClick?.invoke(
                                    item.values[indexOfItem].itemText,
                                    item.values[indexOfItem].itemValue,
                                    item.values[indexOfItem].itemImage
                                ) { returnText, returnValue, returnImage ->
                                    item.values[indexOfItem].itemText = returnText
                                    item.values[indexOfItem].itemValue = returnValue
                                    item.values[indexOfItem].itemImage = returnImage
                                    item.onValueChange?.invoke(position, item.values[indexOfItem])
                                    onValueChange?.invoke(position, indexOfItem)
                                }
                            } else if (item.value !is Int || indexOfItem != item.value) {
                                item.onValueChange?.invoke(position, item.values[indexOfItem])
                                onValueChange?.invoke(position, indexOfItem)
                            }
                            // Runs once the branch returns, whether or not itemOnClick has called
                            // back yet.
                            dialog?.dismiss()
                        }
                    })
                dialog?.show()
            }
        } else {
            view.isClickable = false
        }
        // Bounds check: with three values, a value of -1 or 3 leaves only the label in the
        // description.
        if ((item.value as Int) >= 0 && (item.value as Int) < item.values.size) {
            val itemSelected = item.values[item.value as Int]
            view.contentDescription =
                "${item.itemText} ${itemSelected.itemText}"
        } else {
            view.contentDescription = item.itemText
        }
    }

    /**
     * Focuses the whole row, since the row itself is the clickable target.
     */
    override fun requestFocus() {
        view.requestFocus()
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }
}
