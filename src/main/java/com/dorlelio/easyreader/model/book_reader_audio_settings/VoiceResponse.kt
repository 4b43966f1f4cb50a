/*
 * Pairs a base URL string with the list of paid voices.
 */
package com.dorlelio.easyreader.model.book_reader_audio_settings

class VoiceResponse(
    val baseurl: String,
    val voice: List<PaidVoice>
)
