/*
 * Reacts to login-related bus events for the activity's content providers. On a library click it
 * shows any access announcement, sends non-premium users of premium-only providers to a promotion,
 * and otherwise picks a login path: OAuth, the login fragment, a cached login, or straight to the
 * logged-in event, sometimes behind a Google sign-in dialog. Success and failure events then route
 * the screen by the session's login reason, and logout runs asynchronously before replacing the
 * screen. The session model carries state between handlers: onOpenLibrary records the provider id
 * that the success handler later reads back.
 */
package com.dorlelio.easyreader.ui.base.controller;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.mimeren.bookshelfCore.Book;
import com.mimeren.bookshelfCore.ContentProvider;
import com.google.android.gms.common.util.ArrayUtils;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.extensions.ContentProviderExtJava;
import com.dorlelio.easyreader.extensions.ContentProviderExtensionsKt;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.events.OnStateLoggedInOrLoginNotRequiredEvent;
import com.dorlelio.easyreader.ui.base.events.OnUserLoginToCPWhenAddingSubscriptionSuccessful;
import com.dorlelio.easyreader.ui.library_books.events.LogoutButtonPressed;
import com.dorlelio.easyreader.ui.library_categories.LibraryCategoriesFragment;
import com.dorlelio.easyreader.ui.library_categories.LoginToLibraryFragment;
import com.dorlelio.easyreader.ui.library_categories.controller.login.CachedLoginController;
import com.dorlelio.easyreader.ui.library_categories.controller.login.OAuthLibraryLoginController;
import com.dorlelio.easyreader.ui.library_categories.events.LibraryLoginSuccessfulEvent;
import com.dorlelio.easyreader.ui.library_categories.events.LoginFailedEvent;
import com.dorlelio.easyreader.ui.library_categories.events.ManualLoginAttemptEvent;
import com.dorlelio.easyreader.ui.library_categories.events.OnLoginCompleteForMyBooksEvent;
import com.dorlelio.easyreader.ui.main_drawer.MainDrawerController;
import com.dorlelio.easyreader.ui.main_drawer.events.OnLibraryClicked;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment;
import com.dorlelio.easyreader.ui.mybooks.events.LoginOAuthForRecentBookDownloadEvent;
import com.dorlelio.easyreader.ui.newspapers.events.OnLoginToMagazineContentProviderWithIssuesWasSuccessful;
import com.dorlelio.easyreader.ui.promo.PromoActivity;
import com.dorlelio.easyreader.utils.Constants;
import com.dorlelio.easyreader.utils.ContentProviderOAuthUtils;
import com.dorlelio.easyreader.utils.DataSyncServiceUtils;
import com.dorlelio.easyreader.utils.DialogUtils;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.FragmentUtils;
import com.dorlelio.easyreader.utils.PremiumUtils;
import com.dorlelio.easyreader.utils.StringUtils;
import com.dorlelio.easyreader.utils.Utils;
import com.dorlelio.easyreader.utils.singleton.AnalyticsSingleton;

import java.util.Arrays;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

public class GeneralLoginEventsController {

    private static final String TAG = "GeneralLoginEventsController";

    /**
     * The activity and drawer come from the caller; both login helpers are created per instance
     * over the same activity.
     */
    final BaseActivity activity;
    final MainDrawerController drawerController;
    final CachedLoginController cachedLoginController;
    final OAuthLibraryLoginController oAuthLibraryLoginController;
    /**
     * These three fields are null until the injector call in the constructor fills them.
     */
    @Inject
    SessionModel sessionModel;
    @Inject
    LoginService loginService;
    @Inject
    PersistentStorageModel persistentStorageModel;

    public GeneralLoginEventsController(BaseActivity activity, MainDrawerController drawerController) {
        // Injection runs first so that sessionModel, loginService and persistentStorageModel are
        // set before any handler reads them.
        Injector.get().inject(this);
        this.activity = activity;
        this.drawerController = drawerController;
        cachedLoginController = new CachedLoginController(activity);
        oAuthLibraryLoginController = new OAuthLibraryLoginController(activity);
    }

