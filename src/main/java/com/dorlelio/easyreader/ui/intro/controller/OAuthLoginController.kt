/*
 * Runs a DolphinID OAuth login for an activity, optionally on behalf of a fragment.
 * callForLoginOrShowErrorDialog starts authorization through DolphinIDOAuthUtils, and the result
 * is routed to onAuthorizationResult or onAuthorizationError. A good result yields a refresh token
 * and an optional provider: the controller logs into the matching content provider, saves the
 * token, refreshes the account, then calls loginSuccessListener. Failures go through
 * showDialogLoginErrorAndStopThings, which shows an error dialog whose dismissal calls
 * loginFailedListener. The steps share one AuthorizationService (replaced at each step), one
 * progress dialog and one content-provider login Subscription.
 */
package com.dorlelio.easyreader.ui.intro.controller

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.utils.ContentProviderOAuthUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.DolphinIDOAuthUtils
import javax.inject.Inject
import net.openid.appauth.AuthorizationService
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** Controller for OAuth login by DolphinID */
class OAuthLoginController(val activity: BaseActivity, val fragment: BaseFragment?) {

    /**
     * These fields are filled by the Injector call in init, so they must not be read before
     * construction finishes.
     */
    @Inject
    lateinit var loginService: LoginService

    @Inject
    lateinit var sessionModel: SessionModel

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    @Inject
    lateinit var bookshelfCoreThread: BookshelfCoreThread

    /**
     * The progress dialog is kept so onAuthorizationResult can skip opening a second one while it
     * is still showing.
     */
    private var loginProgressDialog: MaterialDialog? = null

    val TAG: String = OAuthLoginController::class.java.simpleName

    var timeout: Int = 0

    /**
     * This is true from callForLogin until an error resets it, and it gates onAuthorizationError.
     */
    @Suppress("VariableNaming")
    var isDoingFlow: Boolean = false

    /**
     * The listener receives whether the account was a basic DolphinID account before login removed
     * that state.
     */
    var loginSuccessListener: ((wasBasicAccount: Boolean) -> Unit)? = null
    var loginFailedListener: (() -> Unit)? = null
    private lateinit var authService: AuthorizationService
    private var subscription: Subscription? = null

    init {
        // Injection runs in init, so every @Inject field is set before any method is called.
        Injector.get().inject(this)
    }

    private fun getNewService(): AuthorizationService {
        // The previous service is disposed before it is replaced, so only the newest
        // AuthorizationService stays live; the isInitialized check covers the first call.
        if (::authService.isInitialized) authService.dispose()
        authService = AuthorizationService(activity)
        return authService
    }

    fun stopProgressDialog() {
        DialogUtils.stopProgressDialog(loginProgressDialog)
    }

    /**
     * When the online check fails, no authorization starts and only the failure listener fires.
     */
    fun callForLoginOrShowErrorDialog() {
        if (DialogUtils.Online.isOnlineElseWarn(activity)) {
            callForLogin()
        } else {
            loginFailedListener?.invoke()
        }
    }

    internal fun showDialogLoginErrorAndStopThings(exception: Exception?) {
        isDoingFlow = false
        stopProgressDialog()
        disposeService()

        // During the invite-code flow the method returns after cleanup, so no dialog is shown and
        // loginFailedListener is not called.
        if (sessionModel.doInviteCodeFlow) return

        // An exception with no message, such as the bare Exception() passed after a failed
        // refresh, takes the generic-dialog branch.
        if (exception?.message != null) {
            activity.runOnUiThread {
                val dialog = DialogUtils.showDialogFailure(activity, R.string.general_login_error_title,
                        exception.message ?: "")

                // The failure listener fires when the dialog is dismissed, not when it is shown.
                dialog?.setOnDismissListener {
                    loginFailedListener?.invoke()
                }
            }
        } else activity.runOnUiThread {
            val dialog = DialogUtils.showDialogFailure(activity, R.string.general_login_error_title)
            dialog?.setOnDismissListener {
                loginFailedListener?.invoke()
            }
        }
    }

