/*
 * A settings button row whose value is always true. Its Boolean callback is cast unchecked to the
 * base class's Any-typed callback.
 */
package com.dorlelio.easyreader.ui.settings.items.button

import com.dorlelio.easyreader.ui.settings.items.BaseItemObject
import com.dorlelio.easyreader.ui.settings.items.ItemLayout

@Suppress("UNCHECKED_CAST")
class ButtonItemObject(
    itemText: String,
    itemLayout : ItemLayout? = ItemLayout(),
    onValueChange: (position: Int, value: Boolean) -> Unit) : BaseItemObject(itemText, itemLayout, true, onValueChange as (position: Int, value: Any) -> Unit) {
}
