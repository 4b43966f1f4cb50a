/*
 * Runs the voice settings screen. The pitch, volume and pause seekbars, each with its label, are
 * loaded from ReaderSettingsStorage. A play/stop button speaks the text in the test field through
 * TTSService. The fields look up their views in rootView when the object is built, so the layout
 * must already be inflated. bindViews must then be called once to wire the controls and the
 * window-inset padding. resetTestPlayButton lets callers halt test playback and put back the play
 * icon.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.controller

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.google.android.material.appbar.AppBarLayout
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.getTextStr
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.service.TTSService
import com.dorlelio.easyreader.ui.book_reader_audio_settings.VoiceSettingsActivity
import com.dorlelio.easyreader.ui.book_reader_text_settings.controller.SeekbarWithTextAssociated
import com.dorlelio.easyreader.utils.MediaUtils

class VoiceSettingsController(
    val rootView: View,
    val activity: VoiceSettingsActivity,
    val readerSettingsStorage: ReaderSettingsStorage,
    val ttsService: TTSService) {

    private val TAG = "VoiceSettingsController"

    /**
     * Pitch, volume and pause each pair a seekbar with a label found in rootView by id; their
     * values are only loaded later, in bindViews.
     */
    private val pitchController = SeekbarWithTextAssociated(rootView,
        R.id.voice_settings_pitch_seekbar,
        R.id.voice_settings_pitck_textview)

    private val volumeController = SeekbarWithTextAssociated(rootView,
        R.id.voice_settings_volume_seekbar,
        R.id.voice_settings_volume_textview)

    private val pauseController = SeekbarWithTextAssociated(rootView,
        R.id.voice_settings_pause_seekbar,
        R.id.voice_settings_pause_textview)

    /** The speech-testing button */
    private val testTTSButton = rootView.findViewById<View>(R.id.test_tts_button) as ImageView
    /** The speech testing text field */
    private val testField = rootView.findViewById<View>(R.id.note_text) as EditText

    /**
     * Call once after construction: it loads each seekbar from stored settings, hooks up the test
     * button and installs the inset listener on outer_layout.
     */
    fun bindViews() {
        pitchController.initializeForVoiceSettingsPitch(readerSettingsStorage)

        volumeController.initializeForVoiceSettingsVolume(readerSettingsStorage)

        pauseController.initializeForVoiceSettingsPause(readerSettingsStorage)

        // The button shows only an icon, so the content description gives screen readers a spoken
        // label.
        testTTSButton.contentDescription = rootView.context.getString(R.string.audioSettings_acc_test_button)
        testTTSButton.setOnClickListener { playStopTestVoice() }

        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(R.id.outer_layout)) { v, windowInsets ->
            val insetLeft = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars()).left
            val insetRight = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars()).right
            val insetTop = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars()).top
            val insetBottom = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars()).bottom

            // The top inset pads only the app bar and the bottom inset only the outer layout; e.g.
            // top 80 and bottom 48 give app bar padding (left, 80, right, 0) and outer layout
            // padding (left, 0, right, 48).
            activity.findViewById<AppBarLayout>(R.id.app_bar_layout).setPadding(insetLeft, insetTop, insetRight, 0)
            activity.findViewById<LinearLayout>(R.id.outer_layout).setPadding(insetLeft, 0, insetRight, insetBottom)
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    /**
     * if the text is not being played now, start playing
     * else, stop playing if something is now playing
     */
    private fun playStopTestVoice() {
        // isSpeaking picks the branch, so the one button both starts and stops the test.
        if (ttsService.isSpeaking()) {
            ttsService.stopPlayback()

            // Paid voices play through MediaUtils PCM playback, which is stopped in addition to
            // stopPlayback.
            if (ttsService.isUsedVoicePaid())
                MediaUtils.stopPCMPlayback()

            testTTSButton.setImageResource(R.drawable.svg_play)
        } else {
            // The icon switches to stop as soon as speech is requested, not when audio actually
            // begins.
            ttsService.speakString(testField.getTextStr(), TTSService.SpeakStringType.VOICE_SETTINGS)
            testTTSButton.setImageResource(R.drawable.svg_stop)
        }
    }

    /**
     * Unlike playStopTestVoice, this stops only PCM playback for a paid voice and only ttsService
     * playback otherwise, then restores the play icon.
     */
    fun resetTestPlayButton() {
        if (ttsService.isUsedVoicePaid())
            MediaUtils.stopPCMPlayback()
        else
            ttsService.stopPlayback()

        testTTSButton.setImageResource(R.drawable.svg_play)
    }
}
