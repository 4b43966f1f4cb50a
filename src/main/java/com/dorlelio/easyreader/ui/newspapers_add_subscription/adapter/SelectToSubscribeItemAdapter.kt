/*
 * Shows one magazine's name in a subscribe row and, on a tap, hands that magazine to the click
 * listener the list shares, so the listener decides what happens rather than an event being
 * posted.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.adapter

import android.view.View
import android.widget.TextView
import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.newspapers_add_subscription.listener.MagazineSubscribeClickListener

class SelectToSubscribeItemAdapter(private val magazine: Magazine,
                                  val onMagazineClick: MagazineSubscribeClickListener
) : ItemAdapter<SelectToSubscribeItemAdapter.Holder>(R.layout.select_to_subscribe_item) {

    class Holder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * The layout must hold a TextView with id library_name, or the cast fails; here it shows
         * the magazine name.
         */
        val libraryName = itemView.findViewById<View>(R.id.library_name) as TextView
    }

    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    override fun onBind(h: Holder) {
        h.libraryName.text = magazine.getName()
        h.itemView.setOnClickListener {
            onMagazineClick.onMagazineClick(magazine)
        }

    }
}
