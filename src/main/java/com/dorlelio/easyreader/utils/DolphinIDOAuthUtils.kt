/*
 * Runs the OAuth 2.0 authorization-code flow through AppAuth, with a fixed client id and redirect
 * URI. doAuthorization builds the request, puts a fresh AuthState into the SessionModel, and
 * launches the browser intent from an activity or a fragment. The caller sends the returned intent
 * to onAuthorizationResult, which stores the response in the AuthState and then exchanges the code
 * for tokens. That exchange also records the content-provider id in persistent storage.
 * getNewTokensUsingRefresh depends on the AuthState left in the SessionModel by these earlier
 * steps: it needs that state to be authorized and to hold a refresh token.
 */
package com.dorlelio.easyreader.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import kotlinx.serialization.json.Json
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse

//Utility functions for performing OAuth 2.0 flows using the AppAuth library
object DolphinIDOAuthUtils {
    val TAG = "DolphinIDOAuthUtils"
    private const val OAUTH_CLIENTID = "YOUR_OAUTH_CLIENT_ID"
    private const val ANDROID_POSTFIX = "-android"
    private const val OAUTH_REDIRECT = "com.dorlelio.easyreader:/oauth2redirect"

    /**
     * The endpoint URIs are read from DolphinID, and a new configuration object is built on each
     * call.
     */
    private fun getAuthorizationServiceConfiguration(): AuthorizationServiceConfiguration {
        val authUri = Uri.parse(DolphinID.oauthAuthUrl)
        val tokenUri = Uri.parse(DolphinID.oauthTokenUrl)
        return AuthorizationServiceConfiguration(authUri, tokenUri)
    }

    /**
     * This has side effects on the session. It replaces sessionModel.authState with a new
     * unauthorized state and clears basicAccount after sending it. It throws a
     * NullPointerException if basicAccount, inviteCode or inviteCodeLoginRefreshToken is null.
     * Empty values are left out of the request.
     */
    private fun getAuthorizationRequest(
        requireNewLogin: Boolean,
        sessionModel: SessionModel,
        persistentStorageModel: PersistentStorageModel
    ): AuthorizationRequest {
        val requestUri = Uri.parse(OAUTH_REDIRECT)
        val authorizationServiceConfiguration = getAuthorizationServiceConfiguration()
        sessionModel.authState = AuthState(authorizationServiceConfiguration)

        val builder = AuthorizationRequest.Builder(
            authorizationServiceConfiguration,
            OAUTH_CLIENTID,
            ResponseTypeValues.CODE,
            requestUri
        ).setState(Utils.getRandomHexString(16)) //a random state to prevent CSRF

        val additionalParameters: MutableMap<String, String> = mutableMapOf()
        // The theme is always sent, so the login page can match the app's look.
        additionalParameters["theme"] = Utils.getWebTheme(persistentStorageModel = persistentStorageModel)
        sessionModel.basicAccount!!.let {
            if (it.isNotEmpty()) {
                additionalParameters["basic_id"] = it
                sessionModel.basicAccount = "" //always use only once
            }
        }
        // Unlike basicAccount, the invite code and the login refresh token are not cleared, so
        // they are sent again on every later request until something else resets them.
        sessionModel.inviteCode!!.let {
            if (it.isNotEmpty()) {
                additionalParameters["invite_code"] = it
            }
        }
        sessionModel.inviteCodeLoginRefreshToken!!.let {
            if (it.isNotEmpty()) {
                additionalParameters["refresh_token_for_login"] = it
            }
        }

        if (sessionModel.doInviteCodeFlow) {
            additionalParameters["invite_code_flow"] = "1"
        }

        builder.setAdditionalParameters(additionalParameters)

        // In OpenID Connect, prompt=login asks the server to make the user sign in again even if a
        // browser session already exists.
        if (requireNewLogin) {
            builder.setPrompt("login")
        }

        val authRequest = builder.build()

        return authRequest
    }

