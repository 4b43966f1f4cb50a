/*
 * EventBus event naming the non-null book to download and open externally.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.eventbus.EventBus

class OnDownloadAndOpenBookInExternalAppEvent(val book: Book) : EventBus.Event
