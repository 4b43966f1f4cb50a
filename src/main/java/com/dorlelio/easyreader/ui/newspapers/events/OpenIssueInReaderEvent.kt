package com.dorlelio.easyreader.ui.newspapers.events

import com.mimeren.bookshelfCore.Issue
import com.mimeren.bookshelfCore.Location
import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.eventbus.EventBus

/**
 * Open up an issue in the reader.
 *
 * @property location   The location the user wants to open.
 * @property magazine   The magazine the user wants to open.
 * @property issue      The issue the user wants to open.
 */
class OpenIssueInReaderEvent(
        val issue: Issue,
        val magazine: Magazine,
        val location: Location) : EventBus.Event
