/*
 * Renders one lexicon word pair as a single text row. Taps are reported through the app-wide
 * EventBus, not a callback, so any subscriber to LexiconPairClickedEvent can react.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.LexiconPairClickedEvent

class LexiconPairsItemAdapter(private val wordOne: String, private val wordTwo: String) :
    ItemAdapter<LexiconPairsItemAdapter.Holder>(R.layout.lexicon_word_pair_item_row) {

    val TAG = "LexiconPairsItemAdapter"

    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    override fun onBind(h: Holder) {
        // The string resource is a format that takes both words in order, and it is read from the
        // application context on every bind.
        val format = EasyReaderApp.getAppContext().getString(R.string.ttsLexicon_android_lexicon_pair_separator)
        h.wordPair.text = String.format(format, wordOne, wordTwo)

        // The listener is set on each bind, so a recycled row always posts the words of the pair
        // currently bound.
        h.itemView.setOnClickListener {
            EventBus.post(LexiconPairClickedEvent(wordOne, wordTwo))
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wordPair:TextView = itemView.findViewById(R.id.word_pair)
    }
}
