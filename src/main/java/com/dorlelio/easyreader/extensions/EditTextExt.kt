/*
 * Adds EditText helpers that read the current text as a String and register a callback that gets
 * the text after each change.
 */
package com.dorlelio.easyreader.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.getTextStr(): String = this.text.toString()

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    // Each call adds another listener, and earlier ones stay attached.
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Only this hook forwards the text.
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}
