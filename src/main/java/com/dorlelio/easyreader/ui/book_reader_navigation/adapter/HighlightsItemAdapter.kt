/*
 * Binds one highlight to a swipeable note_item row. It shows a colour swatch, either the user's
 * text or an excerpt of the marked text, and the position as a percent. Taps post navigate, edit
 * and remove events through EventBus. Each bind swaps in a fresh swipe listener that tells the
 * shared swipeItemManager when a swipe starts, and uses a view tag to drop the old listener first.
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
import com.dorlelio.easyreader.ui.book_reader_navigation.events.EditHighlightPressedEvent
import com.dorlelio.easyreader.ui.book_reader_navigation.events.NavigateToBookmarkPressedEvent
import com.dorlelio.easyreader.ui.book_reader_navigation.events.RemoveNotePressedEvent
import com.dorlelio.easyreader.utils.ResourceUtils
import com.dorlelio.easyreader.utils.Utils

class HighlightsItemAdapter(private val bookmarkNote: BookmarkNote,
                            val swipeItemManager: SwipeItemMangerInterface,
                            val readerService: ReaderService) :
  ItemAdapter<HighlightsItemAdapter.Holder>(R.layout.note_item) {

  override fun onCreateViewHolder(itemView: View): Holder {
    return Holder(itemView)
  }

  override fun onBind(h: Holder) {
    val context = h.itemView.context
    // The colour is looked up by resource name, e.g. "highlight_" plus the stored colour; 0 means
    // no such resource exists.
    val colourResourceId = Utils.getColorResourceByName(context, "highlight_" + bookmarkNote.colour)
    if (colourResourceId == 0){
      // The swatch is hidden and cleared so a recycled row does not show the previous note's
      // colour.
      h.noteColor.visibility = View.INVISIBLE
      h.noteColor.setImageDrawable(null)
      h.noteColor.contentDescription = ""
    } else {
      h.noteColor.visibility = View.VISIBLE
      h.noteColor.setImageDrawable(ResourceUtils.getColorDrawable(h.itemView.context, colourResourceId))
      // The spoken colour name uses the capitalised colour, so "yellow" looks up
      // "textSettings_colors_Yellow".
      h.noteColor.contentDescription = Utils.getStringResourceByName(context, "textSettings_colors_" + bookmarkNote.colour.capitalize())
    }
    if (bookmarkNote.getUserText().isEmpty()) {
      // Without user text, show a shortened excerpt of the bookmarked text
      var text = readerService.getBookmarkText(bookmarkNote.id).trim()
      // Trimming comes before the length check; a 55-character excerpt becomes its first 40
      // characters plus an ellipsis, while one of exactly 40 is kept whole.
      text = if (text.length > 40) text.substring(0, 40) + '\u2026' else text
      // Excerpts use the normal face and smaller size, user text the bold face and larger size;
      // both are set in each branch so recycled rows don't keep the other style.
      h.noteText.setTypeface(null, Typeface.NORMAL)
      h.noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h.itemView.resources.getDimension(R.dimen.heading_text_size_other_levels))
      h.noteText.text = text
    } else {
      h.noteText.setTypeface(null, Typeface.BOLD)
      h.noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h.itemView.resources.getDimension(R.dimen.heading_text_size_1_2_levels))
      h.noteText.text = bookmarkNote.getUserText()
    }
    h.wholeArea.setOnClickListener { EventBus.post(NavigateToBookmarkPressedEvent(bookmarkNote.id.toLong())) }
    h.editIcon.setOnClickListener { EventBus.post(EditHighlightPressedEvent(bookmarkNote)) }
    // Without removing the listener stored in the tag, each rebind of a recycled row would stack
    // another listener on the same SwipeLayout.
    val swipe = h.itemView.findViewById<SwipeLayout>(R.id.swipe)
    (swipe?.getTag(R.id.swipe) as? SwipeLayout.SwipeListener)?.let { swipe.removeSwipeListener(it) }
    val swipeListener = OnSwipeStartCloseOthersListener(swipeItemManager)
    // The safe calls skip all swipe wiring when the layout has no view with id swipe.
    swipe?.addSwipeListener(swipeListener)
    swipe?.setTag(R.id.swipe, swipeListener)
    h.itemView.findViewById<RelativeLayout>(R.id.remove_note_layout)?.setOnClickListener { EventBus.post(RemoveNotePressedEvent(bookmarkNote)) }
    // position is scaled by 100 and truncated, so 0.999 shows as "99%".
    h.notePositionPercent.text = java.lang.String.format("%d%%", (bookmarkNote.position * 100).toInt())
  }

  /**
   * The remove button and SwipeLayout are not held here; onBind looks them up on each bind.
   */
  class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val noteText: TextView = itemView.findViewById(R.id.note_text)
    val editIcon: ImageView = itemView.findViewById(R.id.edit_click_icon)
    val notePositionPercent: TextView = itemView.findViewById(R.id.note_position_percent)
    val noteColor: ImageView = itemView.findViewById(R.id.note_color_imageview)
    val wholeArea: LinearLayout = itemView.findViewById(R.id.swipeable_content)
  }
}
