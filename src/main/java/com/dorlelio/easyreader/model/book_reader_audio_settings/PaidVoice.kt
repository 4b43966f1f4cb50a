/*
 * Holds one purchasable voice as listed in a VoiceResponse: language and country codes, gender and
 * age, HDR and DAT file names with their checksums, and mutable price data.
 * TTSVoice.createFromPaidVoice copies its identity, code and file fields, and rensaVio tests the
 * id prefix.
 */
package com.dorlelio.easyreader.model.book_reader_audio_settings

class PaidVoice(
    val id: String,
    val name: String,
    val brand: String,
    val language: String,

    val iso_639_1: String,
    val iso_639_2: String,
    val iso_639_3: String,
    val makro_langauge: String,

    val country_code_2: String,
    val country_code_3: String,
    val langcode: String,

    val gender: String,
    val age: String,
    val size: Int,
    val url_hdr: String,
    val checksum_hdr: String,
    val checksum_hdr_sha256: String,
    val url_dat: String,
    val checksum_dat: String,
    val checksum_dat_sha256: String,
    val vocalizerid: String,

    var priceFromPlayStore: String,
    var url_hdr_full: String,
    var url_dat_full: String,

    var price: Double,
    var currencyCode: String
) {

    /**
     * Uses the same "cere_" prefix test as TTSVoice.isRensaVioVoice.
     */
    val rensaVio: Boolean get() {
            return id.startsWith("cere_")
        }
}
