/*
 * Drives the screen that lists the user's synced texts: it loads them through DataSyncService,
 * shows them in the recycler view, and handles adding a text from the clipboard, removing a text
 * and renaming one. bindViews opens a progress dialog and calls reloadTexts, which goes through
 * loadListOfTexts; its callback hands a sorted list to bindNewData and then closes the dialog.
 * currentTexts holds the last loaded list, and removal and renaming both read and change it.
 * Adding and removing each start two sync calls that share one flag, and the follow-up work runs
 * only when the second one completes, including the change to the stored freemium counter.
 */
package com.dorlelio.easyreader.ui.my_texts.controller

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.hashSHA256Bytes
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.extensions.makeHTML
import com.dorlelio.easyreader.extensions.setVisible
import com.dorlelio.easyreader.model.MyText
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.my_texts.MyTextAdapter
import com.dorlelio.easyreader.ui.promo.PromoActivity
import com.dorlelio.easyreader.utils.BuildFlavor
import com.dorlelio.easyreader.utils.BuildFlavorInterface
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.PremiumUtils
import com.dorlelio.easyreader.utils.ToastUtils
import com.dorlelio.easyreader.utils.Utils

/**
 * Passes the recycler view found in rootView to the base controller, which holds it as
 * recyclerView alongside the context.
 */
