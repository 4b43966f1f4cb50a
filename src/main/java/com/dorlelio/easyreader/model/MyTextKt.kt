/*
 * Builds a MyText from a raw key and title by wrapping them in a DataSyncService.Key with one
 * metadata entry, "title", holding the title Base64-encoded. The key and all metadata strings pass
 * through StringUtils.toA.
 */
package com.dorlelio.easyreader.model

import com.dorlelio.easyreader.extensions.encodeBase64Bytes
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.utils.StringUtils

fun MyText(key: String, title: String, text: String = ""): MyText {
    val myText = MyText(
        DataSyncService.Key(
        StringUtils.toA(key),
        arrayOf(
            DataSyncService.KeyMeta(
            StringUtils.toA("title"),
            StringUtils.toA(title.encodeBase64Bytes())
        ))
    ))
    // Blank text is left unset, so text stays null and getLength returns -1.
    if (!text.isBlank()) {
        myText.text = text
    }
    return myText
}
