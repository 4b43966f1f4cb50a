package com.dorlelio.easyreader.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.getRenderInfoValue
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.TokenResponse

/**
 * This maps a CP's render-info settings to AppAuth requests and keeps one persisted AuthState per
 * CP id.
 */
object ContentProviderOAuthUtils {

    /**
     * Each constant name is used verbatim as a render-info key, and its _android variant is tried
     * first. Renaming a constant changes which key is read.
     */
    enum class ContentProviderField {
        oauth2_login,
        oauth2_authorize,
        oauth2_access_token,
        oauth2_clientid,
        oauth2_scope,
        oauth2_scope_refresh,
        oauth2_redirect,
        oauth2_login_timeout,
        oauth2_type,
        oauth2_pkce,
        oauth2_username_token,
        oauth2_password_token,
        oauth2_client_secret,
        oauth_use_state
    }

    /**
     * These names are compared with the CP's oauth2_username_token and oauth2_password_token
     * values, case-sensitively. Renaming a constant breaks the existing mappings.
     */
    enum class ContentProviderToken {
        idToken,
        accessToken,
        refreshToken
    }

    val TAG = "ContentProviderOAuthUtils"

    private const val ANDROID_POSTFIX = "_android"

    /**
     * Create a prepared authorization state from the given tokens.
     *
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     * @param accessToken access token
     * @param refreshToken refresh token
     * @param persistentStorageModel Data storage unit
     *
     * @return token pair in format of (username, password) resulting from our rules set in the CP info
     */
    fun buildPreparedAuthState(
        contentProvider: ContentProvider,
        accessToken: String,
        refreshToken: String,
        persistentStorageModel: PersistentStorageModel
    ): Pair<String, String> {
        val authState = persistentStorageModel.getContentProviderAuthState(contentProvider.id)
            ?: AuthState(getAuthorizationServiceConfiguration(contentProvider))

        val authResponse = AuthorizationResponse.Builder(
            getAuthorizationRequest(contentProvider, false, persistentStorageModel)
        )
            .setAuthorizationCode("cannot_be_empty")
            .build()
        authState.update(authResponse, null)
        val tokenResponse = TokenResponse.Builder(authResponse.createTokenExchangeRequest())
            .setAccessToken(accessToken)
            .setRefreshToken(refreshToken)
            .build()
        authState.update(tokenResponse, null)
        // The stored state now holds the authorization response and the token response, applied in
        // that order.
        persistentStorageModel.setContentProviderAuthState(contentProvider.id, authState)

        return getTokenResponseValues(tokenResponse, contentProvider)
    }

    /**
     * Some auth values contain a simple _android postfix to indicate special variant of them for Android only.
     *
     * @param field indicator for what property we want to get
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     * @param defaultValue value returned when the field is blank
     *
     * @return the config value from the CP
     */
    private fun getFieldFromContentProvider(
        field: ContentProviderField,
        contentProvider: ContentProvider,
        defaultValue: String = ""
    ): String {
        // A blank or whitespace-only value counts as missing. For example,
        // "oauth2_clientid_android" wins over "oauth2_clientid" only when it is not blank.
        var value = contentProvider.getRenderInfoValue("${field.name}$ANDROID_POSTFIX")

        if (value.isBlank()) {
            value = contentProvider.getRenderInfoValue(field.name)
        }

        if (value.isBlank()) {
            return defaultValue
        }

        return value
    }

    /**
     * Endpoints to auth/token services.
     *
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     *
     * @return pre-built config for authorization service
     */
    private fun getAuthorizationServiceConfiguration(contentProvider: ContentProvider): AuthorizationServiceConfiguration {
        val serviceConfig = getFieldFromContentProvider(
            ContentProviderField.oauth2_authorize,
            contentProvider
        )

        val serviceConfigToken = getFieldFromContentProvider(
            ContentProviderField.oauth2_access_token,
            contentProvider
        )

        return AuthorizationServiceConfiguration(
            Uri.parse(serviceConfig),
            Uri.parse(serviceConfigToken)
        )
    }

