/*
 * Fragment that gives BaseFragment a helper for the fragment_settings layout. Its onCreateView and
 * onCreate only hand off to the superclass, so the helper choice in getBaseFragmentHelper is the
 * only behavior added here.
 */
package com.dorlelio.easyreader.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;

public class SettingsFragment extends BaseFragment {

    public static final String TAG = "SettingsFragment";

    /**
     * Android recreates fragments through a public no-argument constructor, so this constructor
     * must stay.
     */
    public SettingsFragment() {
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        // A new helper pair is built on each call: a LayoutFragmentHelper for fragment_settings,
        // wrapped in a MultipleFragmentHelper.
        return new MultipleFragmentHelper(new LayoutFragmentHelper(R.layout.fragment_settings));
    }
}
