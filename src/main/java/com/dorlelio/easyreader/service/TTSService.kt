/*
 * Routes text-to-speech between a system engine and two paid engines (Vocalizer and RensaVio),
 * choosing by the source of the current voice. The reader module sends text as bytes with word and
 * sentence offsets. For system voices that text is split into sentence utterances, and each
 * utterance gets a map from spoken character length to word marker. The system engine's
 * range-start and done callbacks read those maps to report word markers back on the reader thread.
 * initialize must run first: it registers the reader callback, starts every engine and installs
 * the system callbacks that depend on the shared marker maps.
 */
package com.dorlelio.easyreader.service

import android.content.Context
import android.util.Log
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice
import com.dorlelio.easyreader.model.book_reader_audio_settings.VoiceSource
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.book_reader.events.InitSystemTTSFinishedEvent
import com.dorlelio.easyreader.ui.book_reader.events.OnSystemTTSRangeStartEvent
import com.dorlelio.easyreader.ui.book_reader.events.OnTTSVoiceSetEvent
import com.dorlelio.easyreader.ui.book_reader.events.SystemTTSReinitEvent
import com.dorlelio.easyreader.utils.Constants
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.FileUtils
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.StringUtils
import java.util.Collections
import javax.inject.Inject

class TTSService {

    /**
     * Passed with test strings to the system engine or the reader service; isFingerReading
     * compares the system engine's current type against FINGER_READING.
     */
    enum class SpeakStringType {
        VOICE_SETTINGS,
        LEXICON_ORIGINAL,
        LEXICON_REPLACEMENT,
        FINGER_READING,
        AI_MESSAGE,
        UNKNOWN
    }

    /**
     * Implemented by readerModuleCallback, which initialize registers through
     * ReaderService.setOnReaderModuleCallback.
     */
    interface ReaderModuleCallback {
        fun onTTSSpeakString(
            string: ByteArray,
            wordMarkers: IntArray,
            wordMarkerOffsets: IntArray,
            sentenceMarkers: IntArray,
            sentenceOffsets: IntArray
        ): Boolean

        fun onTTSStop(): Boolean
    }

    /**
     * IntRange is inclusive at both ends, so bytes at range.first through range.last are decoded.
     */
    private fun getStringFromByteRange(bytes: ByteArray, range: IntRange): String {
        return StringUtils.toS(
            bytes.sliceArray(
                range
            )
        )
    }

    private val TAG = "TTSService"

    @Inject
    lateinit var sessionModel: SessionModel

    @Inject
    lateinit var readerService: ReaderService

    @Inject
    lateinit var readerSettingsStorage: ReaderSettingsStorage

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    @Inject
    lateinit var vocalizerTTSService: VocalizerTTSService

    @Inject
    lateinit var rensaVioTTSService: RensaVioTTSService

    @Inject
    lateinit var systemTTSService: SystemTTSService

    private var initialized = false

    var voiceBeingUsed: TTSVoice? = null
        private set

    /**
     * Used as the utterance id for the system engine and as the key into utteranceMarkers; it only
     * grows, so ids are not reused while the service lives.
     */
    private var utteranceIndex = 0
    /**
     * Reset when the system engine initializes successfully; set once a second range event in the
     * same utterance shows that the engine reports word ranges.
     */
    private var hasUpdatedWordHighlightStatus = false
    /**
     * Utterance id to a map from cumulative character length to word marker; an entry is removed
     * when the system engine reports that utterance done.
     */
    private val utteranceMarkers = mutableMapOf<Int, MutableMap<Int, Int>>()
    /**
     * Last utterance id seen by the range-start callback, used to tell the first range event of an
     * utterance from later ones.
     */
    private var currentUtteranceIndex = -1

    /**
     * Fallback for initialize calls made with a null context.
     */
    private var originalContext: Context? = null
    init {
        Injector.get().inject(this)
    }

