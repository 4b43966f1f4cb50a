/*
 * Shows the login screen for one content provider, found by the id in the fragment arguments,
 * together with the login reason passed to newInstance. Each onCreateView inflates a fresh view
 * and, if the provider is found, builds a LoginLibraryController on it. Otherwise onResume reports
 * the error and switches to MyBooksFragment. Login success and failure events from the event bus
 * go to the controller, and the library info menu item opens LibraryInformationActivity.
 */
package com.dorlelio.easyreader.ui.library_categories;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.mimeren.bookshelfCore.ContentProvider;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.extensions.ContentProviderExtJava;
import com.dorlelio.easyreader.extensions.ContentProviderExtensionsKt;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.OptionsMenuFragmentHelper;
import com.dorlelio.easyreader.ui.library_categories.controller.login.LoginLibraryController;
import com.dorlelio.easyreader.ui.library_categories.events.LibraryLoginSuccessfulEvent;
import com.dorlelio.easyreader.ui.library_categories.events.MessageLoginFailedEvent;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.manage_libraries.LibraryInformationActivity;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment;
import com.dorlelio.easyreader.utils.Constants;
import com.dorlelio.easyreader.utils.DialogUtils;
import com.dorlelio.easyreader.utils.ReportError;
import com.dorlelio.easyreader.utils.ToastUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class LoginToLibraryFragment extends BaseFragment {
    public final static String TAG = "LoginToLibraryFragment";
    /**
     * Same key string as LibraryCategoriesFragment.CONTENT_PROVIDER_ID.
     */
    public final static String CONTENT_PROVIDER_ID = "libraryId";
    /**
     * Key for the serialized LoginService.LoginReason that getLoginReason reads back.
     */
    public final static String LOGIN_REASON_ID = "LoginReason";

    /**
     * Android re-creates fragments through this no-argument constructor, so arguments must be
     * supplied through newInstance.
     */
    public LoginToLibraryFragment() {
    }

    @Inject
    SessionModel sessionModel;

    /**
     * Null when onCreateView found no provider. onResume treats that as failure.
     */
    LoginLibraryController controller;

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        // Combines the event helper, the login menu resource and the layout resource into one
        // helper for the base class.
        return new MultipleFragmentHelper(
                new EventFragmentHelper(),
                new OptionsMenuFragmentHelper(R.menu.menu_login_library),
                new LayoutFragmentHelper(R.layout.fragment_login_to_library)
        );
    }

    public static LoginToLibraryFragment newInstance(String providerId, LoginService.LoginReason reason) {
        LoginToLibraryFragment fragment = new LoginToLibraryFragment();
        Bundle args = new Bundle();
        args.putString(CONTENT_PROVIDER_ID, providerId);
        // The enum is stored as a Serializable and cast back in getLoginReason.
        args.putSerializable(LOGIN_REASON_ID, reason);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike LibraryCategoriesFragment, the view is inflated anew on every call and a new
        // controller is built for it.
        View result = super.onCreateView(inflater, container, savedInstanceState);
        ContentProvider currentContentProvider = getAssociatedContentProvider();
        if (currentContentProvider != null) {
            controller = new LoginLibraryController(result, (BaseActivity) getActivity(), currentContentProvider, getLoginReason());
            controller.bindViews();
            // One-time announcement for the RNIB_OVERDRIVE provider. Clearing the session flag
            // afterwards suppresses it on later views.
            if (ContentProviderExtJava.getId(currentContentProvider).equals(Constants.ContentProviders.INSTANCE.getRNIB_OVERDRIVE()) && sessionModel.shouldShowContentProviderAnnouncement()) {
                DialogUtils.Library.INSTANCE.showDialogRNIBOverdriveAnnouncement(getActivity());
                sessionModel.setShouldShowContentProviderAnnouncement(false);
            }
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null controller means the provider lookup failed in onCreateView.
        if (controller == null) {
            ReportError.logExceptionToCrashlytics(new Exception("Content provider was null in LibraryBooksFragment.java."));
            ToastUtils.showShortToast(getActivity(), R.string.general_login_error_0);
            MainActivity activity = (MainActivity) getActivity();
            activity.replaceFragment(MyBooksFragment.newInstance());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens LibraryInformationActivity for the provider id, then still falls through to super,
        // so the return value comes from the base class for this item too.
        if (item.getItemId() == R.id.library_info) {
            ContentProvider cp = getAssociatedContentProvider();
            if (cp != null) {
                LibraryInformationActivity.start(getContext(), ContentProviderExtensionsKt.getId(cp));
            } else {
                Log.w(TAG, "Content provider is null, cannot start library info activity.");
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the default thread mode, so it runs on the posting thread. It expects controller to be
     * set.
     */
    @Subscribe
    public void onEvent(MessageLoginFailedEvent event) {
        controller.onLoginFailed(event);
    }

    @Subscribe
    public void onEvent(LibraryLoginSuccessfulEvent event) {
        // Tells the controller the login succeeded. What happens next is decided there.
        controller.onLoginOk();
    }

    /**
     * @return the content provider whose id is in the arguments, or null
     */
    private @Nullable
    ContentProvider getAssociatedContentProvider() {
        // Expects arguments set by newInstance. Returns null when the session holds no content
        // providers, otherwise whatever the wrapper returns for the id.
        String providerId = getArguments().getString(CONTENT_PROVIDER_ID);
        if (sessionModel.getContentProviders() != null)
            return sessionModel.getContentProviders().getContentProvider(providerId);
        else
            return null;
    }

    private LoginService.LoginReason getLoginReason() {
        // Cast back from the Serializable stored by newInstance.
        return (LoginService.LoginReason) getArguments().getSerializable(LOGIN_REASON_ID);
    }
}
