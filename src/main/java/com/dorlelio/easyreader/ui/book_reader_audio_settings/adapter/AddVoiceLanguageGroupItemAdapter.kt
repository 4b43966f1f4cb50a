/*
 * Shows a group header row with a fixed text given at construction. GroupedAllVoicesAdapter uses
 * it for the premium and free section titles, and onBind writes that text into the row's label.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter

class AddVoiceLanguageGroupItemAdapter(val language: String) : ItemAdapter<AddVoiceLanguageGroupItemAdapter.Holder>(R.layout.add_voice_group_language_row_item) {

    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    override fun onBind(h: Holder) {
        h.languageName.text = language
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val languageName: TextView = itemView.findViewById(R.id.langauge_name)
    }
}
