/*
 * Binds a settings row to a color choice: the row's image view shows the current color, and
 * tapping the row opens a picker dialog with the preset list and a spectrum. Choosing a preset
 * goes through setItemFromNrAndUpdate, which reports the preset's index. Choosing a spectrum color
 * reports the color value through CustomColor. The row reacts to taps only after bind is called.
 */
package com.dorlelio.easyreader.utils

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERColorEnum
import com.dorlelio.easyreader.ui.book_reader_text_settings.controller.ListColorsPopupWithColorAssociated
import com.dorlelio.easyreader.ui.color_picker.ColorPickerSpectrum

class ColorListPopupUtils(val rootView: View,
                          val rowLayoutId: Int,
                          val idImageView: Int,
                          private val colorList: List<ERColorEnum>) {

    private val TAG = ListColorsPopupWithColorAssociated::class.simpleName

    private val rowLayout:LinearLayout
    private val imageView:ImageView

    var dialog: MaterialDialog? = null
    var currentColor:Int = 0

    private var valueChangedCallback: ((Int) -> Unit)? = null

    init {
        // Both ids must exist inside rootView, since the views are looked up only once, here.
        rowLayout = rootView.findViewById(rowLayoutId)
        imageView =  rootView.findViewById(idImageView)
    }


    fun bind(@ColorInt colorInt: Int, @StringRes spectrumTitle: Int,
             customColorCallback: CustomColor, valueChangedCallback: ((Int) -> Unit)?) {
        setBackgroundColor(colorInt)
        currentColor = colorInt

        this.valueChangedCallback = valueChangedCallback

        // Each tap builds a new dialog and stores it in dialog, so both callbacks can dismiss it.
        rowLayout.setOnClickListener {

            val callback = object : DialogUtils.CustomListCallback {
                override fun onItemClick(indexOfItem: Int) {
                    setItemFromNrAndUpdate(indexOfItem)
                    dialog?.dismiss()
                }
            }
            dialog = DialogUtils.TextSettings.showColorPickerDialog(
                rootView.context, callback, colorList.toMutableList(), spectrumTitle, currentColor,
                object: ColorPickerSpectrum.OnColorPicker {
                override fun okSelected(colorInt: Int) {
                    // A spectrum color goes only to customColorCallback, never to
                    // valueChangedCallback.
                    customColorCallback.selectedCustomColor(colorInt)
                    setBackgroundColor(colorInt)
                    currentColor = colorInt
                    dialog?.dismiss()
                }
            })
        }
    }

    /**
     * The int must be a valid index into colorList. Its colorRBG is used as a color resource and
     * resolved against the row's context. Listeners get the index, not the resolved color.
     */
    fun setItemFromNrAndUpdate(int: Int) {
        setBackgroundColor(ContextCompat.getColor(rootView.context, colorList[int].colorRBG))
        valueChangedCallback?.invoke(int)
    }

    /**
     * Keeps currentColor in step with the shown color, so the next dialog opens with it
     * preselected.
     */
    fun setBackgroundColor(@ColorInt color: Int) {
        imageView.setBackgroundColor(color)
        currentColor = color
    }

    interface CustomColor {
        fun selectedCustomColor(@ColorInt colorInt: Int)
    }
}
