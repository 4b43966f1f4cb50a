/*
 * Account screen: the fragment describes its layout through a LayoutFragmentHelper for
 * fragment_account and gets its dependencies from the app Injector. Once the base class has
 * produced the view, it hands that view and the host activity to an AccountController, which binds
 * the widgets.
 */
package com.dorlelio.easyreader.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.account.controller.AccountController;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;

import javax.inject.Inject;

public class AccountFragment extends BaseFragment {
  public static final String TAG = "AccountFragment";

  @Inject PersistentStorageModel persistentStorageModel;
  @Inject SessionModel sessionModel;
  @Inject ReaderSettingsStorage settingsStorage;
  @Inject LoginService loginService;
  @Inject BookshelfCoreThread bookshelfCoreThread;

  AccountController controller;

  public static AccountFragment newInstance() {
    return new AccountFragment();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // The controller wraps the view returned by the base class, so it can only be built after
    // super.onCreateView. Each time the view is recreated, a new controller replaces the old one.
    controller = new AccountController(view, getActivity());
    controller.bindViews();
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * A fresh helper is returned on every call, each naming the fragment_account layout.
   */
  @Override protected BaseFragmentHelper getBaseFragmentHelper() {
    return new LayoutFragmentHelper(R.layout.fragment_account);
  }

  @Override public void injectToDagger() {
    Injector.get().inject(this);
  }
}
