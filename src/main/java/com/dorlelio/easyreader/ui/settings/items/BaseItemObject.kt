/*
 * Holds the data for one settings row: its label, its layout flags, its current value typed as
 * Any, and an optional callback that takes a row position and a new value. A null layout falls
 * back to a default ItemLayout().
 */
package com.dorlelio.easyreader.ui.settings.items

abstract class BaseItemObject {
    var itemText: String
    var value: Any
    var onValueChange: ((position: Int, value: Any) -> Unit)?
    var itemLayout: ItemLayout

    /**
     * The two constructors differ only in the value type, so a value can only start as an Int or a
     * Boolean.
     */
    constructor(itemText: String, itemLayout: ItemLayout?, value: Int, onValueChange: ((position: Int, value: Any) -> Unit)?) {
        this.itemText = itemText
        this.itemLayout = itemLayout ?: ItemLayout()
        this.value = value
        this.onValueChange = onValueChange
    }

    constructor(itemText: String, itemLayout: ItemLayout?, value: Boolean, onValueChange: ((position: Int, value: Any) -> Unit)?) {
        this.itemText = itemText
        this.itemLayout = itemLayout ?: ItemLayout()
        this.value = value
        this.onValueChange = onValueChange
    }
}
