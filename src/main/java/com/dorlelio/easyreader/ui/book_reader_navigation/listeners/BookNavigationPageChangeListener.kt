/*
 * Handles a ViewPager page change by hiding the keyboard, storing the matching TabType in the
 * session model, and then telling the activity which position is now shown.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.listeners

import androidx.viewpager.widget.ViewPager
import com.dorlelio.easyreader.model.book_reader_navigation.TabType
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.book_reader_navigation.BookNavigationActivity
import com.dorlelio.easyreader.utils.Utils

class BookNavigationPageChangeListener(val sessionModel: SessionModel, val activity: BookNavigationActivity, val titles: Array<String>) : ViewPager.OnPageChangeListener {

    /**
     * The scroll callbacks do nothing; only the final page selection changes state.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        Utils.hideKeyboard(activity)
        // The page position indexes TabType's declaration order, so pager pages and enum constants
        // must stay in the same order; a position past the last constant throws
        // ArrayIndexOutOfBoundsException.
        sessionModel.currentTab = TabType.values()[position]
        activity.onTabChange(position)
    }
}
