/*
 * Drives a Dolphin ID OAuth sign-in on behalf of an activity. callForLoginOrShowErrorDialog checks
 * connectivity, and callForLogin starts authorization. onAuthorizationResult then trades the
 * result for a refresh token, may sign in to a content provider with returned credentials, and
 * refreshes to get a login token before calling loginSuccessListener. Failures funnel into
 * showDialogLoginErrorAndStopThings, which clears isDoingFlow, hides progress, disposes the
 * service and shows an error dialog whose dismissal calls loginFailedListener. Only one
 * AuthorizationService is held at a time, since getNewService disposes the previous one.
 */
package com.dorlelio.easyreader.ui.account.controller

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.extensions.getId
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

class OAuthLoginController(val activity: BaseActivity, val fragment: BaseFragment?) {
    init {
        // Runs before the property initializers below. Injection survives only because the
        // injected fields are lateinit with no initializer to overwrite them.
        Injector.get().inject(this)
    }

    private val TAG = "OAuthLoginController"

    @Inject lateinit var sessionModel: SessionModel
    @Inject lateinit var loginService: LoginService
    @Inject lateinit var persistentStorageModel: PersistentStorageModel
    @Inject lateinit var bookshelfCoreThread: BookshelfCoreThread

    /**
     * Kept so a second authorization result reuses a progress dialog that is still showing.
     */
    private var loginProgressDialog: MaterialDialog? = null
    private lateinit var authService: AuthorizationService
    private var subscription: Subscription? = null
    var loginSuccessListener: ((isBasicAccount: Boolean) -> Unit)? = null
    var loginFailedListener: (() -> Unit)? = null

    /**
     * Disposes any earlier service before creating one, so at most one AuthorizationService is
     * live for this controller.
     */
    private fun getNewService(): AuthorizationService {
        if (::authService.isInitialized) {
            this.authService.dispose()
        }
        val authService = AuthorizationService(activity)
        this.authService = authService
        return authService
    }

    var timeout = 0


    fun stopProgressDialog() {
        DialogUtils.stopProgressDialog(loginProgressDialog)
    }

    fun callForLoginOrShowErrorDialog(){
        if(DialogUtils.Online.isOnlineElseWarn(activity)){
            callForLogin()
        } else {
            // The caller gets the failure callback even though no flow was started.
            loginFailedListener?.invoke() //Notify listener that the dialog is dismissed
        }
    }

    /**
     * Resets the invite code session fields; with doInviteCodeFlow false, login errors show
     * dialogs again.
     */
    fun clearInviteCode(){
        sessionModel.inviteCode = ""
        sessionModel.inviteCodeLoginRefreshToken = ""
        sessionModel.doInviteCodeFlow = false
        sessionModel.basicAccount = ""
    }

    /**
     * Set by callForLogin and cleared on error; onAuthorizationError reacts only while it is true.
     */
    var isDoingFlow = false

    /**
     * Shared failure path for authorization, token exchange and refresh errors.
     */
    private fun showDialogLoginErrorAndStopThings(exception: Exception?) {
        isDoingFlow = false
        stopProgressDialog()
        disposeService()

        //If basic account flow: Don't care on the outcome if we couldn't login with the basic account.

        if (sessionModel.doInviteCodeFlow){
            return
        }

        // Uses the exception's message when present, otherwise the dialog's generic text.
        if(exception?.message != null){
            activity.runOnUiThread{
                DialogUtils.showDialogFailure(activity, R.string.general_login_error_title, exception?.message ?: "")?.setOnDismissListener {
                    loginFailedListener?.invoke() //Notify listener that the dialog is dismissed
                }
            }
        } else {
            activity.runOnUiThread{
                DialogUtils.showDialogFailure(activity, R.string.general_login_error_title)?.setOnDismissListener {
                    loginFailedListener?.invoke() //Notify listener that the dialog is dismissed
                }
            }
        }
    }

    /**
     * A null result or any result code other than RESULT_OK is treated as an authorization error.
     */
    private fun callForLogin() {
        isDoingFlow = true
        DolphinIDOAuthUtils.doAuthorization(activity, fragment, sessionModel, persistentStorageModel, getNewService()) { result ->
            if(result == null || result.resultCode != Activity.RESULT_OK){
                onAuthorizationError()
            } else {
                onAuthorizationResult(result.data)
            }
        }
    }

