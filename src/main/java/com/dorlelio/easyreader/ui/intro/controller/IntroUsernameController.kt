/*
 * Runs the sign-in screen of the intro flow by wiring its views and sending the typed username to
 * DolphinID.API.login. A response with a token array goes to hasSignedIn, which opens MainActivity
 * only if DolphinID.isLoggedIn then reports TokenVerified. A response without tokens is routed by
 * its "DolphinID-Status-Code" header to a dialog, and one code starts a second login that includes
 * a password. bindViews must run before anything else, because it assigns the lateinit views that
 * the click handler, the callbacks and toggleLoading all read.
 */
package com.dorlelio.easyreader.ui.intro.controller

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.setVisible
import com.dorlelio.easyreader.ui.intro.activities.IntroUsernameActivity
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.DialogUtils

class IntroUsernameController(private val activity: IntroUsernameActivity) {

    /**
     * Assigned only in bindViews, so reading them before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var buttonLogin: Button
    private lateinit var editTextUsername: EditText
    private lateinit var spinnerLoading: ProgressBar

    /**
     * Log tag for the warning written in hasSignedIn.
     */
    val TAG = IntroUsernameController::class.java.simpleName

    fun bindViews() {

        buttonLogin = activity.findViewById(R.id.buttonIntroUsernameLogin)
        val buttonClose = activity.findViewById<Button>(R.id.buttonIntroUsernameClose)
        editTextUsername = activity.findViewById(R.id.editTextIntroUsernameInput)
        spinnerLoading = activity.findViewById(R.id.spinnerIntroUsernameLoading)

        buttonLogin.setOnClickListener { clickedLogin() }
        buttonClose.setOnClickListener { clickedClose() }

        editTextUsername.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(e: Editable) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Login stays enabled only for non-blank text, so typing "   " disables it while
                // "ab" enables it.
                buttonLogin.isEnabled = s != null && !s.isBlank()
            }
        })

    }

    private fun clickedLogin() {

        // Disables input and shows the spinner until a callback branch calls toggleLoading(false).
        toggleLoading(true)

        val username = editTextUsername.text.toString()
        // Joined with commas and no spaces into one string, which is reused unchanged for the
        // password retry.
        val services = arrayOf("30080897-42fd-11e8-985b-005056aa4f0f", "62af521f-7547-11e8-985b-005056aa4f0f", "9f92d772-bbb5-11e6-9b11-005056aa4f0f").joinToString(separator = ",")

        DolphinID.API.login(
                openIdToken = null, email = null, username = username, password = null,
                services = services,
                applicationContext = activity
        ) { response, _ ->

            // Success?
            val tokens = response?.body()
            // A missing header gives -1, which falls through to the generic failure dialog with
            // the message ending in "(-1)".
            val statusCode = response?.headers()?.get("DolphinID-Status-Code")?.toInt() ?: -1
            // Any non-null body counts as success here, whatever the status code; an empty array
            // is rejected later in hasSignedIn.
            if (tokens != null) {
                hasSignedIn(tokens, statusCode)
                return@login
            }


            // Otherwise, react to failure according to the status code

            when (statusCode) {

                40040035 -> {
                    DialogUtils.Intro.showDialogInvalidUsername(activity)
                    toggleLoading(false)
                }

                // Asks for a password, then repeats the same login with the same username and
                // services plus that password.
                40040038 -> {

                    // User needs to type in his password. Show dialog asking for password, and then login again.
                    DialogUtils.Intro.showDialogProvidePassword(activity, { dialog: MaterialDialog, sequence: CharSequence? ->
                            val password = sequence?.toString()
                            // A null or empty entry aborts the retry and only clears the loading
                            // state.
                            if (password?.isNotEmpty() == true) {

                                // Login again with the given password
                                toggleLoading(true)
                                DolphinID.API.login(
                                        openIdToken = null, email = null, username = username,
                                        password = password,
                                        services = services,
                                        applicationContext = activity
                                ) { r, _ ->

                                    val t = r?.body()
                                    if (t != null) {
                                        // Passes on the status code of the first response, because
                                        // the retry's headers are never read.
                                        hasSignedIn(t, statusCode)
                                        return@login
                                    }

                                    // Wrong password

                                    DialogUtils.Intro.showDialogWrongPassword(activity)
                                    toggleLoading(false)
                                }

                            } else {
                                toggleLoading(false)
                            }
                    })
                }

                40040039 -> {
                    DialogUtils.Intro.showDialogWrongPassword(activity)
                    toggleLoading(false)
                }

                40040040 -> {
                    DialogUtils.Intro.showDialogPremiumExpired(activity)
                    toggleLoading(false)
                }

                else -> {
                    // Unhandled error
                    DialogUtils.showDialogFailure(activity,
                            activity.getString(R.string.signin_signInError_Title),
                            activity.getString(R.string.signin_signInError_DefaultMessage) + " (" + statusCode + ")")
                    toggleLoading(false)
                }
            }


        }
    }

    /**
     * Keeps the spinner, the login button and the input in opposite states, so no second request
     * can start while one is pending.
     */
    private fun toggleLoading(isLoading: Boolean) {
        spinnerLoading.setVisible(isLoading)
        buttonLogin.isEnabled = !isLoading
        editTextUsername.isEnabled = !isLoading
    }

    /**
     * Success needs both a non-empty token array and a verified token for the given service ID;
     * any other case shows the failure dialog with the status code appended.
     */
    private fun hasSignedIn(tokens: Array<DolphinID.Token>, statusCode: Int) {

        // Logged in and got tokens?
        if (tokens.isNotEmpty() && DolphinID.isLoggedIn(activity, "9f92d772-bbb5-11e6-9b11-005056aa4f0f").status == DolphinID.TokenUtils.Status.TokenVerified) {

            // Done!
            DialogUtils.Intro.showDialogSigninDone(activity)

            // Hands the activity's storage, session, bookshelf thread and reader API objects to
            // the next screen.
            MainActivity.start(activity, activity.persistentStorageModel, activity.sessionModel, activity.bookshelfCoreThread, activity.threadReaderAPI)

        } else {

            Log.w(TAG, "Signed in but no tokens were returned.")
            DialogUtils.showDialogFailure(activity,
                    activity.getString(R.string.signin_signInError_Title),
                    activity.getString(R.string.signin_signInError_DefaultMessage) + " (" + statusCode + ")")

        }

        // Runs after either branch, so the form is usable again even after a failure.
        toggleLoading(false)
    }

    private fun clickedClose() {
        // Closing only finishes this activity, with no login call made.
        activity.finish()
    }

}