    @Subscribe
    public void onEvent(final OnLibraryClicked event) {
        if (activity == null) {
            return;
        }

        // The announcement is shown before the premium check, so a user who is sent to the
        // promotion still sees it.
        showLibraryAnnouncement(event);

        boolean isLoggedIn = DolphinID.isLoggedInWithPremium(activity);
        String cpId = event.getCpId();
        String[] providersForPremium = Constants.ContentProviders.getPROVIDERS_FOR_PREMIUM();

        // For example, a user without premium clicking a provider listed in PROVIDERS_FOR_PREMIUM
        // gets the promotion; a premium user, or any user clicking an unlisted provider, goes on
        // to onOpenLibrary through the online check.
        if (!isLoggedIn && Arrays.asList(providersForPremium).contains(cpId)) {
            PremiumUtils.INSTANCE.displayPremiumPromotion(activity, PromoActivity.PromoPage.PROMO_PREMIUM_LIBRARY, null);
        } else {
            Utils.runIfOnlineOrNotifyOtherwise(activity, new Utils.Callback() {
                @Override
                public void run() {
                    onOpenLibrary(event);
                }
            });
        }
    }

    /**
     * The dialog needs both a non-blank title and a non-blank message from the provider's render
     * info; the url is passed as it is. A missing provider list or provider ends silently here,
     * while onOpenLibrary shows a dialog for the same case.
     */
    private void showLibraryAnnouncement(OnLibraryClicked event) {
        if (sessionModel.getContentProviders() == null) {
            return;
        }

        ContentProvider cp = sessionModel.getContentProviders().getContentProvider(event.getCpId());

        if (cp == null) {
            return;
        }

        String header = ContentProviderExtensionsKt.getRenderInfoValue(cp, "info_on_access_title");
        String message = ContentProviderExtensionsKt.getRenderInfoValue(cp, "info_on_access_msg");
        String url = ContentProviderExtensionsKt.getRenderInfoValue(cp, "info_on_access_url");

        if (!header.isBlank() && !message.isBlank()) {
            // A localized "more info" text is appended after a blank line.
            message += "\n\n" +
                    activity.getText(R.string.reader_errors_more_info_extended);

            DialogUtils.Library.showDialogPersistentLibraryAnnouncement(
                    activity,
                    header,
                    message,
                    url);
        }
    }

    private void onOpenLibrary(final OnLibraryClicked event) {
        if (drawerController != null) {
            drawerController.clearBackStack();
        }

        // A missing provider list and an unknown provider id both end in the same "no content
        // providers" dialog.
        if (sessionModel.getContentProviders() == null) {
            DialogUtils.Library.INSTANCE.showDialogNoContentProviders(activity);
            return;
        }

        final ContentProvider cp = sessionModel.getContentProviders().getContentProvider(event.getCpId());
        if (cp == null) {
            DialogUtils.Library.INSTANCE.showDialogNoContentProviders(activity);
            return;
        }
        final ContentProvider.LoginStatus loginStatus = cp.GetLoginStatus();
        Log.i(TAG, "Content Provider LoginStatus:" + loginStatus);

        // The success handler looks up the provider by this stored id, not by anything in its own
        // event, so it must be set before any login starts.
        sessionModel.setLastCPLoginId(StringUtils.toS(cp.GetId()));
        sessionModel.setShouldShowContentProviderAnnouncement(true);

        // Only LoggedIn counts here; a LoginCached provider is treated as not logged in, so it can
        // still trigger the Google sign-in dialog.
        final boolean isLoggedIn = loginStatus == ContentProvider.LoginStatus.LoggedIn;

        Runnable flowRunnable = new Runnable() {
            @Override
            public void run() {
                // OAuth providers are decided first and return early, so the status branches below
                // apply only to non-OAuth providers.
                if (ContentProviderOAuthUtils.INSTANCE.contentProviderHasOAuthLogin(cp)) {
                    sessionModel.setShouldLogoutBeVisible(isLoggedIn);
                    // A logged-in OAuth provider whose session has not timed out skips login; a
                    // timed-out or logged-out one starts a new OAuth login.
                    if (isLoggedIn && !ContentProviderOAuthUtils.INSTANCE.hasContentProviderTimedOut(persistentStorageModel, cp)) {
                        Log.d(TAG, "OAuth, no new login required!");
                        EventBus.post(new OnStateLoggedInOrLoginNotRequiredEvent(event.getLibraryName(), event.getCpId()));
                    } else {
                        Log.d(TAG, "OAuth, new so perform new login");
                        oAuthLibraryLoginController.callForLoginOrShowErrorDialog(cp);
                    }
                    return;
                }

                // LoginRequired opens the login form, LoginCached logs in with stored credentials,
                // and any other status, LoggedIn included, posts the logged-in event.
                if (loginStatus == ContentProvider.LoginStatus.LoginRequired) {
                    activity.setUpNewFragment(activity.getString(R.string.general_login_login_button),
                            LoginToLibraryFragment.newInstance(event.getCpId(), event.getLoginReason()));
                } else if (loginStatus == ContentProvider.LoginStatus.LoginCached) {
                    // The provider must be set before loginCached, and the LoginFailedEvent
                    // handler later checks it to decide whether to reopen the login form.
                    cachedLoginController.setContentProvider(cp);
                    cachedLoginController.loginCached(event.getLoginReason());
                } else {
                    sessionModel.setShouldLogoutBeVisible(isLoggedIn);
                    EventBus.post(new OnStateLoggedInOrLoginNotRequiredEvent(event.getLibraryName(), event.getCpId()));
                }
            }
        };

        // The Google sign-in dialog appears only for listed providers that are not logged in. OK
        // runs the login flow and then dismisses; Cancel only dismisses, so no login happens.
        if (ArrayUtils.contains(Constants.ContentProviders.INSTANCE.getREQUIRES_GOOGLE_SIGNIN(), event.getCpId()) && !isLoggedIn) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogDayNight);
            final LayoutInflater li = activity.getLayoutInflater();
            final View customLayout = li.inflate(R.layout.dialog_google_button, null);

