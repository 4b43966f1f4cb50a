package com.dorlelio.easyreader.ui.settings.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseItemHolder(val view: View) : RecyclerView.ViewHolder(view) {

    var baseItem: BaseItemObject? = null

    /**
     * Holder-level listener. Subclasses call it after the item's own onValueChange, with the same
     * position and value.
     */
    var onValueChange: ((position: Int, value: Any) -> Unit)? = null

    /**
     * Override this to move focus to the view that should receive it
     */
    abstract fun requestFocus()

    /**
     * Override this to make changes to the view when bound, and call super.bind(position, item) from the override
     */
    open fun bind(position: Int, item: BaseItemObject) {
        baseItem = item
    }

    fun onValueChangeCallback(onValueChange: (position: Int, value: Any) -> Unit) {
        this.onValueChange = onValueChange
    }
}
