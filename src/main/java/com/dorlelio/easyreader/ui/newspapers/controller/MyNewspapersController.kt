/*
 * Runs the subscribed-newspapers list screen: it shows a loading dialog, asks the magazines
 * service for subscribed magazines, then binds them into the recycler view or shows the empty
 * layout and moves accessibility focus. Results arrive through public callbacks such as
 * onMagazinesRetrieved, the login callbacks and onMagazineUnsubscribeSuccess, which other code
 * calls on any thread; UI work is therefore wrapped in runOnUiThread. After each retrieval,
 * providers still in LoginCached status are logged into one at a time, each success starting the
 * next, and the list is fetched again once none remain. bindViews must run before
 * initializeScreen, since it creates the loading dialog that later steps dismiss.
 */
package com.dorlelio.easyreader.ui.newspapers.controller

import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.ContentProvider
import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.MagazineUtils
import com.dorlelio.easyreader.extensions.getUniqueContentProviders
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.extensions.setVisible
import com.dorlelio.easyreader.extensions.show
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.service.MagazinesService
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.ui.newspapers.adapter.MyNewspapersAdapter
import com.dorlelio.easyreader.ui.newspapers.events.AddNewNewspaperClickedEvent
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.ToastUtils
import com.dorlelio.easyreader.utils.Utils
import java.util.Timer
import java.util.TimerTask

