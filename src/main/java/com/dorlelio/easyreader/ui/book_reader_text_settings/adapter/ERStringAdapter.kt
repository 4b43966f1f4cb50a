/*
 * Wraps each string in a StringAdapter row that carries its list position, the shared click
 * callback and the selected index.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.adapter

import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.utils.DialogUtils

class ERStringAdapter(data: List<String>, cb: DialogUtils.CustomListCallback, selectedIndex: Int) : BaseRecyclerViewAdapter(data.mapIndexed { i, s -> StringAdapter(s, i, cb, selectedIndex) }.toMutableList())
