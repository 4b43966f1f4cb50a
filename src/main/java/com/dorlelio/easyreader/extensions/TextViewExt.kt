/*
 * Reads a TextView's current text as a plain String.
 */
package com.dorlelio.easyreader.extensions

import android.widget.TextView

val TextView.textStr: String get() = text.toString()
