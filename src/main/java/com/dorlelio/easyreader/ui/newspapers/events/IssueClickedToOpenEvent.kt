package com.dorlelio.easyreader.ui.newspapers.events

import com.mimeren.bookshelfCore.Issue
import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.eventbus.EventBus

/**
 * User clicked on an issue to open in the reader.
 *
 * @property magazine      The magazine the issue belongs to
 * @property issue         The issue the user clicked to open
 */
class IssueClickedToOpenEvent(
        val magazine: Magazine,
        val issue: Issue) : EventBus.Event
