/*
 * Wraps each enum entry in an ItemAdapter row that carries its list position, the shared click
 * callback and the currently selected entry.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.adapter

import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERItemEnum
import com.dorlelio.easyreader.utils.DialogUtils

class ERItemAdapter(data: List<ERItemEnum>, cb: DialogUtils.CustomListCallback, currentTag: ERItemEnum) : BaseRecyclerViewAdapter(data.mapIndexed { i, erie -> ItemAdapter(erie,i, cb, currentTag) }.toMutableList())
