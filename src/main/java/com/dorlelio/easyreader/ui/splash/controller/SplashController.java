/*
 * Runs the app's startup sequence once splash initialisation finishes, and decides whether the
 * user continues with their current account, has tokens refreshed, or falls back to a basic
 * account. onFinishedInitEvent checks token status and either registers the device or checks login
 * directly, then asks for a refresh when needed. All refresh results go through onFinishedRefresh.
 * Successful paths end in launchMainActivity, and failed ones in
 * flagForExpireAndSwitchToBasicAccount. That fallback can register a new basic account and then
 * run onFinishedInitEvent again. Two fields carry state across these callbacks:
 * hasRegisteredDevice keeps the device from being registered twice, and extraIntent is passed on
 * to the main screen.
 */
package com.dorlelio.easyreader.ui.splash.controller;

import android.content.Intent;
import android.util.Log;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.no_internet.NoInternet;
import com.dorlelio.easyreader.ui.splash.SplashActivity;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;
import com.dorlelio.easyreader.utils.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import okhttp3.Headers;

import retrofit2.Response;

public class SplashController {

    private final SplashActivity activity;
    private final PersistentStorageModel persistentStorageModel;
    private final BookshelfCoreThread bookshelfCoreThread;
    private final ThreadReaderAPI threadReaderAPI;
    private final String TAG = "SplashController";
    /**
     * Set to true only by a successful registration callback, and never reset here.
     * launchMainActivity reads it to decide whether the device still has to be registered.
     */
    private boolean hasRegisteredDevice = false;
    private final SessionModel sessionModel;
    /**
     * Stored by onFinishedInitEvent so that the no-argument launchMainActivity and the
     * basic-account restart can forward the same intent to MainActivity.
     */
    private Intent extraIntent;

    public SplashController(SplashActivity activity, PersistentStorageModel persistentStorageModel,
                            SessionModel sessionModel, BookshelfCoreThread bookshelfCoreThread,
                            ThreadReaderAPI threadReaderAPI) {
        this.activity = activity;
        this.persistentStorageModel = persistentStorageModel;
        this.sessionModel = sessionModel;
        this.bookshelfCoreThread = bookshelfCoreThread;
        this.threadReaderAPI = threadReaderAPI;
    }

