/*
 * Helper that sets the host activity's title from the given string resource each time the fragment
 * resumes.
 */
package com.dorlelio.easyreader.ui.base.fragments;

import com.dorlelio.easyreader.ui.base.activities.BaseActivity;

public final class TitleOnResumeFragmentHelper extends EmptyBaseFragmentHelper {

    private int fragmentTitle;

    public TitleOnResumeFragmentHelper(int fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
    }

    @Override
    public void onResume(BaseFragment baseFragment) {
        // After the no-op super call the host is cast to BaseActivity, so the fragment must be
        // attached to one or this throws ClassCastException.
        super.onResume(baseFragment);

        ((BaseActivity) baseFragment.getActivity()).setTitleInBaseActivity(fragmentTitle);

    }
}
