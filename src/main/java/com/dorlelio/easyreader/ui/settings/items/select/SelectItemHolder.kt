/*
 * Shows one select-style setting row: a title plus the image and label of the currently chosen
 * option. bind treats item.value as an index into item.values to find that option, and clears the
 * image and label when the index is out of range. It then sizes the image and pads the row from
 * the flags in item.itemLayout. The four views are looked up once, when the holder is built, and
 * reused on every bind.
 */
package com.dorlelio.easyreader.ui.settings.items.select

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlelio.easyreader.R

class SelectItemHolder(
    view: View
) : BaseSelectItemHolder(view) {
    private val mainLayout: LinearLayout = itemView.findViewById(R.id.settings_select_item_layout)
    private val itemText: TextView = view.findViewById(R.id.settings_select_item_text)
    private val itemImage: ImageView = view.findViewById(R.id.settings_select_item_image)
    private val itemValueText: TextView = view.findViewById(R.id.settings_select_item_value_text)

    override fun bind(position: Int, item: BaseSelectItemObject) {
        super.bind(position, item)

        itemText.text = item.itemText

        // item.value must hold an Int, or the cast throws ClassCastException. With three values, 1
        // shows values[1], while 3 or -1 both fall through to the branches below and clear the
        // image and label.
        if ((item.value as Int) >= 0 && (item.value as Int) < item.values.size) {
            val selectItemValueObject = item.values[item.value as Int]
            itemImage.setImageDrawable(selectItemValueObject.itemImage)
            itemValueText.text = selectItemValueObject.itemText
        }
        else if ((item.value as Int) >= 0) {
            itemImage.setImageDrawable(null)
            itemValueText?.text = ""
        }
        else {
            itemImage.setImageDrawable(null)
            itemValueText?.text = ""
        }
        if (item.itemLayout.wideImage) {
            itemImage.layoutParams.width = view.resources.getDimensionPixelSize(R.dimen.select_item_image_wide_width)
        } else {
            itemImage.layoutParams.width = view.resources.getDimensionPixelSize(R.dimen.select_item_image_width)
        }
        // Each side takes the half margin when its flag is set and the full margin otherwise; the
        // top and bottom sides also use the horizontal margin dimensions.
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
