/*
 * A settings switch row that starts with the given checked state. Its Boolean callback is cast
 * unchecked to the base's Any-typed signature, so it relies on holders passing only Booleans.
 */
package com.dorlelio.easyreader.ui.settings.items.checkbox

import com.dorlelio.easyreader.ui.settings.items.BaseItemObject
import com.dorlelio.easyreader.ui.settings.items.ItemLayout

@Suppress("UNCHECKED_CAST")
class CheckboxItemObject(
    itemText: String,
    itemLayout : ItemLayout? = ItemLayout(),
    checked: Boolean,
    onValueChange: (position: Int, value: Boolean) -> Unit) : BaseItemObject(itemText, itemLayout, checked, onValueChange as (position: Int, value: Any) -> Unit) {
}
