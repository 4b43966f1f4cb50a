/*
 * Drives the OpenID sign-up screen by wiring the activity's buttons, switches and agreement text,
 * sending a registration request and reacting to its outcome. A caller stores the OpenID token
 * with setIdToken and then calls bindViews. A submit click may first collect a caretaker email,
 * then calls register, which starts the API call with a callback and shows a progress dialog. The
 * callback dismisses that dialog and either opens the main activity or shows a dialog that
 * finishes this activity. The token and the progress dialog are the state these steps share.
 */
package com.dorlelio.easyreader.ui.intro.controller

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.util.Patterns
import android.widget.Button
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.intro.activities.IntroSignupOpenIdActivity
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.DolphinIDUtils
import com.dorlelio.easyreader.utils.PhoneUtils

import retrofit2.Response

import com.dorlelio.easyreader.utils.DialogUtils

class IntroSignupOpenIdController (
    private val activity : IntroSignupOpenIdActivity,
    private val persistentStorageModel: PersistentStorageModel
) {
    private val buttonIntroSignupSubmit : Button = activity.findViewById(R.id.buttonIntroSignupSubmit)
    private val buttonIntroSignupCancel : Button = activity.findViewById(R.id.buttonIntroSignupCancel)

    private val switchIntroSignupConsent: SwitchCompat = activity.findViewById(R.id.switchIntroSignupConsent)
    private val switchIntroSignupEmail: SwitchCompat = activity.findViewById(R.id.switchIntroSignupEmail)
    private val switchIntroSignupAgree: SwitchCompat = activity.findViewById(R.id.switchIntroSignupAgree)

    private val textviewIntroSignup :TextView = activity.findViewById(R.id.textviewIntroSignupAgree)

    /**
     * Kept so the registration callback can dismiss the dialog that register opened.
     */
    private var progress: MaterialDialog? = null
    /**
     * Empty until setIdToken runs, and submit sends whatever is stored here, so the token must be
     * set before the user can submit.
     */
    private var idToken: String = ""

    fun setIdToken (idToken: String){
        this.idToken = idToken
    }

    /**
     * Listeners are attached only here, so no control on the screen reacts until this has been
     * called.
     */
    fun bindViews() {
        buttonIntroSignupSubmit.setOnClickListener {
            submitClick()
        }

        buttonIntroSignupCancel.setOnClickListener {
            closeClick()
        }

        switchIntroSignupConsent.setOnCheckedChangeListener { _, isChecked ->
            onSwitchConsentChange(isChecked)
        }

        switchIntroSignupEmail.setOnCheckedChangeListener { _, isChecked ->
            onSwitchEmailChange(isChecked)
        }

        switchIntroSignupAgree.setOnCheckedChangeListener { _, isChecked ->
            onSwitchAgreeChange(isChecked)
        }

        // Tapping the agreement text opens the EULA URL in whichever app handles ACTION_VIEW.
        textviewIntroSignup.setOnClickListener {
            val url = activity.getString(R.string.url_dolphin_eula)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(intent)
        }

    }

    private fun submitClick() {
        // With consent off, registration goes straight through with an empty caretaker email and
        // no dialog.
        if (switchIntroSignupConsent.isChecked) {
            DialogUtils.Intro.showDialogCaretakerEmail(activity) { _, newEmail ->
                val lastEmail = persistentStorageModel.lastEmailAddress?.trim()?.lowercase() ?: ""
                val inputEmail = newEmail.toString().trim().lowercase()
                // The caretaker address must be valid and differ from the last used address
                if (Patterns.EMAIL_ADDRESS.matcher(inputEmail).matches() && lastEmail != inputEmail) {
                    // The address is sent trimmed in its typed case, not in the lowercase form used
                    // for the comparison.
                    register(idToken, newEmail.toString().trim())

                } else {
                    // A rejected address only shows this error, and the user must press submit
                    // again to retry.
                    DialogUtils.showDialogFailure(
                        activity,
                        R.string.dolphinaccount_caretakerEmailError_message
                    )
                }
            }
        } else {
            register(idToken, "")
        }
    }

    private fun register(openIdToken: String, caretakerEmail: String) {
        val phonePrefix = PhoneUtils.getPhoneCountryCallingCode()
        val phoneCountryCode = PhoneUtils.getPhoneCountryCode()
        val localeLongCode = PhoneUtils.getLocaleLanguageCode()
        // The marketing flag is read while the request is built, so it reflects the switch at the
        // moment of submit.
        val marketing: Boolean = switchIntroSignupEmail.isChecked
        DolphinID.API.register(
            openIdToken,
            "",
            "",
            "9f92d772-bbb5-11e6-9b11-005056aa4f0f",
            caretakerEmail,
            marketing,
            DolphinID.getBasicAccountID(activity),
            activity.applicationContext,
            this::onDolphinIdRegistrationOpenIdDone
        )
        // The dialog is kept in progress so that onDolphinIdRegistrationOpenIdDone can stop it.
        progress = DialogUtils.showDialogProgress(activity, R.string.general_loading)
    }


    private fun closeClick() {
        activity.finish()
    }

    private fun onDolphinIdRegistrationOpenIdDone(response: Response<DolphinID.RegisterResponse>?) {
        DialogUtils.stopProgressDialog(progress)

        // A missing body or user yields 0, which sends a successful response to the
        // disabled-account branch.
        val enabled = response?.body()?.user?.enabled ?: 0
        val emailVerified = response?.body()?.auth?.emailVerified

        @StringRes val titleId: Int
        @StringRes val messageId: Int

        if (response != null && response.isSuccessful) {
            if (enabled == 1) {
                titleId = R.string.loginsignup_loginSignUp_success_title

                // Any non-null emailVerified value selects the message-only dialog, whatever its
                // content, while null adds the sign-up title. Both paths then start MainActivity.
                if (emailVerified != null) {
                    messageId = R.string.loginGeneral_login_success_subTitle
                    DialogUtils.showDialogSuccess(activity, messageId) {
                        MainActivity.start(activity, persistentStorageModel, activity.sessionModel, activity.bookshelfCoreThread, activity.threadReaderAPI)
                    }
                } else {
                    messageId = R.string.loginsignup_loginSignUp_success_subTitle
                    DialogUtils.showDialogSuccess(
                        activity,
                        messageId,
                        titleId,
                    ) {
                        MainActivity.start(activity, persistentStorageModel, activity.sessionModel, activity.bookshelfCoreThread, activity.threadReaderAPI)

                    }
                }
            } else {
                // The account was created but is not enabled, so the dialog closes this screen
                // instead of opening the main one.
                titleId = R.string.loginsignup_loginSignUp_success_title
                messageId = R.string.loginsignup_loginSignUp_success_disabled_subTitle
                DialogUtils.showDialogSuccess(
                    activity,
                    messageId,
                    titleId,
                ) {
                    activity.finish()
                }
            }
        } else {
            // This branch covers a null response as well as unsuccessful status codes, and the
            // connection-issue string is passed as the fallback message.
            titleId = R.string.signin_signInError_Title
            val errorMessage = DolphinIDUtils.getErrorMessageString(
                R.string.general_connection_issue_msg,
                response, activity.applicationContext
            )
            DialogUtils.showDialogFailure(activity, titleId, errorMessage) {
                activity.finish()
            }

        }
    }

    private fun onSwitchConsentChange(isChecked: Boolean) {
        Log.d("SWITCH", "Changed consent to: $isChecked")
    }

    private fun onSwitchEmailChange(isChecked: Boolean) {
        Log.d("SWITCH", "Changed email to: $isChecked")
    }

    private fun onSwitchAgreeChange(isChecked: Boolean) {
        // The submit button follows the agree switch only after a toggle, because this code does
        // not set the button's state beforehand.
        buttonIntroSignupSubmit.isEnabled = isChecked
        Log.d("SWITCH", "Changed agree to: $isChecked")
    }

}
