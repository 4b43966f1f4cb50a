/*
 * Records one audio note from the microphone to a 3GPP/AAC file, plays it back, and reports
 * elapsed time once a second. Recording and playback each hold one nullable native object. Whether
 * that object is non-null is what isRecording and isPlaying report, and it also keeps the shared
 * tick loop alive. Start recording or playback, then end it with the matching stop call, which
 * releases the object and cancels the ticks.
 */
package com.dorlelio.easyreader.ui.create_note.controller

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler

import com.dorlelio.easyreader.utils.FileUtils

class AudioController(val context: Context, val bookId: String?, val noteNr: Long) {

    var mediaRecorder: MediaRecorder? = null
    var outputFilePath: String? = null
    var mediaPlayer: MediaPlayer? = null
    var startRecordingTimeMilis: Long = 0
    var recordingLengthMilis: Long = 0
    var wasSomethingRecorded: Boolean = false

    var timeHandler: Handler? = null
    var timeRunnable: Runnable? = null

    constructor(context: Context, noteNr: Long, outputFilePath: String?) : this(context, null, noteNr) {
        this.outputFilePath = outputFilePath
    }

    /**
     * Configures the recorder, not a player. MediaRecorder requires this setter order: source,
     * output format, encoder, then output file.
     */
    fun initializeForPlay() {
        outputFilePath = FileUtils.getAudioNotePathAndName(context, bookId, noteNr)
        mediaRecorder = MediaRecorder()
        mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder?.setOutputFile(outputFilePath)
    }

    fun startRecording(timeUpdatedCallback: (Long) -> Unit) {
        try {
            initializeForPlay()
            mediaRecorder?.prepare()
            mediaRecorder?.start()
        } catch (e: Exception) {
            mediaRecorder?.release()
            mediaRecorder = null
            throw e
        }

        Thread.sleep(100)

        // The start time is taken after the 100 ms pause, so recordingLengthMilis does not include
        // that pause.
        startRecordingTimeMilis = System.currentTimeMillis()
        startReportingPlaybackTime(timeUpdatedCallback)
    }

    fun stopRecording() {
        mediaRecorder?.stop()
        mediaRecorder?.release()
        wasSomethingRecorded = true
        mediaRecorder = null
        // For example, starting at 10000 and stopping at 14500 gives 4500 ms.
        recordingLengthMilis = System.currentTimeMillis() - startRecordingTimeMilis
        timeHandler?.removeCallbacks(timeRunnable)
        timeHandler = null
    }

    fun playRecording(finishCallback: () -> Unit, timeUpdatedCallback: (Long) -> Unit) {
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(outputFilePath)
        mediaPlayer?.prepare()
        mediaPlayer?.start()
        startReportingPlaybackTime(timeUpdatedCallback)
        mediaPlayer?.setOnCompletionListener { finishCallback.invoke() }
    }

    private fun startReportingPlaybackTime(timeUpdatedCallback: (Long) -> Unit) {
        val playTimeMillis = System.currentTimeMillis()
        // Handler() binds to the calling thread's Looper, so both start methods must run on a
        // looper thread such as the main thread.
        timeHandler = Handler()
        timeRunnable = Runnable {
            // Each tick reports the time since start and reschedules itself one second later. Once
            // both player and recorder are null, the chain stops.
            if(mediaPlayer != null || mediaRecorder != null) {
                timeUpdatedCallback.invoke(System.currentTimeMillis() - playTimeMillis)
                timeHandler?.postDelayed(timeRunnable, 1000)
            }
        }
        // The first tick runs right away and reports roughly 0 ms.
        timeHandler?.post(timeRunnable)
    }

    fun stopPlaying() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        timeHandler?.removeCallbacks(timeRunnable)
        timeHandler = null
    }

    fun isRecording(): Boolean = mediaRecorder != null
    fun isPlaying(): Boolean = mediaPlayer != null

    fun stopRecordingIfRecording() {
        if(isRecording()) {
            stopRecording()
        }
    }

    fun stopPlayingIfPlaying() {
        if(isPlaying()) {
            stopPlaying()
        }
    }
}
