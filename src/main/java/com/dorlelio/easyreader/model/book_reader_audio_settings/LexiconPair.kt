/*
 * Immutable pair of two words; Lexicon looks pairs up by wordOne.
 */
package com.dorlelio.easyreader.model.book_reader_audio_settings

class LexiconPair(val wordOne: String, val wordTwo: String)
