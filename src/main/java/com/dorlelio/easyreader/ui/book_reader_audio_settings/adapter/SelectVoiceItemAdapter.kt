/*
 * Renders one selectable voice row with its name and a radio button whose checked state is fixed
 * at construction. A tap only hands the voice to the callback and does not change the check here,
 * so the list must be rebuilt to move it.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.utils.DialogUtils

class SelectVoiceItemAdapter(val voice: TTSVoice, val isSelected: Boolean,
                             val cb: DialogUtils.GroupedVoicesClickCallback)
    : ItemAdapter<SelectVoiceItemAdapter.Holder>(R.layout.audio_settings_select_voice_row) {

    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    override fun onBind(h: Holder) {
        h.voiceName.text = voice.voiceName
        // This is assigned on every bind so that a recycled view never keeps another row's checked
        // state.
        h.radioButton.isChecked = isSelected

        h.itemView.setOnClickListener {
            cb.onItemClick(voice)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val voiceName: TextView = itemView.findViewById(R.id.title)
        val radioButton: AppCompatRadioButton = itemView.findViewById(R.id.control)
    }
}
