/*
 * Drives the sign-in screen: the submit button or the password field's Done action reads the email
 * and password and calls DolphinID.API.login. A progress dialog is kept in progress until the
 * response callback dismisses it. On success the callback starts MainActivity with the activity's
 * session, bookshelf thread and reader API; on failure it shows an error dialog. The
 * forgot-password button opens IntroForgotActivity, and close finishes the screen. The view fields
 * are looked up when the controller is created, so it must be built after the activity's layout is
 * set.
 */
package com.dorlelio.easyreader.ui.intro.controller

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.intro.activities.IntroForgotActivity
import com.dorlelio.easyreader.ui.intro.activities.IntroSigninActivity
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.DolphinIDUtils
import retrofit2.Response
import com.dorlelio.easyreader.utils.DialogUtils

class IntroSigninController(
    private val activity: IntroSigninActivity,
    private val persistentStorageModel: PersistentStorageModel
) {

    private val buttonIntroSigninSubmit: Button = activity.findViewById(R.id.buttonIntroSigninSubmit)
    private val buttonIntroForgotPassword: Button = activity.findViewById(R.id.buttonIntroForgotPassword)
    private val buttonIntroSigninClose: Button = activity.findViewById(R.id.buttonIntroSigninClose)
    private val editTextIntroSigninPassword: EditText = activity.findViewById(R.id.editTextIntroSigninPassword)
    private val editTextIntroSigninEmail: EditText = activity.findViewById(R.id.editTextIntroSigninEmail)

    /**
     * Set after the login call is issued, and used by onDolphinIdSigninDone to dismiss the dialog.
     */
    private var progress: MaterialDialog? = null

    fun bindViews() {
        buttonIntroSigninSubmit.setOnClickListener { submitClick() }
        buttonIntroForgotPassword.setOnClickListener { forgotClick() }
        buttonIntroSigninClose.setOnClickListener { closeClick() }
        // Only the password field submits on Done; the email field has no editor action bound.
        editTextIntroSigninPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitClick()
            }
            false
        }
    }

    private fun submitClick() {

        val email: String = editTextIntroSigninEmail.text.toString()
        val password: String = editTextIntroSigninPassword.text.toString()
        // Saved before the connectivity check, so the address persists even when the device is
        // offline; IntroForgotController reads this value to prefill its email field.
        persistentStorageModel.lastEmailAddress = email

        if (!DialogUtils.Online.isOnlineElseWarn(activity)) {
            return
        }

        // The two null arguments are passed by position, and the second callback parameter is
        // ignored, so only the HTTP response decides the outcome.
        DolphinID.API.login(
            null,
            email,
            null,
            password,
            DolphinID.API.getServiceIdsString(),
            activity.applicationContext
        ) { response, _ ->
            onDolphinIdSigninDone(response)
        }
        progress = DialogUtils.showDialogProgress(activity, R.string.general_loading)
    }

    private fun forgotClick() {
        // This screen is not finished, so closing the reset screen returns the user here.
        val intent = Intent(activity.applicationContext, IntroForgotActivity::class.java)
        activity.startActivity(intent)
    }

    private fun closeClick() {
        activity.finish()
    }

    private fun onDolphinIdSigninDone(response: Response<Array<DolphinID.Token>>?) {
        DialogUtils.stopProgressDialog(progress)
        // A missing response (null) counts as failure, just like a non-2xx status.
        if (response?.isSuccessful == true) {
            MainActivity.start(activity, persistentStorageModel, activity.sessionModel, activity.bookshelfCoreThread, activity.threadReaderAPI, true)
        } else {
            // Compared with the reset screen, this passes a different string resource and a
            // different dialog title to the same error helpers.
            val errorMessage = DolphinIDUtils.getErrorMessageString(
                R.string.general_connection_issue_msg,
                response,
                activity.applicationContext
            )
            DialogUtils.showDialogFailure(activity, R.string.signin_signInError_Title, errorMessage)
        }
    }
}