@Suppress("Detekt.LinesOfCode", "detekt.LongMethod", "detekt.TooManyFunctions")
class MyNewspapersController(
    val activity: MainActivity,
    val rootView: View,
    recyclerView: RecyclerView,
    val sessionModel: SessionModel,
    val magazinesService: MagazinesService,
    val loginService: LoginService
) : BaseRecyclerViewController<Magazine>(activity, recyclerView) {
    /**
     * Set only by initializeScreen and cleared by onMagazinesRetrieved, so repeated
     * initializeScreen calls are ignored while the first fetch is pending; other callers of
     * callForSubscribedNewspapers never set it.
     */
    private var isInitializing = false

    val noNewspapersLayout: RelativeLayout = rootView.findViewById(R.id.my_newspapers_empty_layout)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)
    /**
     * Progress dialog for the current cached login; the login outcome callbacks stop it.
     */
    var dialogLoginToContentProvider: MaterialDialog? = null
    private var loadingDialog: MaterialDialog? = null

    /**
     * Last retrieved list, kept so later login callbacks can find which content providers these
     * magazines use.
     */
    var magazinesRetrieved: List<Magazine> = listOf()
    /**
     * Taken at construction and used by onMagazinesRetrieved to keep the loading dialog up for at
     * least one second from this point.
     */
    private val startTime = System.currentTimeMillis()

    override fun createAdapter(items: List<Magazine>): BaseRecyclerViewAdapter {
        return MyNewspapersAdapter(items)
    }

    fun bindViews() {
        // Dismissed later by the offline branch of initializeScreen, by the delayed step in
        // onMagazinesRetrieved, or by onDestroy.
        loadingDialog = DialogUtils.showDialogProgress(activity, R.string.general_loading)
        initializeRecyclerView()
        noNewspapersLayout.setOnClickListener { onAddNewNewspaperClicked() }

        // Local helper that pads the list for display cutouts and system bars: each side gets half
        // the horizontal margin plus that side's inset, the top gets none and the bottom gets only
        // the bottom inset; the insets are returned unconsumed.
        fun recyclerView(view: RecyclerView) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
                val cutoutAndBars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars()
                )
                view.setPadding(
                    view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half) + cutoutAndBars.left,
                    0,
                    view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half) + cutoutAndBars.right,
                    cutoutAndBars.bottom
                )
                windowInsets
            }
        }
        recyclerView(recyclerView)
    }

    /**
     * Left empty, so this controller adds no item decoration to the list.
     */
    override fun addItemDecoration(recyclerView: RecyclerView) {
        // no-op
    }

    /**
     * Starts with an empty list; data is supplied later through bindNewData.
     */
    override fun createAdapter(): BaseRecyclerViewAdapter {
        return MyNewspapersAdapter(emptyList())
    }

    fun initializeScreen() {
        if (isInitializing)
            return

        // With no connection or no content providers in the session, no fetch starts; the loading
        // dialog is closed and a toast shown instead.
        if (isOnlineAndHasContentProviders()) {
            isInitializing = true
            callForSubscribedNewspapers(true)
        } else {
            loadingDialog?.dismiss()
            showToastOffline()
        }
    }

    private fun showToastOffline() {
        ToastUtils.showLongToast(activity, R.string.general_connection_issue_msg)
    }

    /**
     * May be called from login or unsubscribe callbacks off the main thread, hence the UI-thread
     * hop for the progress bar; the result comes back later through onMagazinesRetrieved.
     */
    fun callForSubscribedNewspapers(updateIssuesList: Boolean) {
        activity.runOnUiThread { progressBar.show() }
        magazinesService.initGetSubscribedMagazines(updateIssuesList, sessionModel)
    }

    fun onMagazinesRetrieved(magazines: List<Magazine>) {
        activity.runOnUiThread { progressBar.hide() }
        magazinesRetrieved = magazines
        // Runs before binding so a cached login, if needed, starts while the current list is
        // shown.
        logIntoContentProvidersIfNeeded(magazines)

        activity.runOnUiThread {
            bindNewData(magazines)
            val duration = System.currentTimeMillis() - startTime
            // For example, if 300 ms have passed since construction the delay is 700 ms; after
            // 1500 ms it is 0.
            val delay = if (duration > 1000) 0L else 1000L - duration
            DelayUtils.postDelayed(Runnable {
                loadingDialog?.dismiss()
                showOrHideNoNewspapers(magazines.isEmpty())
            }, delay)
        }
        // Cleared right away, possibly before the UI-thread block above has run.
        isInitializing = false
    }

    private fun showOrHideNoNewspapers(newspapersEmpty: Boolean) {
        recyclerView.setVisible(!newspapersEmpty)
        noNewspapersLayout.setVisible(newspapersEmpty)
        focus()
    }

    /**
     * Waits one second on a one-shot Timer thread before moving focus on the UI thread; the timer
     * cancels itself inside run so its thread ends.
     */
    fun focus() {
        if (noNewspapersLayout.visibility == View.VISIBLE) {
            // Focus on 'empty newspapers' text.
            val timer = Timer("FocusEmptyText", false)
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    activity.runOnUiThread {
                        noNewspapersLayout.requestFocus()
                        noNewspapersLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        noNewspapersLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                    }
                }
            }, 1000)
        } else {
            // Focus on the first visible item of the list.
            val timer = Timer("FocusFirstText", false)
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    activity.runOnUiThread {
                        // Focuses only the first non-null child; with no children the loop does
                        // nothing.
                        for (i in 0..recyclerView.childCount - 1) {
                            val view = recyclerView.getChildAt(i)
                            if (view != null) {
                                view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                                break
                            }
                        }
                    }
                }
            }, 1000)
        }
    }

    /**
     * Starts a login for only the first provider found in LoginCached status, and only when
     * online, then returns; the rest wait for onLoginToOneContentProviderWasSuccessful to call
     * this again.
     */
    private fun logIntoContentProvidersIfNeeded(magazinesRetrieved: List<Magazine>) {
        val uniqueContentProviders = MagazineUtils.getUniqueContentProviders(magazinesRetrieved, sessionModel.contentProviders)
        uniqueContentProviders.forEach {
            if (it.GetLoginStatus() == ContentProvider.LoginStatus.LoginCached &&
                Utils.isOnline(activity)
            ) {
                Log.i(TAG, "gonna try to login for ${it.name}")
                val providerName = it.name
                activity.runOnUiThread {
                    dialogLoginToContentProvider = DialogUtils.Newspapers.showDialogLoginIntoContentProvider(activity, providerName)
                }
                // Recorded before the login call so the session knows which provider the pending
                // login belongs to.
                sessionModel.lastCPLoginId = it.id
                loginService.loginCached(it, LoginService.LoginReason.LoginCachedForRetrievingNewspaperIssues)
                return
            }
        }
    }

    /**
     * Tries the next provider first; the list is fetched again only when no provider used by the
     * retrieved magazines still reports LoginCached.
     */
    fun onLoginToOneContentProviderWasSuccessful() {
        logIntoContentProvidersIfNeeded(magazinesRetrieved)

        if (noMoreContentProvidersRequireLogin()) {
            callForSubscribedNewspapers(true)
        }
    }

    fun onLoginOkStopProgressEvent() {
        DialogUtils.stopProgressDialog(dialogLoginToContentProvider)
    }

    /**
     * Refetches even on failure; the new result passes through onMagazinesRetrieved, which runs
     * the login check again.
     */
    fun onMessageLoginFailedEvent() {
        DialogUtils.stopProgressDialog(dialogLoginToContentProvider)
        DialogUtils.showDialogFailure(activity, R.string.general_login_error_title)
        callForSubscribedNewspapers(true)
    }

    fun noMoreContentProvidersRequireLogin(): Boolean {
        val uniqueContentProviders = MagazineUtils.getUniqueContentProviders(magazinesRetrieved, sessionModel.contentProviders)
        return !uniqueContentProviders
            .any { it.GetLoginStatus() == ContentProvider.LoginStatus.LoginCached }
    }

    /**
     * The service reports back through onMagazineUnsubscribeSuccess, which reloads the list.
     */
    fun onMagazineUnsubscribeClicked(magazine: Magazine) {
        magazinesService.initUnsubscribe(magazine)
    }

    fun onMagazineUnsubscribeSuccess() {
        callForSubscribedNewspapers(true)
    }

    /**
     * Also the click handler of the empty layout set in bindViews.
     */
    fun onAddNewNewspaperClicked() {
        if (isOnlineAndHasContentProviders())
            EventBus.post(AddNewNewspaperClickedEvent())
        else
            showToastOffline()
    }

    /**
     * A null provider list in the session counts the same as being offline.
     */
    private fun isOnlineAndHasContentProviders(): Boolean =
        Utils.isOnline(activity) && sessionModel.contentProviders != null

    /**
     * Null when no adapter is attached; otherwise the attached adapter cast to
     * MyNewspapersAdapter.
     */
    fun getAdapter(): MyNewspapersAdapter? {
        return recyclerView.adapter?.let { recyclerView.adapter as MyNewspapersAdapter }
    }


    /**
     * Only the loading dialog is closed here; the login dialog and focus timers are left alone.
     */
    fun onDestroy() {
        loadingDialog?.dismiss()
    }

    /**
     * Log tag used by the login attempt message.
     */
    private val TAG = MyNewspapersController::class.java.simpleName

}
