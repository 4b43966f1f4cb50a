/*
 * Extension functions over MessageParam that read its name and value as strings, log them, and map
 * the name to a login error string resource.
 */
package com.dorlelio.easyreader.extensions

import android.util.Log
import androidx.annotation.StringRes
import com.mimeren.bookshelfCore.MessageParam
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.utils.StringUtils

val TAG_MESSAGE_PARAM = "MessageParam"

fun MessageParam.logSingleParamInfo() {
    Log.i(TAG_MESSAGE_PARAM, "name: ${getName()}")
    Log.i(TAG_MESSAGE_PARAM, "value: ${getValue()}")
    Log.i(TAG_MESSAGE_PARAM, "selected: ${GetSelected()}")
}

fun MessageParam.getName(): String = StringUtils.toS(GetName())

fun MessageParam.getValue(): String = StringUtils.toS(GetValue())

/**
 * A param has a server message whenever its converted name is non-empty.
 */
fun MessageParam.hasServerMessage(): Boolean = StringUtils.toS(GetName()).isNullOrEmpty().not()

@StringRes
fun MessageParam.getTranslatedServerMessage(): Int {
    // Names "1" and "2" pick their own strings, and any other name falls back to error 0.
    return when (getName()) {
        "1" -> R.string.general_login_error_1
        "2" -> R.string.general_login_error_2
        else -> R.string.general_login_error_0
    }
}
