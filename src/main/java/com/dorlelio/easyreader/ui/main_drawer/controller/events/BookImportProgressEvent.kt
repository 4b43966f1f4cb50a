/*
 * Wraps one book import status in an EventBus event, so it can travel through the event bus.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller.events

import com.mimeren.bookshelfCore.BookImportProgress
import com.dorlelio.easyreader.eventbus.EventBus

class BookImportProgressEvent(val status: BookImportProgress.BookImportStatus) : EventBus.Event
