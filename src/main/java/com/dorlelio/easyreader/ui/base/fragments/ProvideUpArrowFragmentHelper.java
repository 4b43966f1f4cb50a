/*
 * Helper that turns on the up arrow in the given MainActivity's action bar when the fragment is
 * created.
 */
package com.dorlelio.easyreader.ui.base.fragments;

import android.os.Bundle;

import com.dorlelio.easyreader.ui.main_drawer.MainActivity;

@SuppressWarnings("unused")
public final class ProvideUpArrowFragmentHelper extends EmptyBaseFragmentHelper {

    private final MainActivity activity;

    public ProvideUpArrowFragmentHelper(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, BaseFragment baseFragment) {
        // The activity's support action bar must be set by now; getSupportActionBar() returns null
        // otherwise.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
