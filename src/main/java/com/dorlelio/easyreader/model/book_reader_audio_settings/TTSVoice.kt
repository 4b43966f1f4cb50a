/*
 * Represents a selectable text-to-speech voice, built only through companion factories from an
 * Android system Voice or a PaidVoice entry. System voices carry a display name, id and locale
 * codes; paid voices add HDR and DAT file names, checksums and a download directory.
 * getPaidVoiceDownloadedStatus inspects the session and both files on disk, and
 * isDownloadedPaidVoiceValid adds SHA-256 checks once both files hold data. Identity rests on
 * voice id plus source.
 */
package com.dorlelio.easyreader.model.book_reader_audio_settings

import android.speech.tts.Voice
import com.dorlelio.easyreader.extensions.capitalize
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.utils.FileUtils

class TTSVoice private constructor(
    val voiceName: String,
    val voiceId: String,
    val voiceSource: VoiceSource,
    val countryCode: String = "",
    val languageCode: String = "",

    val iso_639_1: String = "",
    val iso_639_2: String = "",
    val iso_639_3: String = "",
    val macroLanguage: String = "",

    val datFileName: String = "",
    val hdrFileName: String = "",
    val checksumDat: String = "",
    val checksumHdr: String = "",
    val checksumDatSHA256: String = "",
    val checksumHdrSHA256: String = "",
    val downloadsDirPath: String = "",
    val vocalizerId: String = ""
) {

    /**
     * Outcomes of the download checks: NOT_PAID for system voices, then IS_DOWNLOADING,
     * NOT_DOWNLOADED, NO_DATA or DATA_EXISTS from the file checks, and DATA_VALID or DATA_INVALID
     * only after checksum validation.
     */
    enum class VoiceStatus {
        NOT_PAID,
        NOT_DOWNLOADED,
        IS_DOWNLOADING,
        NO_DATA,
        DATA_EXISTS,
        DATA_INVALID,
        DATA_VALID
    }

    companion object {
        /**
         * The system voice's name becomes the id, and every file and checksum field keeps its
         * empty default.
         */
        fun createFromSystemVoice(systemVoice: Voice): TTSVoice =
            TTSVoice(
                createSystemVoiceDisplayName(systemVoice),
                systemVoice.name,
                VoiceSource.SYSTEM,
                countryCode = systemVoice.locale.country,
                languageCode = systemVoice.locale.language
            )

        fun createSystemVoiceDisplayName(systemVoice: Voice): String {
            val voiceLanguage = systemVoice.locale.displayLanguage
            val voiceCountry = systemVoice.locale.displayCountry
            // A display variant equal to "f00" is treated as absent.
            val voiceVariant = if (systemVoice.locale.displayVariant != "f00") {
                systemVoice.locale.displayVariant
            } else {
                ""
            }

            // Yields the language, then " - country" and ", variant" only when non-blank; a blank
            // country and variant leave just the language text.
            return StringBuilder().apply {
                append(voiceLanguage.capitalize())

                if (!voiceCountry.isBlank()) {
                    append(" - " + voiceCountry.capitalize())
                }

                if (!voiceVariant.isBlank()) {
                    append(", " + voiceVariant.capitalize())
                }
            }.toString()
        }

        /**
         * File names come from url_dat and url_hdr, and full paths are plain concatenation with
         * voicesDownloadDirPath, so that path must end with a separator.
         */
        fun createFromPaidVoice(paidVoice: PaidVoice, voicesDownloadDirPath: String): TTSVoice {
            return TTSVoice(
                paidVoice.name,
                paidVoice.id,
                VoiceSource.PAID,
                countryCode = paidVoice.country_code_2,
                languageCode = paidVoice.langcode,
                iso_639_1 = paidVoice.iso_639_1,
                iso_639_2 = paidVoice.iso_639_2,
                iso_639_3 = paidVoice.iso_639_3,
                macroLanguage = paidVoice.makro_langauge,
                datFileName = paidVoice.url_dat,
                hdrFileName = paidVoice.url_hdr,
                checksumDat = paidVoice.checksum_dat,
                checksumHdr = paidVoice.checksum_hdr,
                checksumDatSHA256 = paidVoice.checksum_dat_sha256,
                checksumHdrSHA256 = paidVoice.checksum_hdr_sha256,
                downloadsDirPath = voicesDownloadDirPath,
                vocalizerId = paidVoice.vocalizerid
            )
        }
    }

    fun getHDRFileFullPath(): String {
        return downloadsDirPath + hdrFileName
    }

    fun getDATFileFullPath(): String {
        return downloadsDirPath + datFileName
    }

    fun isSystemVoice(): Boolean {
        return voiceSource == VoiceSource.SYSTEM
    }

    fun isUsedVoicePaid(): Boolean {
        return !isSystemVoice()
    }

    fun isRensaVioVoice(): Boolean = voiceId.startsWith("cere_")

    fun isDownloadedPaidVoiceValid(sessionModel: SessionModel): VoiceStatus {
        val connVal = getPaidVoiceDownloadedStatus(sessionModel)
        if (connVal != VoiceStatus.DATA_EXISTS) {
            return connVal
        }

        // HDR is validated first, and && skips hashing the DAT file when HDR fails.
        return if (
            FileUtils.validateFile(getHDRFileFullPath(), checksumHdrSHA256) &&
            FileUtils.validateFile(getDATFileFullPath(), checksumDatSHA256)
        ) {
            VoiceStatus.DATA_VALID
        } else {
            VoiceStatus.DATA_INVALID
        }
    }

    fun getPaidVoiceDownloadedStatus(sessionModel: SessionModel): VoiceStatus {
        if (isSystemVoice()) {
            return VoiceStatus.NOT_PAID
        }

        // Checked before touching the files, so a voice in progress reports IS_DOWNLOADING
        // whatever is on disk.
        if (sessionModel.isVoiceBeingDownloaded(voiceId)) {
            return VoiceStatus.IS_DOWNLOADING
        }

        val hdrFileFullPath = getHDRFileFullPath()
        val datFileFullPath = getDATFileFullPath()

        if (!FileUtils.doesFileExist(hdrFileFullPath) || !FileUtils.doesFileExist(datFileFullPath)) {
            return VoiceStatus.NOT_DOWNLOADED
        }

        // Both files exist here; a zero-byte HDR or DAT means no data.
        if (FileUtils.getFileSize(hdrFileFullPath) == 0 ||
            FileUtils.getFileSize(datFileFullPath) == 0
        ) {
            return VoiceStatus.NO_DATA
        }

        return VoiceStatus.DATA_EXISTS
    }


    override fun equals(other: Any?): Boolean {
        if (other !is TTSVoice) return false
        // Name, locale and file fields are ignored, so one id under SYSTEM and under PAID gives
        // two different voices; hashCode mixes the same two fields.
        return voiceId == other.voiceId && voiceSource == other.voiceSource
    }

    override fun hashCode(): Int = 31 * voiceId.hashCode() + voiceSource.hashCode()
}
