/*
 * Shows the first step of the flow, a list of libraries to choose from. The fragment only inflates
 * its layout and hands the recycler and the injected session to
 * ChooseLibraryFornewspaperController, which binds the list.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.controller.ChooseLibraryFornewspaperController;

import javax.inject.Inject;

public class ChooseLibraryForNewspaperFragment extends BaseFragment {
    public static final String TAG = "ChooseLibraryForNewspaperFragment";

    /**
     * Filled through injectToDagger by the members injector; it must be set before onCreateView
     * passes it to the controller.
     */
    @Inject
    SessionModel sessionModel;

    ChooseLibraryFornewspaperController controller;

    public static ChooseLibraryForNewspaperFragment newInstance() {
        return new ChooseLibraryForNewspaperFragment();
    }

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the base class, whose helper list names the
        // fragment_choose_library_for_newspaper layout that must contain library_recycler.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        RecyclerView libraryRecycler = view.findViewById(R.id.library_recycler);
        // A new controller is built on every view creation, so it never outlives the recycler it
        // was given.
        controller = new ChooseLibraryFornewspaperController(getContext(), libraryRecycler, sessionModel);

        controller.bindViews();
        return view;
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        return new MultipleFragmentHelper(
                new LayoutFragmentHelper(R.layout.fragment_choose_library_for_newspaper)
        );
    }
}
