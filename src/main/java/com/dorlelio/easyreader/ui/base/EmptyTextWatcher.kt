package com.dorlelio.easyreader.ui.base

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher with empty callbacks, so subclasses override only the ones they need.
 */
open class EmptyTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
    }
}
