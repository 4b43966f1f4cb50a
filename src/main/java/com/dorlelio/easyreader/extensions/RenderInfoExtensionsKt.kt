/*
 * Walks the GetNext chain of RenderInfo nodes, either to join all name and value pairs into one
 * string or to look up one value by its name.
 */
package com.dorlelio.easyreader.extensions

import com.mimeren.bookshelfCore.RenderInfo
import com.dorlelio.easyreader.utils.StringUtils

fun RenderInfo.getNamesOfAllData(): String {
    var renderInfo: RenderInfo? = this
    // Each pair is prefixed with a comma, so a non-empty result starts with ", ".
    var nameOfAllData = ""
    while (null != renderInfo) {
        nameOfAllData += ", ${renderInfo.getName()} : ${renderInfo.getValue()}"
        renderInfo = renderInfo.GetNext()
    }
    return nameOfAllData
}

fun RenderInfo.getName(): String = StringUtils.toS(GetName())

fun RenderInfo.getValue(): String = StringUtils.toS(GetValue())

fun RenderInfo.getValue(name: String): String {
    var renderInfo: RenderInfo? = this
    while (null != renderInfo) {
        // The first node with a matching name wins, and no match gives an empty string.
        if (renderInfo.getName() == name) return renderInfo.getValue()
        renderInfo = renderInfo.GetNext()
    }
    return ""
}