    /**
     * Entry point, and also the restart point after a basic account is registered successfully.
     * Each call repeats the whole sequence with the intent it is given.
     */
    public void onFinishedInitEvent(Intent extraIntent) {
        this.extraIntent = extraIntent;
        persistentStorageModel.clearCurrentDownloads();
        sessionModel.setInitDone(true);
        int currentVersionCode = Utils.getVersionCode(activity);
        // Clears all tokens except the refresh token only when the stored version code is lower
        // than the installed one. For example, stored 41 and installed 42 clears them, while equal
        // codes leave them as they are.
        if (persistentStorageModel.getCurrentVersionCode() < currentVersionCode) {
            DolphinID.API.clearAllButRefreshToken(activity.getApplicationContext());
        }
        // Saved on every run, so the clearing above happens once per upgrade rather than at every
        // launch.
        persistentStorageModel.setCurrentVersionCode(currentVersionCode);

        // One callback is shared by both refresh variants in both branches below, so every refresh
        // result ends up in onFinishedRefresh.
        final Function1<Response<DolphinID.Token[]>, Unit> onResponse =
                (Function1<Response<DolphinID.Token[]>, Unit>) response -> {
                    onFinishedRefresh(response);
                    return null;
                };

        if (DolphinID.areServicesLoggedIn(activity.getApplicationContext()) == DolphinID.TokenUtils.Status.TokenVerified) {
            getProfile();
            // The device is registered before any refresh. The callback then decides between a
            // refresh and going straight to the main screen.
            DolphinID.API.registerUserDevice(activity, persistentStorageModel, "",
                    (Function4<Boolean, String, Integer, Integer, Unit>)
                    (success, message, premiumRevision, statusCode) -> {
                        // Success is recorded before the status check, so launchMainActivity skips
                        // a second registration. If success is false it stays false, and
                        // launchMainActivity registers again later.
                        if (success) hasRegisteredDevice = true;
                        // A status code of 20020006 goes to the expired-token fallback and skips
                        // all revision checks.
                        boolean loggedInError = statusCode == 20020006;
                        if (loggedInError) {
                            flagForExpireAndSwitchToBasicAccount(DolphinID.TokenUtils.Status.TokenExpired);
                            return null;
                        }
                        // True only when a username is stored and the role for the given service
                        // ID is reported as expired.
                        boolean refreshFlagSet = !DolphinID.getUsername(activity).isEmpty() &&
                                DolphinID.API.getHasServiceRoleExpired(activity, "62af521f-7547-11e8-985b-005056aa4f0f");

                        int localRevision = DolphinID.API.getRevisionForService(activity, "62af521f-7547-11e8-985b-005056aa4f0f");

                        // Example: local revision 3 and server revision 5 gives true; server
                        // revision 3 gives false.
                        boolean onServerRevisionModified = premiumRevision > localRevision;

                        // A successful registration that reports revision -1 also forces a
                        // refresh.
                        boolean anonRevision = success && premiumRevision == -1;

                        Log.v(TAG, "DataSync revision, old: " + localRevision + ", new: " + premiumRevision);

                        // Any one of the four triggers is enough for a refresh. Otherwise the main
                        // screen is opened directly with the stored intent.
                        if (onServerRevisionModified || refreshFlagSet || DolphinID.API.shouldRefreshOrGet(activity) || anonRevision) {
                            Log.i(TAG, "Revision on store is old, perform refresh.");
                            if (DolphinID.isBasicAccount(activity)) {
                                DolphinID.API.refreshBasicAccount(activity.getApplicationContext(), onResponse);
                            } else {
                                DolphinID.API.refresh(activity.getApplicationContext(), onResponse);
                            }
                        } else {
                            launchMainActivity(extraIntent);
                        }
                        Log.i(TAG, "Device registration complete, success: " + success + ", message: " + message +
                                ", premium revision: " + premiumRevision);
                        return null;
                    });
        } else {
            // When the first check does not report a verified token, login is checked against a
            // different service ID. In this branch the device is not registered here;
            // launchMainActivity does it after the refresh, because hasRegisteredDevice is still
            // false.
            DolphinID.LoginResult loginResult = DolphinID.isLoggedIn(activity.getApplicationContext(), "f6850eec-9f5f-11e6-96fd-7054d252a3c6");
            if (loginResult.getStatus() == DolphinID.TokenUtils.Status.TokenVerified) {
                getProfile();
                if (DolphinID.isBasicAccount(activity)) {
                    DolphinID.API.refreshBasicAccount(activity.getApplicationContext(), onResponse);
                } else {
                    DolphinID.API.refresh(activity.getApplicationContext(), onResponse);
                }
            } else {
                flagForExpireAndSwitchToBasicAccount(loginResult.getStatus());
            }
        }
    }

    /**
     * Loads the profile at most once per session. The session flag is set only when a non-null
     * profile arrives, so a failed load is tried again on the next call.
     */
    private void getProfile() {
        if (!sessionModel.isDolphinAccountRefreshed()) {
            DolphinID.API.loadProfile(activity.getApplicationContext(), profile -> {
                if (profile != null) {
                    Log.d(TAG, "Updated Profile");
                    persistentStorageModel.setDolphinIdProfile(profile);
                    sessionModel.setDolphinAccountRefreshed(true);
                }
                return null;
            });
        } else {
            Log.d("Splash screen", "Loaded Profile already done");
        }
    }

    /**
     * Status codes in the response header take precedence over the local login status. Login
     * status is used only when neither known code is present.
     */
    private void onFinishedRefresh(Response<DolphinID.Token[]> response) {
        DolphinID.LoginResult loginResult =
                DolphinID.isLoggedIn(activity.getApplicationContext(), "9f92d772-bbb5-11e6-9b11-005056aa4f0f");
        Headers headers = response != null ? response.headers() : null;
        String statusCodeStr = headers != null ? headers.get("DolphinID-Status-Code") : null;
        // Stays 0 when the response or the header is null, or when the header is not an integer.
        // For example, the header "abc" logs a warning and leaves 0, so the login status decides.
        int serverCode = 0;
        try {
            if (statusCodeStr != null) serverCode = Integer.parseInt(statusCodeStr);
        } catch (NumberFormatException e) {
            Log.w(TAG, "Could not parse int for refresh response status code: " + e.getMessage());
        }
        if (serverCode == 30030084) {
            // A null status is read by the fallback as "not logged in", which also raises the
            // premium-expired dialog flag.
            flagForExpireAndSwitchToBasicAccount(null);
        } else if (serverCode == 20020006) {
            flagForExpireAndSwitchToBasicAccount(DolphinID.TokenUtils.Status.TokenExpired);
        } else if (loginResult.getStatus() == DolphinID.TokenUtils.Status.TokenVerified) {
            launchMainActivity();
        } else {
            flagForExpireAndSwitchToBasicAccount(loginResult.getStatus());
        }
    }

