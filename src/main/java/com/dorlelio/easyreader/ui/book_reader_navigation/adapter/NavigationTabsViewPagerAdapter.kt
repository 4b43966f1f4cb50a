/*
 * A ViewPager adapter over fragments and their tab titles, held in two lists that stay the same
 * length because addFragment appends to both. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
 * visible page is resumed.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class NavigationTabsViewPagerAdapter(manager: FragmentManager)
  : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

  private val mFragmentList = arrayListOf<Fragment>()
  private val mFragmentTitleList = arrayListOf<CharSequence>()

  override fun getCount(): Int {
    return mFragmentList.size
  }

  override fun getItem(position: Int): Fragment {
    return mFragmentList[position]
  }

  /**
   * Nothing is notified here, so fragments added after the pager reads the count need a
   * notifyDataSetChanged call.
   */
  fun addFragment(fragment: Fragment, title: String) {
    mFragmentList.add(fragment)
    mFragmentTitleList.add(title)
  }

  override fun getPageTitle(position: Int): CharSequence? {
    return mFragmentTitleList[position]
  }
}
