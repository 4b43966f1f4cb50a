/*
 * Builds the side-menu list of libraries. Each ContentProvider becomes an inflated row showing its
 * name and, when a banner URL is present, an icon loaded by Picasso. Tapping a row posts
 * OnLibraryClicked on the EventBus with the name, the id and the browse-libraries login reason.
 * The adapter keeps no state and leaves what happens next to subscribers.
 */
package com.dorlelio.easyreader.ui.main_drawer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.mimeren.bookshelfCore.ContentProvider
import com.squareup.picasso.Picasso
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.guideBannerUrl
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.ui.main_drawer.events.OnLibraryClicked
import com.dorlelio.easyreader.utils.TalkBackUtils
import com.dorlelio.easyreader.utils.ViewUtils

class LibrariesBookAdapter {
    fun eraseAndbindAccountsToView(containerLayout: LinearLayout, libraries: List<ContentProvider>) {
        // Clearing first means repeated calls replace the rows rather than add duplicates, and an
        // empty list leaves the container empty.
        containerLayout.removeAllViews()
        val inflater = containerLayout.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Add every account
        for (provider in libraries) {
            // attachToRoot is false, so the row gets the container's layout params but is added to
            // it only by the explicit addView below.
            val row = inflater.inflate(R.layout.side_menu_library_layout_row, containerLayout, false)!!
            bindValuesToRow(row, provider)
            containerLayout.addView(row)
        }
    }

    private fun bindValuesToRow(row: View, provider: ContentProvider) {
        val name = provider.name
        ViewUtils.setText(name, row, R.id.side_menu_library_text)
        // With an empty URL nothing is loaded, and the icon stays as the layout defines it.
        if (provider.guideBannerUrl.isNotEmpty()) {
            with(Picasso.get().load(provider.guideBannerUrl)) {
                val view = row.findViewById<ImageView>(R.id.side_menu_library_icon)!!
                into(view)
            }
        }

        // The name is read once at bind time, so the posted event carries that value.
        row.setOnClickListener {
            EventBus.post(OnLibraryClicked(name, provider.id, LoginService.LoginReason.ToBrowseLibrariesAndBooks))
        }

        TalkBackUtils.addButtonSuffix(row, name)
    }
}
