/*
 * Callbacks that BaseFragment forwards from its own lifecycle methods, each given the fragment
 * itself. onCreateView receives the view built so far and returns the view the fragment will use,
 * so an implementation can wrap, replace or pass it through.
 */
package com.dorlelio.easyreader.ui.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public interface BaseFragmentHelper {
    void onAttach(Context context, BaseFragment baseFragment);

    void onCreate(Bundle savedInstanceState, BaseFragment baseFragment);

    View onCreateView(View originalView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, BaseFragment baseFragment);

    void onResume(BaseFragment baseFragment);

    void onPause(BaseFragment baseFragment);

    void onCreateOptionsMenu(Menu menu, MenuInflater inflater);
}
