/*
 * Builds, on first use, a two-way lookup between resource-resolved MIME strings and MimeTypeEnum
 * values.
 */
package com.dorlelio.easyreader.model.base

import com.dorlelio.easyreader.EasyReaderApp

object MimeType {

    private val resIdMap = MimeTypeEnum.values().associateBy({ it.value }, { it })
    val stringTypeMap = HashMap<String, MimeTypeEnum>()

    init {
        for (pair in resIdMap) {
            // Needs the app context at first access; duplicate strings keep the last enum.
            stringTypeMap[EasyReaderApp.getAppContext().getString(pair.key)] = pair.value
        }
    }

    fun getType(contentType: String): MimeTypeEnum? {
        return stringTypeMap[contentType]
    }

    fun getString(mimeTypeEnum: MimeTypeEnum): String {
        // Values and keys iterate in matching order, so the same index finds the key.
        val index = stringTypeMap.values.indexOf(mimeTypeEnum)
        return stringTypeMap.keys.toList()[index]
    }
}
