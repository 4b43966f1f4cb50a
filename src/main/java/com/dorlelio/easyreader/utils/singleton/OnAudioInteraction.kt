/*
 * Callbacks for headphone button presses, headphone unplugging, and audio focus loss or gain.
 */
package com.dorlelio.easyreader.utils.singleton

interface OnAudioInteraction {
    fun onHeadphoneButtonPauseClicked()
    fun onHeadphoneButtonNextClicked()
    fun onHeadphoneButtonPreviousClicked()
    fun onAudioFocusLoss()
    fun onAudioFocusGained()
    fun onHeadphoneButtonResumeClicked()
    fun onHeadphonesUnplugged()
}
