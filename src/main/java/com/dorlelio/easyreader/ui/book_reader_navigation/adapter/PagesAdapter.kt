/*
 * Wraps every Page in a PagesItemAdapter that shares one selectedPageNr, which is fixed when the
 * list is built.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.adapter

import com.dorlelio.easyreader.model.book_reader_navigation.Page
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter

class PagesAdapter(headings: List<Page>, selectedPageNr: String) :
  BaseRecyclerViewAdapter(headings.map { PagesItemAdapter(it, selectedPageNr) }.toMutableList())
