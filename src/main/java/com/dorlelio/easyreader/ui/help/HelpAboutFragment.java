/*
 * Shows the help-about screen, whose layout is picked through a helper chain and whose views are
 * wired by a HelpController created on each onCreateView.
 */
package com.dorlelio.easyreader.ui.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.help.controller.HelpController;

public class HelpAboutFragment extends BaseFragment {
	public static final String TAG = "HelpAboutFragment";

	HelpController controller;

	public static HelpAboutFragment newInstance() {
		return new HelpAboutFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// The controller is built over the view returned by the base class together with the host
		// activity, so it is replaced each time the view is recreated.
		controller = new HelpController(view, getActivity());
		controller.bindViews();

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected BaseFragmentHelper getBaseFragmentHelper() {
		BaseFragmentHelper fragmentHelper = new LayoutFragmentHelper(R.layout.fragment_help_about);

		// The layout helper for fragment_help_about is wrapped in a MultipleFragmentHelper before
		// the base class uses it.
		return new MultipleFragmentHelper(fragmentHelper);
	}

	/**
	 * Returns null until onCreateView has run at least once.
	 */
	public HelpController getController() {
		return controller;
	}
}
