/*
 * String helpers for loose boolean parsing, HTML entity escaping, Base64 and SHA-256 of UTF-8
 * bytes, and conversion between plain text and HTML. makeHTML escapes each paragraph with
 * escapeHtml, and stripHTML runs unescapeHtml before HtmlCompat parses the text.
 */
package com.dorlelio.easyreader.extensions

import android.util.Base64

import androidx.core.text.HtmlCompat

import com.dorlelio.easyreader.utils.HashUtils
import com.dorlelio.easyreader.utils.StringUtils

import java.nio.charset.Charset

/**
 * Blank text and "false" in any case give false. An integer gives true only when it is above zero,
 * so "0" and "-3" are false. Any other text, even "no", gives true.
 */
fun String.toBooleanLoose(): Boolean {
    if (this.isBlank()) return false
    if (this.lowercase() == "false") return false
    try {
        return Integer.parseInt(this) > 0
    } catch (_: NumberFormatException) {
    }
    return true
}

fun String.escapeHtml(): String {
    // Ampersands go first so the & of entities added below is not escaped again: "<" becomes
    // "&lt;", not "&amp;lt;".
    val escapedAmpersand = this.replace("&", "&amp;")
    val escapedQuote = escapedAmpersand.replace("\"", "&quot;")
    val escapedApos = escapedQuote.replace("'", "&apos;")
    val escapedLt = escapedApos.replace("<", "&lt;")
    return escapedLt.replace(">", "&gt;")
}

fun String.unescapeHtml(): String {
    val unescapedGt = this.replace("&gt;", ">")
    val unescapedLt = unescapedGt.replace("&lt;", "<")
    val unescapedApos = unescapedLt.replace("&apos;", "'")
    val unescapedQuote = unescapedApos.replace("&quot;", "\"")
    // "&amp;" is decoded last so "&amp;lt;" becomes the text "&lt;" rather than "<".
    return unescapedQuote.replace("&amp;", "&")
}

fun String.encodeBase64Bytes(): String {
    val bytes = this.toByteArray(charset = Charsets.UTF_8)
    return Base64.encodeToString(bytes, Base64.DEFAULT)
}

fun String.decodeBase64Bytes(): String {
    val base64 = Base64.decode(this, Base64.DEFAULT)
    return base64.toString(charset = Charset.forName("UTF-8"))
}

fun String.hashSHA256Bytes(): String {
    val bytes = this.toByteArray(charset = Charsets.UTF_8)
    return HashUtils.SHA256(bytes)
}

fun String.stripHTML(): String {
    // Converts HTML code to plain text
    val s = this.unescapeHtml()
    // Entities are decoded before parsing, so "&lt;b&gt;x" becomes the tag "<b>x" and yields plain
    // "x".
    return HtmlCompat.fromHtml(s, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
}

fun String.makeHTML(): String {
    val s = StringBuilder()
    s.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
    s.append("<html><body>")
    // Each newline starts a paragraph, so "a\n\nb" gives three and an empty string still gives one
    // empty <p></p>.
    val splits = this.split("\n")
    for (paragraph in splits) {
        s.append("<p>")
        s.append(paragraph.escapeHtml())
        s.append("</p>")
    }
    s.append("</body></html>")
    return s.toString()
}

fun String.toA() = StringUtils.toA(this)

fun String.capitalize(): String {
    // Only the first character changes. Char.uppercase returns a String, so the result can grow.
    return if (this.isNotEmpty()) this[0].uppercase() + this.substring(1) else this
}
