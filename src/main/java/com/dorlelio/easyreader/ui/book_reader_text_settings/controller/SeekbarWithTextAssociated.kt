/*
 * Ties a SeekBar to a TextView label found under one root view, and turns the bar's integer steps
 * into reader settings. A bind overload stores the label formatter, an optional value list and an
 * optional callback. It then installs a listener that, on each progress change, passes the raw
 * step index to the callback and shows the list value for that step in the label. Each initialize
 * method picks a value array and binds with a callback that writes the chosen entry to
 * ReaderSettingsStorage and posts a change event on EventBus. It then moves the bar to the stored
 * index, so binding always comes before setProgress.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.controller

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.format
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.AudioSettingsAudioSpeedChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsTextSizeChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.VoiceSettingsPauseChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.VoiceSettingsPitchChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.VoiceSettingsRateChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.VoiceSettingsVolumeChangedEvent

/**
 * Utility class for the seekbar, which text is displayed in the TextView associated to the seekbar
 */
class SeekbarWithTextAssociated(val rootView: View, val seekbarId: Int, val seekbarTextViewId: Int) {

    /**
     * Both views are looked up once at construction, so rootView must already contain both ids.
     */
    val textView: TextView = rootView.findViewById(seekbarTextViewId)
    val seekbar: SeekBar = rootView.findViewById(seekbarId)

    /**
     * The default formatter prints the number unchanged, for example 42 gives "42". Every bind
     * overload that takes a textConstructor replaces it.
     */
    var textContructor : (Int) -> String = fun(currentValue: Int) : String {
        return ""+currentValue
    }

    /**
     * Android calls onProgressChanged for programmatic changes too, when the value differs. So
     * this also runs valueChangedCallback, which writes the same setting back and posts its event.
     * The explicit label refresh only happens when a value list is set.
     */
    fun setProgress(value: Int) {
        seekbar.progress = value
        updateTextViewWithCurrentProgress()
    }

    /**
     * Receives the step index, not the mapped value. The callbacks below look up their own arrays
     * with that index.
     */
    var valueChangedCallback : ((Int) -> Unit)? = null

    // if this is != null, then the listener will try to return this values in order
    var listWithValues : List<Int>? = null

