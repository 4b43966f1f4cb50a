/*
 * Shorthand that converts a byte array to a string through StringUtils.
 */
package com.dorlelio.easyreader.extensions

import com.dorlelio.easyreader.utils.StringUtils

fun ByteArray.toS() = StringUtils.toS(this)
