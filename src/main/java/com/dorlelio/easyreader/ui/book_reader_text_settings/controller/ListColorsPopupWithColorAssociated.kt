/*
 * Drives one settings row that shows a color swatch and opens a color list dialog when tapped.
 * bind sets the swatch and stores the change callback. Tapping a preset reports its index through
 * valueChangedCallback, while a custom pick goes to the CustomColor callback instead. Both paths
 * update the swatch and currentColor, and the next tap passes that value to the dialog.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.controller

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERColorEnum
import com.dorlelio.easyreader.ui.color_picker.ColorPickerSpectrum
import com.dorlelio.easyreader.utils.DialogUtils

class ListColorsPopupWithColorAssociated(
    val rootView: View,
    val rowLayoutId: Int,
    val idImageView: Int
) {
    private val TAG = ListColorsPopupWithColorAssociated::class.simpleName

    /**
     * Holds the open dialog so the item and picker callbacks can dismiss it. It is assigned only
     * after showColorPickerDialog returns.
     */
    var dialog: MaterialDialog? = null

    private val rowLayout: LinearLayout = rootView.findViewById(rowLayoutId)
    private val imageView: ImageView = rootView.findViewById(idImageView)

    var valueChangedCallback: ((Int) -> (Unit))? = null

    var currentColor = 0

    fun bind(
        colorInt: Int,
        title: Int,
        customColorCallback: CustomColor,
        valueChangedCallback: ((Int) -> Unit)?
    ) {
        setBackgroundColor(colorInt)
        currentColor = colorInt
        this.valueChangedCallback = valueChangedCallback

        // currentColor is read on each tap, so the dialog opens with the most recent pick.
        rowLayout.setOnClickListener {
            dialog = DialogUtils.TextSettings.showColorPickerDialog(
                rootView.context,
                object : DialogUtils.CustomListCallback {
                    override fun onItemClick(indexOfItem: Int) {
                        setItemFromNrAndUpdate(indexOfItem)
                        dialog?.dismiss()
                    }
                },
                ERColorEnum.colorPickerColorList().toMutableList(),
                title,
                currentColor,
                object : ColorPickerSpectrum.OnColorPicker {
                    override fun okSelected(colorInt: Int) {
                        customColorCallback.selectedCustomColor(colorInt)
                        setBackgroundColor(colorInt)
                        currentColor = colorInt
                        dialog?.dismiss()
                    }
                },
            )
        }
    }


    interface CustomColor {
        fun selectedCustomColor(colorInt: Int)
    }

    /**
     * Resolves index i against colorPickerColorList, the same list handed to the dialog, so the
     * callback index must follow that list's order. An index outside the list throws. The callback
     * receives the index, not the color.
     */
    fun setItemFromNrAndUpdate(i: Int) {
        setBackgroundColor(
            ContextCompat.getColor(
                rootView.context,
                ERColorEnum.colorPickerColorList()[i].colorRBG
            )
        )
        valueChangedCallback?.invoke(i)
    }


    fun setBackgroundColor(color: Int) {
        imageView.setBackgroundColor(color)
        currentColor = color
    }


}
