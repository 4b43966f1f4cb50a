/*
 * Shows the categories screen for one content provider, found by the id in the fragment arguments
 * and looked up in the session's content providers. onCreateView builds the root view and a
 * LibraryCategoriesController once, then keeps that view across view re-creation. onDestroyView
 * detaches the kept view from its old parent so it can be returned again. If no provider is found,
 * no controller is made, and onResume reports the error and switches to MyBooksFragment. Menu
 * clicks and event bus events for category updates and dynamic messages go to the controller, so
 * they depend on it being set.
 */
package com.dorlelio.easyreader.ui.library_categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.mimeren.bookshelfCore.ContentProvider;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.extensions.ContentProviderExtJava;
import com.dorlelio.easyreader.model.content_providers.ContentProvidersWrapper;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.CategoriesService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.library_categories.controller.LibraryCategoriesController;
import com.dorlelio.easyreader.ui.library_categories.events.CategoryUpdatedEvent;
import com.dorlelio.easyreader.ui.library_categories.events.DynamicMessageArrived;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment;
import com.dorlelio.easyreader.utils.Constants;
import com.dorlelio.easyreader.utils.DialogUtils;
import com.dorlelio.easyreader.utils.ReportError;
import com.dorlelio.easyreader.utils.ToastUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryCategoriesFragment extends BaseFragment {
    public final static String TAG = "LibraryCategoriesFragment";
    /**
     * Argument key for the provider id. It is the same key string that LoginToLibraryFragment
     * uses.
     */
    public final static String CONTENT_PROVIDER_ID = "libraryId";

    @Inject
    SessionModel sessionModel;

    @Inject
    CategoriesService categoriesService;

    /**
     * Set only in onCreateView when a provider is found. It stays null otherwise, and onResume
     * treats null as the failure signal.
     */
    LibraryCategoriesController controller;

    /**
     * Root view kept across onDestroyView/onCreateView cycles, so the view the controller was
     * bound to is reused rather than rebuilt.
     */
    View savedRootView;

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        // Combines the layout helper for fragment_library_categories with an EventFragmentHelper
        // into one helper for the base class.
        return new MultipleFragmentHelper(
                new LayoutFragmentHelper(R.layout.fragment_library_categories),
                new EventFragmentHelper()
        );
    }

    public static LibraryCategoriesFragment newInstance(String contentProviderId) {
        LibraryCategoriesFragment fragment = new LibraryCategoriesFragment();
        Bundle args = new Bundle();
        // The id is read back by getAssociatedContentProvider each time the provider is needed.
        args.putString(CONTENT_PROVIDER_ID, contentProviderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ContentProvider currentContentProvider = getAssociatedContentProvider();
        // Builds the view and controller only on the first call that finds a provider, and later
        // calls reuse savedRootView. If the provider is null, savedRootView stays null and null is
        // returned, leaving onResume to handle it.
        if (savedRootView == null && currentContentProvider != null) {
            savedRootView = super.onCreateView(inflater, container, savedInstanceState);
            controller = new LibraryCategoriesController((BaseActivity) getActivity(), savedRootView, currentContentProvider, categoriesService, sessionModel);
            controller.bindViews();
            // The announcement for the RNIB_OVERDRIVE provider appears once. The session flag is
            // cleared right after the dialog is shown, so later views skip it while the flag stays
            // false.
            if (ContentProviderExtJava.getId(currentContentProvider).equals(Constants.ContentProviders.INSTANCE.getRNIB_OVERDRIVE()) && sessionModel.shouldShowContentProviderAnnouncement()) {
                DialogUtils.Library.INSTANCE.showDialogRNIBOverdriveAnnouncement(getActivity());
                sessionModel.setShouldShowContentProviderAnnouncement(false);
            }
        }
        return savedRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null controller means onCreateView found no provider for the stored id. The error is
        // logged, a toast is shown, and the user is sent to MyBooksFragment.
        if (controller == null) {
            ReportError.logExceptionToCrashlytics(new Exception("Content provider was null in LibraryCategoriesFragment.java."));
            ToastUtils.showShortToast(getActivity(), R.string.general_login_error_0);
            MainActivity activity = (MainActivity) getActivity();
            activity.replaceFragment(MyBooksFragment.newInstance());
        }
    }

    @Override
    public void onDestroyView() {
        // Stops audio menu playback before the view is torn down.
        if (controller != null)
            controller.stopAudioMenuPlayback();
        // Android refuses to add a view that already has a parent. The kept root view is therefore
        // detached here before the next onCreateView returns it again.
        if (this.savedRootView != null && this.savedRootView.getParent() != null) {
            ((ViewGroup) this.savedRootView.getParent()).removeView(savedRootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Menu visibility is decided once, before super.onCreate. Because it reads sessionModel,
        // injection must already have happened by this point.
        setHasOptionsMenu(getShouldLogoutBeVisible());
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the sign-out dialog for the current provider through the controller, which must
        // have been created in onCreateView.
        if (item.getItemId() == R.id.library_logout) {
            controller.showSignOutDialog(getAssociatedContentProvider());
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The logout menu is always inflated here. Whether it appears depends on the
        // setHasOptionsMenu call in onCreate.
        inflater.inflate(R.menu.menu_library_logout, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Delivered on the main thread. The DynamicMessageArrived handler below uses the default mode
     * and runs on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CategoryUpdatedEvent event) {
        controller.onCategoriesUpdatedCallback(event.getUpdatedCategory());
    }

    @Subscribe
    public void onEvent(DynamicMessageArrived event) {
        controller.onDynamicMessageArrived(event.getCb(), event.getMessage());
    }

    /**
     * @return the content provider whose id is in the arguments, or null
     */
    private @Nullable
    ContentProvider getAssociatedContentProvider() {
        // Returns null when there are no arguments, no stored id, or no content providers in the
        // session. Otherwise it returns whatever the wrapper gives for that id.
        Bundle args = getArguments();
        ContentProvidersWrapper contentProvidersWrapper = sessionModel.getContentProviders();
        String contentProviderId = args == null ? null : args.getString(CONTENT_PROVIDER_ID);
        if (contentProviderId != null && contentProvidersWrapper != null)
            return contentProvidersWrapper.getContentProvider(contentProviderId);
        else
            return null;
    }

    private boolean getShouldLogoutBeVisible() {
        return sessionModel.shouldLogoutBeVisible();
    }
}
