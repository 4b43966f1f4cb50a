/*
 * Toggles a view between VISIBLE and GONE, so a hidden view also leaves the layout.
 */
package com.dorlelio.easyreader.extensions

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
