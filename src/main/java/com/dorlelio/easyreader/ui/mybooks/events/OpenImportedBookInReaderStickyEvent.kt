/*
 * EventBus event carrying the ReaderContent of an imported book to open.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.base.ReaderContent

class OpenImportedBookInReaderStickyEvent(val readerContent: ReaderContent) : EventBus.Event
