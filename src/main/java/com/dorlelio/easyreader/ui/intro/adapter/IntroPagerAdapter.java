/*
 * Supplies the four intro pages to a view pager, creating a new fragment whenever the pager asks
 * for a position. Positions are mirrored for right-to-left layouts, and a public field keeps the
 * last account page that was built.
 */
package com.dorlelio.easyreader.ui.intro.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorlelio.easyreader.ui.intro.fragments.IntroPagerAccountFragment;
import com.dorlelio.easyreader.ui.intro.fragments.IntroPagerContentFragment;
import com.dorlelio.easyreader.ui.intro.fragments.IntroPagerCustomizeFragment;
import com.dorlelio.easyreader.ui.intro.fragments.IntroPagerWelcomeFragment;
import com.dorlelio.easyreader.utils.Utils;

/**
 * A pager adapter that provides the pages of the intro: welcome, customize, content and account.
 */
public class IntroPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This value drives both getCount and the mirroring below, and the account page always takes
     * the last index, NUM_PAGES-1.
     */
    public static final int NUM_PAGES = 4;

    /**
     * Null until getItem builds the account page; after that it refers to the most recent instance
     * created.
     */
    public IntroPagerAccountFragment accountFragment = null;

    public IntroPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Mirror the page order for right-to-left layouts
        if (Utils.isRTL()) {
            // With four pages, position 0 becomes 3 (account) and 3 becomes 0 (welcome).
            position = NUM_PAGES-1 - position;
        }
        switch (position) {
            case 0:
                return IntroPagerWelcomeFragment.newInstance();
            case 1:
                return IntroPagerCustomizeFragment.newInstance();
            case 2:
                return IntroPagerContentFragment.newInstance();
            case NUM_PAGES-1:
                accountFragment = IntroPagerAccountFragment.newInstance();
                return accountFragment;
            default:
                // Positions outside 0 to 3 fall back to the welcome page rather than failing.
                return IntroPagerWelcomeFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
