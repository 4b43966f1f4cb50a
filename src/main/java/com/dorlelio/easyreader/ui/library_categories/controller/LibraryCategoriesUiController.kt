/*
 * Runs the views of the library categories screen for its caller. It looks up each view from
 * rootView, gives the recycler to a CategoriesListController, and offers show, hide and listener
 * setters that the caller drives. Category lists go in through bindListOfCategories to the list
 * controller. initializeRecyclerView sets up the list and an insets listener that pads the list,
 * search bar and back button. The loading dialog depends on a timer shared by
 * showLoadingCategoriesDialog and dismissLoadingDialog, so a dismiss that comes before the timer
 * ends stops the dialog from ever showing.
 */
package com.dorlelio.easyreader.ui.library_categories.controller

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.Category
import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.library_categories.listener.OnCategoryClickListener
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.MediaUtils

class LibraryCategoriesUiController(
    val activity: Activity,
    val rootView: View,
    val onCategoryClickListener: OnCategoryClickListener,
    val sessionModel: SessionModel,
    val contentProvider: ContentProvider,
) {
    /**
     * Each lookup runs at construction and casts to a concrete type, so the cast fails right away
     * if an id is missing from rootView or names a view of another type.
     */
    val backButton = rootView.findViewById<View>(R.id.category_back_button) as LinearLayout
    val searchBarLayout = rootView.findViewById<View>(R.id.library_search_bar) as LinearLayout
    val etSearchBar = rootView.findViewById<View>(R.id.search_edittext) as EditText
    var advanceSearchButton = rootView.findViewById<View>(R.id.advance_search_button) as ImageButton
    var advanceSearchFilterTextView = rootView.findViewById<View>(R.id.advance_search_filter_text_view) as TextView
    val recyclerView = rootView.findViewById<View>(R.id.categories_recycler) as RecyclerView
    val progressBar = rootView.findViewById<View>(R.id.progress_bar) as ProgressBar
    val categoryParentNameLayout = rootView.findViewById<View>(R.id.category_parent_name_layout) as FrameLayout
    val categoryParentName = rootView.findViewById<View>(R.id.category_parent_name) as TextView

    /**
     * Set only when the delayed timer finishes, so it stays null if dismiss comes first.
     */
    private var loadingDialog: MaterialDialog? = null

    /**
     * Property initializers run in order, so recyclerView is already assigned here.
     */
    val categoriesListController = CategoriesListController(activity, recyclerView, onCategoryClickListener)

    /**
     * Holds the pending delay between showLoadingCategoriesDialog and dismissLoadingDialog so
     * either one can cancel it.
     */
    var showPlaceholderTimer: CountDownTimer? = null

    fun setBackButtonOnClickListener(clickListener: View.OnClickListener) {
        backButton.setOnClickListener(clickListener)
    }

    fun hideBackButton() { backButton.visibility = View.GONE }
    fun showBackButton() { backButton.visibility = View.VISIBLE }

    fun setOnEditorActionSearchListener(l: TextView.OnEditorActionListener) {
        etSearchBar.setOnEditorActionListener(l)
    }

    fun setOnKeySearchListener(l: View.OnKeyListener) {
        etSearchBar.setOnKeyListener(l)
    }

    fun hideParentCategoryName() {
        categoryParentNameLayout.visibility = View.GONE
    }

    fun hideOrShowSearchBar(showSearch: Boolean) {
        searchBarLayout.visibility = if (showSearch) View.VISIBLE else View.GONE
    }

    /**
     * Only an empty string hides the header; a name made only of spaces still shows it.
     */
    fun showOrHideParentCategoryName(name: String) {
        if (name.isEmpty()) {
            hideParentCategoryName()
            return
        }

        categoryParentNameLayout.visibility = View.VISIBLE
        categoryParentName.text = name
    }


    fun initializeRecyclerView() {
        categoriesListController.initializeRecyclerView()

        // Pad the list, search bar and back button so they stay clear of system bars and cutouts
        val view  = recyclerView
        // The listener runs on each insets dispatch, so the padding follows rotation and changes
        // in the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBarMargins = insets.getInsets(
                WindowInsetsCompat.Type.displayCutout()
                    or WindowInsetsCompat.Type.systemBars()
            )
            // A right inset of 24 px plus a half margin of 8 px gives an end padding of 32 px.
            val endPadding = systemBarMargins.right +
                    view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
            val startPadding = systemBarMargins.left +
                    view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
            val topPadding = systemBarMargins.top
            // Only the list takes the bottom inset, and none of the three views takes top padding.
            view.setPadding(startPadding, 0, endPadding, systemBarMargins.bottom)
            // The search bar and back button get the same horizontal padding as the list, so their
            // edges line up with it.
            searchBarLayout.setPadding(startPadding, 0, endPadding, 0)
            backButton.setPadding(startPadding, 0, endPadding, 0)
            insets
        }

    }

    private fun bindStaticData(list: List<Category>) {
        categoriesListController.bindNewData(list)
    }

    /**
     * A null list is passed on as an empty list, so the list controller never receives null.
     */
    fun bindListOfCategories(categories: List<Category>?) {
        bindStaticData(categories ?: listOf())
    }

    fun showLoadingCategoriesDialog() {
        // Cancels any pending delay so that two calls in a row cannot each open a dialog from
        // their own timers.
        showPlaceholderTimer?.cancel()
        // The 500 ms delay with 100 ms ticks does nothing until it finishes, so a load dismissed
        // within half a second shows no dialog.
        showPlaceholderTimer = object : CountDownTimer(500L, 100L) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                loadingDialog = DialogUtils.showDialogProgress(
                    activity,
                    activity.getString(R.string.general_login_logging_in),
                    contentProvider.name,
                )
            }
        }.start()
    }

    /**
     * Cancelling the timer first stops a dialog that has not yet appeared; a dialog already shown
     * is then dismissed.
     */
    fun dismissLoadingDialog() {
        showPlaceholderTimer?.cancel()
        loadingDialog?.dismiss()
    }

    fun playAudioMenuUri(audioUri: String) {
        // Any current playback is stopped before the new URI is checked, even when that URI is
        // blank.
        stopAudioMenuPlayback()

        if (audioUri.isNotBlank()) {
        }
    }

    fun stopAudioMenuPlayback() {
        MediaUtils.stopMediaPlayback()
    }

}