            builder.setTitle(event.getLibraryName()).setView(customLayout);

            final AlertDialog alert = builder.create();

            final Button buttonSignInGoogleOK = customLayout.findViewById(R.id.buttonSignInGoogleClassroomOK);

            final Button buttonSignInGoogleCancel = customLayout.findViewById(R.id.buttonSignInGoogleClassroomCancel);

            buttonSignInGoogleOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flowRunnable.run();
                    alert.dismiss();
                }
            });

            buttonSignInGoogleCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            alert.show();
        } else {
            flowRunnable.run();
        }
    }

    @Subscribe
    public void onEvent(LibraryLoginSuccessfulEvent event) {
        if (cachedLoginController != null) {
            cachedLoginController.stopProgressIfNeeded();
        }

        // The provider id comes from the session value written by onOpenLibrary, not from the
        // event.
        final String cpId = sessionModel.getLastCPLoginId();

        ContentProvider cp = null;
        if (sessionModel.getContentProviders() != null) {
            cp = sessionModel.getContentProviders().getContentProvider(cpId);
        }

        if (cp != null) {
            String cpName = ContentProviderExtJava.getName(cp);
            if (ContentProviderOAuthUtils.INSTANCE.contentProviderHasOAuthLogin(cp)) {
                // Only OAuth providers get the bookshelf callback, but analytics logs the login
                // for any provider that is found.
                oAuthLibraryLoginController.onBookshelfDone(cp);
            }

            AnalyticsSingleton.INSTANCE.logLogin(cpName, true);
        }

        // Credentials are synced from the session's last-login fields even when no provider was
        // found above.
        DataSyncServiceUtils.syncContentProviderCredentials(
                sessionModel.getLastContentProviderToLogin(),
                sessionModel.getLastContentProviderToLoginUsername(),
                sessionModel.getLastContentProviderToLoginPassword());

        // The session's login reason picks the follow-up. For example, ToBrowseLibrariesAndBooks
        // opens the categories screen for the provider, ForAccessFromMyBooks reports success to My
        // Books, and unlisted reasons are only logged.
        switch (sessionModel.getLoginReason()) {
            case ToBrowseLibrariesAndBooks:
                sessionModel.setShouldLogoutBeVisible(true);
                // The fragment change is posted to the UI thread, and the title is built from the
                // raw provider id, not its name.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.setUpNewFragment("Library: " + cpId,
                                LibraryCategoriesFragment.newInstance(cpId));
                    }
                });
                break;
            case LoginCachedForRetrievingNewspaperIssues:
                // The newspaper event carries the provider object, so nothing is posted when the
                // lookup failed.
                if (cp != null) {
                    EventBus.post(new OnLoginToMagazineContentProviderWithIssuesWasSuccessful(cp));
                }
                break;
            case LoginForALibraryWhenChoosingNewspaper:
                EventBus.post(new OnUserLoginToCPWhenAddingSubscriptionSuccessful(cpId));
                break;
            case ForAccessFromMyBooks:
                EventBus.post(new OnLoginCompleteForMyBooksEvent(true));
                break;
            default:
                Log.i(TAG, "this login is not served well:" + sessionModel.getLoginReason());
                break;
        }
    }

    @Subscribe
    public void onEvent(ManualLoginAttemptEvent event) {
        // Clearing the cached provider means a later LoginFailedEvent will not reopen the login
        // form through the cached-login branch.
        cachedLoginController.setContentProvider(null);
    }

    @Subscribe
    public void onEvent(LoginFailedEvent event) {
        // The OAuth helper is told about every failure. The login form is reopened only when a
        // cached login was in progress, and My Books is always told the login failed.
        oAuthLibraryLoginController.onAuthorizationError();
        if (cachedLoginController.getContentProvider() != null) {
            // The id is read now, before the UI-thread task runs, so that task uses the provider
            // that was set when the failure arrived.
            final String idOfCp = ContentProviderExtJava.getId(cachedLoginController.getContentProvider());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cachedLoginController.stopProgressIfNeeded();
                    activity.setUpNewFragment(activity.getString(R.string.general_login_login_button),
                            LoginToLibraryFragment.newInstance(idOfCp, sessionModel.getLoginReason()));
                }
            });
        }

        EventBus.post(new OnLoginCompleteForMyBooksEvent(false));
    }

    @Subscribe
    public void onEvent(final LogoutButtonPressed event) {
        ContentProvider cp = null;
        if (sessionModel.getContentProviders() != null) {
            cp = sessionModel.getContentProviders().getContentProvider(event.getCpId());
        }
        if (cp != null) {
            Log.i(TAG, "loginStatus before logout:" + cp.GetLoginStatus());

            final String cpId = event.getCpId();
            // Final copies let the anonymous callback use the provider and id.
            final ContentProvider contentProvider = cp;
            loginService.makeAsynchronousLogout(
                    cp,
                    new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            Log.i(TAG, String.format("logout from %1$s completed, result: %2$s",
                                    ContentProviderExtJava.getName(contentProvider),
                                    aBoolean));

                            FragmentUtils.clearFragmentBackStack(activity.getSupportFragmentManager());

                            // OAuth providers return to My Books; other providers return to the
                            // login form for the same provider and reason.
                            if (ContentProviderOAuthUtils.INSTANCE.contentProviderHasOAuthLogin(contentProvider)) {
                                activity.setUpNewFragment(activity.getString(R.string.leftMenu_my_books), MyBooksFragment.newInstance());
                            } else {
                                activity.setUpNewFragment(activity.getString(R.string.general_login_login_button),
                                        LoginToLibraryFragment.newInstance(cpId, event.getLoginReason()));
                            }

                        }
                    },
                    event.getLoginReason());

        } else {
            // A provider id not in the session's list gets the "no content providers" dialog and
            // no logout.
            DialogUtils.Library.INSTANCE.showDialogNoContentProviders(activity);
        }
    }

    @Subscribe
    public void onEvent(LoginOAuthForRecentBookDownloadEvent event) {
        final Book book = event.getBook();
        final ContentProvider contentProvider = event.getContentProvider();
        // The book is stored under the provider's id so it can be downloaded once the OAuth login
        // started on the next line completes.
        sessionModel.setBookToDownloadAfterOAuth(ContentProviderExtJava.getId(contentProvider), book);
        oAuthLibraryLoginController.callForLoginOrShowErrorDialog(contentProvider);
    }
}