    /**
     * This always forces a fresh login. The activity is used when present, otherwise the fragment;
     * when both are null, nothing is launched. The result reaches the caller only through the
     * callback, which is expected to pass the intent to onAuthorizationResult.
     */
    fun doAuthorization(
        baseActivity: BaseActivity?,
        baseFragment: BaseFragment?,
        sessionModel: SessionModel,
        persistentStorageModel: PersistentStorageModel,
        service: AuthorizationService,
        callback: ActivityResultCallback<ActivityResult>
    ) {
        // Request forced login
        val authRequest = getAuthorizationRequest(
            true,
            sessionModel,
            persistentStorageModel
        )

        // The launch result is only logged; the caller is never told it.
        val launchedActivityForResult = try {
            val customTabsIntent: Intent = service.getAuthorizationRequestIntent(authRequest)
            if (baseActivity != null) {
                baseActivity.launchActivityResultIntent(customTabsIntent, callback)
            }
            else if (baseFragment != null) {
                baseFragment.launchActivityResultIntent(customTabsIntent, callback)
            }
            else {
                false
            }
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "Browser not found: " + e.message)
            val context =
                baseActivity ?:
                baseFragment?.context
            if (context != null) {
                DialogUtils.showDialogFailure(
                    context,
                    R.string.loginsignup_error_nobrowser_title,
                    R.string.loginsignup_error_nobrowser_text
                )
            }
            false
        }
        Log.i(TAG, "Attempting to launch OAuth2 activity for result... " + launchedActivityForResult)
    }

    /**
     * If data is null, done is never called. Otherwise done is called once, either here with an
     * error or later from the token exchange.
     */
    fun onAuthorizationResult(
        data: Intent?,
        service: AuthorizationService,
        sessionModel: SessionModel,
        persistentStorageModel: PersistentStorageModel,
        done: (refreshToken: String?, cpData: CPData?, error: Exception?) -> Unit,
    ) {
        data?.let {
            val response = AuthorizationResponse.fromIntent(it)
            val exception = AuthorizationException.fromIntent(it)

            if (response != null) {
                // A new AuthState is created only if the session does not hold the one made when
                // the request was built.
                val authState = sessionModel.authState ?: AuthState(getAuthorizationServiceConfiguration())

                authState.update(response, exception)
                sessionModel.authState = authState

                // authorization completed
                Log.i(TAG, "Authorization request succeeded")

                //Start the request to retrieve a Refresh Token using the Authorization code.
                doTokenExchange(response, service, sessionModel, persistentStorageModel, done)
            }
            else {
                // The exception passed here may itself be null when the intent holds neither a
                // response nor an error.
                done(null, null, exception)
                // Authorization flow failed.
                Log.e(TAG,"Authorization request failed: "
                        + exception?.code + ", "
                        + exception?.message + ", "
                        + exception?.error + ", "
                        + exception?.errorDescription + ", "
                        + exception?.errorUri + ", "
                        + exception?.type
                )
            }
        }
    }


    private fun doTokenExchange(
        authResponse: AuthorizationResponse,
        authorizationService: AuthorizationService,
        sessionModel: SessionModel,
        persistentStorageModel: PersistentStorageModel,
        done: (refreshToken: String?, cpData: CPData?, error: Exception?) -> Unit,
    ) {
        // The request carries the authorization code from this response, so it must be sent only
        // once per authorization.
        val tokenExchangeRequest = authResponse.createTokenExchangeRequest()

        authorizationService.performTokenRequest(tokenExchangeRequest) { tokenResponse, exception ->
            val authState = sessionModel.authState ?: AuthState(getAuthorizationServiceConfiguration())

            // The state is updated whether the request succeeded or not; on failure, AppAuth
            // records the exception in it.
            authState.update(tokenResponse, exception)
            sessionModel.authState = authState

            val tokenResponseValues = getTokenResponseValues(tokenResponse)
            val refreshToken = tokenResponseValues.first

            var cpData: CPData? = null
            // When the cpdata value is blank, the stored provider id is reset to "". When decoding
            // fails, cpData stays null and the stored id keeps its old value, yet the login can
            // still succeed.
            val cpDataString: String? = tokenResponse?.additionalParameters?.get("cpdata")
            if (!cpDataString.isNullOrBlank()) {
                try {
                    val json = Json
                    cpData = json.decodeFromString(CPData.serializer(), cpDataString)
                    persistentStorageModel.dolphinIdLoginCPID = cpData.id
                }
                catch (e: Exception) {
                    Log.e(TAG, "decodeFromString failed: " + e.message)
                }
            }
            else {
                persistentStorageModel.dolphinIdLoginCPID = ""
            }

            // Success depends only on a non-blank refresh token. A response that carries an access
            // token but no refresh token is reported as a failure, and its exception may be null.
            if (refreshToken.isNullOrBlank()) {
                Log.e(TAG, "Token request failed: " + exception?.message)
                done(null, null, exception)
            }
            else {
                Log.i(TAG, "Token request succeeded")
                done(refreshToken, cpData, null)
            }
        }
    }

    /**
     * The first value is the refresh token and the second the access token; both are null when
     * tokenResponse is null.
     */
    private fun getTokenResponseValues(tokenResponse: TokenResponse?) : Pair<String?, String?> {
        val refreshToken = tokenResponse?.refreshToken
        val accessToken = tokenResponse?.accessToken

        return Pair(refreshToken, accessToken)
    }

    fun hasValidOAuthState(sessionModel: SessionModel) : Boolean {
        // The == true comparison turns a missing authState into false.
        return sessionModel.authState?.isAuthorized == true
    }

    fun getNewTokensUsingRefresh(
        service: AuthorizationService,
        sessionModel: SessionModel,
        callback: (refreshToken: String?, accessToken: String?, error: AuthorizationException?) -> Unit,
    ) {
        val authState = sessionModel.authState
        // When this check fails, the callback gets three nulls, so a caller cannot tell this case
        // apart by its error argument.
        if (authState == null || !authState.isAuthorized || authState.refreshToken == null) {
            callback(null, null, null)
            Log.e(TAG, "No authorized auth state stored for this content provider.")

            return
        }

        Log.i(TAG, "Refreshing tokens.")

        val request = authState.createTokenRefreshRequest()
        service.performTokenRequest(
            request
        ) { response, exception ->
            if (response == null || exception != null) {
                Log.e(TAG, "Refresh failed: " + exception?.message)
                callback(null, null, exception)
            } else {
                //update tokens

                authState.update(response, exception)
                sessionModel.authState = authState

                // The refresh token passed on is the one in this response, so it is null when the
                // server does not send a new one.
                val tokenResponseValues = getTokenResponseValues(response)
                Log.i(TAG, "Refresh complete.")

                callback(tokenResponseValues.first /*refresh token*/, tokenResponseValues.second /*access token*/, null)
            }
        }
    }
}
