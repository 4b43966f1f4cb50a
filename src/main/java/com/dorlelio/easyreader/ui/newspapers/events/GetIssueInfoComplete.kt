package com.dorlelio.easyreader.ui.newspapers.events

import com.mimeren.bookshelfCore.Issue
import com.dorlelio.easyreader.eventbus.EventBus

/**
 * Fetching the issue's info finished.
 *
 * @property issue Updated issue
 */
class GetIssueInfoComplete(
                           val issue: Issue) : EventBus.Event
