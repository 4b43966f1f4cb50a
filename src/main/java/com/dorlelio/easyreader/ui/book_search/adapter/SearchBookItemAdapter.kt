/*
 * Renders one in-book search hit as a list row: a short window of text around the matched term
 * with that term highlighted, the chapter heading, and the hit's relative position as a
 * percentage. Dependencies are injected when the item is constructed, so the colours read during
 * binding are available. Tapping the row posts the result's id on the event bus.
 */
package com.dorlelio.easyreader.ui.book_search.adapter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_search.SearchBookResult
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.book_search.events.SearchBookResultsPressedEvent

import javax.inject.Inject

class SearchBookItemAdapter(private val result: SearchBookResult) : ItemAdapter<SearchBookItemAdapter.Holder>(R.layout.search_book_item) {
    init {
        // Fills settingsStorage; this must happen before onBind, which reads its highlight and
        // text colours.
        Injector.get().inject(this)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.text_fragment)
        val chapterName: TextView = itemView.findViewById(R.id.chapter_name)
        val percentPosition: TextView = itemView.findViewById(R.id.search_position_percent)
    }

    @Inject
    lateinit var settingsStorage: ReaderSettingsStorage

    override fun onCreateViewHolder(itemView: View): Holder = Holder(itemView)

    @SuppressLint("SetTextI18n")
    override fun onBind(h: Holder) {
        handleCenteredText(h, result.text, result.searchTerm)
        h.chapterName.text = result.headingText
        h.itemView.setOnClickListener {
            EventBus.post(SearchBookResultsPressedEvent(result.searchResultId))
        }
        // The fraction is scaled and truncated, not rounded: 0.456 becomes 45.6, then 45, shown as
        // "45%".
        h.percentPosition.text = (result.relativePosition * 100).toInt().toString() + "%"
    }

    /**
     * Cuts the text down to about 30 characters before the first case-insensitive match and 30
     * after it, marking each cut side with "...". If the term isn't found, termStartIndex is -1,
     * so the window is the first 30 characters (or the whole text if it is shorter) and nothing is
     * highlighted.
     */
    private fun handleCenteredText(h: Holder, fullText: String, searchTerm: String) {
        val termStartIndex = fullText.indexOf(searchTerm, startIndex = 0, ignoreCase = true)
        val start = if (termStartIndex > 30) {
            termStartIndex - 29 // start 29 chars before term = 30 chars including term above
        } else {
            0
        }
        val end = if (fullText.length - termStartIndex > 30) {
            termStartIndex + 1 + 30 // start index of term + 1 + the following 30 chars
        } else {
            fullText.length
        }
        // Example: term at index 100 in a 300-character text gives start 71 and end 131, a
        // 60-character slice that gets "..." on both sides.
        var text = fullText.subSequence(start, end).toString()
        if (start > 0) {
            text = "..." + text
        }
        if(end < fullText.length) {
            text += "..."
        }
        val spannable = SpannableString(text as CharSequence?)
        // Searching the final text again means the offsets already include the leading "..."; a -1
        // here skips highlighting.
        val termStart = text.indexOf(searchTerm, 0, true)
        val termEnd = text.indexOf(searchTerm, 0, true) + searchTerm.length
        if(termStart >= 0) {
            spannable.setSpan(
                BackgroundColorSpan(settingsStorage.sentenceHighlightColor),
                termStart,
                termEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(settingsStorage.textColor),
                termStart,
                termEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        h.text.text = spannable
    }
}
