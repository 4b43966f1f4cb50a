/*
 * Logs in to a content provider with a share token, from an activity, and shows a progress dialog
 * and a failure dialog around the attempt. The constructor injects dependencies and reads the
 * token once. callForLoginOrShowErrorDialog then either shows a failure dialog, warns that the
 * device is offline, or starts the login. The login posts an event and shows progress. It then
 * reports its result on the main thread, where the dialog is closed. Set contentProvider before
 * calling, or the dialog title is empty and null is passed to login.
 */
package com.dorlelio.easyreader.ui.library_categories.controller.login

import android.app.Activity
import android.util.Log

import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.ui.library_categories.events.ManualLoginAttemptEvent
import com.dorlelio.easyreader.utils.DolphinID

import javax.inject.Inject

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import utils.DialogUtils

class ShareLibraryLoginController(val activity: Activity) {

    @Inject lateinit var loginService: LoginService

    private var loginProgressDialog: MaterialDialog? = null
    private var subscription: Subscription? = null

    private val TAG = ShareLibraryLoginController::class.java.simpleName

    var contentProvider: ContentProvider? = null

    /**
     * Read once in init, so a token stored later is not seen by this instance.
     */
    private var token: String

    init {
        // Must run before callForLogin, which relies on the injected loginService.
        Injector.get().inject(this)
        token = DolphinID.API.getShareToken(activity)
    }

    fun stopProgressDialog() {
        DialogUtils.stopProgressDialog(loginProgressDialog)
    }

    fun callForLoginOrShowErrorDialog() {

        Log.d(TAG, "Dolphin ERShare Token present: ${token.isNotBlank()}")
        // Blank also covers tokens that contain only whitespace.
        if (token.isBlank()) {
            showDialogProvideCredentials()
        } else if (!DialogUtils.Online.isOnlineElseWarn(activity)) {
            Log.w(TAG, "No internet")
        } else {
            callForLogin()
        }
    }

    private fun showDialogProvideCredentials() {

        activity.runOnUiThread {
            DialogUtils.showDialogFailure(activity, R.string.general_login_error_title)
        }
    }

    private fun callForLogin() {

        // Tag calls for logins
        EventBus.post(ManualLoginAttemptEvent())

        // Show progress dialog
        val libraryName = contentProvider?.getName() ?: ""
        // Kept so that both callbacks and stopProgressDialog can dismiss it.
        loginProgressDialog = DialogUtils.buildDialogProgress(activity,
                activity.getString(R.string.general_login_logging_in),
                libraryName).show()

        val loginReason = LoginService.LoginReason.ToBrowseLibrariesAndBooks
        subscription = loginService
                .login(contentProvider, "**SET_TOKEN**", token, false, loginReason)
                .subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onCompleted(it) }, {onError(it)})
    }

    /**
     * Only closes the dialog and logs the error. No failure dialog is shown on this path.
     */
    private fun onError(it: Throwable) {
        stopProgressDialog()
        Log.e(TAG, "login  error: $it")
    }

    private fun onCompleted(result: Boolean?) {
        stopProgressDialog()
        // A null result is treated like false and shows the failure dialog.
        if(result == null || !result) {
            DialogUtils.showDialogFailure(activity, R.string.general_login_error_title, R.string.general_login_error_0)
        }
        Log.i(TAG, "login  completed, result:$result")
    }
}
