/*
 * EventBus event carrying the clicked ReaderContent to open in the reader.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.base.ReaderContent

class OnOpenContentInReaderEvent(val readerContentClicked: ReaderContent) : EventBus.Event
