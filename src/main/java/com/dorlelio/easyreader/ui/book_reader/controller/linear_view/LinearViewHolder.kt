/*
 * Renders one row of the linear reading view. LinearViewHolder is the item the base adapter binds,
 * and its nested Holder looks up the row's views and styles them. onBind pushes the row's text,
 * selection and bookmark flag into the Holder, then sizes the row from reader settings and sets up
 * touch handling. Colours, text size and margins are read from ReaderSettingsStorage on each bind,
 * so rebinding picks up changed settings.
 */
package com.dorlelio.easyreader.ui.book_reader.controller.linear_view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.utils.TalkBackUtils

class LinearViewHolder(
    private val activity: Activity,
    val row: LinearRowView,
    private val readerSettingsStorage: ReaderSettingsStorage,
    private val onItemClick: OnItemClickListener
) : ItemAdapter<LinearViewHolder.Holder>(layout = R.layout.linear_view_item) {

    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView, activity, row, readerSettingsStorage, onItemClick)
    }

    override fun onBind(h: Holder) = h.run {
        textView.text = this@LinearViewHolder.row.text
        h.isActiveView(this@LinearViewHolder.row.selected)
        h.hasBookmark(this@LinearViewHolder.row.hasBookmark)
        h.updateView()
        h.updateEventListeners()
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    class Holder(
        val itemView: View,
        val activity: Activity,
        val row: LinearRowView,
        val readerSettingsStorage: ReaderSettingsStorage,
        val onItemClick: OnItemClickListener
    ) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.textView)
        val bookmarkIcon: ImageView = itemView.findViewById(R.id.bookmark_icon)
        val contentView: LinearLayout = itemView.findViewById(R.id.content_view)

        /**
         * The active row gets the sentence highlight colours and a 4 px outline; other rows get
         * the normal colours and a 2 px outline. The colour changes are posted so they run later
         * on the UI thread.
         */
        fun isActiveView(active: Boolean) {
            val background = GradientDrawable()
            if (active) {
                background.setColor(readerSettingsStorage.sentenceHighlightColor)
                background.setStroke(4, MaterialColors.getColor(activity, com.google.android.material.R.attr.colorOutline, Color.GRAY))
            } else {
                background.setColor(readerSettingsStorage.backgroundColor)
                background.setStroke(2, MaterialColors.getColor(activity, com.google.android.material.R.attr.colorOutlineVariant, Color.LTGRAY))
            }
            background.setCornerRadius(10f)
            itemView.post {
                contentView.background = background
                if (active) textView.setTextColor(readerSettingsStorage.sentenceTextColor) else textView.setTextColor(readerSettingsStorage.textColor)
            }
        }

        fun hasBookmark(bookmarked: Boolean) {
            itemView.post {
                bookmarkIcon.visibility = if (bookmarked) View.VISIBLE else View.INVISIBLE
            }
        }

        fun updateView() {
            // Dividing the pixel size by density gives the size in dp. For example, 32 px at
            // density 2 gives 16, and textSize takes that number as sp.
            val baseSize = activity.getResources().getDimensionPixelSize(R.dimen.reader_normal_text_size) / activity.getResources().displayMetrics.density
            val textSizeMul = readerSettingsStorage.textSizeValue / 100f
            // With marginValue 50, this is 1 + 0.5 × 10 = 6. With baseSize 16, the row then gets
            // 96 px of padding at the top and at the bottom.
            val mainMarginSize = 1 + (readerSettingsStorage.marginValue / 100f) * 10f

            val lineSpacingValue = readerSettingsStorage.lineSpacingValue
            val letterSpacingValue = readerSettingsStorage.letterSpacingValue
            val fontValue = readerSettingsStorage.fontValue

            val mainMargin = (mainMarginSize * baseSize).toInt()
            contentView.setPadding(0, mainMargin, 0, mainMargin)
            // With textSizeValue 150 and baseSize 16, the text is set to 24 sp.
            textView.textSize = baseSize * textSizeMul
        }

        fun updateEventListeners() {
            // When a screen reader is on, the touch listener is removed so that clicks come
            // through accessibility instead. Otherwise every touch event, whatever its action,
            // reports the current adapter position with a null view. Returning false lets the view
            // go on with its default handling.
            if (TalkBackUtils.isScreenReaderActive(activity)) {
                itemView.setOnTouchListener(null)
            } else {
                itemView.setOnTouchListener { v, event ->
                    onItemClick.onItemClick(null, adapterPosition)
                    v.performClick()
                    false
                }
            }
        }
    }
}