    val readerModuleCallback = object : ReaderModuleCallback {
        override fun onTTSStop(): Boolean {
            // stopPlayback returns false for non-system voices, so the reader service is told
            // about the stop only for system voices, 100 ms later on the UI thread.
            if (stopPlayback()) {
                DelayUtils.postDelayedUI({
                    readerService.onTTSStoppedNonNative()
                }, DelayUtils.MILLIS_100)
            }
            return true
        }

        override fun onTTSSpeakString(
            string: ByteArray,
            wordMarkers: IntArray,
            wordMarkerOffsets: IntArray,
            sentenceMarkers: IntArray,
            sentenceOffsets: IntArray
        ): Boolean {

            Log.v(
                TAG,
                "Word markers: ${wordMarkers.size}, offsets: ${wordMarkerOffsets.size}), Sentence markers: ${sentenceMarkers.size}, offsets: ${sentenceOffsets.size}"
            )

            // With no word markers nothing is recorded or spoken, but true is still returned.
            if (wordMarkers.isNotEmpty()) {
                utteranceIndex++
                var lastOffsetLastRead = 0
                var totalTextLength = 0
                var prepareStringToSpeak = ""
                for (i in wordMarkers.indices) {
                    val wordIdInText = wordMarkers[i]
                    // Every word but the last ends one byte before its offset, because the next
                    // slice starts at that offset; offsets 4 and 9 give ranges 0..3 and 4..9.
                    val wordOffset = wordMarkerOffsets[i] - if (i == wordMarkers.size-1) 0 else 1
                    val wordText = getStringFromByteRange(string, IntRange(lastOffsetLastRead, wordOffset))
                    prepareStringToSpeak += wordText
                    // Counted in decoded characters, not bytes, so keys match character positions
                    // within the spoken string, which is what the range callback compares them to.
                    totalTextLength += wordText.length
                    if (!utteranceMarkers.containsKey(utteranceIndex)) {
                        utteranceMarkers[utteranceIndex] = mutableMapOf()
                    }
                    // text length spoken so far in this utterance -> word marker
                    utteranceMarkers[utteranceIndex]?.set(totalTextLength,wordIdInText)
                    lastOffsetLastRead = wordMarkerOffsets[i]
                    // A word whose offset is also a sentence offset closes the sentence: the
                    // collected text goes to the system engine under the current id and the length
                    // count restarts at zero. For non-system voices markers are recorded but
                    // nothing is spoken here.
                    if (isSystemVoice() && sentenceOffsets.contains(wordMarkerOffsets[i])) {
                        Log.d(TAG, "Speaking sentence #$utteranceIndex after $i word(s): $prepareStringToSpeak")
                        systemTTSService.speakAndPause(prepareStringToSpeak, utteranceIndex)
                        // Not advanced after the last word, so the next call's increment yields a
                        // fresh id with no unused gap.
                        if (i < wordMarkers.size-1) utteranceIndex++
                        prepareStringToSpeak = ""
                        totalTextLength = 0
                    }
                }
                Log.v(TAG, "    Word offsets: ${wordMarkerOffsets.joinToString(",")}")
                Log.v(TAG, "Sentence offsets: ${sentenceOffsets.joinToString(",")}")
            }
            return true
        }
    }

