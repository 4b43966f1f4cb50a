/*
 * Marks whether a TTSVoice came from the system or a PaidVoice.
 */
package com.dorlelio.easyreader.model.book_reader_audio_settings

enum class VoiceSource {
    PAID,           //PaidVoice
    SYSTEM          //AndroidVoice
}
