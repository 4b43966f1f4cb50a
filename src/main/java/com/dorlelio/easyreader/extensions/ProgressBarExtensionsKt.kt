/*
 * Helpers that map a fraction between 0 and 1 onto a progress bar scaled to 100. They also build a
 * percentage label from the bar's current progress and max.
 */
package com.dorlelio.easyreader.extensions

import android.widget.ProgressBar
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.downloads_manager.DownloadStatus
import kotlin.math.roundToInt

val TAG_PROGRESS_BAR = "ProgressBar"

val MAX_PROGRESSBAR_VALUE = 100

/**
 * A download progress of 0.456 becomes 46 after rounding; unlike the Double overload, this sets
 * the value at once instead of posting it.
 */
fun ProgressBar.setProgressFrom0To1(downloadStatus: DownloadStatus) =
    setProgress((MAX_PROGRESSBAR_VALUE * downloadStatus.bookDownload.GetProgress()).roundToInt())

fun ProgressBar.setProgressFrom0To1(progress: Double) {
    // Posting runs the update on the view's UI thread, so callers on other threads can use it.
    this.post {
        setProgress((MAX_PROGRESSBAR_VALUE * progress).roundToInt())
    }
}

fun ProgressBar.createEasyReaderTextForCurrentProgress(): String {
    // Divides by the bar's own max, so progress 50 with max 200 gives a 25% label.
    val percentage =
        (progress.toDouble() / this.max).times(MAX_PROGRESSBAR_VALUE)
            .roundToInt()
    return String.format("%d", percentage) + "% " + resources.getString(R.string.general_downloaded)
}
