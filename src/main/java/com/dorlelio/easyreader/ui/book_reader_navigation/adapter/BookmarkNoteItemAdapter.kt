/*
 * Binds one bookmark note into a swipeable list row. A note with user text shows that text in bold
 * at the larger heading size. A note without it shows the bookmarked passage, trimmed and cut to
 * 40 characters. Taps on the row, the edit icon and the remove area post
 * NavigateToBookmarkPressedEvent, EditNotePressedEvent and RemoveNotePressedEvent to the event
 * bus, and subscribers do the actual work. A swipe listener tied to the shared swipe item manager
 * is attached to each row.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.adapter

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_navigation.BookmarkNote
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.base.listener.OnSwipeStartCloseOthersListener
import com.dorlelio.easyreader.ui.book_reader_navigation.events.EditNotePressedEvent
import com.dorlelio.easyreader.ui.book_reader_navigation.events.NavigateToBookmarkPressedEvent
import com.dorlelio.easyreader.ui.book_reader_navigation.events.RemoveNotePressedEvent

class BookmarkNoteItemAdapter(private val bookmarkNote: BookmarkNote, val swipeItemManager: SwipeItemMangerInterface, val readerService: ReaderService) :
    ItemAdapter<BookmarkNoteItemAdapter.Holder>(R.layout.note_item) {

    /**
     * Looks up the row's views once when the holder is created, not on every bind.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val noteColor: ImageView = itemView.findViewById(R.id.note_color_imageview)
        val noteText: TextView = itemView.findViewById(R.id.note_text)
        val editIcon: ImageView = itemView.findViewById(R.id.edit_click_icon)
        val notePositionPercent: TextView = itemView.findViewById(R.id.note_position_percent)
        val wholeArea: LinearLayout = itemView.findViewById(R.id.swipeable_content)
    }

    override fun onCreateViewHolder(itemView: View) = Holder(itemView)

    override fun onBind(h: Holder) {
        // The color marker is hidden on every bind.
        h.noteColor.visibility = View.GONE

        if (bookmarkNote.getUserText().isEmpty()) {
            val txt = readerService.getBookmarkText(bookmarkNote.id)

            // A trimmed passage of 55 characters keeps indices 0 to 39 and gains an ellipsis,
            // making 41 characters; 40 or fewer are shown whole.
            val maxTextLen = 40
            var textToShow = txt.trim()
            if (textToShow.length > maxTextLen) {
                textToShow = textToShow.substring(0..maxTextLen - 1) + "\u2026"
            }

            // Style and size are set in both branches, because a recycled holder may still carry
            // the other branch's style.
            h.noteText.setTypeface(null, Typeface.NORMAL)
            h.noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h.itemView.resources.getDimension(R.dimen.heading_text_size_other_levels))
            h.noteText.text = textToShow
        } else {
            h.noteText.setTypeface(null, Typeface.BOLD)
            h.noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h.itemView.resources.getDimension(R.dimen.heading_text_size_1_2_levels))
            h.noteText.text = bookmarkNote.getUserText()
        }

        h.wholeArea.setOnClickListener {
            // The navigation event carries the note id as a Long.
            EventBus.post(NavigateToBookmarkPressedEvent(bookmarkNote.id.toLong()))
        }

        h.editIcon.setOnClickListener {
            EventBus.post(EditNotePressedEvent(bookmarkNote))
        }

        val swipe = h.itemView.findViewById<SwipeLayout>(R.id.swipe)
        (swipe.getTag(R.id.swipe) as? SwipeLayout.SwipeListener)?.let { swipe.removeSwipeListener(it) }
        val swipeListener = OnSwipeStartCloseOthersListener(swipeItemManager)
        swipe.addSwipeListener(swipeListener)
        swipe.setTag(R.id.swipe, swipeListener)

        h.itemView.findViewById<RelativeLayout>(R.id.remove_note_layout).setOnClickListener {
            EventBus.post(RemoveNotePressedEvent(bookmarkNote))
        }

        // The position is read as a fraction: 0.456 gives 45.6, which toInt truncates to 45 and
        // shows as "45%".
        val percent = String.format("%d%%", (100 * bookmarkNote.position).toInt())
        h.notePositionPercent.text = percent
    }
}