    /**
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     * @param loggedOut is the user logged out?
     * @param persistentStorageModel Data storage unit
     *
     * @return the object we send to Content Provider OpenID server in order to initiate authentication mechanisms
     */
    private fun getAuthorizationRequest(
        contentProvider: ContentProvider,
        loggedOut: Boolean,
        persistentStorageModel: PersistentStorageModel
    ): AuthorizationRequest {
        val clientId = getFieldFromContentProvider(
            ContentProviderField.oauth2_clientid,
            contentProvider
        )

        val redirectPath = getFieldFromContentProvider(
            ContentProviderField.oauth2_redirect,
            contentProvider
        )

        val responseType = getFieldFromContentProvider(
            ContentProviderField.oauth2_type,
            contentProvider
        )

        val scopeRefresh = getFieldFromContentProvider(
            ContentProviderField.oauth2_scope_refresh,
            contentProvider
        )

        // A non-blank oauth2_scope_refresh replaces oauth2_scope entirely; the two are not merged.
        val scope = if (scopeRefresh.isBlank()) {
            getFieldFromContentProvider(
                ContentProviderField.oauth2_scope,
                contentProvider
            )
        } else {
            scopeRefresh
        }

        val isPkce = getFieldFromContentProvider(ContentProviderField.oauth2_pkce, contentProvider)

        val authorizationServiceConfiguration = getAuthorizationServiceConfiguration(contentProvider)

        val clientSecret = getFieldFromContentProvider(
            ContentProviderField.oauth2_client_secret,
            contentProvider
        )

        // This is an exact string match: "01" disables state, while oauth2_login "01" still parses
        // to 1 and enables login.
        val isUsingOAuthWithState =
            getFieldFromContentProvider(
                ContentProviderField.oauth_use_state,
                contentProvider
            ) == "1"

        // always store a fresh auth state for the current config
        persistentStorageModel.setContentProviderAuthState(
            contentProvider.id,
            AuthState(authorizationServiceConfiguration)
        )

        return AuthorizationRequest.Builder(
            authorizationServiceConfiguration,
            clientId,
            responseType,
            Uri.parse(redirectPath)
        )
            .setScope(scope).apply {
                // only send the state parameter when the CP enables oauth_use_state
                if (!isUsingOAuthWithState) {
                    setState(null)
                }

                if (clientSecret.isNotBlank()) {
                    // The secret is added to the authorization request parameters. This replaces
                    // any additional parameters set earlier on the builder.
                    setAdditionalParameters(mutableMapOf(Pair("client_secret", clientSecret)))
                }

                // a pkce value of 0 disables PKCE
                if (isPkce.isNotBlank() && isPkce.toIntOrNull() == 0) {
                    // Any other number, or a blank value, keeps the verifier the builder generates
                    // by default.
                    setCodeVerifier(null, null, null)
                }

                if (loggedOut) {
                    // After a logout, this asks the server to show its login form instead of
                    // reusing an existing session.
                    setPrompt(AuthorizationRequest.Prompt.LOGIN)
                }
            }
            .build()
    }

    /**
     * Initiate the oauth login.
     *
     * @param activity the current active activity
     * @param sessionModel data storage unit for temporal data
     * @param persistentStorageModel data storage unit for multi-session data
     * @param service the required service
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     * @param callback the callback invoked with an instance of ActivityResult
     */
    fun doAuthorization(
        activity: BaseActivity,
        sessionModel: SessionModel,
        persistentStorageModel: PersistentStorageModel,
        service: AuthorizationService,
        contentProvider: ContentProvider,
        callback: ActivityResultCallback<ActivityResult>
    ) {
        val loggedOut = persistentStorageModel.getContentProviderOAuthLoggedOut(contentProvider.id)
        // This stays false when no browser handles the intent, which the log below reports.
        var launchActivityResult = false

        try {
            val authRequest =
                getAuthorizationRequest(
                    contentProvider,
                    loggedOut,
                    persistentStorageModel
                )
            val authIntent = service.getAuthorizationRequestIntent(authRequest)
            sessionModel.setLastCPLoginId(contentProvider.id)
            launchActivityResult = activity.launchActivityResultIntent(authIntent, callback)
        } catch (e: ActivityNotFoundException) {
            // We have no default web browser to handle login. Inform the user.
            Log.e(DolphinIDOAuthUtils.TAG, "Browser not found: ${e.message}")
            DialogUtils.showDialogFailure(
                activity,
                R.string.loginsignup_error_nobrowser_title,
                R.string.loginsignup_error_nobrowser_text
            )
        }

        Log.i(
            DolphinIDOAuthUtils.TAG,
            "Attempting to launch OAuth2 activity for result... $launchActivityResult"
        )
    }