    // bind the listener and map the ticks to the values
    fun bind(maxVal: Int) {
        // Progress then runs from 0 to maxVal. With a value list, maxVal must be the list size
        // minus one, or it[progress] goes out of range.
        seekbar.max = maxVal

        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // fromUser is ignored, so user drags and setProgress calls take the same path.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                // check if we need to inform someone
                valueChangedCallback?.invoke(progress)

                // Example: with list [50, 75, 100] and progress 2, the callback gets 2 and the
                // label shows textContructor(100).
                var valueTobeReported = progress
                listWithValues?.let {
                    // report values instead of ids
                    valueTobeReported = it[progress]
                }
                updateTextView(valueTobeReported)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    fun bind(maxVal: Int, textConstructor: ((Int)->String)) {
        textContructor = textConstructor
        bind(maxVal)
    }

    /**
     * The callback is stored before delegating. bind(maxVal) never moves the bar, so it is in
     * place before any progress change.
     */
    fun bind(maxVal: Int, textConstructor: ((Int)->String), valueChangedCallback: (Int) -> Unit) {
        this.valueChangedCallback = valueChangedCallback
        bind(maxVal, textConstructor)
    }

    fun bind(maxVal: Int, textConstructor: ((Int)->String), listValues: List<Int>) {
        // set our values that should be reported
        listWithValues = listValues
        bind(maxVal, textConstructor)
    }

    /**
     * The list and formatter are bound first and the callback is attached afterwards. That is
     * still before any progress change, because no overload moves the bar.
     */
    fun bind(maxVal: Int, textConstructor: ((Int)->String), listValues: List<Int>, valueChangedCallback: (Int) -> Unit) {
        bind(maxVal, textConstructor, listValues)
        this.valueChangedCallback = valueChangedCallback
    }

    fun updateTextView(currentValue : Int) {
        textView.text = textContructor(currentValue)
    }

    private fun updateTextViewWithCurrentProgress() {
        // Without a list this leaves the label untouched.
        if (listWithValues != null) {
            updateTextView(listWithValues!![seekbar.progress])
        }
    }

    /**
     * Initialize for text size
     */
    fun initializeForTextSizeSeekbar(settingsStorage: ReaderSettingsStorage) {

        val max = ReaderSettingsStorage.TEXT_SIZES.size - 1
        // Turns the size value into a percentage label, for example 120 becomes "120%".
        val textConstructor: ((Int) -> (String)) = { x -> String.format("%d%%", x) }
        val listValues = ReaderSettingsStorage.TEXT_SIZES.asList()
        val listener = fun (position: Int) {
            settingsStorage.textSizeValue = ReaderSettingsStorage.TEXT_SIZES[position]

            // notify listeners
            val event = TextSettingsTextSizeChangedEvent(ReaderSettingsStorage.TEXT_SIZES[position])
            EventBus.post(event)
        }
        bind(max, textConstructor, listValues, listener)

        // The stored size is converted back to its index in TEXT_SIZES, so the bar lands on the
        // matching step.
        val progress = settingsStorage.getTextSizeIndex(settingsStorage.textSizeValue)
        setProgress(progress)
    }

    fun initializeForAudioSpeedSeekbar(settingsStorage: ReaderSettingsStorage) {

        val max = ReaderSettingsStorage.AUDIO_SPEEDS.size - 1
        val textConstructor: ((Int) -> (String)) = { x -> String.format("%d%%", x) }
        val listValues = ReaderSettingsStorage.AUDIO_SPEEDS.asList()
        val listener = fun (position: Int) {
            settingsStorage.audioSpeedValue = ReaderSettingsStorage.AUDIO_SPEEDS[position]

            // notify listeners
            val event = AudioSettingsAudioSpeedChangedEvent(ReaderSettingsStorage.AUDIO_SPEEDS[position])
            EventBus.post(event)
        }
        bind(max, textConstructor, listValues, listener)

        // The starting step index comes from the storage.
        val progress = settingsStorage.fetchAudioSpeedIndex(null)
        setProgress(progress)
    }

    fun initializeForVoiceSettingsRate(settingsStorage: ReaderSettingsStorage, isPaidVoice: Boolean){
        // Clears any callback left from an earlier bind before this rebinding.
        valueChangedCallback = null
        // This one array choice drives the maximum, the labels, the stored field and the event
        // value, so paid and free rates stay separate.
        val arrayToUse = if (isPaidVoice) {
            ReaderSettingsStorage.VOICE_SETTINGS_PAID_RATES
        } else {
            ReaderSettingsStorage.VOICE_SETTINGS_RATES
        }

        val max = arrayToUse.size - 1
        val textConstructor: ((Int) -> (String)) = { x -> String.format("%d%%", x) }
        val listValues = arrayToUse.asList()

        val listener = fun (position: Int) {
            if (isPaidVoice) {
                settingsStorage.voiceSettingsPaidRateValue = ReaderSettingsStorage.VOICE_SETTINGS_PAID_RATES[position]
            }
            else {
                settingsStorage.voiceSettingsRateValue = ReaderSettingsStorage.VOICE_SETTINGS_RATES[position]
            }

            // notify listeners
            val event = VoiceSettingsRateChangedEvent(arrayToUse[position], isPaidVoice)
            EventBus.post(event)
        }
        bind(max, textConstructor, listValues, listener)
        // The starting index is read from the getter that matches the array chosen above.
        val progressIndex = if (isPaidVoice) {
            settingsStorage.fetchVoiceRatePaidIndex(null)
        } else {
            settingsStorage.fetchVoiceRateIndex(null)
        }

        setProgress(progressIndex)
    }

    fun initializeForVoiceSettingsPitch(settingsStorage: ReaderSettingsStorage){

        val listOfValues = ReaderSettingsStorage.VOICE_SETTINGS_PITCHES
        val textConstructor: ((Int) -> (String)) = { x -> String.format("%d%%", x) }
        // This local name shadows the property of the same name. It reaches the property through
        // initializeSeekbar and bind.
        val valueChangedCallback = fun (position: Int) {

            settingsStorage.voiceSettingsPitchValue = ReaderSettingsStorage.VOICE_SETTINGS_PITCHES[position]

            // notify listeners
            val event = VoiceSettingsPitchChangedEvent(listOfValues[position])
            EventBus.post(event)
        }

        initializeSeekbar(listOfValues, textConstructor, valueChangedCallback, settingsStorage.fetchVoicePitchIndex(null))
    }

    fun initializeForVoiceSettingsVolume(settingsStorage: ReaderSettingsStorage){

        val listOfValues = ReaderSettingsStorage.VOICE_SETTINGS_VOLUMES
        val textConstructor: ((Int) -> (String)) = { x -> String.format("%d%%", x) }
        val valueChangedCallback = fun (position: Int) {

            settingsStorage.voiceSettingsVolumeValue = ReaderSettingsStorage.VOICE_SETTINGS_VOLUMES[position]

            // notify listeners
            val event = VoiceSettingsVolumeChangedEvent(ReaderSettingsStorage.VOICE_SETTINGS_VOLUMES[position])
            EventBus.post(event)
        }

        initializeSeekbar(listOfValues, textConstructor, valueChangedCallback, settingsStorage.fetchVoiceVolumeIndex(null))
    }

    fun initializeForVoiceSettingsPause(settingsStorage: ReaderSettingsStorage){

        val listOfValues = ReaderSettingsStorage.VOICE_SETTINGS_PAUSE
        // milliseconds shown as seconds with one decimal, like 3.6s
        val textConstructor: ((Int) -> (String)) = { x -> ((x/1000f).format(1)+"s") }
        val valueChangedCallback = fun (position: Int) {

            settingsStorage.voiceSettingsPauseValue = ReaderSettingsStorage.VOICE_SETTINGS_PAUSE[position]

            // notify listeners
            val event = VoiceSettingsPauseChangedEvent(ReaderSettingsStorage.VOICE_SETTINGS_PAUSE[position], position)
            EventBus.post(event)
        }

        initializeSeekbar(listOfValues, textConstructor, valueChangedCallback, settingsStorage.fetchVoicePauseIndex(null))
    }

    /**
     * This is the shared path for pitch, volume and pause, with the same steps the other
     * initializers write out inline. valueToBeSet must lie between 0 and listOfValues.size - 1.
     */
    private fun initializeSeekbar(listOfValues: IntArray, textConstructor: (Int) -> String, valueChangedCallback: (Int) -> Unit, valueToBeSet: Int) {
        // number of ticks, -1 as we start with 0
        val max = listOfValues.size - 1
        // if listed, then the values in listValues will be returned in the listener
        val listValues = listOfValues.asList()
        // the callback stores the chosen value and posts the change event
        bind(max, textConstructor, listValues, valueChangedCallback)
        // set the current value and update the text
        setProgress(valueToBeSet)
    }
}
