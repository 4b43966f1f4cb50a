/*
 * Wraps each content provider in a library row item, keeping input order, and passes that mutable
 * list to the base adapter.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.adapter

import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter

class ChooseLibraryForMyNewspaperAdapter(contentProviders: List<ContentProvider>) :
        BaseRecyclerViewAdapter(contentProviders.map { ChooseLibraryForNewspaperItemAdapter(it) }.toMutableList())