    /**
     * Handle OAuth response containing authorization code requested.
     *
     * @param data instance of data send from the CP authorization server
     * @param service the required service
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     * @param persistentStorageModel data storage unit for multi-session data
     * @param done callback, will be provided with the user credentials
     */
    fun onAuthorizationResult(
        data: Intent?,
        service: AuthorizationService,
        contentProvider: ContentProvider,
        persistentStorageModel: PersistentStorageModel,
        done: (username: String?, password: String?, exception: Exception?) -> Unit
    ) {
        // With null data, done is never called.
        if (data != null) {
            val authResponse = AuthorizationResponse.fromIntent(data)
            val authException = AuthorizationException.fromIntent(data)

            // A null response with a null exception also reaches done as three nulls.
            if (authResponse != null) {
                // Authentication successful, authorization code recieved. Now do the token exchange.
                val authState = persistentStorageModel.getContentProviderAuthState(contentProvider.id)
                    ?: AuthState(getAuthorizationServiceConfiguration(contentProvider))

                // The authorization code is stored in the state before the exchange, and the
                // exchange reads it from authResponse.
                authState.update(authResponse, authException)
                persistentStorageModel.setContentProviderAuthState(contentProvider.id, authState)

                Log.i(TAG, "Authorization request succeeded.")

                doTokenExchange(authResponse, service, contentProvider, persistentStorageModel, done)
            } else {
                // Authentication not successful.
                done(null, null, authException)
                Log.e(
                    TAG,
                    "Authorization request failed: " +
                            "" + authException?.code +
                            ", " + authException?.message +
                            ", " + authException?.error +
                            ", " + authException?.errorDescription +
                            ", " + authException?.errorUri +
                            ", " + authException?.type
                )
            }
        }
    }

    /**
     * Complete the token exchange
     *
     * @param authResponse instance of data send from the CP authorization server
     * @param service the required service
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     * @param persistentStorageModel data storage unit for multi-session data
     * @param done callback, will be provided with the user credentials
     */
    private fun doTokenExchange(
        authResponse: AuthorizationResponse,
        service: AuthorizationService,
        contentProvider: ContentProvider,
        persistentStorageModel: PersistentStorageModel,
        done: (username: String?, password: String?, exception: Exception?) -> Unit
    ) {
        // Now do the token exchange.
        val callback = AuthorizationService.TokenResponseCallback { tokenResponse, tokenException ->
            val authState = persistentStorageModel.getContentProviderAuthState(contentProvider.id)
                ?: AuthState(getAuthorizationServiceConfiguration(contentProvider))

            // The state is reread when the response arrives. A failed exchange is recorded in the
            // state and persisted as well.
            authState.update(tokenResponse, tokenException)
            persistentStorageModel.setContentProviderAuthState(contentProvider.id, authState)
            val (accessToken, refreshToken) = getTokenResponseValues(tokenResponse, contentProvider)

            // Despite their names, these hold the mapped (username, password) pair. With both CP
            // keys blank, the username is "**SET_TOKEN**" and the password is the access token, so
            // success then depends only on the access token being non-blank. `and` evaluates both
            // sides.
            if (accessToken.isNotBlank() and refreshToken.isNotBlank()) {
                Log.i(TAG, "Token request succeeded.")
                // Token request complete
                done(accessToken, refreshToken, null)
            } else {
                // Token request failed.
                Log.e(TAG, "Token request failed: ${tokenException?.message}")
                // Something went wrong during token exchange / request.
                done(null, null, tokenException)
            }
        }

        val tokenExchangeRequest = authResponse.createTokenExchangeRequest()

        // This reads the raw keys with no _android variant, unlike getFieldFromContentProvider.
        // Only a value that parses to exactly 1 enables HTTP Basic client authentication.
        val useTokenBasicAuth = contentProvider.getRenderInfoValue(
            "oauth2_token_basic_auth"
        ).toIntOrNull()

        if (useTokenBasicAuth == 1) {
            service.performTokenRequest(
                tokenExchangeRequest,
                ClientSecretBasic(
                    contentProvider.getRenderInfoValue(
                        "oauth2_client_secret"
                    )
                ),
                callback
            )
        } else {
            // This overload passes no client secret to the token endpoint.
            service.performTokenRequest(tokenExchangeRequest, callback)
        }
    }