    /**
     * A repeat call returns true at once and calls done synchronously; otherwise the result only
     * means setup started, and done later reports whether the system engine initialized.
     */
    fun initialize(ctx: Context?, done: ((success : Boolean) -> Unit)? = {}): Boolean {
        if (initialized) {
            done?.invoke(true)
            return true
        }

        // A stored context is replaced only by a non-null one, so a later call with null reuses
        // the earlier context.
        if (originalContext == null || ctx != null) {
            originalContext = ctx
        }
        val context = ctx ?: originalContext
        if (context == null) {
            done?.invoke(false)
            return false
        }
        // Set before the asynchronous system start finishes, so a second call during startup
        // returns true without waiting.
        initialized = true

        ReaderService.setOnReaderModuleCallback(readerModuleCallback)
        val ttsVoice = readerSettingsStorage.getTTSVoice()
        voiceBeingUsed = ttsVoice
        systemTTSService.initialize(context) { success ->
            if (ttsVoice == null || ttsVoice.voiceSource == VoiceSource.SYSTEM) {
                setVoiceOrDefault(context, ttsVoice)
            }
            if (success) {
                hasUpdatedWordHighlightStatus = false
                persistentStorageModel.setWordHighlightStatusForTTSEngine(systemTTSService.getTtsDefaultEngine(), false)
            }
            EventBus.post(InitSystemTTSFinishedEvent(success))
            done?.invoke(success)
        }
        vocalizerTTSService.initialize(context, ttsVoice, readerSettingsStorage)
        rensaVioTTSService.initialize(context, ttsVoice)
        readerService.setProperVoiceType(ttsVoice)
        readerService.setMathLanguage()
        // Each map gets an entry right after it is created, so Collections.max always has a key;
        // the largest key is the utterance's last word, whose marker is reported. The map is read
        // before removal, so the queued block still holds it.
        systemTTSService.onDoneCallback = { utteranceId ->
            val map = utteranceMarkers[utteranceId]
            ReaderService.enqueueMessageReaderThread {
                if (map != null) {
                    val key = Collections.max(map.keys)
                    val value = map[key]
                    Log.v("TAG", "onDoneCallback: $utteranceId->$key->$value")
                    if (map.containsKey(key)) {
                        ReaderService.onTTSMarker(
                            map[key] ?: -1
                        )
                    }
                }
            }
            utteranceMarkers.remove(utteranceId)
        }
        // The first range event for a new utterance only records its id; a second one in the same
        // utterance marks the default engine as supporting word highlighting, once per
        // initialization.
        systemTTSService.onRangeStartCallback = { utteranceId, start ->
            if (isSystemVoice()) {
                val map = utteranceMarkers[utteranceId]
                if (utteranceId != currentUtteranceIndex) {
                    currentUtteranceIndex = utteranceId
                } else {
                    if (!hasUpdatedWordHighlightStatus && systemTTSService.getTtsDefaultEngine().isNotEmpty()) {
                        persistentStorageModel.setWordHighlightStatusForTTSEngine(systemTTSService.getTtsDefaultEngine(), true)
                        hasUpdatedWordHighlightStatus = true
                        EventBus.post(OnSystemTTSRangeStartEvent())
                    }
                }

                ReaderService.enqueueMessageReaderThread {
                    if (map != null) {
                        // Keys are added in increasing order, so findLast returns the largest key
                        // not above start: with keys 5, 11 and 18, start 7 reports the marker
                        // under 5, and start 3 reports nothing.
                        val pair: Pair<Int, Int>? = map.toList().findLast { it.first <= start }
                        val key = pair?.first
                        val marker = pair?.second
                        Log.v(TAG, "onRangeStartCallback: $utteranceId($start)->Key:$key->Marker:$marker")
                        if (pair != null) {
                            ReaderService.onTTSMarker(
                                pair.second
                            )
                        }
                    }
                }
            }
        }
        return true
    }

    fun reinitializeSystemTTS(ctx: Context, forceEvent: Boolean = false, done: ((success : Boolean) -> Unit)? = {}) {
        // Evaluated before shutdown, so the event is posted only if speech was playing when called
        // or forceEvent is set.
        val shouldPost = isSpeaking() || forceEvent
        systemTTSService.shutdown()
        originalContext = ctx
        val ttsVoice = readerSettingsStorage.getTTSVoice()
        systemTTSService.initialize(ctx) { success ->
            if (ttsVoice == null || ttsVoice.voiceSource == VoiceSource.SYSTEM) {
                setVoiceOrDefault(ctx, ttsVoice)
            }
            if (shouldPost) {
                EventBus.post(SystemTTSReinitEvent(success, forceEvent))
            }
            done?.invoke(success)
        }
    }

    /**
     * Restarts both paid engines with the voice in use, not the one read from settings.
     */
    fun reinitializePaidVoices(ctx: Context) {
        vocalizerTTSService.release()
        vocalizerTTSService.initialize(ctx, voiceBeingUsed, readerSettingsStorage)
        rensaVioTTSService.release()
        rensaVioTTSService.initialize(ctx, voiceBeingUsed)
    }

    /**
     * A voice whose status is neither NOT_PAID nor DATA_VALID has its HDR and DAT files deleted
     * and is discarded. A missing or unlisted voice falls back to Vocalizer's default, then the
     * system default. If both are null, nothing changes. Otherwise the voice is stored, given to
     * its engine and announced.
     */
    fun setVoiceOrDefault(ctx: Context, voiceToSet: TTSVoice?) {
        var voice = voiceToSet
        val voiceStatus = voice?.isDownloadedPaidVoiceValid(sessionModel)
        if (voice != null && voiceStatus != TTSVoice.VoiceStatus.NOT_PAID && voiceStatus != TTSVoice.VoiceStatus.DATA_VALID) {
            FileUtils.removeFile(voice.getHDRFileFullPath())
            FileUtils.removeFile(voice.getDATFileFullPath())
            voice = null
        }
        if (voice == null || !getAllAvailableVoices().contains(voice)) {
            voice = vocalizerTTSService.getDefaultVoice() ?: systemTTSService.getDefaultVoice()
            if (voice == null)
                return
            // The logged name comes from getDefaultVoice, which tries the system default first and
            // so may differ from the voice chosen above.
            Log.i(TAG, "TTS Voice not found, setting default: ${getDefaultVoice()?.voiceName ?: "N/A"}")
        }
        voiceBeingUsed = voice
        readerSettingsStorage.setTTSVoice(voice)
        // Voices that are neither system nor RensaVio go to Vocalizer.
        if (voice?.isSystemVoice() == true) {
            systemTTSService.setVoiceIfAvailable(voice)
        } else if (voice?.isRensaVioVoice() == true) {
            rensaVioTTSService.setVoice(voice)
        } else {
            vocalizerTTSService.setVoice(voice)
        }

        EventBus.post(OnTTSVoiceSetEvent(voice))
        readerService.setProperVoiceType(voice)
        readerService.setMathLanguage()
    }

