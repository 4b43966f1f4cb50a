/*
 * Shows one content provider as a library row; tapping the row posts a library-clicked event on
 * the shared event bus, carrying the provider's name and id plus a login reason marking that the
 * library was chosen while adding a newspaper.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.adapter

import android.view.View
import android.widget.TextView
import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.main_drawer.events.OnLibraryClicked

class ChooseLibraryForNewspaperItemAdapter(private val cp: ContentProvider) :
        ItemAdapter<ChooseLibraryForNewspaperItemAdapter.Holder>(R.layout.choose_library_for_newspaper_item) {

    class Holder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * The cast means the layout must give library_name a TextView, or building the holder
         * throws.
         */
        val libraryName = itemView.findViewById<View>(R.id.library_name) as TextView
    }

    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    override fun onBind(h: Holder) {
        h.libraryName.text = cp.name
        h.itemView.setOnClickListener {
            EventBus.post(OnLibraryClicked(cp.name,
                                           cp.id,
                                           LoginService.LoginReason.LoginForALibraryWhenChoosingNewspaper))
        }
    }
}
