/*
 * Shows the book libraries of the session's content providers in a RecyclerView. The list is
 * always read from sessionModel, and refreshing installs a whole new adapter rather than updating
 * the existing one. onResume refreshes the list and warns with a toast when providers are missing
 * or the device is offline. bindViews sets the title, prepares the list and pads it for system
 * bars.
 */
package com.dorlelio.easyreader.ui.manage_libraries.controller

import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.manage_libraries.adapter.ManageLibrariesAdapter
import com.dorlelio.easyreader.utils.ToastUtils
import com.dorlelio.easyreader.utils.Utils

class ManageLibrariesController(
        val activity: BaseActivity,
        recyclerView: RecyclerView,
        val sessionModel: SessionModel,
        val persistentModel: PersistentStorageModel
) : BaseRecyclerViewController<ContentProvider>(activity, recyclerView) {

    /**
     * The given items are ignored; the list always comes from sessionModel.
     */
    override fun createAdapter(items: List<ContentProvider>): BaseRecyclerViewAdapter {
        return createAdapter()
    }

    override fun createAdapter(): BaseRecyclerViewAdapter {
        // A null provider set yields an empty list, so the screen shows no rows instead of
        // failing.
        return ManageLibrariesAdapter(sessionModel.contentProviders?.listOfBooksLibraries(activity) ?: emptyList())
    }

    fun onResume() {
        notifyDataSetChanged()
        // Either condition alone triggers the toast; for example, being online while providers are
        // still null still shows it.
        if (sessionModel.contentProviders == null || !Utils.isOnline(activity))
            ToastUtils.showLongToast(activity, R.string.general_connection_issue_msg)
    }

    fun notifyDataSetChanged() {
        // A fresh adapter built from current session data replaces the old one on each refresh.
        recyclerView.adapter = createAdapter()
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun bindViews(){
        with(activity){
            setTitleInBaseActivity(R.string.leftMenu_manage_libraries)
            initializeRecyclerView()
            val view: View = recyclerView
            // Pad the list so its content stays clear of system bars and display cutouts
            ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())
                // With a 24 px left inset and a 16 px margin half, left padding becomes 40 px; top
                // padding is always 0.
                val right = bars.right + view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
                val left = bars.left + view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
                view.setPadding(left, 0, right, bars.bottom)
                insets
            }
        }
    }
}
