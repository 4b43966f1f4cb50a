/*
 * Creates Google sign-in objects that share one options setup, which asks for an ID token for
 * Constants.OpenId.GOOGLE_CLIENT_ID plus profile, email and id. getGoogleApiClient ties a
 * GoogleApiClient to the activity's lifecycle, and getGoogleSignInClient returns the GoogleSignIn
 * client for a context.
 */
package com.dorlelio.easyreader.utils

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient

class OpenIdUtils {
    companion object {
        /**
         * Builds a new options object on each call.
         */
        private fun getGoogleSignInOptions(): GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(Constants.OpenId.GOOGLE_CLIENT_ID)
                .requestProfile()
                .requestEmail()
                .requestId()
                .build()

        fun getGoogleApiClient(activity: FragmentActivity): GoogleApiClient =
                GoogleApiClient.Builder(activity)
                        .enableAutoManage(activity) {
                            // Connection failures are only logged under the tag ACCOUNT; a null
                            // message is logged as an empty string.
                            Log.e("ACCOUNT", it.errorMessage ?: "")
                        }
                        .addApi(Auth.GOOGLE_SIGN_IN_API, getGoogleSignInOptions())
                        .build()

        fun getGoogleSignInClient(context: Context): GoogleSignInClient = GoogleSignIn.getClient(context, getGoogleSignInOptions())
    }
}
