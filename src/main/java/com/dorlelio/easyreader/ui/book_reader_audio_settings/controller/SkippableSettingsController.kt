/*
 * Shows the audio skip settings as a list of switches and saves each change through
 * DataSyncService. bindViews prepares the RecyclerView, builds five rows from getItems and passes
 * them through createAdapter to a SkippableAdapter. Each switch shows the inverse of its stored
 * skip flag, and each callback stores the inverse of the switch's new state.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.controller

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.book_reader_audio_settings.SkippableItem
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.book_reader_audio_settings.SkippableSettingsActivity
import com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter.SkippableAdapter

class SkippableSettingsController(val rootView: View, recyclerView: RecyclerView, val activity: SkippableSettingsActivity) : BaseRecyclerViewController<SkippableItem>(activity, recyclerView) {

    fun bindViews() {
        // Runs before the adapter is assigned, so the base controller's setup of the RecyclerView
        // comes first.
        initializeRecyclerView()
        recyclerView.adapter = createAdapter(getItems())
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun createAdapter(items: List<SkippableItem>): BaseRecyclerViewAdapter {
        // getItems supplies a MutableList, which matches the type that SkippableAdapter takes.
        @Suppress("UNCHECKED_CAST")
        return SkippableAdapter(items as MutableList<SkippableItem>, activity)
    }

    /**
     * Flags are read once, here. Example: if settingsAudioSkipimageGet returns true, the switch
     * starts off. Turning it on passes true, which stores false. Every row passes 0 as its count.
     */
    private fun getItems(): MutableList<SkippableItem> {
        return mutableListOf(
                SkippableItem(0, activity.getString(R.string.audioSettings_skippability_skipImage), !DataSyncService.settingsAudioSkipimageGet()) { state: Boolean ->
                    DataSyncService.settingsAudioSkipimageSet(!state)    //value is reversed
                },
                SkippableItem(0, activity.getString(R.string.audioSettings_skippability_skipPage), !DataSyncService.settingsAudioSkippageGet()) { state: Boolean ->
                    DataSyncService.settingsAudioSkippageSet(!state) //value is reversed
                },
                SkippableItem(0, activity.getString(R.string.audioSettings_skippability_skipNote), !DataSyncService.settingsAudioSkipnoteGet()) { state: Boolean ->
                    DataSyncService.settingsAudioSkipnoteSet(!state) //value is reversed
                },
                SkippableItem(0, activity.getString(R.string.audioSettings_skippability_skipProd), !DataSyncService.settingsAudioSkipprodnoteGet()) { state: Boolean ->
                    DataSyncService.settingsAudioSkipprodnoteSet(!state) //value is reversed
                },
                SkippableItem(0, activity.getString(R.string.audioSettings_skippability_skipSidebar), !DataSyncService.settingsAudioSkipsidebarGet()) { state: Boolean ->
                    DataSyncService.settingsAudioSkipsidebarSet(!state) //value is reversed
                }

        )
    }

}