    private void launchMainActivity() {
        launchMainActivity(extraIntent);
    }

    /**
     * The parameter shadows the field of the same name. When registration is still pending, the
     * main screen opens after the callback unless the status code is 20020006, even if success is
     * false.
     */
    private void launchMainActivity(Intent extraIntent){
        if(!hasRegisteredDevice) {
            DolphinID.API.registerUserDevice(activity, persistentStorageModel, "",
                    (Function4<Boolean, String, Integer, Integer, Unit>)
                            (success, message, premiumRevision, statusCode) -> {
                                if (success) hasRegisteredDevice = true;
                                boolean loggedInError = statusCode == 20020006;
                                if (loggedInError) {
                                    flagForExpireAndSwitchToBasicAccount(DolphinID.TokenUtils.Status.TokenExpired);
                                } else {
                                    MainActivity.start(activity, persistentStorageModel, sessionModel, bookshelfCoreThread,
                                            threadReaderAPI, extraIntent);
                                }
                                Log.i(TAG, "Post refresh Device registration complete, success: " + success + ", message: " + message +
                                        ", premium revision: " + premiumRevision + ", statusCode: " + statusCode);
                                return null;
                            });
        } else{
            MainActivity.start(activity, persistentStorageModel, sessionModel, bookshelfCoreThread,
                    threadReaderAPI, extraIntent);
        }
    }

    /**
     * Turns the status into three flags, where null means not logged in. The branches then pick by
     * account type: a new basic registration, a switch to the saved basic account, or the main
     * screen unchanged.
     */
    private void flagForExpireAndSwitchToBasicAccount(final DolphinID.TokenUtils.Status status) {
        final boolean isNotLoggedIn = status == null;
        final boolean isTokenExpired = status != null && status == DolphinID.TokenUtils.Status.TokenExpired;
        final boolean isLoggedInOnOtherAccount = status != null && status == DolphinID.TokenUtils.Status.TokenVerificationFailed;

        // The premium-expired dialog is requested only for a null status and cleared for every
        // other status.
        sessionModel.setShowPremiumExpiredDialog(isNotLoggedIn);

        // On a basic account, only a verification failure triggers a fresh basic registration.
        // Success switches accounts and restarts onFinishedInitEvent; a null or unsuccessful
        // response opens the no-internet screen.
        if (DolphinID.isBasicAccount(activity) && isLoggedInOnOtherAccount) {
            sessionModel.setCurrentReaderContent(null);
            sessionModel.setShowAccountExpiredDialog(isLoggedInOnOtherAccount);
            DolphinID.API.registerBasic(activity, response -> {
                // Show not connected if basic registration fails
                if (response == null || !response.isSuccessful()) {
                    NoInternet.start(activity);
                } else {
                    DolphinID.switchToBasicAccount(activity);
                    onFinishedInitEvent(extraIntent);
                }
                return null;
            });
        } else if (!DolphinID.isBasicAccount(activity) &&
                (isTokenExpired || isLoggedInOnOtherAccount || isNotLoggedIn)) {
            sessionModel.setCurrentReaderContent(null);
            sessionModel.setShowAccountExpiredDialog(isTokenExpired || isLoggedInOnOtherAccount || isNotLoggedIn);
            // A new basic account is registered only when no basic account ID is saved. With a
            // saved ID, the code switches to it and opens the main screen without running
            // initialisation again.
            final boolean noBasicAccountSaved = DolphinID.getBasicAccountID(activity).equals("");
            if (noBasicAccountSaved) {
                DolphinID.API.registerBasic(activity, response -> {
                    if (response == null || !response.isSuccessful()) {
                        NoInternet.start(activity);
                    } else {
                        DolphinID.switchToBasicAccount(activity);
                        onFinishedInitEvent(extraIntent);
                    }
                    return null;
                });
            } else {
                DolphinID.switchToBasicAccount(activity);
                MainActivity.start(activity, persistentStorageModel, sessionModel, bookshelfCoreThread, threadReaderAPI,
                        extraIntent);
            }
        } else {
            // Reached, for example, by a basic account with an expired token, or by a non-basic
            // account with a verified token. No account-expired dialog is requested, and the main
            // screen opens.
            sessionModel.setShowAccountExpiredDialog(false);
            MainActivity.start(activity, persistentStorageModel, sessionModel, bookshelfCoreThread,
                    threadReaderAPI, extraIntent);
        }
    }


}
