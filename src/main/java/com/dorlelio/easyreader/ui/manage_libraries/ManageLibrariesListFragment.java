/*
 * A fragment that shows the list of libraries to manage. onCreateView takes the view built by the
 * base class, finds its recycler view, and creates a ManageLibrariesController with the host
 * activity and the two injected models before binding views. onResume passes the resume on to that
 * controller, so each new view gets a new controller.
 */
package com.dorlelio.easyreader.ui.manage_libraries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.manage_libraries.controller.ManageLibrariesController;

import javax.inject.Inject;

public class ManageLibrariesListFragment extends BaseFragment {

    public static final String TAG = "ManageLibrariesListFragment";
    /**
     * Set in onCreateView and read in onResume, which the fragment lifecycle runs after the view
     * is created.
     */
    ManageLibrariesController controller;

    @Inject
    SessionModel sessionModel;
    @Inject
    PersistentStorageModel persistentStorageModel;

    public static ManageLibrariesListFragment newInstance() {
        return new ManageLibrariesListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view comes from the base class, and the recycler is looked up inside it by
        // id; findViewById returns null if the layout lacks that id.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        RecyclerView recyclerView = contentView.findViewById(R.id.manage_libraries_recycler);
        // The host activity is cast to BaseActivity, so a host of any other type throws
        // ClassCastException here.
        controller = new ManageLibrariesController((BaseActivity) getActivity(), recyclerView,
                sessionModel, persistentStorageModel);
        controller.bindViews();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        // Only one helper is wrapped here; it supplies fragment_manage_libraries as the layout.
        return new MultipleFragmentHelper(
                new LayoutFragmentHelper(R.layout.fragment_manage_libraries));
    }

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }
}
