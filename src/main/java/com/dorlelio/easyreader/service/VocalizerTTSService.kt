/*
 * Wraps the vocalizer text-to-speech engine held by the injected ReaderService. The constructor
 * fills the three injected fields. initialize passes a voice plus pitch, volume, rate and pause
 * read from ReaderSettingsStorage. The setters then change those values one at a time. Voices are
 * the downloaded premium voices FileUtils reports, and release frees the voice file streams before
 * it deinitializes the vocalizer.
 */
package com.dorlelio.easyreader.service

import android.content.Context

import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.utils.FileUtils
import com.dorlelio.easyreader.utils.MediaUtils

import javax.inject.Inject

class VocalizerTTSService(private val context: Context) {

    @Inject
    lateinit var readerService: ReaderService
    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel
    @Inject
    lateinit var sessionModel: SessionModel

    /**
     * Injection runs inside the constructor, so the lateinit fields are set before any method can
     * use them; reading one before this point would throw UninitializedPropertyAccessException.
     */
    init {
        Injector.get().inject(this)
    }

    /**
     * The four settings are read from the given storage at call time and forwarded, with the
     * injected models, to ReaderService. A null voiceToLoad is passed through unchanged, and ctx
     * is used here rather than the constructor's context.
     */
    fun initialize(ctx: Context, voiceToLoad: TTSVoice?, readerSettingsStorage: ReaderSettingsStorage) {
        val pitch = readerSettingsStorage.ttsVoicePitchValueForVocalizer
        val volume = readerSettingsStorage.ttsVoiceVolumeValueForVocalizer
        val rate = readerSettingsStorage.ttsVoiceRateValueForVocalizer
        val pause = readerSettingsStorage.ttsVoicePauseValueForVocalizer
        readerService.initializeVocalizer(
            ctx,
            persistentStorageModel,
            sessionModel,
            voiceToLoad,
            pitch,
            volume,
            rate,
            pause
        )
    }

    fun release() {
        readerService.releaseVoiceFilesStreams()
        readerService.deinitializeVocalizer()
    }


    fun getListOfVoices(): ArrayList<TTSVoice> {
        return FileUtils.Voices.getListOfProperlyDownloadedPaidVoices(context,
                persistentStorageModel, sessionModel,
                FileUtils.EVoiceSelection.Premium)
    }

    /**
     * The default is the first entry of getListOfVoices, so the order FileUtils returns decides
     * it; null when no premium voice is downloaded.
     */
    fun getDefaultVoice(): TTSVoice? {
        val listOfVoices = getListOfVoices()
        return if (listOfVoices.isNotEmpty()) {
            listOfVoices.first()
        } else {
            null
        }
    }

    /**
     * Reports whether PCM audio is playing through MediaUtils rather than asking the vocalizer
     * itself.
     */
    fun isSpeaking(): Boolean {
        return MediaUtils.isPlayingPCMAudio()
    }

    fun setVoice(voice: TTSVoice) {
        readerService.setVocalizerVoice(voice)
    }

    fun setPitch(percentPitch: Int) {
        readerService.setVocalizerPitch(percentPitch)
    }

    fun setVolume(percentVolume: Long) {
        readerService.setVocalizerVolume(percentVolume)
    }

    fun setRate(percentRate: Long) {
        readerService.setVocalizerRate(percentRate)
    }

    fun setPause(pauseIndex: Long) {
        readerService.setVocalizerPause(pauseIndex)
    }

}
