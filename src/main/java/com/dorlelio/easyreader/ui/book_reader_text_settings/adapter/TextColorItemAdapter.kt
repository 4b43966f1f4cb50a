/*
 * Binds one row of the text color list, which has a name, a color swatch and a radio button. On
 * bind it matches the color in use against the preset list to decide whether this row is checked,
 * then wires the row click. When the picker is enabled, the first row opens a custom color picker
 * whose result goes to the picker listener. When it is disabled, the first row hides its swatch
 * and reports its index. Every other row shows its preset color and passes its index to the shared
 * list callback.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERColorEnum
import com.dorlelio.easyreader.ui.color_picker.ColorPickerSliders
import com.dorlelio.easyreader.ui.color_picker.ColorPickerSpectrum
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.TalkBackUtils

class TextColorItemAdapter(
    val color: ERColorEnum,
    private val indexOfItem: Int,
    val cb: DialogUtils.CustomListCallback,
    val currentColor: Int,
    val onColorPickerListener: ColorPickerSpectrum.OnColorPicker,
    val enableColorPicker: Boolean = true
) :
    ItemAdapter<TextColorItemAdapter.Holder>(R.layout.text_settings_color_picker_row) {

    /**
     * Looks up the three row views once per created view, so onBind does not search the layout
     * again.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val colorNameTextView: TextView = itemView.findViewById(R.id.title)
        val colorImageView: ImageView = itemView.findViewById(R.id.colorImageView)
        val radioButton: AppCompatRadioButton = itemView.findViewById(R.id.control)
    }

    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    override fun onBind(h: Holder) {
        h.itemView.context.let { ctx ->

            h.colorNameTextView.text =
                ctx.resources.getString(color.nameIdString)


            // A color that matches no preset counts as the custom entry
            val foundColor = ERColorEnum.colorPickerColorList()
                .find { ctx.resources.getColor(it.colorRBG) == currentColor } ?: ERColorEnum.CUSTOM

            // This row is checked only when its entry equals the resolved color. If currentColor
            // matches no preset, the row holding CUSTOM is the one checked.
            h.radioButton.isChecked = color == foundColor


            if (indexOfItem == 0) {
                if (enableColorPicker) {
                    // The first row's swatch shows the color in use rather than a resource color.
                    h.colorImageView.setBackgroundColor(currentColor)
                    h.itemView.setOnClickListener {
                        // With a screen reader running, the slider picker opens instead of the
                        // spectrum. Either way, the chosen color reaches the same listener.
                        if (TalkBackUtils.isScreenReaderActive(ctx)) {
                            val slider = ColorPickerSliders(
                                ctx,
                                onColorPickerListener
                            )
                            slider.setTitleText(R.string.textSettings_colors_Custom)
                            slider.setCurrentColor(currentColor)
                            slider.show()
                        } else {
                            val spectrum = ColorPickerSpectrum(
                                ctx,
                                onColorPickerListener
                            )
                            spectrum.setTitleText(R.string.textSettings_colors_Custom)
                            // The spectrum gets the color in use both as its original and as its
                            // starting value.
                            spectrum.setOriginalColor(currentColor)
                            spectrum.setColorValue(currentColor)
                            spectrum.show()
                        }
                    }
                } else {
                    h.colorImageView.hide()
                    h.itemView.setOnClickListener {
                        cb.onItemClick(indexOfItem)
                    }
                }
            } else {
                h.colorImageView.setBackgroundColor(
                    ContextCompat.getColor(
                        ctx,
                        color.colorRBG
                    )
                )
                h.itemView.setOnClickListener {
                    cb.onItemClick(indexOfItem)
                }
            }
        }
    }

}
