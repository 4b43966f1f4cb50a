/*
 * Event pairing a Handle with its new DownloadStatus; both are required non-null values.
 */
package com.dorlelio.easyreader.ui.book_meta_info.events

import com.mimeren.bookshelfCore.Handle
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.downloads_manager.DownloadStatus

class DownloadStatusUpdated(val handle: Handle, val newStatus: DownloadStatus) : EventBus.Event
