/*
 * Binds one SkippableItem to a row built from the skippable_item layout. The item is fixed per
 * adapter instance. The Holder looks up the title view and the switch once, when the row is
 * created. onBind then copies the item's title and state into them and routes switch changes to
 * the item's onChange callback.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.SwitchCompatSilent
import com.dorlelio.easyreader.model.book_reader_audio_settings.SkippableItem
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter

class SkippableItemAdapter(val item: SkippableItem) : ItemAdapter<SkippableItemAdapter.Holder>(R.layout.skippable_item) {

    val TAG = SkippableItemAdapter::class.simpleName

    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    override fun onBind(h: Holder) {
        // Set before the listener below is attached, so this item's onChange is not called for its
        // own starting state.
        h.skippableItemSwitch.isChecked = item.state
        h.skippableItemTitle.text = item.title
        // Each bind replaces the listener, so a reused holder reports only to the item it now
        // shows. The new checked value is passed to onChange unchanged.
        h.skippableItemSwitch.setOnCheckedChangeListener { compoundButton, skippable -> item.onChange(skippable) }
    }

    /**
     * Created once per row view, so the findViewById lookups do not repeat on each bind.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val skippableItemTitle: TextView = itemView.findViewById(R.id.skippable_item_title)
        val skippableItemSwitch: SwitchCompatSilent = itemView.findViewById(R.id.skippable_item_switch)
    }
}
