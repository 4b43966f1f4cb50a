/*
 * Lists the magazines of one selected category that the user is not yet subscribed to, and starts
 * a subscription when a row is tapped. bindViews sets up the list and its inset padding.
 * callForMagazines shows the progress bar and asks MagazinesService to fetch magazines. The
 * fetched list is then handed to onMagazinesRetrieved, which filters it and binds it on the UI
 * thread. A tap goes through the shared click listener to MagazinesService.initSubscribe. The
 * outcome comes back through onMagazineSubscribeComplete, which shows a dialog and, on
 * confirmation, posts AddSubscriptionOKConfirmedEvent.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.controller

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.Category
import com.mimeren.bookshelfCore.ContentProvider
import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.extensions.show
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.MagazinesService
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.newspapers_add_subscription.AddSubscriptionActivity
import com.dorlelio.easyreader.ui.newspapers_add_subscription.adapter.SelectToSubscribeAdapter
import com.dorlelio.easyreader.ui.newspapers_add_subscription.events.AddSubscriptionOKConfirmedEvent
import com.dorlelio.easyreader.ui.newspapers_add_subscription.listener.MagazineSubscribeClickListener
import com.dorlelio.easyreader.utils.DialogUtils

class SelectToSubscribeController(val activity: AddSubscriptionActivity, val rootView: View, recyclerView: RecyclerView, val cp: ContentProvider, private val magazinesService: MagazinesService, private val selectedCategory: Category) : BaseRecyclerViewController<Magazine>(activity, recyclerView) {
    /**
     * Assigned from rootView in the init block. It is shown while fetching and hidden once results
     * are bound.
     */
    val progressBar: ProgressBar

    /**
     * One listener instance is passed to every adapter built below, so taps always reach
     * subscribeMagazine.
     */
    private val magazineClickListener: MagazineSubscribeClickListener = object : MagazineSubscribeClickListener {
        override fun onMagazineClick(magazine: Magazine) {
            Log.d(TAG, "Clicked magazine to subscribe to: " + magazine.getName())
            subscribeMagazine(magazine)
        }
    }

    public override fun createAdapter(): BaseRecyclerViewAdapter {
        return SelectToSubscribeAdapter(emptyList<Magazine>(), magazineClickListener)
    }

    public override fun createAdapter(items: List<Magazine>): BaseRecyclerViewAdapter {
        return SelectToSubscribeAdapter(items, magazineClickListener)
    }

    public override fun addItemDecoration(recyclerView: RecyclerView) {}

    private fun subscribeMagazine(magazine: Magazine) {
        magazinesService.initSubscribe(magazine)
    }

    /**
     * On success, the dialog's button callback posts the event, so the event fires only after the
     * user confirms.
     */
    fun onMagazineSubscribeComplete(success: Boolean, magazine: Magazine) {
        if (success) {
            DialogUtils.Newspapers.showDialogSubscribed(activity, magazine.getName(), { _: MaterialDialog ->
                EventBus.post(AddSubscriptionOKConfirmedEvent())
            })
        } else {
            DialogUtils.Newspapers.showDialogFailedToSubscribe(activity)
        }
    }

    fun onMagazinesRetrieved(magazines: List<Magazine>) {
        // Keeps only unsubscribed magazines: 5 retrieved with 2 subscribed leaves 3 rows, and an
        // empty input binds an empty list.
        val filteredMagazines = magazines.filter { magazine: Magazine -> !magazine.GetIsSubscribed() }
        // This may be called from any thread, so the view work is posted to the UI thread.
        activity.runOnUiThread {
            progressBar.hide()
            bindNewData(filteredMagazines)
        }
    }

    fun notifyDataSetChanged() {
        // Swaps in a fresh empty adapter, which clears the list.
        recyclerView!!.setAdapter(createAdapter())
        recyclerView!!.getAdapter()?.notifyDataSetChanged()
    }

    fun callForMagazines(sessionModel: SessionModel) {
        progressBar.show()
        magazinesService.initGetMagazines(cp, selectedCategory, sessionModel)
    }

    fun bindViews() {
        initializeRecyclerView()
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, { v: View, insets: WindowInsetsCompat ->
            val insetsCompat = insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())
            // Right padding is the cutout or system-bar inset plus half the horizontal margin,
            // e.g. 48 px + 16 px = 64 px.
            val right = insetsCompat.right + recyclerView.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
            val left = insetsCompat.left + recyclerView.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
            val top = insetsCompat.top
            // Top padding stays 0, and the bottom inset lets the last row scroll clear of the
            // navigation bar.
            recyclerView.setPadding(left, 0, right, insetsCompat.bottom)
            // CAVEAT: don't forget to return the insets, otherwise child views won't get them
            insets
        })
    }

    val TAG: String = "SelectToSubscribeController"

    init {
        progressBar = rootView.findViewById(R.id.progress_bar)
    }
}
