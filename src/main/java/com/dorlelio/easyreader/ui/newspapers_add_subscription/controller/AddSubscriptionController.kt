/*
 * Routes the add-subscription flow for one content provider to its next screen, using a
 * SessionModel injected when the controller is built. proceedToScreenAfterLogin looks at the
 * provider's root category and picks one of three outcomes: a category list, an auto-subscription
 * dialog, or the magazine selection screen. showSelectMagazineToSubscribeScreen opens that
 * selection screen after storing the chosen category in the session. Fragment swaps and titles go
 * through the hosting AddSubscriptionActivity, and titles are set via runOnUiThread.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.controller

import android.util.Log
import com.mimeren.bookshelfCore.Category
import com.mimeren.bookshelfCore.ContentProvider
import com.mimeren.bookshelfCore.RenderInfo
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.categoryChildren
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.newspapers_add_subscription.AddSubscriptionActivity
import com.dorlelio.easyreader.ui.newspapers_add_subscription.MagazineCategoryFragment
import com.dorlelio.easyreader.ui.newspapers_add_subscription.SelectMagazineToSubscsribeFragment
import com.dorlelio.easyreader.ui.newspapers_add_subscription.events.AddSubscriptionAutoSubscriptionOKConfirmedEvent
import com.dorlelio.easyreader.utils.DialogUtils
import javax.inject.Inject

class AddSubscriptionController(
        val activity: AddSubscriptionActivity
) {

    init {
        // Injection runs at construction, so the lateinit sessionModel is ready before any method
        // reads it.
        Injector.get().inject(this)
    }

    @Inject
    lateinit var sessionModel: SessionModel

    val TAG: String = "AddSubscriptionController"

    fun showSelectMagazineToSubscribeScreen(selectedCategory: Category, cp: ContentProvider) {
        // The category goes into shared session state, while the fragment itself receives only the
        // provider id.
        sessionModel.selectedNewspaperCategory = selectedCategory
        activity.coverFragment(SelectMagazineToSubscsribeFragment.newInstance(cp.id), BaseActivity.CONTAINER_RES_ID)
        activity.runOnUiThread {
            activity.setTitleInBaseActivity(activity.getString(R.string.myNewspapers_select_to_subscribe))
        }
    }

    fun proceedToScreenAfterLogin(cpId: String) {
        // If the provider list is missing, the id is unknown or the root category is absent,
        // categoryChildren stays null and no branch below can match, so nothing happens.
        val cp = sessionModel.getContentProviders()?.getContentProvider(cpId)
        val rootCategory = cp?.GetRootCategory()
        val categoryChildren = if (cp != null && rootCategory != null) {
            rootCategory.categoryChildren
        } else null

        // Branches are checked in order, so children win over everything else. Example: a root
        // with no children where both isMagazineAutoSubscribe and isMagazineResult are true gets
        // only the dialog, not the selection screen.
        when {
            categoryChildren != null && categoryChildren.isNotEmpty() -> {
                activity.coverFragment(
                        MagazineCategoryFragment.newInstance(cpId),
                        BaseActivity.CONTAINER_RES_ID
                )
                activity.runOnUiThread {
                    activity.setTitleInBaseActivity(activity.getString(R.string.myNewspapers_select_category))
                }

            }
            cp?.GetRootCategory() != null && RenderInfo.isMagazineAutoSubscribe(cp.GetRootCategory()) -> {
                val isMagazineResult = RenderInfo.isMagazineResult(cp.GetRootCategory())
                val isAutoSubscribe = RenderInfo.isMagazineAutoSubscribe(cp.GetRootCategory())
                Log.i(TAG, "is magazine result: $isMagazineResult, isAutoSubscribe:$isAutoSubscribe")

                // The dialog callback posts a confirmation event on the bus instead of navigating
                // here; subscribers decide what follows.
                DialogUtils.Newspapers.showDialogAutoSubscribed(activity,  { _ ->
                    EventBus.post(AddSubscriptionAutoSubscriptionOKConfirmedEvent())
                })
            }
            cp?.GetRootCategory() != null && RenderInfo.isMagazineResult(cp.GetRootCategory()) -> {
                // The root itself is passed as the selected category.
                showSelectMagazineToSubscribeScreen(cp.GetRootCategory(), cp)
            }

        }
    }

}
