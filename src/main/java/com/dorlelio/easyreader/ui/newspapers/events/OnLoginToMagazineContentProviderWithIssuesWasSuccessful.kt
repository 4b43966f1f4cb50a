package com.dorlelio.easyreader.ui.newspapers.events

import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.eventbus.EventBus

/**
 * Successful login to a content provider with issues available.
 *
 * @property cp the [ContentProvider] we logged in to.
 */
class OnLoginToMagazineContentProviderWithIssuesWasSuccessful(val cp: ContentProvider) :
        EventBus.Event
