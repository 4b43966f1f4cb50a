/*
 * Wraps the Android TextToSpeech engine so callers can queue numbered strings, each followed by an
 * optional silent pause. Callers are told when each string finishes and when the engine reaches a
 * new range within it. initialize must run first: it builds the engine, applies the stored rate,
 * pitch, volume and pause once the engine reports success, and installs a progress listener that
 * routes done and range events to onDoneCallback and onRangeStartCallback. The queue map holds
 * text not yet finished, so stopPlayback can clear it and restartPlayback can resend it; idToType
 * records each ID's kind for currentType and for test-string events. Voice helpers list installed
 * engine voices with duplicate display names removed, and pick a default by device language and
 * country.
 */
package com.dorlelio.easyreader.service

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.util.Log
import com.google.common.collect.Collections2
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.StringTestSpeakingCompletedEvent
import com.dorlelio.easyreader.utils.PhoneUtils
import com.dorlelio.easyreader.utils.ReportError
import java.util.Locale
import java.util.TreeMap
import javax.inject.Inject

class SystemTTSService {
    companion object {
        internal const val TAG = "SystemTTSService"
    }

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    @Inject
    lateinit var readerSettingsStorage: ReaderSettingsStorage

    @Inject
    lateinit var sessionModel: SessionModel

    /**
     * Set true only in the engine's success callback and false in shutdown; speakAndPause does
     * nothing but log an error until it is true.
     */
    private var initialized = false

    /**
     * Volatile so the instance assigned in initialize is visible to threads other than the one
     * that created it.
     */
    @Volatile
    private var tts: TextToSpeech? = null

    /**
     * Utterance ID to text, ordered by ID; every read and write is wrapped in synchronized(queue),
     * and entries leave on done or on stopPlayback.
     */
    private val queue = TreeMap<Int, String>()

    /**
     * Written by speakAndPause and read and removed from the listener, without the lock that
     * guards queue.
     */
    internal val idToType = TreeMap<Int, TTSService.SpeakStringType>()

    /**
     * Replaced by the stored value on init, and sent with each speak call, so a change affects
     * only later speakAndPause calls.
     */
    private var volume = 0.8f

    /**
     * Zero or less means no silent utterance is queued after the text.
     */
    private var pauseMillis = 0

    var currentType: TTSService.SpeakStringType = TTSService.SpeakStringType.UNKNOWN
        internal set

    internal var previousUtteranceId: String = ""

    internal var previousRangeStart: Int = -1

    /**
     * Receives only non-negative utterance IDs; if it is never assigned, done events are only
     * logged.
     */
    lateinit var onDoneCallback: ((i: Int) -> Unit)

    lateinit var onRangeStartCallback: ((i: Int, start: Int) -> Unit)

    /**
     * Injection runs at construction so initialize(ctx, cb) can read readerSettingsStorage
     * straight away.
     */
    init {
        Injector.get().inject(this)
    }

    fun initialize(ctx: Context, cb: ((Boolean) -> Unit)) {
        initialize(ctx,
                readerSettingsStorage.getTTSVoiceRateValue(),
                readerSettingsStorage.getTTSVoicePitchValue(),
                readerSettingsStorage.getTTSVoiceVolumeValue(),
                readerSettingsStorage.getTTSVoicePauseValue(),
                cb)
    }

