/*
 * Pushes the current lexicon's word pairs into the text-to-speech engine through ReaderService.
 * The caller's flag chooses between the system engine and the Vocalizer engine. The injected
 * fields are filled at construction by the Dagger injector.
 */
package com.dorlelio.easyreader.service

import android.util.Log
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.utils.LexiconUtils
import javax.inject.Inject

class LexiconService {
    @Inject
    lateinit var readerService: ReaderService

    @Inject
    lateinit var readerSettingsStorage: ReaderSettingsStorage

    init {
        Injector.get().inject(this)
    }

    fun reinitializeLexicon(isSystemTTS: Boolean) {
        // If no lexicons are available, or the current one has no pairs, no reinitialize call is
        // made.
        if (LexiconUtils().areLexiconsAvailable()) {
            val pairs = LexiconUtils().getCurrentLexicon().pairs
            if (pairs.size > 0) {
                Log.i("tag-dev", "reinitializing lexicon with pairs: ${pairs}")
                if (isSystemTTS)
                    readerService.reinitializeSystemTTSLexicon(pairs)
                else
                    readerService.reinitializeVocalizerTTSLexicon(pairs)
            }
        }
    }
}
