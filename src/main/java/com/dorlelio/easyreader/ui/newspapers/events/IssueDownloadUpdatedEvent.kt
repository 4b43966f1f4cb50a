package com.dorlelio.easyreader.ui.newspapers.events

import com.mimeren.bookshelfCore.DownloadStatus
import com.mimeren.bookshelfCore.Issue
import com.mimeren.bookshelfCore.IssueDownload
import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.eventbus.EventBus

/**
 * An issue download was updated.
 *
 * @property downloadStatus The download's status
 * @property issue          The download's issue
 * @property magazine       The issue's magazine
 * @property issueDownload  The download
 */
class IssueDownloadUpdatedEvent(
        val downloadStatus: DownloadStatus?,
        val issue: Issue?,
        val magazine: Magazine?,
        val issueDownload: IssueDownload) : EventBus.Event
