/*
 * Shows the cloud screen as a fragment by handing BaseFragment a helper built around the
 * fragment_dolphin_cloud layout. The lifecycle overrides only delegate to the base class.
 */
package com.dorlelio.easyreader.ui.dolphin_cloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;

public class DolphinCloudFragment extends BaseFragment {

    /**
     * A constant name for this fragment type, for callers that need to look it up or label it.
     */
    public static final String TAG = "DolphinCloudFragment";

    public static DolphinCloudFragment newInstance() {
        return new DolphinCloudFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // All view creation is left to BaseFragment, which works through the helper returned by
        // getBaseFragmentHelper.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        // Each call builds a new helper: the layout helper for fragment_dolphin_cloud is wrapped
        // in a MultipleFragmentHelper.
        return new MultipleFragmentHelper(new LayoutFragmentHelper(R.layout.fragment_dolphin_cloud));
    }

}