    private fun switchVoiceIfNeeded(ctx: Context, ttsVoice: TTSVoice?) {
        // Re-resolves the voice only when the removed voice is the current one or no voice is
        // current; setVoiceOrDefault then falls back if the voice no longer passes its checks.
        if (ttsVoice?.voiceId == voiceBeingUsed?.voiceId || voiceBeingUsed?.voiceId == null) {
            setVoiceOrDefault(ctx, ttsVoice)
        }
    }

    /**
     * System voices take the float rate; paid voices take the percent value.
     */
    fun setRate(rate: Float, percentRate: Long) {
        if (isSystemVoice()) {
            systemTTSService.setRate(rate)
        } else {
            if (voiceBeingUsed != null && voiceBeingUsed!!.isRensaVioVoice()) {
                rensaVioTTSService.setRate(percentRate)
            } else {
                vocalizerTTSService.setRate(percentRate)
            }
        }
    }

    /**
     * Any non-system voice, RensaVio included, gets the percent pitch through Vocalizer.
     */
    fun setPitch(pitch: Float, percentPitch: Int) {
        if (isSystemVoice()) {
            systemTTSService.setPitch(pitch)
        } else {
            vocalizerTTSService.setPitch(percentPitch)
        }
    }

    fun setVolume(volume: Float, percentVolume: Long) {
        if (isSystemVoice()) {
            systemTTSService.setVolume(volume)
        } else {
            // For RensaVio voices no volume call is made.
            if (voiceBeingUsed != null && voiceBeingUsed!!.isRensaVioVoice()) {

            } else {
                vocalizerTTSService.setVolume(percentVolume)
            }
        }
    }

    fun setPause(pause: Int, pauseIndex: Long) {
        if (isSystemVoice()) {
            systemTTSService.setPause(pause)
        } else {
            // For RensaVio voices no pause call is made.
            if (voiceBeingUsed != null && voiceBeingUsed!!.isRensaVioVoice()) {

            } else {
                vocalizerTTSService.setPause(pauseIndex)
            }
        }
    }

    /**
     * Order is RensaVio, then Vocalizer, then system; setVoiceOrDefault checks membership in this
     * list.
     */
    fun getAllAvailableVoices(): List<TTSVoice> {
        val listOfVoices = ArrayList<TTSVoice>()
        // RensaVio voices are listed only while signed in to the TIBI content provider.
        if (sessionModel.isContentProviderSignedIn(Constants.ContentProviders.TIBI))
            listOfVoices.addAll(rensaVioTTSService.getListOfVoices())
        listOfVoices.addAll(vocalizerTTSService.getListOfVoices())
        listOfVoices.addAll(systemTTSService.getListOfVoicesAvailable())
        return listOfVoices
    }

    /**
     * The last marker becomes the utterance id; nothing is spoken for non-system voices or when
     * markers are null or empty.
     */
    private fun speakStringWithMarkers(toSpeak: String, markers: IntArray?) {
        if (isSystemVoice() && markers != null && markers.isNotEmpty()) {
            for (i in markers) Log.v(TAG, "Marker: $i")
            val lastReadMarker = markers[markers.size - 1]
            Log.d(
                TAG,
                "Markers: ${markers.joinToString { "," }}, last: $lastReadMarker"
            )
            systemTTSService.speakAndPause(toSpeak, lastReadMarker)
        }
    }

    fun speakString(toSpeak: String, type: SpeakStringType) {
        if (isSystemVoice()) {
            // The utterance id comes from the session's next test marker, not from utteranceIndex,
            // so no marker map exists for it.
            systemTTSService.speakAndPause(toSpeak, sessionModel.getNextSpeakTestMarker(), type)
        } else {
            if (voiceBeingUsed != null && voiceBeingUsed!!.isRensaVioVoice()) {
                readerService.rensaVioReadTestString(toSpeak, type)
            } else {
                readerService.vocalizerReadTestString(toSpeak, type)
            }
        }
    }

