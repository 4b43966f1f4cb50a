/*
 * Pairs a FormatType with a ContentType that defaults to AUDIO.
 */
package com.dorlelio.easyreader.model.base

class FormatContent(val formatType: FormatType,
                    val contentType: ContentType = ContentType.AUDIO)
