package com.dorlelio.easyreader.ui.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * No-op {@link BaseFragmentHelper}; subclasses override only the callbacks they need.
 */
public class EmptyBaseFragmentHelper implements BaseFragmentHelper {

    @Override
    public void onAttach(Context context, BaseFragment baseFragment) {
        // empty method body
    }

    @Override
    public void onCreate(Bundle savedInstanceState, BaseFragment baseFragment) {
        // empty method body
    }

    @Override
    public View onCreateView(View originalView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, BaseFragment baseFragment) {
        // Passes the incoming view through unchanged so a chained helper keeps the view built by
        // earlier helpers, including null.
        return originalView;
    }

    @Override
    public void onResume(BaseFragment baseFragment) {
        // empty method body
    }

    @Override
    public void onPause(BaseFragment baseFragment) {
        // empty method body
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // empty method body
    }
}
