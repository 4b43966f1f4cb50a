/*
 * Wraps each LexiconPair, in list order, as a row adapter that shows its two words.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter

import com.dorlelio.easyreader.model.book_reader_audio_settings.LexiconPair
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter

class LexiconPairsAdapter(issues: List<LexiconPair>) :
    BaseRecyclerViewAdapter(issues.map { LexiconPairsItemAdapter(it.wordOne, it.wordTwo) }.toMutableList())
