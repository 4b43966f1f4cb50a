/*
 * EventBus.Event carrying one read-only Int, errorId, fixed when constructed.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class StreamingErrorEvent(val errorId: Int) : EventBus.Event
