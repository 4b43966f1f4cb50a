package com.dorlelio.easyreader.ui.book_reader_navigation.controller

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_navigation.TabType
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.book_reader_navigation.BookNavigationActivity
import com.dorlelio.easyreader.ui.book_reader_navigation.TabHeadingsFragment
import com.dorlelio.easyreader.ui.book_reader_navigation.TabHighlightsFragment
import com.dorlelio.easyreader.ui.book_reader_navigation.TabNotesFragment
import com.dorlelio.easyreader.ui.book_reader_navigation.TabPagesFragment
import com.dorlelio.easyreader.ui.book_reader_navigation.adapter.NavigationTabsViewPagerAdapter
import com.dorlelio.easyreader.ui.book_reader_navigation.events.HeadingsListReceivedEvent
import com.dorlelio.easyreader.ui.book_reader_navigation.listeners.BookNavigationPageChangeListener

/**
 * The four tabs of the navigation screen, in TabType order, opened on the session's current tab.
 */
class BookNavigationController(
    val activity: BookNavigationActivity,
    val readerService: ReaderService,
    val sessionModel: SessionModel,
    val persistentStorageModel: PersistentStorageModel
) {
    val headingsFragment = TabHeadingsFragment()
    val pagesFragment = TabPagesFragment()
    val notesFragment = TabNotesFragment()
    val highlightsFragment = TabHighlightsFragment()

    private val viewPager: ViewPager = activity.findViewById(R.id.viewpager)
    private val tabLayout: TabLayout = activity.findViewById(R.id.tabs)

    fun bindViews() {
        activity.setTitleInBaseActivity(R.string.reader_book_navigation)

        val titles = arrayOf(
            activity.getString(R.string.reader_headings),
            activity.getString(R.string.reader_pages),
            activity.getString(R.string.reader_notes),
            activity.getString(R.string.highlights_feature_name)
        )
        val adapter = NavigationTabsViewPagerAdapter(activity.supportFragmentManager)
        adapter.addFragment(headingsFragment, titles[TabType.HEADINGS.ordinal])
        adapter.addFragment(pagesFragment, titles[TabType.PAGE.ordinal])
        adapter.addFragment(notesFragment, titles[TabType.NOTES.ordinal])
        adapter.addFragment(highlightsFragment, titles[TabType.HIGHLIGHTS.ordinal])

        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(BookNavigationPageChangeListener(sessionModel, activity, titles))

        val currentTab = sessionModel.currentTab.ordinal
        viewPager.currentItem = currentTab
        onTabChange(currentTab)
    }

    /**
     * The headings are read off the UI thread and handed to the headings tab on it.
     */
    fun initiateGetHeadingsList() {
        Thread {
            val headings = readerService.getHeadingsList()
            activity.runOnUiThread { EventBus.post(HeadingsListReceivedEvent(headings)) }
        }.start()
    }

    fun onTabChange(position: Int) {
        when (TabType.values()[position]) {
            TabType.HEADINGS -> headingsFragment.focusCurrentItem()
            TabType.PAGE -> pagesFragment.focusCurrentItem()
            else -> Unit
        }
    }
}
