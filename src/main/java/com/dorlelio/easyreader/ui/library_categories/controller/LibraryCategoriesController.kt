/*
 * Drives a content provider's category-browsing screen. It walks a tree of Category nodes, shows
 * each level's siblings as a list, and turns book results, searches and sign-out into EventBus
 * events. Static navigation records visited categories in previousStaticCategories. Dynamic
 * navigation asks CategoriesService for fresh categories and reacts only when
 * onCategoriesUpdatedCallback is called, using lastBackMenuId to go back. The back button's
 * listener is swapped between a static and a dynamic handler depending on the last path taken, and
 * bindViews must run first to attach listeners and render the root.
 */
package com.dorlelio.easyreader.ui.library_categories.controller

import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.mimeren.bookshelfCore.Category
import com.mimeren.bookshelfCore.ContentProvider
import com.mimeren.bookshelfCore.RenderInfo
import com.squareup.picasso.Picasso
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.audioUri
import com.dorlelio.easyreader.extensions.browseResultCategoryFromSiblings
import com.dorlelio.easyreader.extensions.cachedUsername
import com.dorlelio.easyreader.extensions.categoryAndItsSiblingsWithoutDefaultSearch
import com.dorlelio.easyreader.extensions.defaultSearchCategory
import com.dorlelio.easyreader.extensions.dynamicBackId
import com.dorlelio.easyreader.extensions.dynamicMenuId
import com.dorlelio.easyreader.extensions.filter
import com.dorlelio.easyreader.extensions.guideBannerUrl
import com.dorlelio.easyreader.extensions.hasAnyChild
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.isDynamic
import com.dorlelio.easyreader.extensions.isDynamicBrowse
import com.dorlelio.easyreader.extensions.isItOrItsSiblingsDefaultSearch
import com.dorlelio.easyreader.extensions.isSearchBrowseMerge
import com.dorlelio.easyreader.extensions.logCategoryInfo
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.extensions.show
import com.dorlelio.easyreader.extensions.textStr
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.CategoriesService
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.library_books.events.LogoutButtonPressed
import com.dorlelio.easyreader.ui.library_categories.events.OnCategoryToShowBooksClickEvent
import com.dorlelio.easyreader.ui.library_categories.events.OnSearchFromCategoriesPerformedEvent
import com.dorlelio.easyreader.ui.library_categories.events.OnShowBooksImmediatelyAfterLoginEvent
import com.dorlelio.easyreader.ui.library_categories.listener.OnCategoryClickListener
import com.dorlelio.easyreader.utils.ContentProviderOAuthUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.ResourceUtils
import java.util.LinkedList

/**
 * The view fields below are looked up when the object is constructed, so rootView must already
 * contain all of these ids.
 */
