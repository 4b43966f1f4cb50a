/*
 * EventBus event carrying shared text as ReaderContent to open in the reader.
 */
package com.dorlelio.easyreader.ui.mybooks.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.base.ReaderContent

class OpenSharedTextInReaderStickyEvent(val readerContentShared: ReaderContent) : EventBus.Event
