/*
 * Runs logins, cached logins and logouts for a content provider through bookshelfCoreJNI, with
 * every native call queued on the BookshelfCoreThread. Before each attempt it records the login
 * reason, the provider and the credentials used in SessionModel. login wraps the native call in an
 * Observable that emits one Boolean and completes, or errors if the call throws. Logout reuses
 * login with null credentials, after clearing stored OAuth state for OAuth providers. loginCached
 * reports through an optional Func1 callback instead.
 */
package com.dorlelio.easyreader.service;

import android.util.Log;

import com.mimeren.bookshelfCore.ContentProvider;
import com.mimeren.bookshelfCore.bookshelfCoreJNI;
import com.dorlelio.easyreader.extensions.ContentProviderExtJava;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.utils.ContentProviderOAuthUtils;
import com.dorlelio.easyreader.utils.StringUtils;

import kotlin.Unit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginService {

    public static final String TAG = LoginService.class.getSimpleName();

    /**
     * Recorded in SessionModel on every login path; this class only stores the value and never
     * branches on it.
     */
    public enum LoginReason {
        ToBrowseLibrariesAndBooks,
        LoginForALibraryWhenChoosingNewspaper,
        LoginCachedForRetrievingNewspaperIssues,
        ForAccessFromMyBooks
    }

    private BookshelfCoreThread thread;
    private SessionModel sessionModel;
    private PersistentStorageModel persistentStorageModel;

    public LoginService(BookshelfCoreThread thread, SessionModel sessionModel, PersistentStorageModel persistentStorageModel) {
        this.thread = thread;
        this.sessionModel = sessionModel;
        this.persistentStorageModel = persistentStorageModel;
    }

    /**
     * Session fields are written when this method is called, not when the Observable is
     * subscribed, so they change even if nobody subscribes. Because Observable.create runs its
     * body per subscription, subscribing twice queues two native logins.
     */
    public Observable<Boolean> login(final ContentProvider  contentProvider, final String userName, final String password, final boolean rememberMe, final LoginReason loginReason) {
        sessionModel.setLoginReason(loginReason);
        //saving data about login to the session
        sessionModel.setLastContentProviderToLogin(contentProvider);
        sessionModel.setLastContentProviderToLoginUsername(userName);
        sessionModel.setLastContentProviderToLoginPassword(password);

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                thread.enqueueMessage(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions thrown inside the try, including from the native call, are
                        // passed to onError instead of escaping the queued task.
                        try {
                            Log.i(TAG, "trying to make a login call:");
                            Log.i(TAG, "cp:" + contentProvider + " userName:" + userName);
                            boolean result = bookshelfCoreJNI.login(contentProvider, StringUtils.toA(userName), StringUtils.toA(password), rememberMe);
                            Log.i(TAG, "a result from a login call:"+result);
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } catch(Exception ex) {
                            subscriber.onError(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * For OAuth providers it first clears the stored timeout to 0 and the auth state, and marks
     * the provider logged out, all keyed by provider id. Non-OAuth providers go straight to the
     * credential-less login. Because of observeOn, the callback receives the Boolean on the
     * Android main thread.
     */
    public void makeAsynchronousLogout(ContentProvider contentProvider, Action1<Boolean> callback, LoginReason loginReason) {
        if (ContentProviderOAuthUtils.INSTANCE.contentProviderHasOAuthLogin(contentProvider)) {
            String contentProviderId = ContentProviderExtJava.getId(contentProvider);
            persistentStorageModel.setContentProviderOAuthTimeout(contentProviderId,0);
            persistentStorageModel.setContentProviderAuthState(contentProviderId,null);
            persistentStorageModel.setContentProviderOAuthLoggedOut(contentProviderId,true);
        }
        // logging in without credentials logs the user out
        login(contentProvider, null, null, false, loginReason).subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, new Action1<Throwable>() {
                    // Errors are only logged; callback is not called on failure, so callers
                    // receive no result in that case.
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "logout  error: " + throwable);
                    }
                });
    }

    /**
     *This method is for the logins which do not require any callback
     */
    public void loginCached(ContentProvider contentProvider, LoginReason loginReason) {
        // Passes a null callback, which the three-argument overload checks for before calling it.
        loginCached(contentProvider, loginReason, null);
    }

    /**
     * The session gets the provider's cached user name and an empty password, replacing what an
     * earlier login stored. If a callback is given, it is invoked inside the queued task with the
     * native result.
     */
    public void loginCached(final ContentProvider contentProvider, final LoginReason loginReason, final Func1<Boolean, Unit> callback) {
        sessionModel.setLoginReason(loginReason);
        //Save data about login to the session
        sessionModel.setLastContentProviderToLogin(contentProvider);
        String username = ContentProviderExtJava.getCachedUserName(contentProvider);
        sessionModel.setLastContentProviderToLoginUsername(username);
        sessionModel.setLastContentProviderToLoginPassword("");

        thread.enqueueMessage(() -> {
            Log.i(TAG, "trying to make a login cached call:");
            boolean result = bookshelfCoreJNI.loginCached(contentProvider);
            Log.i(TAG, "a result from a cached login call:"+result);
            if (callback != null) {
                callback.call(result);
            }
        });
    }
}
