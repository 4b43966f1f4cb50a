/*
 * EventBus event carrying one read-only String, word, fixed at construction.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnFingerReadingReadWordUsingTTSEvent(val word: String) : EventBus.Event