    private fun callForLogin() {
        isDoingFlow = true

        DolphinIDOAuthUtils.doAuthorization(activity, fragment, sessionModel, persistentStorageModel, getNewService()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                onAuthorizationResult(result.data)
            } else {
                onAuthorizationError()
            }
        }
    }

    fun onAuthorizationResult(data: Intent?) {
        // The dialog is opened only when none is showing, which avoids stacked progress dialogs.
        if (loginProgressDialog == null || !loginProgressDialog!!.isShowing) {
            val message = activity.getString(R.string.general_login_logging_in)
            loginProgressDialog = DialogUtils.showDialogProgress(activity, message, "Dolphin ID")
        }

        DolphinIDOAuthUtils.onAuthorizationResult(data, getNewService(), sessionModel, persistentStorageModel)
        { refreshToken, dolphinIDProvider, error ->
            disposeService()
            // A blank or null refresh token counts as failure even when error is null; in that
            // case the generic dialog is shown.
            if (error != null || refreshToken.isNullOrBlank()) {
                showDialogLoginErrorAndStopThings(error)
                Log.e(TAG, "Error signing in with OAuth: ${error?.message}")
            } else {
                if (dolphinIDProvider != null) {
                    val contentProvider = sessionModel.contentProviders?.getContentProvider(dolphinIDProvider.id)
                    if (contentProvider != null) {
                        var user = dolphinIDProvider.user
                        var pass = dolphinIDProvider.pass

                        // Prefer the OAuth access and refresh tokens over the plain credentials
                        // when the content provider supports OAuth login
                        if (ContentProviderOAuthUtils.contentProviderHasOAuthLogin(contentProvider) &&
                                dolphinIDProvider.access.isNotEmpty() && dolphinIDProvider.refresh.isNotEmpty()) {

                            val credentials = ContentProviderOAuthUtils.buildPreparedAuthState(contentProvider,
                                    dolphinIDProvider.access, dolphinIDProvider.refresh, persistentStorageModel)

                            user = credentials.first
                            pass = credentials.second
                        }

                        // subscribeOn(immediate) starts the login on the calling thread, and the
                        // results are delivered on the main thread.
                        val loginSubscribe = loginService.login(contentProvider, user, pass,
                                true, LoginService.LoginReason.ToBrowseLibrariesAndBooks)
                                .subscribeOn(Schedulers.immediate())
                                .observeOn(AndroidSchedulers.mainThread())

                        // The Subscription is stored so disposeService can unsubscribe it if a
                        // later error stops the flow.
                        subscription = loginSubscribe.subscribe(
                                { result: Boolean ->
                                    Log.i(TAG, "Result signing in to ContentProvider after OAuth: $result")

                                    if (result) {
                                        sessionModel.setContentProviderIdFromOAuth(contentProvider.id)
                                    }
                                }, { error: Throwable ->
                            Log.e(TAG, "Error signing in to ContentProvider after OAuth: ${error.message}")
                        })

                    } else {
                        Log.w(TAG, "Invalid ContentProvider: ${dolphinIDProvider.id}")
                    }

                    Log.d(TAG, "Issuer: ${dolphinIDProvider.issuer}")
                }

                Log.i(TAG, "Successfully signed in with OAuth")

                // The refresh token is saved and the refresh starts right away, without waiting
                // for the content-provider login above.
                DolphinID.setRefreshToken(activity, refreshToken)

                // With the saved refresh token, refresh the account data from DolphinID
                DolphinID.API.refresh(activity) { response ->
                    if (response != null) {
                        // On a non-null refresh response, the cached user data and profile are
                        // reset so they are fetched again for the new account.
                        DolphinID.API.clearUserData(persistentStorageModel, sessionModel, loginService)

                        // Reset the cached profile
                        persistentStorageModel.dolphinIdProfile = null
                        sessionModel.isDolphinAccountRefreshed = false

                        sessionModel.showLoginDialog = true

                        // Include if we were a basic account with DolphinID
                        val wasBasicAccount = DolphinID.isBasicAccount(activity)
                        if (wasBasicAccount) DolphinID.removeBasicAccount(activity)

                        loginSuccessListener?.invoke(wasBasicAccount)

                        // The progress dialog is closed only after the success listener has run.
                        stopProgressDialog()
                    } else {
                        Log.e(TAG, "Failed to fetch other tokens with refresh")
                        showDialogLoginErrorAndStopThings(Exception())
                    }
                }
            }
        }
    }

    fun onAuthorizationError() {
        // Authorization errors that arrive while no flow is running are ignored.
        if (isDoingFlow) {
            showDialogLoginErrorAndStopThings(null)
        }
    }

    private fun disposeService() {
        // Both the auth service and any pending content-provider login are stopped together.
        authService.dispose()
        subscription?.unsubscribe()
    }

    fun clearInviteCode() {
        sessionModel.inviteCode = ""
        sessionModel.inviteCodeLoginRefreshToken = ""
        // Turning off doInviteCodeFlow means later login errors show a dialog again instead of
        // returning silently.
        sessionModel.doInviteCodeFlow = false
        sessionModel.basicAccount = ""
    }
}
