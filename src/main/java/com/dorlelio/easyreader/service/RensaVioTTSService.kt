/*
 * Wraps the RensaVio engine. Setup, teardown, voice and rate calls are forwarded to the injected
 * ReaderService, while voice listing reads the downloaded voices through FileUtils. The injected
 * storage and session models are handed both to engine setup and to voice listing. The Dagger
 * injector fills the fields in init, so they are usable once the constructor returns.
 */
package com.dorlelio.easyreader.service

import android.content.Context
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.utils.FileUtils
import com.dorlelio.easyreader.utils.MediaUtils
import javax.inject.Inject

class RensaVioTTSService(private val context: Context) {

    @Inject
    lateinit var readerService: ReaderService

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    @Inject
    lateinit var sessionModel: SessionModel

    init {
        Injector.get().inject(this)
    }

    /**
     * ctx goes to the engine, while the constructor's context is used only for listing voices;
     * voiceToLoad may be null.
     */
    fun initialize(ctx: Context, voiceToLoad: TTSVoice?) {
        readerService.initializeRensaVio(ctx, persistentStorageModel, sessionModel, voiceToLoad)
    }

    fun release() {
        readerService.deinitializeRensaVio()
    }

    /**
     * Lists only properly downloaded RensaVio voices.
     */
    fun getListOfVoices() = FileUtils.Voices.getListOfProperlyDownloadedPaidVoices(context, persistentStorageModel, sessionModel, FileUtils.EVoiceSelection.RensaVio)

    /**
     * Returns the first properly downloaded RensaVio voice, or null if there is none.
     */
    fun getDefaultVoice(): TTSVoice? {
        val voiceList = getListOfVoices()
        if (voiceList.isNotEmpty())
            return voiceList.first()

        return null
    }

    /**
     * Reports PCM audio playback through MediaUtils instead of asking ReaderService.
     */
    fun isSpeaking() = MediaUtils.isPlayingPCMAudio()

    fun setVoice(voice: TTSVoice) {
        readerService.setRensaVioVoice(voice)
    }

    /**
     * percentRate is passed on unchanged.
     */
    fun setRate(percentRate: Long) {
        readerService.setRensaVioRate(percentRate)
    }

}
