/*
 * Shows the user's own texts by building a MyTextsController on the fragment's view and handing it
 * all the work. The injected session and storage models go straight into that controller. The add
 * menu item and two event bus events, a text removed and a title dialog, are forwarded to it, with
 * the events delivered on the main thread.
 */
package com.dorlelio.easyreader.ui.my_texts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.OptionsMenuFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.TitleOnResumeFragmentHelper;
import com.dorlelio.easyreader.ui.my_texts.controller.MyTextsController;
import com.dorlelio.easyreader.ui.my_texts.events.OnMyTextRemovedEvent;
import com.dorlelio.easyreader.ui.my_texts.events.OnMyTextTitleDialogEvent;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the texts pasted into the app; the menu's add item pastes the clipboard as a new text.
 */
public class MyTextsFragment extends BaseFragment {
    public static final String TAG = "MyTextsFragment";

    @Inject SessionModel sessionModel;
    @Inject PersistentStorageModel persistentStorageModel;
    MyTextsController controller;

    public static MyTextsFragment newInstance() {
        return new MyTextsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new controller is built on each onCreateView, so it always binds to the current view
        // rather than an earlier one.
        controller = new MyTextsController(getActivity(), view, sessionModel, persistentStorageModel);
        controller.bindViews();
        return view;
    }

    @Override
    public void onDestroy() {
        // onDestroy can run without onCreateView having run, and then controller is still null.
        if (controller != null) {
            controller.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the add item as handled; any other item goes to the base class.
        if (item.getItemId() == R.id.my_texts_add) {
            controller.addFromClipboardIfAvailable();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Neither event handler checks controller for null, so both rely on onCreateView having run
     * first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnMyTextRemovedEvent event) {
        controller.onTextRemoveClick(event.getTextNr(), event.getMyText());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnMyTextTitleDialogEvent event) {
        controller.onTextTitleDialogEvent(event.getMyText());
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        // Four helpers are combined here, giving the layout, the title set on resume, the options
        // menu and the event handling.
        return new MultipleFragmentHelper(
                new LayoutFragmentHelper(R.layout.fragment_my_texts),
                new TitleOnResumeFragmentHelper(R.string.leftMenu_my_texts),
                new OptionsMenuFragmentHelper(R.menu.menu_my_texts),
                new EventFragmentHelper());
    }

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }
}
