/*
 * Drives the note screen's one action button through its record, stop and play states and keeps
 * the length text and delete button in step with it. Each state change swaps the button's image,
 * its accessibility description and its click listener, so the next tap runs the handler for the
 * following state. Recording and playback go through AudioController, whose outputFilePath and
 * recordingLengthMilis decide the starting state in initializeActionButton. The companion
 * functions take the views as arguments, so they can drive playback without an instance of this
 * class.
 */
package com.dorlelio.easyreader.ui.create_note.controller

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.extensions.show
import com.dorlelio.easyreader.ui.create_note.CreateEditNoteActivity
import com.dorlelio.easyreader.utils.TimeUtils
import com.dorlelio.easyreader.utils.ToastUtils
import com.dorlelio.easyreader.utils.Utils
import com.dorlelio.easyreader.utils.DialogUtils

/**
 * Class controls play&stop button in note UI and textview with audio length.
 */
class PlayStopButtonController(val activity: CreateEditNoteActivity,
    val noteNr: Long,
    val audioController: AudioController) {

    /**
     * These lookups run at construction, so the activity's layout must already be set; a missing
     * view makes the non-null cast throw.
     */
    val recordingLength = activity.findViewById<View>(R.id.recording_length) as TextView
    val actionButton = activity.findViewById<View>(R.id.play_stop_record_note) as ImageView
    val deleteAudioNoteButton = activity.findViewById<View>(R.id.delete_note) as ImageView

    fun updateLengthTextViewWithMilis(milis: Long) {
        updateLengthTextViewWithMilis(recordingLength, milis)
    }

    /**
     *  initialize click listener on delete audio note button
     */
    fun bindDeleteAudioNoteButton() {
        deleteAudioNoteButton.setOnClickListener {
            // The lambda clears the stored path and length, then re-runs initializeActionButton,
            // which now finds no audio, restores the record state and hides the delete button.
            DialogUtils.CreateNote.showDialogDoYouWantToRemoveAudio(activity) {
                audioController.outputFilePath = null
                audioController.recordingLengthMilis = 0
                initializeActionButton()
                updateLengthTextViewWithMilis(audioController.recordingLengthMilis)
            }
        }
    }

    fun initializeActionButton() {
        if (isAudioNotAvailable() == true) {
            actionButton.setImageResource(R.drawable.button_note_record)
            actionButton.contentDescription = activity.getString(R.string.bookmarks_acc_record)
            actionButton.setOnClickListener {
                checkPermissionsAndServeRecording()
            }
            deleteAudioNoteButton.hide()
        } else {
            actionButton.setImageResource(R.drawable._newplay)
            actionButton.contentDescription = activity.getString(R.string.bookmarks_acc_play)
            actionButton.setOnClickListener {
                servePlayRecording()
            }
            deleteAudioNoteButton.show()
        }
    }

    /**
     * A new note (noteNr -1) counts as having no audio even when a path is set, so re-initializing
     * such a note always gives the record state.
     */
    private fun isAudioNotAvailable(): Boolean {
        //if editing note without audio or creating new one play button unavailable (nothing to play)
        return noteNr == -1L || audioController.outputFilePath.isNullOrEmpty()
    }

    private fun checkPermissionsAndServeRecording() {
        // Recording starts only when the check returns true; otherwise this tap starts nothing and
        // the button stays in the record state.
        if (Utils.checkIfHavePermission(activity,
                Manifest.permission.RECORD_AUDIO, 1)) {
            serveStartRecording()
        }
    }

    private fun servePlayRecording() {
        servePlayRecording(audioController, actionButton, recordingLength)
    }

    private fun serveStartRecording() {

        // On an emulator only a toast is shown, and the button keeps its record listener.
        if (Utils.isEmulator) {
            ToastUtils.showShortToast(activity, "Recording not working on emulator.")
        } else {
            //start recording
            audioController.startRecording() {
                // Called with elapsed milliseconds while recording, so the text counts up live.
                updateLengthTextViewWithMilis(it)
            }

            //update playbutton image and listeners
            actionButton.setImageResource(R.drawable.stop)
            actionButton.contentDescription = activity.getString(R.string.bookmarks_acc_stop)
            actionButton.setOnClickListener {
                serveStopRecording()
            }
        }
    }

    /**
     * The length shown afterwards is read from the controller after stopRecording returns.
     */
    private fun serveStopRecording() {

        //stop recording
        audioController.stopRecording()

        //update playbutton image and listeners
        actionButton.setImageResource(R.drawable._newplay)
        actionButton.contentDescription = activity.getString(R.string.bookmarks_acc_play)
        actionButton.setOnClickListener {
            servePlayRecording()
        }

        //show audio lenght
        updateLengthTextViewWithMilis(audioController.recordingLengthMilis)

        //show delete button
        deleteAudioNoteButton.show()
    }


    companion object {

        fun updateLengthTextViewWithMilis(recordingLength: TextView, milis: Long) {
            recordingLength.text = TimeUtils.getTimeInMinutesSecondsFormat(milis)
        }

        /**
         * With needListener false the button's current click listener is left in place and the
         * caller must handle taps.
         */
        fun servePlayRecording(audioController: AudioController, actionButton: ImageView, recordingLength: TextView, needListener: Boolean = true) {
            //play recording
            audioController.playRecording({ ->
                //when finished playing
                serveStopPlaying(audioController, actionButton, recordingLength)
            },
                //on change of playing time spent
                {
                    // During playback the text shows time played, not total length: 1500 ms played
                    // shows the formatted 1.5 seconds.
                    updateLengthTextViewWithMilis(recordingLength, it)
                }
            )

            //update playbutton image and listeners
            actionButton.setImageResource(R.drawable.stop)
            actionButton.contentDescription =
                actionButton.context.getString(R.string.bookmarks_acc_stop)
            if (needListener)
                actionButton.setOnClickListener {
                    serveStopPlaying(audioController, actionButton, recordingLength)
                }
        }

        /**
         * The length text is not reset here, so it keeps the last progress value written during
         * playback.
         */
        fun serveStopPlaying(audioController: AudioController, actionButton: ImageView, recordingLength: TextView, needListener: Boolean = true) {
            //stop playing
            audioController.stopPlaying()

            //update playbutton image and listeners
            actionButton.setImageResource(R.drawable._newplay)
            actionButton.contentDescription =
                actionButton.context.getString(R.string.bookmarks_acc_play)
            if (needListener)
                actionButton.setOnClickListener {
                    servePlayRecording(audioController, actionButton, recordingLength)
                }
        }
    }


}
