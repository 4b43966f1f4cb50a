/*
 * Extension functions over the core Message. They include string getters through StringUtils.toS,
 * and logging that walks the MessageParam GetNext chain and logs each param through
 * logSingleParamInfo. They also include helpers that fill in user input and pick the text for a
 * failed login.
 */
package com.dorlelio.easyreader.extensions

import android.content.Context
import android.util.Log
import com.mimeren.bookshelfCore.Message
import com.mimeren.bookshelfCore.MessageParam
import com.dorlelio.easyreader.utils.StringUtils

val TAG_MESSAGE = "Message"

fun Message.logInfo() {
    Log.i(TAG_MESSAGE, "title: ${getTitle()}")
    Log.i(TAG_MESSAGE, "message: ${getMessage()}")
    Log.i(TAG_MESSAGE, "type: ${GetType()}")
    Log.i(TAG_MESSAGE, "params: ")
    logAllParams()
}

fun Message.logAllParams() {
    var nextParam: MessageParam? = GetFirstParam()
    while (nextParam != null) {
        Log.i(TAG_MESSAGE, "---------------")
        nextParam.logSingleParamInfo()
        nextParam = nextParam.GetNext()
    }
}

/**
 * Stores the user input as the selected value of the second param.
 */
fun Message.updateMessage(userInput: String): Message {
    // Expects at least two params: the value and selected flag go on the second one, and the whole
    // chain from the first param is passed back to UpdateParams.
    val params = GetFirstParam()
    params.GetNext().SetValue(StringUtils.toA(userInput))
    params.GetNext().SetSelected(true)
    UpdateParams(params)
    return this
}

fun Message.getTitle(): String = StringUtils.toS(GetTitle())

fun Message.getMessage(): String = StringUtils.toS(GetMessage())

/**
 * The first param must be non-null or !! throws; a non-empty name picks a localized login error,
 * otherwise the message text is returned.
 */
fun Message.getFailedLoginMessage(ctx: Context): String = with(GetFirstParam()!!) {
    if (hasServerMessage()) {
        ctx.getString(getTranslatedServerMessage())
    } else getMessage()
}
