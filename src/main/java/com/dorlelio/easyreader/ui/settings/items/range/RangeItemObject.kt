/*
 * Model for a seek-bar row: value is an index into valuesList, whose entry plus suffix is
 * displayed; the Int callback is cast to BaseItemObject's Any-typed callback.
 */
package com.dorlelio.easyreader.ui.settings.items.range

import com.dorlelio.easyreader.ui.settings.items.BaseItemObject
import com.dorlelio.easyreader.ui.settings.items.ItemLayout

@Suppress("UNCHECKED_CAST")
class RangeItemObject(
    itemText: String,
    itemLayout: ItemLayout? = ItemLayout(),
    value: Int,
    val valuesList: List<Any>,
    val suffix: String,
    onValueChange: (position: Int, value: Int) -> Unit
) : BaseItemObject(itemText, itemLayout, value, onValueChange as (position: Int, value: Any) -> Unit)
