/*
 * Runs a two-step sign-up screen. First the typed email is checked with the DolphinID API, and on
 * success the email panel is swapped for a password panel. Then the two passwords are compared, an
 * optional caretaker address is collected, and a register request is sent. Every view is resolved
 * once from the activity when the controller is built, and bindViews must be called to wire the
 * listeners. Each network request shows a timeout progress dialog kept in `progress`, which the
 * matching callback stops before it reacts to the response.
 */
package com.dorlelio.easyreader.ui.intro.controller

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.util.Patterns
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.setVisible
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.base.dialogs.TimeOutDialog
import com.dorlelio.easyreader.ui.intro.activities.IntroSigninActivity
import com.dorlelio.easyreader.ui.intro.activities.IntroSignupActivity
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.DolphinIDUtils
import com.dorlelio.easyreader.utils.PhoneUtils

import java.util.Locale

import okhttp3.ResponseBody

import retrofit2.Response

import com.dorlelio.easyreader.utils.DialogUtils

/**
 * Build this only after the activity's layout has been set, because every view property is looked
 * up in its initializer and is declared non-null.
 */
class IntroSignupController(
        private val activity: IntroSignupActivity,
        private val persistentStorageModel: PersistentStorageModel) {

    private val buttonIntroSignupContinue: Button = activity.findViewById(R.id.buttonIntroSignupContinue)
    private val buttonIntroSignupSubmit: Button = activity.findViewById(R.id.buttonIntroSignupSubmit)
    private val buttonIntroSignupClose: Button = activity.findViewById(R.id.buttonIntroSignupClose)
    private val buttonIntroSignupCancel: Button = activity.findViewById(R.id.buttonIntroSignupCancel)
    private val editTextIntroSignupEmail: EditText = activity.findViewById(R.id.editTextIntroSignupEmail)
    private val editTextIntroSignupPassword: EditText = activity.findViewById(R.id.editTextIntroSignupPassword)
    private val editTextIntroSignupPasswordRepeat: EditText = activity.findViewById(R.id.editTextIntroSignupPasswordRepeat)
    private val linearLayoutIntroSignupEmail: LinearLayout = activity.findViewById(R.id.linearLayoutIntroSignupEmail)
    private val linearLayoutIntroSignupPassword: LinearLayout = activity.findViewById(R.id.linearLayoutIntroSignupPassword)
    private val switchIntroSignupConsent: SwitchCompat = activity.findViewById(R.id.switchIntroSignupConsent)
    private val switchIntroSignupEmail: SwitchCompat = activity.findViewById(R.id.switchIntroSignupEmail)
    private val switchIntroSignupAgree: SwitchCompat = activity.findViewById(R.id.switchIntroSignupAgree)
    private val textviewIntroSignup: TextView = activity.findViewById(R.id.textviewIntroSignupAgree)

    /**
     * Holds the dialog of the latest request. Each new request overwrites it, and a callback stops
     * whichever dialog is stored when it runs.
     */
    private var progress: TimeOutDialog? = null

    fun bindViews() {
        // Continue and Submit start the two steps. Close and Cancel both just finish the activity.
        buttonIntroSignupContinue.setOnClickListener { continueClick() }
        buttonIntroSignupSubmit.setOnClickListener { submitClick() }
        buttonIntroSignupClose.setOnClickListener { closeClick() }
        buttonIntroSignupCancel.setOnClickListener { closeClick() }

        editTextIntroSignupEmail.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                continueClick()
            }
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs after continueClick.
            false
        }

        editTextIntroSignupPasswordRepeat.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The DONE key reaches submitClick even while the Submit button is disabled, so
                // register checks the agree switch again.
                submitClick()
            }
            false
        }

        switchIntroSignupConsent.setOnCheckedChangeListener { _, isChecked -> onSwitchConsentChange(isChecked) }
        switchIntroSignupEmail.setOnCheckedChangeListener { _, isChecked -> onSwitchEmailChange(isChecked) }
        switchIntroSignupAgree.setOnCheckedChangeListener { _, isChecked -> onSwitchAgreeChange(isChecked) }

        textviewIntroSignup.setOnClickListener {
            // The agreement text opens the EULA address from resources in whatever app handles
            // ACTION_VIEW.
            val url = activity.getString(R.string.url_dolphin_eula)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(intent)
        }
    }

    private fun continueClick() {
        if (!DialogUtils.Online.isOnlineElseWarn(activity)) {
            return
        }

        DolphinID.API.validateEmail(editTextIntroSignupEmail.text.toString()) { response ->
            activity.passwordInterfaceActive = response != null && response.isSuccessful
            onDolphinIdRegistrationContinue(response)
        }

        progress = DialogUtils.showLongerTimeOutProgress(activity, R.string.general_loading, "", R.string.intro_timeout_text)
    }

    private fun submitClick() {
        if (!DialogUtils.Online.isOnlineElseWarn(activity)) {
            return
        }

        val password = editTextIntroSignupPassword.text.toString()
        val passwordRepeat = editTextIntroSignupPasswordRepeat.text.toString()

        if (password != passwordRepeat) {
            DialogUtils.showDialogFailure(activity, R.string.signUp_signUpPasswordError_Title, R.string.signUp_signUpPasswordError_DefaultMessage)
            // Both fields are cleared only when both hold text. For example, "abc" against ""
            // keeps "abc" so only the empty field needs filling, while "abc" against "abd" clears
            // both.
            if (password.isNotEmpty() && passwordRepeat.isNotEmpty()) {
                editTextIntroSignupPassword.setText("")
                editTextIntroSignupPasswordRepeat.setText("")
            }
            return
        }

        // With consent on, registration happens only inside the caretaker dialog's callback. With
        // consent off, the caretaker address is sent as an empty string.
        if (switchIntroSignupConsent.isChecked) {
            DialogUtils.Intro.showDialogCaretakerEmail(activity, { _, input ->
                val currentEmail = persistentStorageModel.lastEmailAddress.trim().lowercase(Locale.getDefault())
                val enteredEmail = input.toString().trim().lowercase(Locale.getDefault())
                // The caretaker address must be valid and differ from the account's own address
                if (Patterns.EMAIL_ADDRESS.matcher(enteredEmail).matches() && currentEmail != enteredEmail) {
                    register(password, input.toString().trim())
                } else {
                    DialogUtils.showDialogFailure(activity, R.string.dolphinaccount_caretakerEmailError_message)
                }
            })
        } else {
            register(password, "")
        }
    }

    private fun register(password: String, email: String) {
        // Being online is checked again because the caretaker dialog may have stayed open for a
        // while. A missing agreement returns silently, with no dialog.
        if (!DialogUtils.Online.isOnlineElseWarn(activity)) {
            return
        }

        if (!switchIntroSignupAgree.isChecked) {
            return
        }

        // The account address is the one stored after a successful continue step, not whatever the
        // email field holds now.
        val emailAddress = persistentStorageModel.lastEmailAddress
        val countrycallingcode = PhoneUtils.getPhoneCountryCallingCode()
        val countryCode = PhoneUtils.getPhoneCountryCode()
        val language = PhoneUtils.getLocaleLanguageCode()
        // The fifth argument is the caretaker address, and the boolean after it is the email
        // switch state.
        DolphinID.API.register("", emailAddress, password, "YOUR_APP_ID",
                email, switchIntroSignupEmail.isChecked, DolphinID.getBasicAccountID(activity), activity.applicationContext) { response ->
            onDolphinIdRegistrationDone(response)
        }
        progress = DialogUtils.showLongerTimeOutProgress(activity, R.string.general_loading, "", R.string.intro_timeout_text)
    }

    private fun closeClick() {
        activity.finish()
    }

    private fun onDolphinIdRegistrationContinue(response: Response<ResponseBody>?) {
        DialogUtils.stopProgressDialog(progress)

        if (response != null && response.isSuccessful) {
            // The field is read when the callback runs, so any edit made while the request was
            // pending is what gets stored.
            persistentStorageModel.setLastEmailAddress(editTextIntroSignupEmail.text.toString())
            togglePasswordInterface(true)
        } else {
            val errorMessage = DolphinIDUtils.getErrorMessageString(R.string.signUp_signUpEmailError_DefaultMessage, response, activity.applicationContext)
            DialogUtils.showDialogFailure(activity, R.string.signUp_signUpEmailError_Title, errorMessage)
        }
    }

    private fun onDolphinIdRegistrationDone(response: Response<DolphinID.RegisterResponse>?) {
        DialogUtils.stopProgressDialog(progress)

        // If the body or user is missing, enabled defaults to 0. A successful response without a
        // user therefore takes the disabled path back to sign-in.
        val enabled = response?.body()?.user?.enabled ?: 0
        if (response != null && response.isSuccessful) {
            // successfully registered
            if (enabled == 1) {
                DialogUtils.showDialogSuccess(activity, R.string.loginsignup_loginSignUp_success_subTitle, R.string.loginsignup_loginSignUp_success_title) {
                    MainActivity.start(activity, persistentStorageModel, activity.sessionModel, activity.bookshelfCoreThread, activity.threadReaderAPI)
                }
            } else {
                DialogUtils.showDialogSuccess(activity, R.string.loginsignup_loginSignUp_success_disabled_subTitle, R.string.loginsignup_loginSignUp_success_title) {
                    // Finish and go back to the Login screen
                    activity.finish()
                    IntroSigninActivity.start(activity)
                }
            }
        } else {
            // Show error popup...
            val errorMessage = DolphinIDUtils.getErrorMessageString(R.string.intro_signup_dialog_account_err_text, response, activity.applicationContext)
            DialogUtils.showDialogFailure(activity, R.string.intro_signup_dialog_account_err_title, errorMessage)
        }
    }

    /**
     * Shows either the email panel with Close or the password panel with Cancel, never both. It is
     * public, so the activity can restore the panel itself.
     */
    fun togglePasswordInterface(on: Boolean) {
        linearLayoutIntroSignupEmail.setVisible(!on)
        linearLayoutIntroSignupPassword.setVisible(on)
        buttonIntroSignupClose.setVisible(!on)
        buttonIntroSignupCancel.setVisible(on)

        if (on) {
            // Simulate a tap on the password field to focus it and bring up the keyboard
            Handler().postDelayed({
                editTextIntroSignupPassword.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
                editTextIntroSignupPassword.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
            }, 200)
        }
    }

    /**
     * The consent and email switches only log here. Their state is read directly from the switches
     * at submit time.
     */
    private fun onSwitchConsentChange(isChecked: Boolean) {
        Log.d("SWITCH", "Changed consent to: $isChecked")
    }

    private fun onSwitchEmailChange(isChecked: Boolean) {
        Log.d("SWITCH", "Changed email to: $isChecked")
    }

    private fun onSwitchAgreeChange(isChecked: Boolean) {
        // Submit follows the agree switch only once it changes, so until then its enabled state
        // comes from the layout.
        buttonIntroSignupSubmit.isEnabled = isChecked
        Log.d("SWITCH", "Changed agree to: $isChecked")
    }
}