    /**
     * Extract the tokens from the safe TokenResponse
     *
     * @param tokenResponse instance of data send from the CP authorization server
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     *
     * @return token pair resulting from our rules set in the CP info
     */
    private fun getTokenResponseValues(
        tokenResponse: TokenResponse?,
        contentProvider: ContentProvider
    ): Pair<String, String> {
        // A null response maps every token to an empty string, so the username and password rules
        // still apply.
        val idToken = tokenResponse?.idToken ?: ""
        val accessToken = tokenResponse?.accessToken ?: ""
        val refreshToken = tokenResponse?.refreshToken ?: ""

        return getUsernameAndPassword(
            idToken,
            accessToken,
            refreshToken,
            contentProvider
        )
    }

    /**
     * Get the token from the response.
     *
     * @param idToken the id token
     * @param accessToken the access token
     * @param refreshToken the refresh token
     * @param key based on the CP info, get the value
     * @param default default value
     *
     * @return the token named by the key, else the key itself, or the default value if the key is blank
     */
    private fun getValueFromResponse(
        idToken: String,
        accessToken: String,
        refreshToken: String,
        key: String,
        default: String = ""
    ): String {
        // Keys match token names exactly. Any other non-blank key is returned as a literal value,
        // e.g. "guest" yields "guest"; a blank key yields the default.
        return when (key) {
            ContentProviderToken.idToken.name -> idToken
            ContentProviderToken.refreshToken.name -> refreshToken
            ContentProviderToken.accessToken.name -> accessToken
            else -> key.ifBlank { default }
        }
    }

    /**
     * Map the tokens to a username and password according to the CP info.
     *
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     *
     * @return token pair in format of (username, password) resulting from our rules set in the CP info
     */
    private fun getUsernameAndPassword(
        idToken: String,
        accessToken: String,
        refreshToken: String,
        contentProvider: ContentProvider
    ): Pair<String, String> {
        val usernameKey = getFieldFromContentProvider(
            ContentProviderField.oauth2_username_token,
            contentProvider
        )

        val passwordKey = getFieldFromContentProvider(
            ContentProviderField.oauth2_password_token,
            contentProvider
        )

        // A blank username key yields "**SET_TOKEN**". A blank password key falls back to the
        // access token.
        return Pair(
            getValueFromResponse(
                idToken,
                accessToken,
                refreshToken,
                usernameKey,
                "**SET_TOKEN**"
            ),
            getValueFromResponse(
                idToken,
                accessToken,
                refreshToken,
                passwordKey.ifBlank { ContentProviderToken.accessToken.name }
            )
        )
    }

    /**
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     *
     * @return true if the CP's oauth2_login value is 1
     */
    fun contentProviderHasOAuthLogin(contentProvider: ContentProvider): Boolean {
        // Only a value that parses to 1 counts; "true", blank or "1.0" give false.
        return (
                getFieldFromContentProvider(
                    ContentProviderField.oauth2_login,
                    contentProvider
                ).toIntOrNull() == 1
                )
    }

    /**
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     * @param persistentStorageModel data storage unit for multi-session data
     *
     * @return true if a stored auth state for the CP is authorized
     */
    fun contentProviderHasValidOAuthState(
        contentProvider: ContentProvider,
        persistentStorageModel: PersistentStorageModel
    ): Boolean {
        // With no stored state for this CP, the result is false.
        return persistentStorageModel.getContentProviderAuthState(contentProvider.id)
            ?.isAuthorized ?: false
    }

