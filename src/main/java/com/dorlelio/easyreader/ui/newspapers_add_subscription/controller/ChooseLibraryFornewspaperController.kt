/*
 * Lists the content providers that serve magazines in a RecyclerView and pads that list for system
 * bars and display cutouts. The list is read from SessionModel each time the no-argument
 * createAdapter runs, so notifyDataSetChanged picks up session changes by rebuilding the adapter.
 * bindViews sets up the list and attaches the insets handling.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.controller

import android.content.Context
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.newspapers_add_subscription.adapter.ChooseLibraryForMyNewspaperAdapter

class ChooseLibraryFornewspaperController(
        context: Context,
        recyclerView: RecyclerView,
        val sessionModel: SessionModel
) : BaseRecyclerViewController<ContentProvider>(context, recyclerView) {


    override fun addItemDecoration(recyclerView: RecyclerView) {
        //Nothing add
    }

    override fun createAdapter(items: List<ContentProvider>): BaseRecyclerViewAdapter {
        return ChooseLibraryForMyNewspaperAdapter(items)
    }

    override fun createAdapter(): BaseRecyclerViewAdapter {
        // When the session has no content providers, the list is empty rather than null, so the
        // adapter is always given a list.
        val filteredContentProviders: List<ContentProvider> = sessionModel.getContentProviders()?.listOfMagazinesLibraries()
                ?: emptyList()

        return ChooseLibraryForMyNewspaperAdapter(filteredContentProviders)
    }

    fun notifyDataSetChanged(){
        // A new adapter is built from fresh session data instead of updating the old adapter's
        // items.
        recyclerView.adapter = createAdapter()
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun bindViews(){
        initializeRecyclerView()
        val view = recyclerView
        // Padding is recomputed from the insets on each dispatch, so repeated dispatches don't add
        // up. Example: a 24px left inset with an 8px half margin gives 32px of left padding.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())
            // Horizontal padding keeps the half margin on top of the insets; top padding stays zero
            view.setPadding(
                    insets.left + view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half),
                    0,
                    insets.right + view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half),
                    insets.bottom)
            // The insets are returned unconsumed.
            windowInsets
        }
    }

}
