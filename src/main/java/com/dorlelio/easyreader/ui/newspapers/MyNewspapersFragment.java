/*
 * Lists the user's subscribed newspapers and drives subscription changes through a
 * MyNewspapersController. The view is created with a recycler view and the injected services, and
 * the screen is re-initialised each time the fragment starts. EventBus handlers store retrieved
 * magazine lists in the session and pass login outcomes to the controller. Unsubscribing is
 * guarded so that only one request runs at a time. A please-wait dialog opens on click and is
 * closed one second after the completion event arrives, together with a short toast.
 */
package com.dorlelio.easyreader.ui.newspapers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.MagazinesService;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.OptionsMenuFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.TitleOnResumeFragmentHelper;
import com.dorlelio.easyreader.ui.library_categories.events.LibraryLoginSuccessfulEvent;
import com.dorlelio.easyreader.ui.library_categories.events.MessageLoginFailedEvent;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.newspapers.controller.MyNewspapersController;
import com.dorlelio.easyreader.ui.newspapers.events.MagazineUnsubscribeCompleteEvent;
import com.dorlelio.easyreader.ui.newspapers.events.OnLoginToMagazineContentProviderWithIssuesWasSuccessful;
import com.dorlelio.easyreader.ui.newspapers.events.UnsubscribeMagazineClickedEvent;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.events.ListOfMagazinesRetrievedEvent;
import com.dorlelio.easyreader.utils.DelayUtils;
import com.dorlelio.easyreader.utils.DialogUtils;
import com.dorlelio.easyreader.utils.ToastUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNewspapersFragment extends BaseFragment {
    public static final String TAG = "MyNewspapersFragment";

    @Inject SessionModel sessionModel;
    @Inject LoginService loginService;
    @Inject MagazinesService magazinesService;
    MyNewspapersController controller;
    // for unsubscribe
    MaterialDialog dialogPleaseWait = null;
    /**
     * True from the moment an unsubscribe starts until the delayed completion runnable runs, so
     * repeated clicks in that window are ignored rather than sending duplicate requests.
     */
    boolean blockUnsubscribe = false;

    public static MyNewspapersFragment newInstance() {
        return new MyNewspapersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        controller = new MyNewspapersController((MainActivity) getActivity(), view, (RecyclerView) view.findViewById(R.id.my_newspapers_recycler), sessionModel, magazinesService, loginService);
        controller.bindViews();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so returning to the fragment re-initialises the
        // screen using the controller built in onCreateView.
        controller.initializeScreen();
    }

    @Override
    public void onDestroy() {
        // The controller is torn down before the base class destroys the fragment.
        controller.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returns true only for the add item, which consumes the click; every other id goes to the
        // superclass.
        if (id == R.id.my_newspapers_add) {
            controller.onAddNewNewspaperClicked();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Subscribe
    public void onEvent(ListOfMagazinesRetrievedEvent event) {
        // The session list is updated before the controller runs, so anything reading sessionModel
        // during onMagazinesRetrieved already sees the new magazines.
        sessionModel.setSubscribedMagazines(event.getMagazines());
        controller.onMagazinesRetrieved(event.getMagazines());
    }

    @Subscribe
    public void onEvent(UnsubscribeMagazineClickedEvent event) {
        // The flag is set before the request is sent, so a second click event arriving in between
        // is dropped.
        if (!blockUnsubscribe) {
            blockUnsubscribe = true;
            controller.onMagazineUnsubscribeClicked(event.getMagazine());
            // The dialog uses the event's context rather than the fragment's activity.
            dialogPleaseWait = DialogUtils.Newspapers.showDialogPleaseWait(event.getContext());
        }
    }

    @Subscribe
    public void onEvent(MagazineUnsubscribeCompleteEvent event) {
        if (event.getSuccess()) {
            controller.onMagazineUnsubscribeSuccess();
            // The controller is told about success immediately, while the toast, the dialog
            // dismissal and the unblock wait DelayUtils.ONE_SECOND. A new unsubscribe click during
            // that second is still ignored.
            DelayUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "unsubscribe success");
                    ToastUtils.showShortToast(getActivity(), "Unsubscribed successfully");
                    dialogPleaseWait.dismiss();
                    blockUnsubscribe = false;
                }
            }, DelayUtils.ONE_SECOND);
        } else {
            // On failure the controller is not notified; only the dialog is closed, a failure
            // toast is shown and the flag is released after the same one-second delay.
            DelayUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "unsubscribe failed");
                    dialogPleaseWait.dismiss();
                    ToastUtils.showShortToast(getActivity(), "Unsubscribe failed");
                    blockUnsubscribe = false;
                }
            }, DelayUtils.ONE_SECOND);
        }
    }

    @Subscribe
    public void onEvent(OnLoginToMagazineContentProviderWithIssuesWasSuccessful event) {
        controller.onLoginToOneContentProviderWasSuccessful();
    }

    /**
     * Both login-result handlers run on the main thread, so the controller can stop progress
     * indicators and update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LibraryLoginSuccessfulEvent event) {
        controller.onLoginOkStopProgressEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageLoginFailedEvent event) {
        controller.onMessageLoginFailedEvent();
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        // Layout, title, options menu and event-bus helpers are combined into one; the menu comes
        // from R.menu.menu_my_newspapers, which must contain my_newspapers_add for the add action
        // to fire.
        return new MultipleFragmentHelper(
                new LayoutFragmentHelper(R.layout.fragment_my_newspapers),
                new TitleOnResumeFragmentHelper(getTitle()),
                new OptionsMenuFragmentHelper(R.menu.menu_my_newspapers),
                new EventFragmentHelper());
    }

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }

    /**
     * Static so the title id can be read without an instance; the same id feeds the title helper
     * above.
     */
    public static int getTitle() {
        return R.string.leftMenu_my_newspapers;
    }
}
