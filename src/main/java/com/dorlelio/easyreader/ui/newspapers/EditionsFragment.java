/*
 * Shows the editions of the magazine currently selected in the session and forwards user and
 * event-bus actions to an EditionsController. When the view is created, the fragment builds the
 * controller from its injected services and the recycler view, binds the views, and loads the
 * selected magazine's editions. The options menu offers unsubscribe, shown only when the selected
 * magazine allows it, and logout, both handed to the controller with the same selected magazine.
 * Four EventBus handlers relay unsubscribe completion, issue info, issue open clicks and download
 * progress to the controller.
 */
package com.dorlelio.easyreader.ui.newspapers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.service.IssueService;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.MagazinesService;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.newspapers.controller.EditionsController;
import com.dorlelio.easyreader.ui.newspapers.events.GetIssueInfoComplete;
import com.dorlelio.easyreader.ui.newspapers.events.IssueClickedToOpenEvent;
import com.dorlelio.easyreader.ui.newspapers.events.IssueDownloadUpdatedEvent;
import com.dorlelio.easyreader.ui.newspapers.events.MagazineUnsubscribeCompleteEvent;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditionsFragment extends BaseFragment {
    public static final String TAG = "EditionsFragment";

    @Inject SessionModel sessionModel;
    @Inject DownloadService downloadService;
    @Inject MagazinesService magazinesService;
    @Inject LoginService loginService;
    @Inject IssueService issueService;
    /**
     * Created fresh in every onCreateView, so it is null before the first view exists and any
     * event or menu callback arriving earlier would hit a null controller.
     */
    EditionsController controller;

    public static EditionsFragment newInstance() {
        return new EditionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Needs the injected services to be set already, needs the inflated view to contain
        // R.id.editions_recycler, and needs the host activity to be a MainActivity; otherwise the
        // cast throws ClassCastException.
        controller = new EditionsController((MainActivity) getActivity(), this, (RecyclerView) view.findViewById(R.id.editions_recycler), magazinesService,loginService, sessionModel, issueService, downloadService);
        controller.bindViews();
        // Views are bound before the editions are loaded, and the magazine comes from the session
        // at this moment, so changing the selection later does not reload this list by itself.
        controller.bindMagazineEditions(sessionModel.getSelectedMagazine());
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this flag Android would not call onCreateOptionsMenu, so neither the unsubscribe
        // nor the logout item would appear.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    private boolean canMagazineUnsubscribe() {
        // Assumes a magazine is selected; a null selection throws NullPointerException here and in
        // the menu handlers.
        return sessionModel.getSelectedMagazine().GetCanUnsubscribe();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_editions, menu);
        MenuItem item = menu.findItem(R.id.action_unsubscribe);
        // Visibility is decided once when the menu is built, so if the magazine's unsubscribe
        // permission changes the menu must be rebuilt for the item to reflect it.
        item.setVisible(canMagazineUnsubscribe());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returning true marks the item as handled; any other id, including ones from other
        // fragments' menus, falls through to the superclass.
        switch (id) {
            case R.id.action_unsubscribe:
                controller.onUnsubscribeClicked(sessionModel.getSelectedMagazine());
                return true;
            case R.id.action_logout:
                controller.onLogoutClicked(sessionModel.getSelectedMagazine());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handlers without a threadMode run on whichever thread posted the event under EventBus's
     * default posting mode.
     */
    @Subscribe
    public void onEvent(MagazineUnsubscribeCompleteEvent event) {
        controller.onMagazineUnsubscribed(event.getUnsubscribedMagazine());
    }

    @Subscribe
    public void onEvent(GetIssueInfoComplete event) {
        controller.onIssueInfoRetrieved(event.getIssue());
    }

    @Subscribe
    public void onEvent(IssueClickedToOpenEvent event) {
        controller.onIssueOpenClick(event.getMagazine(), event.getIssue());
    }

    /**
     * MAIN mode delivers this event on the Android main thread, so the controller can touch views
     * while updating download progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IssueDownloadUpdatedEvent event) {
        controller.onIssueDownloadUpdated(event.getDownloadStatus(), event.getIssue(), event.getMagazine(), event.getIssueDownload());
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        // Combines a layout helper for R.layout.fragment_editions with an event helper; the helper
        // list is rebuilt each time the base class asks for it.
        return new MultipleFragmentHelper(
                new LayoutFragmentHelper(R.layout.fragment_editions),
                new EventFragmentHelper());
    }

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }
}
