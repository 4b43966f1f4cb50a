/*
 * EventBus.Event carrying one read-only Boolean, playing, fixed when constructed.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class PlaybackStateChangedEvent(val playing: Boolean) : EventBus.Event
