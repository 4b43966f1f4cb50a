/*
 * Builds a color list adapter that wraps each ERColorEnum entry in a TextColorItemAdapter row.
 * Every row gets its position, the shared click callback, the color in use, the custom-picker
 * listener and the picker flag.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.adapter

import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERColorEnum
import com.dorlelio.easyreader.ui.color_picker.ColorPickerSpectrum
import com.dorlelio.easyreader.utils.DialogUtils

/**
 * Rows are built in list order, so each row's index equals its entry's position in data.
 */
class TextColorAdapter(
    data: List<ERColorEnum>,
    cb: DialogUtils.CustomListCallback,
    currentColor: Int,
    onColorPickerSpectrum: ColorPickerSpectrum.OnColorPicker,
    enableColorPicker: Boolean = true
) :
    BaseRecyclerViewAdapter(
        data.mapIndexed { index, erce ->
            TextColorItemAdapter(
                erce,
                index,
                cb,
                currentColor,
                onColorPickerSpectrum,
                enableColorPicker
            )
        }
            .toMutableList()
    )
