/*
 * Model for a row chosen from a list: value is the selected index into values, and the callback
 * receives the chosen entry, cast to BaseItemObject's Any-typed callback.
 */
package com.dorlelio.easyreader.ui.settings.items.select

import com.dorlelio.easyreader.ui.settings.items.BaseItemObject
import com.dorlelio.easyreader.ui.settings.items.ItemLayout

@Suppress("UNCHECKED_CAST")
open class BaseSelectItemObject(
    itemText: String,
    itemLayout: ItemLayout?,
    value: Int,
    val values: List<SelectItemValueObject>,
    onValueChange: (position: Int, item: SelectItemValueObject) -> Unit
) : BaseItemObject(itemText, itemLayout, value, onValueChange as (position: Int, value: Any) -> Unit)
