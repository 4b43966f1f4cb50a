/*
 * Binds one plain string to the same picker row layout used for enum entries, with no icon. The
 * row is checked when its own position equals the selected index. Tapping it passes that position
 * to the shared callback.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.utils.DialogUtils

class StringAdapter(
    val string: String,
    private val indexOfItem: Int,
    val cb: DialogUtils.CustomListCallback,
    private val selectedIndex: Int
) : com.dorlelio.easyreader.ui.base.adapter.ItemAdapter<StringAdapter.Holder>(R.layout.item_picker_row) {

    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    override fun onBind(h: Holder) {
        val context = h.itemView.context

        h.itemTextView.text = string
        // Selection is by position, so a selected index of -1 or past the end of the list checks
        // no row.
        h.radioButton.isChecked = indexOfItem == selectedIndex

            // GONE removes the icon's space entirely, so the title can take its place.
            h.itemImageView.visibility = View.GONE

        h.itemView.setOnClickListener {
            cb.onItemClick(indexOfItem)
        }

    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemTextView: TextView = itemView.findViewById(R.id.title)
        val itemImageView: ImageView = itemView.findViewById(R.id.itemImageView)
        val radioButton: AppCompatRadioButton = itemView.findViewById(R.id.control)
    }
}
