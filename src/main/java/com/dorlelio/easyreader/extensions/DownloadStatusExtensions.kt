/*
 * Turns DownloadStatus values into yes/no checks, where both Aborted and Failed count as an
 * abnormal stop.
 */
package com.dorlelio.easyreader.extensions

import com.mimeren.bookshelfCore.DownloadStatus

fun DownloadStatus.isDownloading(): Boolean {
    return this == DownloadStatus.Downloading
}

fun DownloadStatus.isComplete(): Boolean {
    return this == DownloadStatus.Complete
}

fun DownloadStatus.isAbnormallyStopped(): Boolean {
    return this == DownloadStatus.Aborted || this == DownloadStatus.Failed
}
