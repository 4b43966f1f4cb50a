/*
 * Builds a color list adapter. Each color is wrapped in an item adapter that receives the color's
 * index, the shared callback, and a flag that is true only at selectedIndex. An out-of-range
 * index, such as -1, leaves no item flagged.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.adapter

import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERColorEnum

import utils.DialogUtils

class NewTextColorAdapter(data: List<ERColorEnum>,
                          selectedIndex: Int,
                          cb: DialogUtils.CustomListCallback) :
        BaseRecyclerViewAdapter(data.mapIndexed { i, erce -> TextColorItemAdapter(erce, i == selectedIndex, i, cb) }.toMutableList())
