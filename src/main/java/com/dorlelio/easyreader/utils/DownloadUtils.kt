/*
 * Queues voice file downloads with the system DownloadManager, polls the progress of each voice's
 * data file once a second, and measures free space under the app's data directory. downloadVoice
 * enqueues the header file and then the data file into the app-specific Downloads/voices folder.
 * Only the data download gets a progress poller. The poller posts progress events on the EventBus,
 * and on failure or a missing row it calls removeDownloadingVoice on the SessionModel and posts a
 * stopped event. The storage helpers chain bytes to KB to MB by integer division and feed the two
 * space checks.
 */
package com.dorlelio.easyreader.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.DownloadNewVoiceStoppedEvent
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.DownloadProgressUpdatedEvent

object DownloadUtils {

    /**
     * Returns the data file's download id, which is the id the poller and SessionModel use. The
     * header download's id is discarded, so callers of this method can only follow the data
     * download.
     */
    fun downloadVoice(ctx: Context, voice: PaidVoice, sessionModel: SessionModel): Long {
        enqueueNewDownload(ctx, Uri.parse(voice.url_hdr_full), voice.name, voice.url_hdr, false, sessionModel)
        return enqueueNewDownload(ctx, Uri.parse(voice.url_dat_full), voice.name, voice.url_dat, true, sessionModel)
    }

    /**
     * isDat decides whether a progress poller is attached. The file lands at <external
     * files>/Download/voices/<fileName>, where fileName is the voice's url_hdr or url_dat. These
     * are the same names isVoiceProperlyDownloaded later looks up.
     */
    private fun enqueueNewDownload(ctx: Context, uri: Uri, voiceName: String, fileName: String, isDat: Boolean, sessionModel: SessionModel): Long {
        val request = DownloadManager.Request(uri).apply {
            setTitle(ctx.getString(R.string.app_name))
            addRequestHeader(Constants.DOWNLOAD_HEADER, Constants.DOWNLOAD_HEADER_VALUE)
            if (SDKUtils.isBelowAPI(Build.VERSION_CODES.Q)) {
                setVisibleInDownloadsUi(false)
            }
            setDescription(ctx.getString(R.string.addVoices_download_voice) + ": " + voiceName)
            setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS, "$VOICES_DIR/$fileName")
        }
        val downloadManager = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = downloadManager.enqueue(request)

        if (isDat) {
            runProgressListener(downloadId, downloadManager, sessionModel)
        }
        return downloadId
    }

    /**
     * Reschedules itself through DelayUtils one second after each readable row. The runnable
     * captures downloading, so after a success the next tick sees false and only clears the
     * session entry.
     */
    private fun runProgressListener(downloadId: Long, downloadManager: DownloadManager, sessionModel: SessionModel) {
        var downloading = true
        val runnable: Runnable = object : Runnable {
            override fun run() {
                if (downloading) {
                    val query = DownloadManager.Query().apply {
                        setFilterById(downloadId)
                    }

                    val cursor = downloadManager.query(query)
                    if (cursor != null && cursor.moveToFirst()) {
                        cursor.moveToFirst()

                        // Missing columns fall back to 0 bytes and STATUS_PENDING, so a row
                        // without a status column keeps being polled.
                        var columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                        val bytesDownloaded = if (columnIndex >= 0) cursor.getInt(columnIndex) else 0
                        columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                        val bytesTotal = if (columnIndex >= 0) cursor.getInt(columnIndex) else 0
                        columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        val downloadStatus = if (columnIndex >= 0) cursor.getInt(columnIndex) else DownloadManager.STATUS_PENDING

                        // Failure stops polling at once and posts no progress event. The stopped
                        // event is posted only when removeDownloadingVoice returns a voice for
                        // this id.
                        if (downloadStatus == DownloadManager.STATUS_FAILED) {
                            downloading = false
                            cursor.close()
                            sessionModel.removeDownloadingVoice(downloadId)?.let {
                                EventBus.post(DownloadNewVoiceStoppedEvent(downloadId, it.id))
                            }
                            return
                        }

                        // On success one more progress event is still posted and another tick is
                        // scheduled. That tick takes the final else branch.
                        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                            downloading = false
                        }

                        // Integer percent: 3,500,000 of 7,000,000 bytes gives 350,000,000 /
                        // 7,000,000 = 50.
                        val dlProgress = ( (bytesDownloaded * 100L) / bytesTotal).toInt()

                        EventBus.post(DownloadProgressUpdatedEvent(dlProgress, downloadId))
                        cursor.close()
                        DelayUtils.postDelayed(this, DelayUtils.ONE_SECOND)
                    } else {
                        cursor?.close()
                        downloading = false
                        val downloadingVoice = sessionModel.removeDownloadingVoice(downloadId)
                        EventBus.post(DownloadNewVoiceStoppedEvent(downloadId, downloadingVoice.id))
                    }
                } else {
                    // Reached on the tick after success. It clears the session entry without
                    // posting a stopped event.
                    sessionModel.removeDownloadingVoice(downloadId)
                }
            }
        }

        DelayUtils.postDelayed(runnable, DelayUtils.ONE_SECOND)
    }

    /**
     * Requires more than twice the book size in free KB. For example, a 300,000 KB book counts as
     * exceeding when fewer than 600,000 KB are free. Sizes of zero or below never count as
     * exceeding.
     */
    fun isSizeForBookExceedingAvailableStorage(bookSizeKb: Int, ctx: Context): Boolean {
        return if (bookSizeKb <= 0) false else bookSizeKb * 2 > remainingStorageKBytes(ctx)
    }

    fun isThereNotEnoughSpace(ctx: Context): Boolean {
        return remainingStorageMBytes(ctx) < Constants.MIMIMUM_FREE_STORAGE_MB
    }

    fun remainingStorageMBytes(ctx: Context): Long {
        return remainingStorageKBytes(ctx) / 1024
    }

    fun remainingStorageKBytes(ctx: Context): Long {
        return remainingStorageBytes(ctx) / 1024
    }

    /**
     * Measures the filesystem that holds the app's private data dir, not external storage. restat
     * refreshes the figures before available blocks are multiplied by block size.
     */
    fun remainingStorageBytes(ctx: Context): Long {
        val path = ctx.getApplicationInfo().dataDir
        val stat = StatFs(path)
        stat.restat(path)
        return stat.getBlockSizeLong() * stat.getAvailableBlocksLong()
    }
}
