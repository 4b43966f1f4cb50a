/*
 * Turns a list of paid voices into a flat list of item adapters for a RecyclerView, adding a
 * language header before each run of voices that share a language. For each voice it works out
 * whether the voice files are fully downloaded and whether the user may use the voice. After
 * creation, single voice items can be looked up by id, and the buttons of every voice item can be
 * locked together.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.utils.Constants
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.FileUtils

import java.util.ArrayList

/**
 * The constructor always passes false for isPlayingSample, so items start with no sample playing.
 */
class AddVoiceAdapter(
    voices: List<PaidVoice>,
    persistentStorageModel: PersistentStorageModel,
    sessionModel: SessionModel,
    ctx: Context,
    allowDownload: Boolean
) : BaseRecyclerViewAdapter(createListWithGroups(voices, persistentStorageModel, sessionModel, ctx, false, allowDownload)) {

    /**
     * Linear scan that returns the first voice item whose id matches, or null if none does. Header
     * items are skipped.
     */
    fun getAddVoiceItemAdapter(voiceId: String?): AddVoiceItemAdapter? {
        for (itemAdapter in adapters) {
            if (itemAdapter is AddVoiceItemAdapter && itemAdapter.voice.id == voiceId) {
                return itemAdapter
            }
        }
        return null
    }

    /**
     * Affects voice items only; language headers are left unchanged.
     */
    fun lockAllItems(locked: Boolean) {
        for (itemAdapter in adapters) {
            if (itemAdapter is AddVoiceItemAdapter) {
                itemAdapter.lockButton(locked)
            }
        }
    }

    companion object {
        fun createListWithGroups(
            voices: List<PaidVoice>,
            persistentStorageModel: PersistentStorageModel,
            sessionModel: SessionModel,
            ctx: Context,
            isPlayingSample: Boolean,
            allowDownload: Boolean
        ): MutableList<ItemAdapter<out RecyclerView.ViewHolder>> {
            // The downloaded files are listed once per build and reused for every voice check.
            val downloadedVoiceFiles = FileUtils.Voices.getListOfAllDownloadedVoicesFiles(ctx)
            val adapterList: MutableList<ItemAdapter<out RecyclerView.ViewHolder>> = ArrayList()
            if (voices.isNotEmpty()) {
                // A header is added whenever a voice's language differs from the previous voice's.
                // For languages en, en, de, en the result is headers en, de, en, so unsorted input
                // repeats headers.
                var currentLang: String? = null
                val paidVoicesCached = persistentStorageModel.paidVoicesCached
                val isAccountPremium = DolphinID.isLoggedInWithPremium(ctx)
                val isTibiSignedIn = sessionModel.isContentProviderSignedIn(Constants.ContentProviders.TIBI)
                for (voice in voices) {
                    if (voice.language != currentLang) {
                        currentLang = voice.language
                        adapterList.add(AddVoiceLanguageGroupItemAdapter(currentLang))
                    }
                    // A premium account marks every voice as accessible, whatever the cache or
                    // provider sign-in says.
                    if (isAccountPremium) {
                        val isDownloaded = FileUtils.Voices.isVoiceProperlyDownloaded(voice, downloadedVoiceFiles)
                        adapterList.add(AddVoiceItemAdapter(voice, isDownloaded, true, false, 0, isPlayingSample, false, allowDownload))
                    } else {
                        val isDownloaded = FileUtils.Voices.isVoiceProperlyDownloaded(voice, downloadedVoiceFiles)
                        // A voice is accessible if it has rensaVio set and the TIBI provider is
                        // signed in, or otherwise if its id is in the cached paid voices. A null
                        // cache counts as not accessible.
                        val isAccessible = if (voice.rensaVio && isTibiSignedIn) true else paidVoicesCached?.contains(voice.id)
                                ?: false
                        val itemAdapter = AddVoiceItemAdapter(voice, isDownloaded, isAccessible, false, 0, isPlayingSample, false, allowDownload)
                        adapterList.add(itemAdapter)
                    }
                }
            }
            return adapterList
        }
    }
}
