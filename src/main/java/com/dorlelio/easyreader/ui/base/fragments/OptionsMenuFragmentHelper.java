/*
 * Helper that gives a fragment an options menu inflated from the menu resource passed to its
 * constructor.
 */
package com.dorlelio.easyreader.ui.base.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

@SuppressWarnings("unused")
public final class OptionsMenuFragmentHelper extends EmptyBaseFragmentHelper {

    private int menuResource;

    public OptionsMenuFragmentHelper(int menuResource) {
        this.menuResource = menuResource;
    }


    @Override
    public void onCreate(Bundle savedInstanceState, BaseFragment baseFragment) {
        // Without this flag the fragment's onCreateOptionsMenu is not called, so the inflation
        // below would never run.
        baseFragment.setHasOptionsMenu(true);
        super.onCreate(savedInstanceState, baseFragment);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflating appends to the menu passed in, so items already there are kept.
        inflater.inflate(menuResource, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
