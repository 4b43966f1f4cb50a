/*
 * Drives drill-down browsing of a provider's category tree in a RecyclerView, with a back button
 * to climb out again. Clicking a category with children pushes it onto previousStaticCategories
 * and lists its children. Clicking a leaf posts CategoryWithoutChildrenClickedEvent with the
 * provider. Back pops the stack and shows the level the popped category sat in, or rebuilds the
 * initial list once the stack is empty. Every adapter gets the same click listener, so each level
 * keeps navigating.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.controller

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.mimeren.bookshelfCore.Category
import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.categoryAndItsSiblings
import com.dorlelio.easyreader.extensions.hasAnyChild
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.library_categories.controller.adapter.CategoriesAdapter
import com.dorlelio.easyreader.ui.library_categories.listener.OnCategoryClickListener
import com.dorlelio.easyreader.ui.newspapers_add_subscription.AddSubscriptionActivity
import com.dorlelio.easyreader.ui.newspapers_add_subscription.events.CategoryWithoutChildrenClickedEvent
import java.util.LinkedList

class MagazineCategoriesController(
        val activity: AddSubscriptionActivity,
        val rootView: View,
        recyclerView: RecyclerView,
        val initialCategories: List<Category>,
        val cp: ContentProvider
) : BaseRecyclerViewController<Category>(activity, recyclerView) {

    val backButton = rootView.findViewById<View>(R.id.category_back_button) as LinearLayout

    override fun addItemDecoration(recyclerView: RecyclerView) {
        //nothing to add
    }

    override fun createAdapter(): BaseRecyclerViewAdapter {
        return CategoriesAdapter(
                initialCategories,
                onCategoryClicklistener
        )
    }

    override fun createAdapter(items: List<Category>): BaseRecyclerViewAdapter {
        return CategoriesAdapter(
                items,
                onCategoryClicklistener
        )
    }

    /**
     * Stack of the categories currently drilled into, deepest last; its size is the depth below
     * the initial list.
     */
    val previousStaticCategories = LinkedList<Category>()

    private fun bindBackButtonStaticListener() {

        backButton.setOnClickListener {
            val category = previousStaticCategories.removeLast()

            // Example: with initial [A, B], drilling into A and then its child A1 gives [A, A1].
            // Back pops A1 and lists A1 with its siblings. Back again pops A, empties the stack
            // and rebuilds the list from initialCategories.
            if (previousStaticCategories.isEmpty()) {
                hideBackButton()
                bindViews()
            } else {
                handleCategoryWithChildren(category)
            }
        }

    }

    private fun handleCategoryWithChildren(category: Category) {
        // Listing a category with its siblings shows the level that contains it, which is why the
        // first child stands in for its parent's children.
        val categoryAndItsSiblings = category.categoryAndItsSiblings
        bindNewData(categoryAndItsSiblings)
    }


    fun showBackButton() {
        activity.runOnUiThread {
            backButton.visibility = View.VISIBLE
        }
    }

    fun hideBackButton() {
        activity.runOnUiThread {
            backButton.visibility = View.GONE
        }
    }

    fun notifyDataSetChanged() {
        recyclerView.adapter = createAdapter()
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun bindViews() {
        initializeRecyclerView()
    }

    val onCategoryClicklistener = object : OnCategoryClickListener {
        override fun onCategoryClick(category: Category) {
            if (category.hasAnyChild()) {
                showBackButton()
                // setOnClickListener replaces any earlier listener, so rebinding on every
                // drill-down still leaves a single handler.
                bindBackButtonStaticListener()

                previousStaticCategories.addLast(category)

                val categoryFirstChild = category.GetFirstChild()
                handleCategoryWithChildren(categoryFirstChild)
            } else {
                // Leaves are not navigated here; the event hands the category and provider to
                // subscribers.
                EventBus.post(CategoryWithoutChildrenClickedEvent(category, cp))
            }
        }
    }

}
