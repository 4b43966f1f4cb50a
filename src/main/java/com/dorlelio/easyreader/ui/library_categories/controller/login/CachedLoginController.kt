/*
 * Starts a login with a provider's saved credentials. It shows a long-timeout progress dialog
 * naming the provider and its cached username, then hands the provider and login reason to the
 * login service. The dialog handle sits in the companion object, so every instance shares it, and
 * stopProgressIfNeeded closes whichever dialog was shown last. Set contentProvider before calling
 * loginCached; if it is null, the dialog still shows, with empty text.
 */
package com.dorlelio.easyreader.ui.library_categories.controller.login

import android.app.Activity

import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.extensions.cachedUsername
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.ui.base.dialogs.TimeOutDialog
import com.dorlelio.easyreader.utils.DialogUtils

import javax.inject.Inject

class CachedLoginController(val activity: Activity) {
    private val TAG = "CachedLoginController"

    @Inject
    lateinit var loginService: LoginService

    init {
        Injector.get().inject(this)
    }

    companion object {
        private var loginProgressDialog: TimeOutDialog? = null
    }

    var contentProvider: ContentProvider? = null

    fun loginCached(loginReason: LoginService.LoginReason) {
        val currentProvider = contentProvider
        val sb = StringBuilder()
        val displayName = currentProvider?.name ?: ""
        val cachedUser = currentProvider?.cachedUsername ?: ""
        if (displayName.isNotBlank()) {
            sb.append(displayName).append('\n')
        }
        if (cachedUser.isNotBlank()) {
            sb.appendLine()
            sb.append(cachedUser).append('\n')
        }
        // With name "City Library" and username "user1" the text is "City Library\n\nuser1\n".
        // appendLine adds the blank line, and any blank part is left out.
        val cachedInfo = sb.toString()
        loginProgressDialog = DialogUtils.showLongerTimeOutProgress(
            activity,
            R.string.general_login_logging_in, cachedInfo, R.string.zAndroid_login_in_progress_timeout
        )
        loginService.loginCached(currentProvider, loginReason)
    }

    fun stopProgressIfNeeded() {
        DialogUtils.stopProgressDialog(loginProgressDialog)
        loginProgressDialog = null
    }
}
