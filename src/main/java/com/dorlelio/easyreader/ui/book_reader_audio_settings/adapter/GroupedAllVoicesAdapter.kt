/*
 * Builds the flat row list for a voice picker: a header and every PAID voice, then a header and
 * every SYSTEM voice. Each voice row is flagged when it equals the selected voice. The companion
 * function computes the whole list once, before the base adapter receives it, and voices of any
 * other source are left out.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice
import com.dorlelio.easyreader.model.book_reader_audio_settings.VoiceSource
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.utils.DialogUtils

class GroupedAllVoicesAdapter(voices: List<TTSVoice>, selectedVoiceName: TTSVoice, cb: DialogUtils.GroupedVoicesClickCallback, ctx: Context)
    : BaseRecyclerViewAdapter(createListWithGroups(voices, selectedVoiceName, cb, ctx)) {

    companion object {
        /**
         * Input order is kept within each section. Example: voices [a PAID, b SYSTEM, c SYSTEM]
         * with b selected give [Premium header, a, free header, b checked, c].
         */
        fun createListWithGroups(voices: List<TTSVoice>, selectedVoice: TTSVoice,
                                 cb: DialogUtils.GroupedVoicesClickCallback,
                                 ctx: Context): MutableList<ItemAdapter<out RecyclerView.ViewHolder>> {
            val list = ArrayList<ItemAdapter<out RecyclerView.ViewHolder>>()

            if (voices.size == 0) {
                return list
            }

            // This index is only compared with -1 to decide whether the Premium section and its
            // header appear at all.
            val premiumIndex = voices.indexOfFirst { it.voiceSource == VoiceSource.PAID }
            if (premiumIndex != -1) {
                list.add(AddVoiceLanguageGroupItemAdapter("Premium"))

                voices.forEach {
                    if (it.voiceSource == VoiceSource.PAID) {
                        val isSelected = it == selectedVoice
                        val item = SelectVoiceItemAdapter(it, isSelected, cb)
                        list.add(item)
                    }
                }
            }

            val systemVoiceIndex = voices.indexOfFirst { it.voiceSource == VoiceSource.SYSTEM }
            if (systemVoiceIndex != -1) {
                val title = ctx.getString(R.string.audioSettings_section_free)
                list.add(AddVoiceLanguageGroupItemAdapter(title))

                voices.forEach {
                    if (it.voiceSource == VoiceSource.SYSTEM) {
                        val isSelected = it == selectedVoice
                        val item = SelectVoiceItemAdapter(it, isSelected, cb)
                        list.add(item)
                    }
                }
            }

            if (list.size > 0) {
                // When the selected voice is not among the voices, mark the first voice row as selected
                val selectedVoiceIndex = voices.indexOfFirst { it == selectedVoice }
                // If the selected voice is not in voices, the first voice row is replaced by a
                // checked copy, such as row a at index 1 in the example above.
                if (selectedVoiceIndex == -1) {
                    // A non-empty list always holds a voice row, because a header is only added
                    // when its section has at least one voice, so this lookup never returns -1.
                    val index = list.indexOfFirst { it is SelectVoiceItemAdapter }
                    val item = list[index] as SelectVoiceItemAdapter
                    val newAdapter = SelectVoiceItemAdapter(item.voice, true, cb)
                    list[index] = newAdapter
                }
            }

            return list
        }
    }
}
