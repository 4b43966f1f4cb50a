/*
 * Builds a recycler adapter with one subscribe row per magazine, in input order, all sharing the
 * single click listener passed in.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.adapter

import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.newspapers_add_subscription.listener.MagazineSubscribeClickListener

/**
 * The contentProviders list holds magazines.
 */
class SelectToSubscribeAdapter(
        contentProviders: List<Magazine>,
        onMagazineSubscribeClickListener: MagazineSubscribeClickListener) :
    BaseRecyclerViewAdapter(contentProviders.map { SelectToSubscribeItemAdapter(it, onMagazineSubscribeClickListener) }
                                    .toMutableList())
