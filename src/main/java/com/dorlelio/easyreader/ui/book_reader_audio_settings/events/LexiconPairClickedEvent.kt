/*
 * EventBus event carrying the two words of the lexicon pair that was clicked.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class LexiconPairClickedEvent(val wordOne: String, val wordTwo: String) : EventBus.Event
