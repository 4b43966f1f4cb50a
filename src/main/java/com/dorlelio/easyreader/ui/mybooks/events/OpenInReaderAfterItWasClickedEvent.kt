/*
 * EventBus event carrying the ReaderContent to open; ListListenerForAvailableBook posts it with a
 * wrapped book.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.base.ReaderContent

class OpenInReaderAfterItWasClickedEvent(
        val readerContentClicked: ReaderContent
) : EventBus.Event
