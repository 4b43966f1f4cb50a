/*
 * Tells whether content is text only, text with audio, or audio.
 */
package com.dorlelio.easyreader.model.base

enum class ContentType {
    TEXT, TEXT_AUDIO, AUDIO
}
