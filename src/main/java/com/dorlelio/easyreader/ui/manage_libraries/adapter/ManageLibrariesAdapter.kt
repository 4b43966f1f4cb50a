/*
 * Builds the list adapter for content providers. It first orders them with sortLibraries, then
 * wraps each one in a ManageLibrariesItemAdapter row.
 */
package com.dorlelio.easyreader.ui.manage_libraries.adapter

import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.utils.StringUtils

class ManageLibrariesAdapter(contentProviders: List<ContentProvider>):
        BaseRecyclerViewAdapter(
                sortLibraries(contentProviders).map { ManageLibrariesItemAdapter(it) }.toMutableList()
        ) {

    companion object {
        /**
         * Splits the providers into three groups: those DataSyncService reports enabled, then
         * those not enabled but with GetDefaultEnabled true, then the rest. Each group keeps its
         * input order. For example, input [X default, Y enabled, Z neither] returns [Y, X, Z].
         */
        fun sortLibraries(contentProviders: List<ContentProvider>) : List<ContentProvider> {
            val enabled = ArrayList<ContentProvider>()
            val defaultLibraries = ArrayList<ContentProvider>()
            val disabled = ArrayList<ContentProvider>()
            contentProviders.forEach {
                // The enabled check comes first, so an enabled provider goes in the first group
                // even if GetDefaultEnabled is also true.
                if (DataSyncService.isProviderEnabled(StringUtils.toA(it.id)))
                    enabled.add(it)
                else
                    if (it.GetDefaultEnabled())
                        defaultLibraries.add(it)
                    else
                        disabled.add(it)
            }
            val sortedLibraries = ArrayList<ContentProvider>()
            sortedLibraries.addAll(enabled)
            sortedLibraries.addAll(defaultLibraries)
            sortedLibraries.addAll(disabled)
            return sortedLibraries
        }
    }
}
