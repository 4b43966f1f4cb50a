/*
 * Reinitializes the lexicon once both the system and the Vocalizer TTS engines have reported that
 * they finished initializing, in either order. Each setter raises its own flag and then runs the
 * shared check. Whichever setter is called second triggers the lexicon reinit, using whether the
 * stored voice is a system voice.
 */
package com.dorlelio.easyreader.ui.book_reader.controller

import android.content.Context
import android.util.Log
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.service.LexiconService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.service.TTSService

class BookInitController(
    val context: Context,
    val readerService: ReaderService,
    val ttsService: TTSService,
    val readerSettingsStorage: ReaderSettingsStorage,
    val lexiconService: LexiconService,
){
    val TAG = "BookInitController"

    // Initializing the lexicon needs both TTS services to be initialized.
    var wasSystemTTSInitialized = false
    var wasVocalizerTTSInitialized = false

    fun setSystemTTSInitFinished() {
        wasSystemTTSInitialized = true
        initializeLexiconIfNeeded()
    }

    fun setVocalizerTTSFinished() {
        wasVocalizerTTSInitialized = true
        initializeLexiconIfNeeded()
    }

    /**
     * The check passes only when both flags are true. Because the flags are never cleared, any
     * later call to either setter runs the reinit again.
     */
    private fun initializeLexiconIfNeeded() {
        if (wasSystemTTSInitialized && wasVocalizerTTSInitialized) {
            val selectedVoice = readerSettingsStorage.getTTSVoice()
            // Without a stored voice the lexicon is left untouched and only a warning is logged.
            // The flags stay set, so a later setter call retries.
            if (selectedVoice != null) {
                lexiconService.reinitializeLexicon(selectedVoice.isSystemVoice())
            } else {
                Log.w(TAG, "TTS Voice was null, could not initialize lexicon.")
            }
        }
    }
}
