/*
 * EventBus event pairing a book with the ContentProvider to log into before download.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.eventbus.EventBus

class LoginOAuthForRecentBookDownloadEvent(val book : Book, val contentProvider: ContentProvider) : EventBus.Event
