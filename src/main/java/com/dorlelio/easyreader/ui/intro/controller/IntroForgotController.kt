/*
 * Drives the password-reset screen: the email field is prefilled from the last stored address, and
 * either the submit button or the keyboard's send action starts a reset request through
 * DolphinID.API.passwordReset. A long timeout progress dialog is shown and kept in progress while
 * the request runs, and the response callback dismisses it. The callback then shows either a
 * confirmation dialog or a failure dialog. The controller must be constructed after the activity's
 * layout is set, because the view fields are looked up when the controller is created.
 */
package com.dorlelio.easyreader.ui.intro.controller

import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.base.dialogs.TimeOutDialog
import com.dorlelio.easyreader.ui.intro.activities.IntroActivity
import com.dorlelio.easyreader.ui.intro.activities.IntroForgotActivity
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.DolphinIDUtils
import okhttp3.ResponseBody
import retrofit2.Response
import com.dorlelio.easyreader.utils.DialogUtils

class IntroForgotController(
    private val activity: IntroForgotActivity,
    private val persistentStorageModel: PersistentStorageModel
) {

    private val buttonIntroForgotSubmit: Button = activity.findViewById(R.id.buttonIntroForgotSubmit)
    private val buttonIntroForgotClose: Button = activity.findViewById(R.id.buttonIntroForgotClose)
    private val editTextIntroForgotEmail: EditText = activity.findViewById(R.id.editTextIntroForgotEmail)

    /**
     * Assigned right after the request is started, and read by the response callback to dismiss
     * the dialog.
     */
    private var progress: TimeOutDialog? = null

    fun bindViews() {
        buttonIntroForgotSubmit.setOnClickListener { submitClick() }
        buttonIntroForgotClose.setOnClickListener { closeClick() }
        // Shows the address saved by the sign-in screen, so a user who typed it there need not
        // retype it.
        editTextIntroForgotEmail.setText(persistentStorageModel.lastEmailAddress)

        // Returning false leaves the editor action unconsumed, so the default keyboard handling
        // still runs after submitting.
        editTextIntroForgotEmail.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                submitClick()
            }
            false
        }
    }

    private fun submitClick() {
        if (!DialogUtils.Online.isOnlineElseWarn(activity)) {
            return
        }
        // The email is sent exactly as typed; no trimming or format check happens here.
        DolphinID.API.passwordReset(editTextIntroForgotEmail.text.toString()) { response ->
            onDolphinIdResetPasswordDone(response)
        }
        progress = DialogUtils.showLongerTimeOutProgress(activity, R.string.general_loading, "", R.string.intro_timeout_text)
    }

    private fun onDolphinIdResetPasswordDone(response: Response<ResponseBody>?) {
        DialogUtils.stopProgressDialog(progress)
        // A null response is treated the same as an unsuccessful one and goes to the error branch.
        if (response?.isSuccessful == true) {
            // After the user acknowledges the dialog, IntroActivity is started rather than this
            // screen simply being finished.
            DialogUtils.Intro.showDialogPasswordResetDone(activity) { IntroActivity.start(activity) }
        } else {
            val errorMessage = DolphinIDUtils.getErrorMessageString(R.string.loginsignup_loginSignUp_error_subTitle, response, activity.applicationContext)
            DialogUtils.showDialogFailure(activity, R.string.loginsignup_loginSignUp_error_title, errorMessage)
        }
    }

    private fun closeClick() {
        activity.finish()
    }
}