class LibraryCategoriesController(
    val activity: BaseActivity,
    val rootView: View,
    val contentProvider: ContentProvider,
    val categoriesService: CategoriesService,
    val sessionModel: SessionModel
) {
    val TAG = "LibraryCategoriesController"
    /**
     * Filter value that marks a special category: when an updated category carries it, its name is
     * not shown as the parent title and the back button is hidden.
     */
    val SHARE_ROOT_CATEGORY = "999_subscribed"

    // Layouts and components
    val categoriesLayout: LinearLayout = rootView.findViewById(R.id.categories_linear_layout)
    val placeholderLayout: RelativeLayout = rootView.findViewById(R.id.placeholder_view)
    val placeholderImage: ImageView = rootView.findViewById(R.id.placeholder_image)
    val placeholderTitle: TextView = rootView.findViewById(R.id.placeholder_title)
    val placeholderMessage: TextView = rootView.findViewById(R.id.placeholder_message)
    /**
     * Stack of categories entered through static children: a click pushes the clicked category and
     * Back pops it. An empty stack means the screen is at the provider's first level.
     */
    val previousStaticCategories = LinkedList<Category>()
    /**
     * Back target for dynamic menus, taken from the last updated category's dynamicBackId. Null or
     * empty makes dynamic Back return to the provider root.
     */
    var lastBackMenuId: String? = null
    /**
     * Most recently clicked category. A later dynamic browse result uses its name as the displayed
     * title.
     */
    var lastCategory: Category? = null

    /**
     * The branch order matters: a dynamic category is fetched even if it also has children, and a
     * book result is posted only when it has no children.
     */
    val onCategoryClicklistener: OnCategoryClickListener = object : OnCategoryClickListener {
        override fun onCategoryClick(category: Category) {
            stopAudioMenuPlayback()

            category.logCategoryInfo()

            this@LibraryCategoriesController.lastCategory = category

            when {
                category.isDynamic -> {
                    // The list is not changed here. It changes only when
                    // onCategoriesUpdatedCallback is invoked with the result.
                    makeCallGetUpdatedCategories(contentProvider, category.dynamicMenuId)
                }
                category.hasAnyChild() -> {
                    // The back button is rebound to the static handler because a previous dynamic
                    // step may have replaced it.
                    uiController.showBackButton()
                    bindBackButtonStaticListener()
                    previousStaticCategories.addLast(category)
                    // The clicked category is pushed and its first child is passed on, so the list
                    // now shows the clicked category's children.
                    handleCategoryWithChildren(category.GetFirstChild())
                }
                RenderInfo.isBookResult(category) -> {
                    EventBus.post(
                        OnCategoryToShowBooksClickEvent(
                            contentProvider.id,
                            category.filter,
                            category.name,
                            RenderInfo.isSearchResult(category),
                            category
                        )
                    )
                }
                else -> {
                    // Cleared so that a later dynamic browse result does not take its title from a
                    // click that led nowhere.
                    lastCategory = null
                }
            }
        }
    }

    /**
     * Declared after the listener because properties initialize in order and the listener object
     * is passed in here. The listener reads uiController only when a click happens.
     */
    val uiController: LibraryCategoriesUiController =
        LibraryCategoriesUiController(activity, rootView, onCategoryClicklistener, sessionModel, contentProvider)

    fun makeCallGetUpdatedCategories(cp: ContentProvider, dynamicMenuId: String?) {
        categoriesService.initGetUpdatedCategories(cp, dynamicMenuId)
    }

    /**
     * With no children, the list is replaced by an error placeholder. The provider's guide banner
     * is loaded into it only when that URL is not blank.
     */
    fun showPlaceholder(category: Category) {
        if (!category.hasAnyChild()) {
            placeholderLayout.show()
            categoriesLayout.hide()
            if (contentProvider.guideBannerUrl.isNotBlank()) {
                Picasso.get().load(contentProvider.guideBannerUrl)
                    .into(placeholderImage)
            }
            placeholderTitle.text = activity.getString(R.string.general_error)
            placeholderMessage.text = activity.getString(R.string.streaming_stream_connectionIssue)
        } else {
            categoriesLayout.show()
            placeholderLayout.hide()
        }
    }

    /**
     * Listeners and the recycler view are set up before applyContentProvider binds the first list
     * into them.
     */
    fun bindViews() {
        activity.setTitleInBaseActivity(contentProvider.name)
        bindSearchBarListener()
        bindBackButtonStaticListener()
        uiController.initializeRecyclerView()
        applyContentProvider(contentProvider)
    }

    /**
     * Example: at the first level, click A (stack [A], A's children shown), then click B (stack
     * [A, B], B's children shown). Back pops B and shows B with its siblings, which is A's
     * children again. Back again pops A, and the empty stack sends the screen to the provider
     * root.
     */
    private fun bindBackButtonStaticListener() {
        uiController.setBackButtonOnClickListener { _ ->
            stopAudioMenuPlayback()

            val lastCategory = previousStaticCategories.removeLast()

            if (previousStaticCategories.isEmpty()) {
                uiController.hideBackButton()
                applyContentProvider(contentProvider)
            } else {
                handleCategoryWithChildren(lastCategory)
            }
        }
    }

    /**
     * Requests the menu named by lastBackMenuId. Without one, it clears the static stack and
     * re-renders the provider root.
     */
    private fun bindBackButtonDynamicListener() {
        uiController.setBackButtonOnClickListener { _ ->
            stopAudioMenuPlayback()

            val backMenuId = this.lastBackMenuId
            if (backMenuId.isNullOrEmpty()) {
                previousStaticCategories.clear()
                applyContentProvider(contentProvider)
            } else {
                makeCallGetUpdatedCategories(contentProvider, backMenuId)
            }
        }
    }

    /**
     * Both the keyboard search action and a hardware Enter key-up run the search and clear the
     * field. Returning true consumes the event, and false lets other handlers see it.
     */
    private fun bindSearchBarListener() {
        uiController.setOnEditorActionSearchListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(v.textStr)
                // Clean the search field after searching
                v.setText("")
                true
            } else {
                false
            }
        }

        uiController.setOnKeySearchListener { v, keyCode, event ->
            // Enter or numpad Enter pressed on a physical keyboard
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                // When the enter key is pressed it will register as two events,
                // a KEY_DOWN and a KEY_UP event. In this case we want to do something
                // only when KEY_UP happens, even though the key was already pressed to start this event.
                if (event.action == KeyEvent.ACTION_UP) {
                    val editTextAsTextView = v as TextView
                    performSearch(editTextAsTextView.textStr)
                    editTextAsTextView.setText("")
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
    }

    /**
     * Throws if the provider has no default search category. Otherwise it posts the typed text
     * with that category's filter and the provider id.
     */
    private fun performSearch(searchString:String){
        val searchCategory = contentProvider.defaultSearchCategory ?:
            throw UnsupportedOperationException(
                "Didn't find search category, but there should be one, as a searchbar was shown")

        EventBus.post(
            OnSearchFromCategoriesPerformedEvent(
                contentProvider.id,
                searchCategory.filter,
                searchString,
                searchCategory
            )
        )
    }

    /**
     * Resets the screen to the provider root: the list is shown and the placeholder, parent name
     * and back button are hidden before one of three cases is chosen.
     */
    private fun applyContentProvider(cp: ContentProvider) {
        stopAudioMenuPlayback()

        val rootCategory = cp.GetRootCategory()

        val firstCategory = rootCategory.GetFirstChild()

        categoriesLayout.show()
        placeholderLayout.hide()
        uiController.hideParentCategoryName()
        uiController.hideBackButton()

        if (firstCategory == null) {
            // not even a faulty first node - let's see if the root node itself is dynamic
            if (RenderInfo.isDynamic(rootCategory)) {
                // A childless dynamic root is fetched from the service, and the screen is filled
                // later by onCategoriesUpdatedCallback.
                makeCallGetUpdatedCategories(cp, rootCategory.dynamicMenuId)
                return
            }

            // then we've got ourselves a root node with actual data in it
            if (RenderInfo.isBookResult(rootCategory)) {
                // Passing null makes isSearch come from the root category itself.
                openNewFragmentWithBookResults(rootCategory, null)
            } else if (RenderInfo.isMagazineAutoSubscribe(rootCategory)) {
                // nothing to do
            } else if (RenderInfo.isMagazineResult(rootCategory)) {
                // nothing to do
            }

            // Magazine roots and other childless roots end here with the list shown but nothing
            // bound into it.
            return
        }
        // if we've made it here, then we have a proper root and a first category, which means
        // that this is hopefully a normal structure

        handleCategoryWithChildren(firstCategory)
    }

    /**
     * Handles a category delivered by the service. It dismisses the loading dialog, sets the
     * search bar from the category and its siblings, and starts that category's audio menu.
     */
    fun onCategoriesUpdatedCallback(updatedCategory: Category) {
        uiController.dismissLoadingDialog()
        uiController.hideOrShowSearchBar(updatedCategory.isItOrItsSiblingsDefaultSearch)
        // Skipped for the special share filter, so the previous parent name stays shown.
        if (updatedCategory.filter != SHARE_ROOT_CATEGORY) {
            uiController.showOrHideParentCategoryName(updatedCategory.name)
        }
        uiController.playAudioMenuUri(updatedCategory.audioUri)

        // A dynamic browse result opens books directly and returns before the list and placeholder
        // are touched.
        if (updatedCategory.isDynamicBrowse) {
            // isNullOrEmpty is also true when lastCategory is null, so the !! below runs only on a
            // non-null category with a non-empty name. Example: a click on "News" followed by a
            // browse result named "Latest" shows "News".
            val name = if (lastCategory?.name.isNullOrEmpty()) {
                updatedCategory.name
            } else {
                lastCategory!!.name
            }

            EventBus.post(
                OnCategoryToShowBooksClickEvent(
                    contentProvider.id,
                    updatedCategory.filter,
                    name,
                    RenderInfo.isSearchResult(updatedCategory),
                    updatedCategory
                )
            )
            return
        }

        // An empty back id with a dynamic provider root means a fresh root with no back target.
        // Any other case is treated as a subcategory that can go back.
        if (updatedCategory.dynamicBackId.isEmpty()) {
            val rootCategory = contentProvider.GetRootCategory()
            if (rootCategory.isDynamic) {
                // this means we're in a fresh root
                uiController.hideBackButton()
                Log.i(TAG, "second case")
                getCategoriesForRootNode(updatedCategory)
            } else {
                Log.i(TAG, "third case")
                // then we've got ourselves a sub category with actual data in it
                getDynamicCategoriesForNode(updatedCategory)
            }
        } else {
            Log.i(TAG, "third case")
            // then we've got ourselves a sub category with actual data in it
            getDynamicCategoriesForNode(updatedCategory)
        }
        // Runs after the list is bound. If the updated category has no children, the list is
        // hidden and the error placeholder appears instead.
        showPlaceholder(updatedCategory)

        updatedCategory.logCategoryInfo()
    }

    /**
     * The dialog is shown on the UI thread and receives cb, so what happens with the entered input
     * is up to cb.
     */
    fun onDynamicMessageArrived(cb: (String?) -> Unit, content: String) {
        activity.runOnUiThread {
            DialogUtils.showDialogEnterHiddenInputForDynamicMessage(activity, content, cb)
        }
    }

    /**
     * Shows the first child and its siblings, without the default search entry. categoryList is
     * null when the updated category has no child.
     */
    private fun getCategoriesForRootNode(updatedCategory: Category) {
        // this means we're in a fresh root
        val dynamicRootCategory = updatedCategory.GetFirstChild()
        val categoryList = dynamicRootCategory?.categoryAndItsSiblingsWithoutDefaultSearch
        // runOnUiThread makes the list binding run on the main thread, whichever thread called the
        // callback.
        activity.runOnUiThread {
            uiController.bindListOfCategories(categoryList)
        }
    }

    /**
     * For the share filter, the back button is hidden and lastBackMenuId keeps its old value.
     * Otherwise the back id is stored even when empty, and an empty id later makes Back go to the
     * provider root.
     */
    private fun getDynamicCategoriesForNode(updatedCategory: Category) {
        val dynamicCategory = updatedCategory.GetFirstChild()
        val categoryList = dynamicCategory?.categoryAndItsSiblingsWithoutDefaultSearch

        if (updatedCategory.filter == SHARE_ROOT_CATEGORY) {
            uiController.hideBackButton()
        } else {
            lastBackMenuId = updatedCategory.dynamicBackId
            uiController.showBackButton()
        }

        // Every dynamic update rebinds Back to the dynamic handler, replacing any static one.
        bindBackButtonDynamicListener()
        activity.runOnUiThread {
            uiController.bindListOfCategories(categoryList)
        }
    }

    /**
     * isSearch comes from the secondary category when one is given and from the main category
     * otherwise. The event carries the provider name as its title and the secondary filter, which
     * is null when none is given.
     */
    private fun openNewFragmentWithBookResults(
        rootCategory: Category,
        secondaryFilterNameForSearch: Category?
    ) {
        val isSearch = if (secondaryFilterNameForSearch == null) {
            RenderInfo.isSearchResult(rootCategory)
        } else {
            RenderInfo.isSearchResult(secondaryFilterNameForSearch)
        }

        EventBus.post(
            OnShowBooksImmediatelyAfterLoginEvent(
                contentProvider.id,
                rootCategory.filter,
                contentProvider.name,
                secondaryFilterNameForSearch?.filter,
                isSearch,
                rootCategory
            )
        )
    }

    /**
     * A merged search/browse category skips the list and opens book results. It uses its browse
     * sibling, or itself when there is none, together with its default search category.
     */
    private fun handleCategoryWithChildren(category: Category) {
        if (category.isSearchBrowseMerge) {
            category.logCategoryInfo()

            var browseCategory = category.browseResultCategoryFromSiblings
            if (browseCategory == null) {
                browseCategory = category
            }
            openNewFragmentWithBookResults(browseCategory, category.defaultSearchCategory)
        } else {
            uiController.hideOrShowSearchBar(category.isItOrItsSiblingsDefaultSearch)
            // Otherwise the search bar follows whether this category or a sibling is the default
            // search, and the list shows the siblings without that search entry.
            uiController.bindListOfCategories(category.categoryAndItsSiblingsWithoutDefaultSearch)
        }
    }

    /**
     * Display a dialog with the option to sign out.
     */
    fun showSignOutDialog(cp: ContentProvider?) {
        // A null provider is reported and no dialog is shown.
        if (cp == null) {
            ReportError.logExceptionToCrashlytics(Throwable("Content provider was null."))
            return
        }

        // The logout text is formatted with the provider name. The cached username is added after
        // a blank line only when it is not blank and the provider does not use OAuth login.
        val message = StringBuilder().apply {
            appendLine(
                ResourceUtils.fixFormatString(activity.resources.getString(R.string.general_login_logout_msg))
                    .format(cp.name)
            )
            if (cp.cachedUsername.isNotBlank() && !ContentProviderOAuthUtils.contentProviderHasOAuthLogin(cp)) {
                appendLine()
                append(cp.cachedUsername)
            }
        }

        val posResourceString: String = activity.resources.getString(R.string.general_login_logout)

        // Confirming the dialog posts a logout event for this provider with the reason used for
        // browsing libraries and books.
        DialogUtils.Library.showDialogSignOut(activity, message.toString(), posResourceString) {
            EventBus.post(LogoutButtonPressed(cp.id, LoginService.LoginReason.ToBrowseLibrariesAndBooks))
        }
    }

    /**
     * Called at the start of every navigation step so that the previous menu's audio does not keep
     * playing.
     */
    fun stopAudioMenuPlayback() {
        uiController.stopAudioMenuPlayback()
    }
}