    fun onAuthorizationResult(data: Intent?) {

        // Shown only if no progress dialog exists or it is no longer showing, so repeated results
        // don't stack dialogs.
        if (loginProgressDialog == null || (loginProgressDialog?.isShowing != true)) {
            loginProgressDialog = DialogUtils.showDialogProgress(activity, activity.getString(R.string.general_login_logging_in), "Dolphin ID")
        }

        // The callback disposes the service first, so the one created here lives only for this
        // exchange.
        DolphinIDOAuthUtils.onAuthorizationResult(data, getNewService(), sessionModel, persistentStorageModel) { refreshToken, cpData, exception ->
            disposeService()

            // A null or blank refresh token fails the same way as an exception.
            if (exception != null || refreshToken == null || refreshToken.isBlank()) {
                showDialogLoginErrorAndStopThings(exception)
                Log.e(TAG, "Error signing in with OAuth: ${exception?.message}")
                return@onAuthorizationResult
            }

            // The content provider sign-in is not awaited. The token refresh below runs whether it
            // succeeds, fails, or the provider ID is unknown.
            cpData?.let {
                // Try to sign in with OAuth
                val contentProvider = sessionModel.contentProviders?.getContentProvider(it.id)
                if (contentProvider != null) {
                    //Access tokens etc. should be sent over.
                    val userName = cpData.user
                    val password = cpData.pass
                    var authState: Pair<String,String>? = null
                    // OAuth-capable providers with both tokens non-empty get a prepared auth state
                    // pair, which replaces user name and password; otherwise the plain credentials
                    // are sent.
                    if (ContentProviderOAuthUtils.contentProviderHasOAuthLogin(contentProvider) &&  cpData.access.isNotEmpty() && cpData.refresh.isNotEmpty()) {
                        authState = ContentProviderOAuthUtils.buildPreparedAuthState(contentProvider, cpData.access, cpData.refresh, persistentStorageModel)
                    }

                    //Use prepared authState as userName and password if AuthState is in place to check for credentials
                    subscription = loginService.login(contentProvider, authState?.first ?: userName, authState?.second ?: password, true, LoginService.LoginReason.ToBrowseLibrariesAndBooks)
                    .subscribeOn(Schedulers.immediate())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ correctCredentials ->
                                Log.i(TAG, "Result signing in to ContentProvider after OAuth: $correctCredentials")
                                // Only a true result records the provider on the session; false
                                // and errors are just logged.
                                if (correctCredentials) {
                                    sessionModel.setContentProviderIdFromOAuth(contentProvider.id)
                                }
                            }, { error ->
                                Log.e(TAG, "Error signing in to ContentProvider after OAuth: ${error.message}")
                            })
                } else {
                    Log.w(TAG, "Invalid ContentProvider: ${it.id}")
                }
                Log.d(TAG, "Issuer: ${it.issuer}")
            }

            Log.i(TAG, "Successfully signed in with OAuth")
            // Stored on the activity before the refresh call below runs.
            DolphinID.setRefreshToken(activity, refreshToken)

            DolphinID.API.refresh(activity) { loginToken ->
                if (loginToken != null) {
                    // On a login token, earlier user data and the cached profile are cleared and
                    // session flags reset before the listener fires.
                    DolphinID.API.clearUserData(persistentStorageModel, sessionModel, loginService)
                    persistentStorageModel.dolphinIdProfile = null
                    sessionModel.isDolphinAccountRefreshed = false
                    sessionModel.showLoginDialog = true

                    // Read before removal, so the listener still receives true for a basic
                    // account.
                    val isBasicAccount = DolphinID.isBasicAccount(activity)
                    if (isBasicAccount) {
                        DolphinID.removeBasicAccount(activity)
                    }

                    //Pass to the listener whether the account is a basic account
                    loginSuccessListener?.invoke(isBasicAccount)

                    stopProgressDialog()
                } else {
                    Log.e(TAG, "Failed to fetch other tokens with refresh")
                    // An Exception without a message makes the error dialog use its generic text.
                    showDialogLoginErrorAndStopThings(Exception())
                }
            }
        }
    }

    /**
     * Ignored unless callForLogin started a flow, so a stray error callback shows no dialog.
     */
    fun onAuthorizationError() {
        if (isDoingFlow) {
           showDialogLoginErrorAndStopThings(null)
        }
    }

    /**
     * Reads the lateinit authService, so it must follow at least one getNewService call. It also
     * cancels any pending content provider login subscription.
     */
    private fun disposeService() {
        authService.dispose()
        subscription?.unsubscribe()
    }
}
