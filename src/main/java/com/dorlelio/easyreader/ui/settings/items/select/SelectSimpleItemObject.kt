package com.dorlelio.easyreader.ui.settings.items.select

import com.dorlelio.easyreader.ui.settings.items.ItemLayout

/**
 * Has the same constructor shape as SelectItemObject and forwards every argument unchanged to
 * BaseSelectItemObject, so the two differ only in their type name.
 */
class SelectSimpleItemObject(
    itemText: String,
    itemLayout: ItemLayout? = ItemLayout(),
    value: Int,
    values: List<SelectItemValueObject>,
    onValueChange: (Int, SelectItemValueObject) -> Unit
) : BaseSelectItemObject(
    itemText = itemText,
    itemLayout = itemLayout,
    value = value,
    values = values,
    onValueChange = onValueChange
)
