/*
 * One selectable option: its label, its underlying value, an optional image and an optional click
 * callback.
 */
package com.dorlelio.easyreader.ui.settings.items.select

import android.graphics.drawable.Drawable

class SelectItemValueObject(
    var itemText: String,
    var itemValue: Any,
    var itemImage: Drawable?,
    var itemOnClick: ((String, Any, Drawable?, (String, Any, Drawable?) -> Unit) -> Unit)? = null
)
