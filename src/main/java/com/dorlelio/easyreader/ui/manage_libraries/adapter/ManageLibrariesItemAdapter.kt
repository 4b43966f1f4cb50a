/*
 * Binds one content provider to a manage_library_item row. The row shows the provider's name and
 * banner, and a tap posts OnLibraryInManageLibrariesClicked with the name and id. A switch mirrors
 * the provider's enabled state in DataSyncService. Toggling it enables or disables the provider,
 * saves DataSyncService and then posts OnContentProvidersInDataSyncChanged.
 */
package com.dorlelio.easyreader.ui.manage_libraries.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimeren.bookshelfCore.ContentProvider
import com.squareup.picasso.Picasso
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.MaterialSwitchSilent
import com.dorlelio.easyreader.extensions.guideBannerUrl
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.common.events.OnContentProvidersInDataSyncChanged
import com.dorlelio.easyreader.ui.manage_libraries.events.OnLibraryInManageLibrariesClicked
import com.dorlelio.easyreader.utils.StringUtils

class ManageLibrariesItemAdapter(private val cp: ContentProvider) :
    ItemAdapter<ManageLibrariesItemAdapter.Holder>(R.layout.manage_library_item) {

    private val TAG = "ManageLibrariesItemAdapter"

    override fun onCreateViewHolder(itemView: View) = Holder(itemView)

    override fun onBind(h: Holder) {
        h.libraryName.text = cp.name
        if (cp.guideBannerUrl.isNotEmpty()) {
            Picasso.get()
                .load(cp.guideBannerUrl)
                .into(h.libraryBanner)
        } else {
            // Rows are recycled, so any pending Picasso load for an earlier provider is cancelled;
            // otherwise it could finish later and replace this placeholder.
            Picasso.get().cancelRequest(h.libraryBanner)
            h.libraryBanner.setImageResource(R.drawable.svg_menubooks)
        }
        h.itemView.setOnClickListener {
            EventBus.post(OnLibraryInManageLibrariesClicked(cp.name, cp.id))
        }
        // The state is read from DataSyncService on every bind, so a recycled row shows this
        // provider's setting rather than the previous one's.
        val enabled = DataSyncService.isProviderEnabled(StringUtils.toA(cp.id))
        h.switchLibrary.setCheckedSilent(enabled)
        h.switchLibrary.setOnCheckedChangeListener { _, isChecked ->
            Log.d(TAG, "Library is checked: " + isChecked)
            // DataSyncService takes provider ids as a ByteArray, so the string id is converted
            // with StringUtils.toA.
            val contentProviderId: ByteArray = StringUtils.toA(cp.id)
            if (isChecked)
                DataSyncService.enableProvider(contentProviderId)
            else
                DataSyncService.disableProvider(contentProviderId)
            // The change is saved on every toggle. The event is posted only after enabling or
            // disabling and saving, so subscribers see the provider's new state.
            DataSyncService.save()
            EventBus.post(OnContentProvidersInDataSyncChanged())
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val libraryName: TextView = itemView.findViewById(R.id.library_name)
        val libraryBanner: ImageView = itemView.findViewById(R.id.library_banner)
        val switchLibrary: MaterialSwitchSilent = itemView.findViewById(R.id.switch_library_chosen_by_user)
    }
}