class MyTextsController(
    private val activity: Activity,
    private val rootView: View,
    private val sessionModel: SessionModel,
    private val persistentStorageModel: PersistentStorageModel
) :
    BaseRecyclerViewController<MyText>(
        rootView.context,
        rootView.findViewById(R.id.my_texts_recycler)) {

    private val TAG = "MyTextsController"
    /**
     * Created in bindViews; reloadTexts and onDestroy dismiss it, so it can be dismissed more than
     * once.
     */
    private var loadingDialog: MaterialDialog? = null
    private val myTextEmptyLayout: RelativeLayout =
        rootView.findViewById(R.id.my_clipboard_empty_layout)
    private val refreshLayout: SwipeRefreshLayout = rootView.findViewById(R.id.my_texts_refresh)

    /**
     * Holds the unsorted list from the last load, while the adapter receives a copy sorted by
     * change time.
     */
    var currentTexts: MutableList<MyText> = mutableListOf()
    /**
     * Taken when the controller is built, so the one-second minimum for the dialog counts from
     * construction, not from the reload.
     */
    private val startTime = System.currentTimeMillis()

    /**
     * Entry point for the screen: it starts the first load and sets up pull-to-refresh and inset
     * padding.
     */
    fun bindViews() {
        // Hide the empty-list view while the loading dialog is shown
        myTextEmptyLayout.hide()

        loadingDialog = DialogUtils.showDialogProgress(activity, R.string.general_loading)

        reloadTexts()

        // Pull-to-refresh is only enabled for a user who is logged in with premium; others get
        // only the initial load.
        refreshLayout.isEnabled = DolphinID.isLoggedInWithPremium(context)
        refreshLayout.setOnRefreshListener {
            reloadTexts()
        }

        recyclerView.apply {
            // Horizontal padding is the cutout or system-bar inset plus half the activity margin.
            // Bottom padding is the bar inset and top padding is zero. Returning insets unchanged
            // leaves them available to other views.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                val insets1 = insets.getInsets(
                    WindowInsetsCompat.Type.displayCutout()
                            or WindowInsetsCompat.Type.systemBars()
                )
                updatePadding(
                    left = insets1.left + resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half),
                    top = 0,
                    right = insets1.right + resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half),
                    bottom = insets1.bottom
                )
                insets
            }
        }
    }

    private fun reloadTexts() {
        // When offline, the refresh spinner stops and the dialog closes. The empty view depends on
        // the adapter's current item count, which counts as 0 before any adapter exists.
        if (!DialogUtils.Online.isOnlineElseWarn(activity)) {
            refreshLayout.isRefreshing = false
            val itemCount = recyclerView.adapter?.itemCount ?: 0
            showOrHideEmptyLayout(itemCount == 0)
            loadingDialog?.dismiss()
            return
        }
        loadListOfTexts { myTexts ->
            myTextEmptyLayout.setOnClickListener { addFromClipboardIfAvailable() }

            // Keeps the dialog up for at least one second: a load finishing after 300 ms waits
            // another 700 ms, and one after 1500 ms closes the dialog at once.
            val loadingTime = System.currentTimeMillis() - startTime
            val remainingTime = if (loadingTime > 1000L) {
                0L
            } else {
                1000L - loadingTime
            }

            // The recycler view is initialized again on every reload, before the new data is
            // bound.
            initializeRecyclerView()
            bindNewData(myTexts)
            // The empty view is chosen only when the dialog closes, so it does not appear beneath
            // the dialog.
            DelayUtils.postDelayed({ // Don't close dialog too soon
                loadingDialog?.dismiss()
                showOrHideEmptyLayout(myTexts.isEmpty())
            }, remainingTime)
            refreshLayout.isRefreshing = false
        }
    }

    /**
     * Keys marked as deleted are skipped and each remaining key becomes a MyText. When the service
     * returns null, the callback gets an empty list straight away on the calling thread, without
     * posting and without touching currentTexts.
     */
    fun loadListOfTexts(myTextsCallback: (List<MyText>) -> Unit) {
        val getClipboardCallback = object : DataSyncService.DataSyncCallback() {
            override fun onComplete(valid: Boolean, newValue: Array<DataSyncService.Key>?) {
                val retVal = mutableListOf<MyText>()
                if (newValue == null) {
                    myTextsCallback(retVal)
                    return
                }

                val remaining = newValue.filter { !it._isDeleted }
                remaining.forEach {
                    run {
                        retVal.add(MyText(it))
                        Log.d(TAG, "${it._key} isDeleted: ${it._isDeleted}")
                    }
                }
                // The result is posted to the main thread because the callback updates views;
                // currentTexts gets the unsorted list, and the callback gets the list sorted by
                // getChanged in ascending order.
                Handler(Looper.getMainLooper()).post {
                    currentTexts = retVal
                    myTextsCallback(retVal.sortedBy { it.getChanged() })
                }
            }
        }
        DataSyncService.getClipboardTextKeys(getClipboardCallback)
    }

    /**
     * Left empty, so this controller adds no item decoration to the list.
     */
    override fun addItemDecoration(recyclerView: RecyclerView) {}

    /**
     * Toggles the list and the empty view in opposite directions, then moves accessibility focus
     * to whichever one is now visible.
     */
    fun showOrHideEmptyLayout(isEmpty: Boolean) {
        recyclerView.setVisible(!isEmpty)
        myTextEmptyLayout.setVisible(isEmpty)
        focus()
    }

    /**
     * Both branches act 100 ms later on the main thread. The empty view gets input and
     * accessibility focus; otherwise the first non-null child of the list gets accessibility
     * focus.
     */
    fun focus() {
        if (myTextEmptyLayout.visibility == View.VISIBLE) {
            Handler(Looper.getMainLooper()).postDelayed({
                myTextEmptyLayout.requestFocus()
                myTextEmptyLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                myTextEmptyLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }, 100L)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                // With no children, endIndex is -1 and nothing is focused.
                val endIndex = recyclerView.childCount - 1
                if (endIndex >= 0) {
                    for (index in 0..endIndex) {
                        val child = recyclerView.getChildAt(index)
                        if (child != null) {
                            child.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                            child.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                            break
                        }
                    }
                }
            }, 100L)
        }
    }

    /**
     * The clipboard limit is checked before the text, so a blocked user sees the premium promotion
     * even when the clipboard is empty.
     */
    fun addFromClipboardIfAvailable() {
        val clipboardText = Utils.getClipboardText(rootView.context)
        if (PremiumUtils.shouldBlockDueToReachingClipboardLimit(activity, persistentStorageModel)) {
            PremiumUtils.displayPremiumPromotion(activity, PromoActivity.PromoPage.PROMO_PREMIUM_CLIPBOARD)
            return
        }
        if (clipboardText.isNotBlank()) {
            val htmlText = clipboardText.makeHTML()
            // The key is the SHA-256 hash of the raw clipboard text, so the same text always
            // yields the same key.
            val key = clipboardText.hashSHA256Bytes()
            // The title is prefilled with at most 55 characters: an 80-character clip gives its
            // first 55, and a 20-character clip is used whole.
            val titlePreFill = if (clipboardText.length > 55) {
                clipboardText.substring(0, 55)
            } else {
                clipboardText
            }
            DialogUtils.MyTexts.showDialogEditTitle(
                rootView.context, { dialog, input ->
                    // Text and title are synced separately; finish once both have completed
                    var bothDone = false
                    // The same callback object is passed to both the text sync and the title sync.
                    // The first completion only sets bothDone; the second reloads the list, clears
                    // the clipboard and counts the addition. The valid flag is logged and not
                    // checked.
                    val callback = object : DataSyncService.DataSyncCallback(
                        key,
                        mapOf("title" to input.toString())
                    ) {
                        override fun onComplete(valid: Boolean, newValue: String) {
                            Log.d(TAG, "Sync result, valid: $valid, new value: $newValue")
                            if (!bothDone)
                                bothDone = true
                            else {
                                loadListOfTexts { myTexts ->
                                    bindNewData(myTexts)
                                    // The empty view here depends on currentTexts without deleted
                                    // items, not on the sorted list just bound.
                                    val itemCount = currentTexts.filterNot { it.isDeleted() }.size
                                    showOrHideEmptyLayout(itemCount == 0)
                                }
                                Utils.clearClipboard(rootView.context)
                                Log.i(TAG, "Addition of text complete.")

                                // Only users without premium have the addition counted, for
                                // example 2 becomes 3, which feeds the clipboard-limit check.
                                if (!DolphinID.isLoggedInWithPremium(activity)) {
                                    val myTextFreemiumCounter =
                                        persistentStorageModel.getCustomTextsFreemiumCounter(DolphinID.getID(activity))
                                            .plus(1)
                                    persistentStorageModel.setCustomTextsFreemiumCounter(
                                        DolphinID.getID(activity),
                                        myTextFreemiumCounter
                                    )
                                }
                            }
                        }
                    }
                    DataSyncService.setClipboardText(htmlText, callback)
                    DataSyncService.setClipboardTitle(input.toString(), callback)
                },
                titlePreFill
            )
        } else {
            ToastUtils.showShortToast(rootView.context, R.string.myClipboardText_no_text_msg)
        }
    }

    /**
     * The item is removed from the adapter and from currentTexts before either delete call is
     * made, so the list updates without waiting for the service. The shared done lambda acts only
     * on the second completion.
     */
    fun onTextRemoveClick(itemToRemove: Int, myText: MyText) {
        DialogUtils.MyTexts.showDialogConfirmRemovingMyText(rootView.context, callback = { dialog ->
            val adapter = recyclerView.adapter as MyTextAdapter
            // Text and title are deleted separately; finish once both have completed
            var bothDone = false
            val done = { valid: Boolean, newValue: String ->
                Log.d(TAG, "Sync removed clipboard text? $valid, $newValue")
                if (!bothDone)
                    bothDone = true
                else {
                    Log.i(TAG, "Removal of text complete")
                    // The counter goes down only on the Amazon or Base build flavors and only
                    // without premium; elsewhere removals leave it unchanged.
                    if ((BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon) || BuildFlavor.sameAs(
                            BuildFlavorInterface.BuildFlavorEnum.Base
                        ))
                        && !DolphinID.isLoggedInWithPremium(activity)
                    ) {
                        val myTextFreemiumCounter = persistentStorageModel.getCustomTextsFreemiumCounter(
                            DolphinID.getID(activity)
                        )
                            // The counter never goes below zero: 3 becomes 2, and 0 stays 0.
                            if (myTextFreemiumCounter > 0) {
                                persistentStorageModel.setCustomTextsFreemiumCounter(
                                    DolphinID.getID(activity),
                                    myTextFreemiumCounter.minus(1)
                                )
                            } else {
                                persistentStorageModel.setCustomTextsFreemiumCounter(
                                    DolphinID.getID(activity),
                                    0
                                )
                            }
                    }
                }
            }
            adapter.removeDataItem(itemToRemove)
            currentTexts.remove(myText)
            showOrHideEmptyLayout(currentTexts.isEmpty())

            val cbText = object : DataSyncService.DataSyncCallback(
                myText.getOrGenerateKey(),
                mapOf("title" to myText.title)
            ) {
                // The text and title deletions each have their own callback object, but both
                // forward to the same done lambda.
                override fun onComplete(isValid: Boolean, newValue: String) {
                    done(isValid, newValue)
                }
            }
            val cbTitle = object : DataSyncService.DataSyncCallback(
                myText.getOrGenerateKey(),
                mapOf("title" to myText.title)
            ) {
                override fun onComplete(isValid: Boolean, newValue: String) {
                    done(isValid, newValue)
                }
            }
            DataSyncService.deleteClipboardText(cbText)
            DataSyncService.deleteClipboardTitle(cbTitle)
        })
    }

    /**
     * Renames one text. A blank key stops the edit before any sync call, so the title stays
     * unchanged.
     */
    fun onTextTitleDialogEvent(myText: MyText) {
        DialogUtils.MyTexts.showDialogEditTitle(context, callback = { dialog, input ->
            val title = input.toString()
            val key = myText.getOrGenerateKey()
            if (key.isBlank()) {
                Log.w(TAG, "Unable to get or generate key for MyText.")
                return@showDialogEditTitle
            }
            DataSyncService.setClipboardTitle(
                title, object : DataSyncService.DataSyncCallback(
                    key,
                    mapOf("title" to title)
                )
                {
                    // The local title is set to the value the service returns, not the typed
                    // input. The item is found in currentTexts by key, and the whole adapter is
                    // notified on the main thread.
                    override fun onComplete(isValid: Boolean, newValue: String) {
                        Log.i(TAG, "Sync result, valid: $isValid, new value: $newValue")
                        Handler(Looper.getMainLooper()).post {
                            val text = currentTexts.find { it.getOrGenerateKey() == key }
                            text?.title = newValue
                            val adapter = this@MyTextsController.recyclerView.adapter
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            )
        }, oldText = myText.title)
    }

    /**
     * Closes the progress dialog if it is still open when the screen is destroyed.
     */
    fun onDestroy() {
        loadingDialog?.dismiss()
    }

    /**
     * Builds a MyTextAdapter over the given items, sharing this controller's activity and session
     * model.
     */
    override fun createAdapter(items: List<MyText>): BaseRecyclerViewAdapter {
        return MyTextAdapter(activity, items, sessionModel)
    }

}
