/*
 * Lists select values as radio rows inside the selection dialog, checking the row whose index
 * equals selectedIndex. Each row's click passes its adapter position to the shared callback, and
 * BaseSelectItemHolder uses that position to index its values list, which works because the rows
 * keep the data order. On binding, the checked row is given focus and accessibility focus after
 * DelayUtils.MILLIS_400, and every row's image width follows wideImage.
 */
package com.dorlelio.easyreader.ui.settings.items.select

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils

class SelectItemAdapter(data: List<SelectItemValueObject>, selectedIndex: Int, val wideImage: Boolean, cb: DialogUtils.CustomListCallback) :
    BaseRecyclerViewAdapter(
        mutableListOf<ItemAdapter<*>>().apply {
            /**
             * selected is fixed at construction; selectedIndex 2 checks the third row, and an
             * index outside the list checks none.
             */
            data.forEachIndexed { index, objectItem ->
                add(
                    SelectItemRow(
                        objectItem,
                        selected = index == selectedIndex,
                        cb = cb
                    )
                )
            }
        }
    ) {
    // Caches the row's title, image and radio button lookups.
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemTextView: TextView = itemView.findViewById(R.id.title)
        val itemImageView: ImageView = itemView.findViewById(R.id.itemImageView)
        val radioButton: AppCompatRadioButton = itemView.findViewById(R.id.control)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Base binding runs first, so the checks below read the views as it left them.
        super.onBindViewHolder(holder, position, payloads)

        if(holder.itemView.findViewById<AppCompatRadioButton>(R.id.control).isChecked){
            // Moves focus and accessibility focus to the current choice once the list is shown.
            DelayUtils.postDelayedUI({
                holder.itemView.requestFocus()
                holder.itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                holder.itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            },DelayUtils.MILLIS_400)
        }

        // Nullable lookup: rows without this view skip the width change.
        val itemImageView: ImageView? = holder.itemView.findViewById(R.id.itemImageView)
        itemImageView?.let {
            if(wideImage) {
                itemImageView.layoutParams.width = holder.itemView.resources.getDimensionPixelSize(R.dimen.select_item_image_wide_width)
            } else {
                itemImageView.layoutParams.width = holder.itemView.resources.getDimensionPixelSize(R.dimen.select_item_image_width)
            }
        }
    }


    class SelectItemRow(
        val item: SelectItemValueObject,
        val selected: Boolean,
        val cb: DialogUtils.CustomListCallback
    ) :
        ItemAdapter<Holder>(
            R.layout.item_picker_row
        ) {

        override fun onCreateViewHolder(itemView: View): Holder {
            return Holder(
                itemView
            )
        }

        override fun onBind(h: Holder) {
            // Clears the listener left from an earlier row before rebinding this holder.
            h.itemView.setOnClickListener(null)
            h.itemTextView.text = item.itemText
            h.radioButton.isChecked = selected
            if(item.itemImage == null) {
                // INVISIBLE keeps the image's space, so texts stay aligned whether or not a row
                // has an image.
                h.itemImageView.visibility = View.INVISIBLE
            } else {
                h.itemImageView.visibility = View.VISIBLE
            }
            h.itemImageView.setImageDrawable(item.itemImage)
            h.itemView.setOnClickListener {
                // adapterPosition is read at click time, giving the row's current index into data.
                cb.onItemClick(h.adapterPosition)
            }
        }
    }
}