    private fun initialize(ctx: Context, rate: Float, pitch: Float, volume: Float, pauseMillis: Int, cb: ((Boolean) -> Unit)) {
        Log.i(TAG, "performing initialization")
        // The constructor returns before the engine is ready; the lambda runs later, so settings
        // are applied and initialized is set only inside it.
        tts = TextToSpeech(ctx) { status ->
            val success = status == TextToSpeech.SUCCESS
            if (success) {
                initialized = true
                setVoiceSettings(rate, pitch, volume, pauseMillis)
                // Records the name of the engine's default engine in the session once it is ready.
                sessionModel.setCurrentSystemTTSEngine(getTtsDefaultEngine())

                cb(true)
            } else {
                cb(false)
                ReportError.logErrorToCrashLytics("SystemTTSService: onInit: error")
            }
        }

        // FIXME: extract and delete?...
        val doneHandler: (String) -> Unit = doneHandler@{ markerStr ->
            // IDs that are not numeric belong to silent pauses and are skipped.
            val marker = markerStr.toIntOrNull() ?: return@doneHandler
            // Removed before notifying, so a restartPlayback triggered from the callback does not
            // resend finished text.
            synchronized(queue) { queue.remove(marker) }
            // Example: marker 3 calls onDoneCallback(3); marker -1 posts
            // StringTestSpeakingCompletedEvent with the type stored for -1, or UNKNOWN.
            if (marker >= 0) {
                // Negative markers are test strings, which post an event instead of calling
                // onDoneCallback.
                if (::onDoneCallback.isInitialized) {
                    onDoneCallback(marker)
                } else {
                    Log.w(TAG, "onDoneCallback not set")
                }
            } else {
                EventBus.post(StringTestSpeakingCompletedEvent(
                        idToType[marker] ?: TTSService.SpeakStringType.UNKNOWN)
                )
            }
            // After this, range events for the same ID resolve to UNKNOWN in currentType.
            idToType.remove(marker)
        }

        // FIXME: extract and delete?...
        val errorLog: (String) -> Unit = { errorMsg ->
            Log.e(TAG, "TTS error: " + errorMsg)
        }

        // FIXME: extract and delete?...
        val rangeHandler: (String?, Int, Int, Int) -> Unit = { utteranceId, start, end, frame ->
            if (::onRangeStartCallback.isInitialized) {
                // A null utterance ID is passed on as -1.
                onRangeStartCallback(utteranceId?.toInt() ?: -1, start)
            } else {
                Log.w(TAG, "onRangeStartCallback not set")
            }
        }

        // dont create onDoneCallback nor onRangeStartCallback here!

        tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(p0: String) {
            }

            override fun onDone(p0: String) {
                doneHandler(p0)
            }

            @Deprecated("Deprecated in Java")
            override fun onError(s: String) {
                errorLog(s)
            }

            override fun onError(utteranceId: String, errorCode: Int) {
                errorLog(utteranceId + ", code: " + errorCode)
                super.onError(utteranceId, errorCode)
            }

            // Example: previous ID "4" at start 10; an event for "4" at start 5 is rejected, "5"
            // at 0 is accepted as a new ID, and "4" at 12 is accepted because it moves forward.
            override fun onRangeStart(utteranceId: String?, start: Int, end: Int, frame: Int) {
                // IFF the callback is broken, dont call the handler
                // utteranceId must not be null and should be a non-empty string
                // or start must be larger than the previous start
                if (((utteranceId?.isNotEmpty() == true) && (previousUtteranceId.isEmpty() || utteranceId != previousUtteranceId)) ||
                        start > previousRangeStart) {
                    rangeHandler(utteranceId, start, end, frame)
                    super.onRangeStart(utteranceId, start, end, frame)

                    previousRangeStart = start
                    // A null ID is looked up as key 0.
                    currentType = idToType[utteranceId?.toInt() ?: 0] ?: TTSService.SpeakStringType.UNKNOWN
                } else { // onRangeStart is faulty
                    Log.w(TAG, "System TTS engine returned a faulty " +
                            "callback for utterance ID: " + utteranceId + ", start: " + start +
                            " is less than before: " + previousRangeStart)
                }
                // The ID is recorded even when the event is rejected, so the next check compares
                // against it.
                previousUtteranceId = utteranceId ?: previousUtteranceId
            }
        })
    }

    /**
     * Rate and pitch go straight to the engine; volume and pause are only stored for
     * speakAndPause.
     */
    private fun setVoiceSettings(rate: Float, pitch: Float, volume: Float, pauseMillis: Int) {
        setRate(rate)
        setPitch(pitch)
        this.volume = volume
        this.pauseMillis = pauseMillis
    }

    @JvmOverloads
    fun speakAndPause(toSpeak: String, utteranceId: Int, type: TTSService.SpeakStringType = TTSService.SpeakStringType.UNKNOWN) {
        if (!initialized) {
            ReportError.logErrorToCrashLytics("TTS is not initialized but user wants to speakAndPause!")
        } else {
            // Stored before speaking so the done handler can find and remove the entry.
            synchronized(queue) { queue[utteranceId] = toSpeak }
            idToType[utteranceId] = type

            val params = Bundle().apply { putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume) }
            // QUEUE_ADD appends behind whatever the engine is playing; the ID is the decimal
            // string of the Int, which the done handler parses back.
            tts?.speak(toSpeak, TextToSpeech.QUEUE_ADD, params, "$utteranceId")
            if (pauseMillis > 0) {
                // The silent pause has its own non-numeric ID, so listener callbacks for the
                // pause are not taken for the spoken text.
                tts?.playSilentUtterance(pauseMillis.toLong(), TextToSpeech.QUEUE_ADD, "pause")
            }
        }
    }

    fun setVolume(volume: Float) {
        this.volume = volume
    }

    fun setPause(pause: Int) {
        this.pauseMillis = pause
    }

    /**
     * Only changes the live engine; nothing is persisted here.
     */
    fun setRate(rate: Float) {
        if (tts == null) {
            ReportError.logErrorToCrashLytics("TTS is not instantiated but user wanted to set rate!")
        } else {
            tts?.setSpeechRate(rate)
        }
    }

    fun setPitch(pitch: Float) {
        if (tts == null) {
            ReportError.logErrorToCrashLytics("TTS is not instantiated but user wanted to set pitch!")
        } else {
            tts?.setPitch(pitch)
        }
    }

    /**
     * Only the engine language is set, from the locale of the engine voice whose name equals
     * voiceId; when none matches, the default voice's locale is used instead.
     */
    fun setVoiceIfAvailable(voice: TTSVoice) {
        val locale = getLocaleForVoice(voice.voiceId)
        if (locale == null) {
            val defaultVoice = getDefaultVoice()
            if (defaultVoice == null) {
                Log.w(TAG, "Voice could not be set, and default was null.")
                return
            }
            Log.w(TAG, String.format("Did not find TTS voice: %1\$s loading default: %2\$s", voice.voiceName, defaultVoice.voiceName))
            tts?.language = getLocaleForVoice(defaultVoice.voiceId)
        } else {
            tts?.language = locale
        }
    }

    /**
     * Order: a single same-language voice wins; else the first same-language voice whose country
     * matches; else the first same-language voice; else the first voice; else null. Example:
     * device en/US with voices en-GB, en-US, fr-FR returns en-US.
     */
    fun getDefaultVoice(): TTSVoice? {
        val availableVoices = getListOfVoicesAvailable()

        Log.i(TAG, "get list of voices available$availableVoices")
        val devicelocaleLanguageCode = PhoneUtils.getLocaleLanguageCode()
        val devicelocaleLanguageCode3 = PhoneUtils.getLocaleLanguageCode3()
        val deviceCountryCode = PhoneUtils.getPhoneCountryCode()
        val deviceCountryCode3 = PhoneUtils.getPhoneCountryCode3()

        val sameLanguageFromTheDeviceLocaleVoices = mutableListOf<TTSVoice>()

        // Each voice's language is compared with both the two- and three-letter device codes.
        availableVoices.forEach { voice ->
            if (!voice.languageCode.isEmpty() &&
                    (voice.languageCode == devicelocaleLanguageCode || voice.languageCode == devicelocaleLanguageCode3)) {
                sameLanguageFromTheDeviceLocaleVoices.add(voice)
            }
        }
        if (sameLanguageFromTheDeviceLocaleVoices.size == 1) {
            return sameLanguageFromTheDeviceLocaleVoices[0]
        } else {
            sameLanguageFromTheDeviceLocaleVoices.forEach { voice ->
                if (!voice.languageCode.isEmpty() && (voice.countryCode == deviceCountryCode || voice.countryCode == deviceCountryCode3)) {
                    return voice
                }
            }
        }

        if (sameLanguageFromTheDeviceLocaleVoices.size > 0) {
            return sameLanguageFromTheDeviceLocaleVoices[0]
        } else if (availableVoices.isNotEmpty()) {
            return availableVoices[0]
        } else {
            return null
        }
    }

    /**
     * Searches the list with duplicates removed, so a voice dropped as a duplicate cannot be found
     * by its own name.
     */
    private fun getLocaleForVoice(voiceId: String): Locale? {
        getListOfVoices().forEach { voice ->
            if (voice.name == voiceId) {
                return voice.locale
            }
        }

        return null
    }

    private fun getListOfVoices(): MutableList<Voice> {
        var voices: Set<Voice>?
        var duplicateTracker: String? = null

        // Any exception from the engine's voice query is logged and treated as no voices.
        try {
            voices = tts?.voices
        } catch (e: Exception) {
            Log.e(TAG, "" + e.message)
            voices = null
        }
        val list: MutableList<Voice> = if (voices != null) ArrayList(voices) else mutableListOf()

        // voices without a feature set or marked as not installed are skipped
        val filteredList = ArrayList(Collections2.filter(list, { voice: Voice -> !(voice.features?.contains("notInstalled") ?: true) }))

        // Sorting puts equal display names next to each other, so the loop below, which compares
        // each voice only with the last kept name, keeps just the first of each name.
        filteredList.sortWith { voice1: Voice, voice2: Voice ->
            val voiceDisplayName1 = TTSVoice.createSystemVoiceDisplayName(voice1)
            val voiceDisplayName2 = TTSVoice.createSystemVoiceDisplayName(voice2)
            voiceDisplayName1.compareTo(voiceDisplayName2)
        }

        val tempList = mutableListOf<Voice>()
        filteredList.forEach { voice: Voice ->
            if (duplicateTracker != null) {
                val currentVoiceDisplayName = TTSVoice.createSystemVoiceDisplayName(voice)
                if (duplicateTracker != currentVoiceDisplayName) {
                    tempList.add(voice)
                    duplicateTracker = currentVoiceDisplayName
                }
            } else {
                duplicateTracker = TTSVoice.createSystemVoiceDisplayName(voice)
                tempList.add(voice)
            }
        }

        return tempList
    }

    /**
     * Converts each voice kept by getListOfVoices into a TTSVoice, in display-name order.
     */
    fun getListOfVoicesAvailable(): ArrayList<TTSVoice> {
        val systemVoices = getListOfVoices()
        val voices = ArrayList<TTSVoice>()

        Log.i(TAG, "all of the system voices:")
        systemVoices.forEach { voice ->
            val language = voice.locale.country
            Log.i(TAG, voice.toString() + " ======== " + language)
            voices.add(TTSVoice.createFromSystemVoice(voice))
        }
        return voices
    }

    /**
     * The queue is cleared first, so a later restartPlayback resends nothing; returns true only
     * when stop reports SUCCESS, and an exception leaves it false.
     */
    fun stopPlayback(): Boolean {
        synchronized(queue) { queue.clear() }
        var stopStatus = -1
        if (tts != null) {
            try {
                tts?.speak("", TextToSpeech.QUEUE_FLUSH, null, null)
                // 2 is the engine's (hidden) destroy queue mode
                tts?.speak("", 2, null, null)
                stopStatus = tts?.stop() ?: -1
            } catch (e: Exception) {
                Log.w(TAG, "" + e.message)
                ReportError.logExceptionToCrashlytics(e)
            }
        }

        return stopStatus == TextToSpeech.SUCCESS
    }

    fun restartPlayback() {
        // The copy is taken under the lock because speakAndPause writes to queue while this loop
        // runs; strings are resent in ascending ID order.
        synchronized(queue) { TreeMap(queue) }.forEach { e ->
            speakAndPause(e.value, e.key, idToType[e.key] ?: TTSService.SpeakStringType.UNKNOWN)
        }
    }

    fun isSpeaking(): Boolean {
        return tts?.isSpeaking ?: false
    }

    /**
     * Requires both an engine instance and a successful init callback.
     */
    fun isInitialized(): Boolean {
        return tts != null && initialized
    }

    @JvmOverloads
    fun shutdown(id: String = "") {
        // A non-empty id shuts down only the instance whose toString matches, as returned by
        // getTtsID; an empty id shuts down whichever is current.
        if (!isInitialized() || (id.isNotEmpty() && tts.toString() != id)) {
            return
        }

        // The reference is kept, so isInitialized turns false through the flag alone.
        initialized = false
        tts?.stop()
        tts?.shutdown()
    }

    /**
     * Identity string of the current engine instance, or empty when there is none.
     */
    fun getTtsID(): String {
        return tts?.toString() ?: ""
    }

    fun getTtsDefaultEngine(): String {
        return tts?.defaultEngine ?: ""
    }
}
