/*
 * Binds one enum entry to a picker row. The entry's string resource becomes the title, and the
 * radio button is checked when the entry equals the current entry. The icon is shown unless the
 * entry asks to hide it. Tapping the row reports its position through the shared callback, and the
 * receiver maps that position back to an entry.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERItemEnum
import com.dorlelio.easyreader.utils.DialogUtils

class ItemAdapter(
    val item: ERItemEnum,
    private val indexOfItem : Int,
    val cb: DialogUtils.CustomListCallback,
    private val currentItem: ERItemEnum
) : com.dorlelio.easyreader.ui.base.adapter.ItemAdapter<ItemAdapter.Holder>(R.layout.item_picker_row) {

    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    override fun onBind(h: Holder) {
        val context = h.itemView.context

        h.itemTextView.text = context.resources.getString(item.stringId)
        // Every row compares itself with the same current entry, so the check mark follows that
        // entry rather than a stored position.
        h.radioButton.isChecked = item == currentItem

        if (item.hideDrawable) {
            // Unlike GONE, INVISIBLE still reserves the icon's space in the row layout.
            h.itemImageView.visibility = View.INVISIBLE
        } else {
            h.itemImageView.visibility = View.VISIBLE
            h.itemImageView.setImageDrawable(ContextCompat.getDrawable(context, item.drawableIdString))
        }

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
