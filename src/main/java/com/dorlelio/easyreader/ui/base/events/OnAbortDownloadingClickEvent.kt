/*
 * EventBus event that carries a single bookId string to its subscribers.
 */
package com.dorlelio.easyreader.ui.base.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnAbortDownloadingClickEvent(val bookId: String) : EventBus.Event