    /**
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     *
     * @return the oauth2_login_timeout value, or 0 if it is missing or not a number
     */
    fun getContentProviderTimeout(contentProvider: ContentProvider): Int {
        // A missing or non-numeric value gives 0.
        return getFieldFromContentProvider(
            ContentProviderField.oauth2_login_timeout,
            contentProvider
        ).toIntOrNull() ?: 0
    }

    /**
     * @param persistentStorageModel data storage unit for multi-session data
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     *
     * @return true if login timed out
     */
    fun hasContentProviderTimedOut(
        persistentStorageModel: PersistentStorageModel,
        contentProvider: ContentProvider
    ): Boolean =
        persistentStorageModel.hasContentProviderOAuthTimedOut(contentProvider.id)

    /**
     * Use a refresh token in order to obtain a new username and password
     * pair to use with the existing session
     *
     * @param contentProvider our built codex to help us determine what kind of OAuth login the CP wants
     * @param service the required service
     * @param persistentStorageModel data storage unit for multi-session data
     * @param callback callback, will be provided with the user credentials
     */
    fun getNewTokensUsingRefresh(
        contentProvider: ContentProvider,
        service: AuthorizationService,
        persistentStorageModel: PersistentStorageModel,
        callback: (
            username: String?,
            password: String?,
            exception: AuthorizationException?
        ) -> Unit
    ) {
        val authState = persistentStorageModel.getContentProviderAuthState(contentProvider.id)

        // Refresh only when the stored auth state is authorized and holds a refresh token.
        if (authState != null && authState.isAuthorized && authState.refreshToken?.isNotBlank() == true) {
            // Only a response with no exception updates the stored state. A failed refresh leaves
            // the previous state in place.
            val performTokenRequestCallback = AuthorizationService.TokenResponseCallback { tokenResponse, tokenException ->
                if (tokenResponse != null && tokenException == null) {
                    authState.update(tokenResponse, tokenException)
                    persistentStorageModel.setContentProviderAuthState(contentProvider.id, authState)
                    val (accessToken, refreshToken) = getTokenResponseValues(tokenResponse, contentProvider)
                    Log.i(TAG, "Refresh complete.")
                    callback(accessToken, refreshToken, null)
                } else {
                    Log.e(TAG, "Refresh failed: ${tokenException?.message}")
                    callback(null, null, tokenException)
                }
            }
            // Now do the refresh.
            Log.i(TAG, "Refreshing tokens.")
            // The request uses the refresh token held by the stored state.
            val tokenRefreshRequest = authState.createTokenRefreshRequest()

            val useTokenBasicAuth = contentProvider.getRenderInfoValue(
                "oauth2_token_basic_auth"
            ).toIntOrNull()

            // The same rule as the code exchange applies: only a raw oauth2_token_basic_auth of
            // exactly 1 sends the secret via Basic auth.
            if (useTokenBasicAuth == 1) {
                service.performTokenRequest(
                    tokenRefreshRequest,
                    ClientSecretBasic(contentProvider.getRenderInfoValue("oauth2_client_secret")),
                    performTokenRequestCallback
                )
            } else {
                service.performTokenRequest(tokenRefreshRequest, performTokenRequestCallback)
            }
        } else if (
            authState != null &&
            authState.isAuthorized &&
            !authState.needsTokenRefresh
        ) {
            // No request is made here; the stored tokens go through the same username and password
            // mapping as a fresh response.
            Log.w(TAG, "No refresh token stored for this content provider, will return existing still valid access token.")
            val (accessToken, refreshToken) = getUsernameAndPassword(
                authState.idToken ?: "",
                authState.accessToken ?: "",
                authState.refreshToken ?: "",
                contentProvider
            )
            callback(accessToken, refreshToken, null)
        } else {
            Log.e(TAG, "No authorized or unexpired auth state stored for this content provider.")
            // All three values are null, so callers cannot use the exception alone to detect this
            // failure.
            callback(null, null, null)
        }
    }
}