    fun restartSystemTTSSpeaking() {
        systemTTSService.restartPlayback()
    }

    /**
     * Non-system voices return false without stopping anything here.
     */
    fun stopPlayback(): Boolean {
        // currently only system is being stopped this way
        if (isSystemVoice()) {
            val success = systemTTSService.stopPlayback()
            if (!success) {
                ReportError.logErrorToCrashLytics("Could not stop playback")
            }
            return success
        } else return false
    }

    /**
     * Dispatches like setRate: system engine, else RensaVio for RensaVio voices, else Vocalizer.
     */
    fun isSpeaking(): Boolean {
        return if (isSystemVoice())
            systemTTSService.isSpeaking()
        else {
            if (voiceBeingUsed != null && voiceBeingUsed!!.isRensaVioVoice()) {
                rensaVioTTSService.isSpeaking()
            } else {
                vocalizerTTSService.isSpeaking()
            }
        }
    }

    fun isSystemVoice() : Boolean {
        // With no voice chosen, the answer is true when there is no default voice or the default
        // is a system voice.
        val isSystemVoice = if (voiceBeingUsed == null) {
            getDefaultVoice() == null || getDefaultVoice()?.voiceSource == VoiceSource.SYSTEM
        } else voiceBeingUsed?.voiceSource == VoiceSource.SYSTEM
        return isSystemVoice
    }

    /**
     * Defined as the opposite of isSystemVoice, so RensaVio and Vocalizer voices both count as
     * paid.
     */
    fun isUsedVoicePaid(): Boolean {
        return !isSystemVoice()
    }

    /**
     * Clearing the flag makes the next initialize run in full; only the engines for the current
     * voice's kind are released.
     */
    fun shutdown() {
        initialized = false
        if (isSystemVoice()) systemTTSService.shutdown() else {
            vocalizerTTSService.release()
            rensaVioTTSService.release()
        }
    }


    /**
     * The voice is switched only when both files were deleted; a partial delete returns false and
     * leaves the voice set.
     */
    fun removeVocalizerVoice(ctx: Context, ttsVoice: TTSVoice): Boolean {
        val hdrDeleted = FileUtils.removeFile(ttsVoice.getHDRFileFullPath())
        val datDeleted = FileUtils.removeFile(ttsVoice.getDATFileFullPath())
        return if (hdrDeleted && datDeleted) {
            switchVoiceIfNeeded(ctx, ttsVoice)
            true
        } else false
    }

    fun getDefaultVoice(): TTSVoice? {
        // The order is system default, then Vocalizer, then RensaVio, and RensaVio is used only
        // when signed in to TIBI.
        val isAppRegistered = sessionModel.isContentProviderSignedIn(Constants.ContentProviders.TIBI)
        val systemDefaultVoice = systemTTSService.getDefaultVoice()
        // Returns null only when there is no system or Vocalizer default and RensaVio is
        // unavailable or has none.
        return if (systemDefaultVoice != null) {
            systemDefaultVoice
        } else {
            val vocalizerVoice = vocalizerTTSService.getDefaultVoice()
            if (vocalizerVoice != null) {
                vocalizerVoice
            } else if (isAppRegistered) {
                rensaVioTTSService.getDefaultVoice()
            } else {
                null
            }
        }
    }

    fun isSystemVoiceAvailable(voice: TTSVoice): Boolean {
        val systemVoices = systemTTSService.getListOfVoicesAvailable()
        // An empty system list counts as available for any voice.
        return systemVoices.isEmpty() || systemVoices.any { it.voiceId == voice.voiceId }
    }

    fun shutdownSystemTTS(s: String = "") {
        systemTTSService.shutdown(s)
    }

    fun getSystemTTSString() : String {
        return systemTTSService.getTtsID()
    }

    fun isSystemTTSInitiated() : Boolean {
        return systemTTSService.isInitialized()
    }

    fun getSystemTTSDefaultEngine() = systemTTSService.getTtsDefaultEngine()

    /**
     * True only for a system voice while the system engine's current type is FINGER_READING.
     */
    fun isFingerReading() = isSystemVoice() && systemTTSService.currentType == SpeakStringType.FINGER_READING
}
