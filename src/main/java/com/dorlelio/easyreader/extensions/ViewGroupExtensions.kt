/*
 * Inflates a layout with this group's layout params without attaching it to the group.
 */
package com.dorlelio.easyreader.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layout: Int): View {
    return LayoutInflater.from(context).inflate(layout, this, false)
}
