/*
 * Binds a compact select-style setting row that shows only a title and the chosen option's image,
 * with no value label. The chosen option is the entry of item.values at index item.value, and an
 * out-of-range index leaves the image empty. bind then sets the image width from the wideImage
 * flag and the row padding from the four half-margin flags, the same way SelectItemHolder does.
 */
package com.dorlelio.easyreader.ui.settings.items.select

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlelio.easyreader.R

class SelectSimpleItemHolder(
    view: View
) : BaseSelectItemHolder(view) {
    private val mainLayout: LinearLayout = itemView.findViewById(R.id.settings_select_simple_item_layout)
    private val itemText: TextView = view.findViewById(R.id.settings_select_simple_item_text)
    private val itemImage: ImageView = view.findViewById(R.id.settings_select_simple_item_image)

    override fun bind(position: Int, item: BaseSelectItemObject) {
        super.bind(position, item)

        itemText.text = item.itemText

        // Casting item.value to Int throws if it holds another type. For a list of two options, 0
        // or 1 picks an image, while 2 or -1 clears it.
        if ((item.value as Int) >= 0 && (item.value as Int) < item.values.size) {
            val selectSimpleItemValueObject = item.values[item.value as Int]
            itemImage.setImageDrawable(selectSimpleItemValueObject.itemImage)
        }
        else if ((item.value as Int) >= 0) {
            itemImage.setImageDrawable(null)
        }
        else {
            itemImage.setImageDrawable(null)
        }
        if (item.itemLayout.wideImage) {
            itemImage.layoutParams.width = view.resources.getDimensionPixelSize(R.dimen.select_item_image_wide_width)
        } else {
            itemImage.layoutParams.width = view.resources.getDimensionPixelSize(R.dimen.select_item_image_width)
        }
        // Each side's padding is the half or the full margin depending on its flag; top and bottom
        // reuse the horizontal margin dimensions as well.
        val paddingLeft = view.resources.getDimensionPixelSize(if (item.itemLayout.halfLeftMargin) { R.dimen.activity_horizontal_margin_half } else { R.dimen.activity_horizontal_margin })
        val paddingTop = view.resources.getDimensionPixelSize(if (item.itemLayout.halfTopMargin) { R.dimen.activity_horizontal_margin_half } else { R.dimen.activity_horizontal_margin })
        val paddingRight = view.resources.getDimensionPixelSize(if (item.itemLayout.halfRightMargin) { R.dimen.activity_horizontal_margin_half } else { R.dimen.activity_horizontal_margin })
        val paddingBottom = view.resources.getDimensionPixelSize(if (item.itemLayout.halfBottomMargin) { R.dimen.activity_horizontal_margin_half } else { R.dimen.activity_horizontal_margin })
        mainLayout.setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom
        )
    }
}
