/*
 * Binds one table-of-contents heading to a heading_item row: its text, a level icon, indentation,
 * and a size and weight set by level. The row also shows a time for audio books or a percent
 * position otherwise, and gets a selected background and spoken description when its id matches
 * selectedHeadingId. Holder looks up the child views once per row. onBind fills them on every bind
 * and posts a NavigateToHeadingPressedEvent through EventBus when the row is tapped.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.adapter

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_navigation.Heading
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.book_reader_navigation.events.NavigateToHeadingPressedEvent
import com.dorlelio.easyreader.utils.TimeUtils
import com.dorlelio.easyreader.utils.Utils

/**
 * selectedHeadingId is read only inside onBind, so changing it shows on screen only after this row
 * is bound again.
 */
class HeadingsItemAdapter(private val heading: Heading, var selectedHeadingId: Long) :
  ItemAdapter<HeadingsItemAdapter.Holder>(R.layout.heading_item) {

  override fun onCreateViewHolder(itemView: View): Holder {
    return Holder(itemView)
  }

  override fun onBind(h: Holder) {
    var text = heading.text
    // Text that parses as a whole number is rewritten through %d, so "03" becomes "3";
    // String.format uses the default locale, so the digits follow that locale.
    val integer = text.toIntOrNull()
    if (integer != null) {
      text = java.lang.String.format("%d", integer)
    }

    h.itemView.tag = heading
    h.headingName.text = text
    // getDimension already returns pixels, which is why the unit passed is COMPLEX_UNIT_PX and not
    // sp.
    h.headingName.setTextSize(TypedValue.COMPLEX_UNIT_PX, h.itemView.resources.getDimension(getTextSizeResource(heading.indLevel)))
    h.headingName.setTypeface(null, getTypeFace(heading.indLevel))
    h.itemView.setOnClickListener { EventBus.post(NavigateToHeadingPressedEvent(heading.headingId.toLong())) }
    setProperImageForLevel(h.headingLevel, heading.indLevel)
    selectHeadingIfAvailable(h.wholeLayout)
    if (heading.audioBook) {
      h.headingTimeOrPosition.text = getTime(heading)
    } else {
      // relativePosition is scaled by 100 and truncated toward zero, so 0.257 shows as "25%".
      h.headingTimeOrPosition.text = java.lang.String.format("%d%%", (heading.relativePosition * 100).toInt())
    }
    setIndendationMargin(h.indendationMargin, heading.indLevel)
  }

  private fun getTime(heading: Heading): String {
    return TimeUtils.getTimeInHoursMinuteSecondsFormat(heading.accumulatedHeadingLength.toLong())
  }

  private fun getProgress(heading: Heading): String {
    return "${(heading.relativePosition * 100).toInt()}%"
  }

  // Sets the background and the accessibility description depending on whether this heading is selected
  private fun selectHeadingIfAvailable(wholeLayout: LinearLayout) {
    val accessibleTime: String
    if (heading.audioBook) {
      // For audio books the accumulated length is narrowed to Int before being formatted for the
      // spoken description, while the visible label uses the Long value.
      val position = heading.accumulatedHeadingLength.toInt()
      accessibleTime = Utils.formatTime(position, wholeLayout.resources)
    } else {
      accessibleTime = getProgress(heading)
    }


    // Both branches set the background and description every time, so a recycled row never keeps
    // the selected look of a heading it showed earlier.
    if (heading.headingId == selectedHeadingId) {
      val selectedHeading = wholeLayout.context.getString(R.string.reader_acc_selected)
      wholeLayout.background = ContextCompat.getDrawable(wholeLayout.context, R.drawable.item_table_cell_selected)
      wholeLayout.contentDescription = "${heading.text}, ${wholeLayout.context.getString(R.string.reader_heading_level)} ${heading.indLevel}, $accessibleTime, $selectedHeading"
    } else {
      wholeLayout.background = ContextCompat.getDrawable(wholeLayout.context, R.drawable.item_table_cell)
      wholeLayout.contentDescription = "${heading.text}, ${wholeLayout.context.getString(R.string.reader_heading_level)} ${heading.indLevel}, $accessibleTime"
    }
  }

  fun setIndendationMargin(marginView: View, level: Int) {
    // Indent grows by one horizontal margin per level below the top, so level 1 gets 0 px and
    // level 3 gets twice the margin; the height is 0 and only the width matters.
    val margin = marginView.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin) * (level - 1)
    val marginParams = LinearLayout.LayoutParams(margin, 0)
    marginView.layoutParams = marginParams
  }

  fun setProperImageForLevel(imageView: ImageView, level: Int) {
    val imageRes: Int
    // Levels 1 to 5 each have their own icon; every other value, including 0 and anything above 6,
    // falls to the level-6 icon.
    when (level) {
      1 -> imageRes = R.drawable.svg_heading1
      2 -> imageRes = R.drawable.svg_heading2
      3 -> imageRes = R.drawable.svg_heading3
      4 -> imageRes = R.drawable.svg_heading4
      5 -> imageRes = R.drawable.svg_heading5
      else  -> imageRes = R.drawable.svg_heading6
    }
    imageView.setImageResource(imageRes)
  }

  private fun getTextSizeResource(indLevel: Int) : Int {
    // Levels 1 and 2 share the larger size, and only level 1 is also bold (see getTypeFace).
    return if (indLevel <= 2) {
      R.dimen.heading_text_size_1_2_levels
    } else {
      R.dimen.heading_text_size_other_levels
    }
  }

  private fun getTypeFace(indentation: Int): Int {
    return if (indentation == 1) Typeface.BOLD else Typeface.NORMAL
  }

  /**
   * Views are found once when the row is created; the casts throw if heading_item lacks any of
   * these ids.
   */
  class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val headingName = itemView.findViewById<View>(R.id.heading_name) as TextView
    val headingLevel = itemView.findViewById<View>(R.id.heading_level) as ImageView
    val indendationMargin = itemView.findViewById<View>(R.id.left_indendation)
    val wholeLayout = itemView.findViewById<View>(R.id.headingLayout) as LinearLayout
    val headingTimeOrPosition = itemView.findViewById<TextView>(R.id.heading_time)

  }

}
