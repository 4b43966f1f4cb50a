package com.dorlelio.easyreader.ui.settings.items.select

import com.dorlelio.easyreader.ui.settings.items.BaseItemObject
import com.dorlelio.easyreader.ui.settings.items.ItemLayout

open class BaseSelectItemObject(
    itemText: String,
    itemLayout: ItemLayout,
    value: Int,
    val values: MutableList<SelectItemValueObject>,
    onValueChange: (position: Int, item: SelectItemValueObject) -> Unit
) : BaseItemObject(itemText, itemLayout, value, onValueChange)
