package com.dorlelio.easyreader.ui.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("unused")
public final class LayoutFragmentHelper extends EmptyBaseFragmentHelper {

    private int layoutResource;

    /**
     * This constructor is to inflate any layout which is in the res layout directory
     */
    public LayoutFragmentHelper(int layoutResource) {
        this.layoutResource = layoutResource;
    }

    @Override
    public View onCreateView(View originalView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, BaseFragment baseFragment) {
        // Any view built earlier in a chain is discarded. attachToRoot is false because the
        // fragment manager adds the returned view to the container itself.
        return inflater.inflate(layoutResource, container, false);
    }
}
