/*
 * Composite helper that fans each lifecycle callback out to a fixed list of helpers, in the order
 * passed to the constructor. For onCreateView the helpers form a chain: each gets the view
 * returned by the one before, and the last result is what the fragment displays.
 */
package com.dorlelio.easyreader.ui.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public final class MultipleFragmentHelper implements BaseFragmentHelper {
    private BaseFragmentHelper[] fragmentHelpers;

    /**
     * The varargs array is stored as given; with no arguments every callback does nothing and
     * onCreateView returns originalView.
     */
    public MultipleFragmentHelper(BaseFragmentHelper ... fragmentHelpers) {
        this.fragmentHelpers = fragmentHelpers;
    }

    @Override
    public void onAttach(Context context, BaseFragment baseFragment) {
        for (BaseFragmentHelper currentHelper : fragmentHelpers) {
            currentHelper.onAttach(context, baseFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, BaseFragment baseFragment) {
        for (BaseFragmentHelper currentHelper : fragmentHelpers) {
            currentHelper.onCreate(savedInstanceState, baseFragment);
        }
    }

    @Override
    public View onCreateView(View originalView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, BaseFragment baseFragment) {
        View latestView = originalView;

        // Example: with (LayoutFragmentHelper, EventFragmentHelper), a null originalView becomes
        // the inflated layout, then EventFragmentHelper's inherited pass-through returns that same
        // view.
        for (BaseFragmentHelper currentHelper : fragmentHelpers) {
            latestView = currentHelper.onCreateView(latestView, inflater, container, savedInstanceState, baseFragment);
        }

        return latestView;
    }

    @Override
    public void onResume(BaseFragment baseFragment) {
        // Helpers run in constructor order on resume and on pause alike; pause does not reverse
        // the order.
        for (BaseFragmentHelper currentHelper : fragmentHelpers) {
            currentHelper.onResume(baseFragment);
        }
    }

    @Override
    public void onPause(BaseFragment baseFragment) {
        for (BaseFragmentHelper currentHelper : fragmentHelpers) {
            currentHelper.onPause(baseFragment);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        for (BaseFragmentHelper currentHelper : fragmentHelpers) {
            currentHelper.onCreateOptionsMenu(menu, inflater);
        }
    }
}
