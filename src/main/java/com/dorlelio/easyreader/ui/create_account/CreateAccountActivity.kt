/*
 * Runs the account sign-in screen, where a user signs in through an OAuth login controller or, in
 * the Base build flavor only, with a Google ID token from Credential Manager. Both paths register
 * the device and set the user account through DolphinID, then call loginDialog, which picks a
 * result dialog and leaves the screen. The Google path chains asynchronous callbacks in a set
 * order: server login (or register when login returns one error code), store the refresh token,
 * refresh, clear the old user data, register the device, then set the account. The injected
 * models, the shared pleaseWaitDialog and the buttons' enabled state are shared across these
 * callbacks, and every failure branch shows a dialog whose callback re-enables the Google button.
 */
package com.dorlelio.easyreader.ui.create_account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.lifecycleScope

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.extensions.show
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread
import com.dorlelio.easyreader.ui.account.controller.OAuthLoginController
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.ui.promo.PromoActivity
import com.dorlelio.easyreader.utils.BuildFlavor
import com.dorlelio.easyreader.utils.BuildFlavorInterface
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.ThreadReaderAPI

import java.security.MessageDigest
import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.launch

class CreateAccountActivity : BaseActivity() {

    /**
     * Tag for every Log call here, taken from the runtime class's simple name.
     */
    val TAG = javaClass.simpleName

    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var orTextView: TextView
    internal lateinit var googleSignInButton: Button
    private lateinit var signInButton: Button
    private lateinit var signInAmazonButton: Button
    /**
     * Hidden in non-Base flavors along with the Google controls; its contents are defined by the
     * layout.
     */
    private lateinit var collapsibaleLayout: LinearLayout

    @Inject
    lateinit var loginService: LoginService

    @Inject
    lateinit var bookshelfCoreThread: BookshelfCoreThread

    @Inject
    lateinit var sessionModel: SessionModel

    @Inject
    lateinit var threadReaderAPI: ThreadReaderAPI

    /**
     * Injection runs in the constructor, before onCreate, so the injected fields below are set
     * before any listener or callback can read them.
     */
    init {
        Injector.get().inject(this)
    }

    override fun baseActivityHelper(): BaseActivityHelper {
        // The view ids looked up in onCreate are expected to come from this layout.
        val toolbarHelper = ToolbarActivityHelper(R.layout.activity_create_account)

        return MultipleActivityHelper(
            toolbarHelper,
            ProvideUpArrowActivityHelper()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These lookups come after super.onCreate, which sets up the content view through the
        // helpers from baseActivityHelper.
        titleTextView = findViewById(R.id.create_account_title_text_view)
        descriptionTextView = findViewById(R.id.create_account_description_text_view)
        orTextView = findViewById(R.id.create_account_or_text_view)
        googleSignInButton = findViewById(R.id.create_account_google_signing_button)
        signInButton = findViewById(R.id.create_account_signin_button)
        signInAmazonButton = findViewById(R.id.create_account_signin_amazon_button)
        collapsibaleLayout = findViewById(R.id.create_account_collapsible_layout)

        // One controller serves both the standard and the Amazon sign-in buttons.
        val oAuthLogInController = OAuthLoginController(this, null)
        // On failure both buttons are re-enabled, whichever one was tapped, since each tap
        // disables only its own button.
        oAuthLogInController.loginFailedListener = {
            signInButton.isEnabled = true
            signInAmazonButton.isEnabled = true
        }
        // Success follows the same order as the Google path: register the device, set the user
        // account, then show the result dialog with the controller's freeUser flag.
        oAuthLogInController.loginSuccessListener = { freeUser ->

            DolphinID.API.registerUserDevice(applicationContext, persistentStorageModel, "") { _, _, _, _ ->
                DolphinID.setUserAccount(this, persistentStorageModel, sessionModel, bookshelfCoreThread, threadReaderAPI) {
                    loginDialog(freeUser)
                }
            }
        }

        // Disabling the button first blocks a second tap while login runs; the basic account ID is
        // copied into the session before the controller starts login.
        signInAmazonButton.setOnClickListener {
            signInAmazonButton.isEnabled = false
            oAuthLogInController.clearInviteCode()
            sessionModel.basicAccount = DolphinID.getBasicAccountID(this)
            oAuthLogInController.callForLoginOrShowErrorDialog()
        }
        // Same steps as the Amazon button; the two buttons differ only in which one is disabled.
        signInButton.setOnClickListener {
            signInButton.isEnabled = false
            oAuthLogInController.clearInviteCode()
            sessionModel.basicAccount = DolphinID.getBasicAccountID(this)
            oAuthLogInController.callForLoginOrShowErrorDialog()
        }
        // Google sign-in is wired only for the Base flavor; the other flavors hide the Google
        // button, the "or" text, the collapsible layout and the standard button, and show the
        // Amazon button instead.
        if (BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Base)) {
            val credentialManager: CredentialManager = CredentialManager.create(this)
            // A random UUID is hashed with SHA-256 and sent as the request nonce.
            val nonce: String = UUID.randomUUID().toString()
            val bytes: ByteArray = nonce.toByteArray()
            val md: MessageDigest = MessageDigest.getInstance("SHA-256")
            val digest: ByteArray = md.digest(bytes)
            // Each of the 32 digest bytes becomes two lowercase hex digits, giving 64 characters;
            // for example byte 10 gives "0a" and byte -1 gives "ff".
            val hashedNonce: String = digest.fold("") { str, it -> str + "%02x".format(it) }


            // All Google accounts on the device are offered, so new users can sign up, and a
            // single match may be picked without a prompt; with no account getCredential throws
            // and the catch below runs.
            val googleIdOption: GetGoogleIdOption = GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .setNonce(hashedNonce)
                .setAutoSelectEnabled(true)
                .build()

            // The request carries only the Google ID option, so a Google ID token credential is
            // the expected result, though handleSignIn still checks the type.
            val request: GetCredentialRequest = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()

            // The button stays disabled until a failure dialog's callback re-enables it; no
            // success path re-enables it.
            googleSignInButton.setOnClickListener {
                googleSignInButton.isEnabled = false
                // getCredential suspends, so it runs in a coroutine tied to this activity's
                // lifecycle.
                lifecycleScope.launch {
                    try {
                        val result = credentialManager.getCredential(
                            request = request,
                            context = this@CreateAccountActivity
                        )
                        // handleSignIn runs only when a credential is returned; a
                        // GetCredentialException skips it and goes to the catch.
                        handleSignIn(result, this@CreateAccountActivity)
                    } catch (e: GetCredentialException) {
                        Log.d(
                            TAG,
                            e.message
                                ?: "Failed to create google credential manager or handle the results"
                        )
                        // The failure dialog's callback is what makes the Google button usable
                        // again.
                        DialogUtils.showDialogFailure(
                            this@CreateAccountActivity,
                            R.string.general_login_error_title,
                            R.string.general_connection_issue_msg,
                            true,
                            callback = {
                                googleSignInButton.isEnabled = true
                            }
                        )
                    }
                }
            }
        } else {
            googleSignInButton.hide()
            orTextView.hide()
            collapsibaleLayout.hide()
            signInButton.hide()
            signInAmazonButton.show()
        }


        // Runs after the flavor branch and overrides it: when the device is not on a basic
        // account, the Google and standard buttons and the "or" text are hidden and the texts say
        // the user is already logged in. The Amazon button keeps whatever visibility the flavor
        // branch set.
        if (!DolphinID.isBasicAccount(this)) {
            googleSignInButton.hide()
            signInButton.hide()
            orTextView.hide()
            titleTextView.text = "You are already logged in with a account"
            descriptionTextView.text = "If you want to change account, please do it in Account"
        }
    }

    /**
     * Shared by the nested handleSignIn callbacks so any later branch can dismiss the progress
     * dialog; it is null before the first Google sign-in reaches showDialogProgress.
     */
    private var pleaseWaitDialog: MaterialDialog? = null

    /**
     * Accepts only a CustomCredential of the Google ID token type. Its token goes to DolphinID
     * login, falling back to register, and any failure on the way dismisses the progress dialog
     * and shows a failure dialog that re-enables the Google button.
     */
    fun handleSignIn(result: GetCredentialResponse, context: Context) {
        // Handle the successfully returned credential.
        val credential = result.credential

        // Two levels of checks: first the credential class, then the custom credential's type
        // string.
        when (credential) {

            // GoogleIdToken credential
            is CustomCredential -> {
                // The progress dialog opens before parsing, so the parsing catch below dismisses
                // it as well.
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        pleaseWaitDialog = DialogUtils.showDialogProgress(context, R.string.general_please_wait)
                        // createFrom throws GoogleIdTokenParsingException when the data is not a
                        // valid Google ID token; that case is handled in the catch at the end of
                        // this block.
                        val googleIdTokenCredential =
                            GoogleIdTokenCredential.createFrom(credential.data)

                        // The callback gets the response and an error code. Inside it, setUsers
                        // takes a refresh token and runs the rest of the sign-in, and both the
                        // login-success and register branches below feed it.
                        DolphinID.API.login(
                            googleIdTokenCredential.idToken,
                            null,
                            null,
                            null,
                            null,
                            context
                        ) { body, errorcode ->

                            val setUsers: (String?) -> Unit = {
                                if (it != null) {
                                    // The refresh token is stored before refresh is called;
                                    // refresh reports success with a non-null result.
                                    DolphinID.setRefreshToken(context, it)
                                        DolphinID.API.refresh(context) {
                                            if (it != null) {
                                                // Old user data, the DolphinID profile and the
                                                // refreshed flag are cleared before the new account
                                                // is set.
                                                DolphinID.API.clearUserData(
                                                    persistentStorageModel,
                                                    sessionModel,
                                                    loginService
                                                )
                                                persistentStorageModel.setDolphinIdProfile(null)
                                                sessionModel.setDolphinAccountRefreshed(false)

                                                // freeUser is read before the basic account is
                                                // removed, so it keeps the state from before this
                                                // sign-in.
                                                val freeUser = DolphinID.isBasicAccount(context)
                                                if (freeUser) {
                                                    DolphinID.removeBasicAccount(context)
                                                }
                                                // A user who was not on a basic account is sent to
                                                // My Account from the promo flow; for example
                                                // freeUser true stores false.
                                                sessionModel.setPromoRedirectToMyAccount(!freeUser)
                                                // Same register-then-set-account chain as the OAuth
                                                // success listener; the progress dialog is dismissed
                                                // only after the account is set.
                                                DolphinID.API.registerUserDevice(
                                                    context,
                                                    persistentStorageModel,
                                                    ""
                                                ) { _, _, _, _ ->
                                                    DolphinID.setUserAccount(
                                                        this,
                                                        persistentStorageModel,
                                                        sessionModel,
                                                        bookshelfCoreThread,
                                                        threadReaderAPI
                                                    ) {
                                                        pleaseWaitDialog?.dismiss()
                                                        loginDialog(freeUser)
                                                    }
                                                }

                                            } else {
                                                // Refresh gave no result, so sign-in stops here with
                                                // a failure dialog.
                                                Log.e(
                                                    TAG,
                                                    "Google login: Failed to fetch other tokens with refresh"
                                                )
                                                DialogUtils.showDialogFailure(
                                                    context,
                                                    R.string.general_login_error_title,
                                                    R.string.general_connection_issue_msg,
                                                    true,
                                                    callback = {
                                                        googleSignInButton.isEnabled = true
                                                    }
                                                )
                                                pleaseWaitDialog?.dismiss()
                                            }
                                        }
                                    } else {
                                    // A null token, whether from an empty login body or a register
                                    // response without tokens, ends the sign-in here.
                                    pleaseWaitDialog?.dismiss()
                                    DialogUtils.showDialogFailure(
                                        context,
                                        R.string.general_login_error_title,
                                        R.string.general_connection_issue_msg,
                                        true,
                                        callback = {
                                            googleSignInButton.isEnabled = true
                                        }
                                    )
                                }

                            }
                            // For this one error code the branch logs that no account is tied to
                            // the token and registers a new one instead of failing.
                            if (errorcode == "40040027") {
                                Log.d(
                                    TAG,
                                    "Google login: No account connected to the token exist"
                                )
                                // Register runs half a second later on the DelayUtils handler, not
                                // inside the login callback.
                                DelayUtils.postDelayed({
                                    // Registers with the Google ID token and the device's basic
                                    // account ID, passing an empty string and false for two of the
                                    // other arguments.
                                    DolphinID.API.register(
                                        googleIdTokenCredential.idToken,
                                        null,
                                        null,
                                        null,
                                        "",
                                        false,
                                        DolphinID.getBasicAccountID(context),
                                        context
                                    ) {
                                        if (it != null) {
                                            // The first token in the register response goes to
                                            // setUsers; a missing body or token list passes null,
                                            // which leads to the failure branch in setUsers.
                                            setUsers(it.body()?.tokens?.first()?.token)
                                        } else {
                                            Log.d(TAG, "Google login: Failed to create account!!")
                                            pleaseWaitDialog?.dismiss()
                                            DialogUtils.showDialogFailure(
                                                context,
                                                R.string.general_login_error_title,
                                                R.string.general_connection_issue_msg,
                                                true,
                                                callback = {
                                                    googleSignInButton.isEnabled = true
                                                }
                                            )
                                        }
                                    }
                                }, DelayUtils.HALF_SECOND)
                            } else {
                                // Any other error code counts as success only when the response
                                // exists and is successful; the first token in its list goes to
                                // setUsers.
                                if (body != null && body.isSuccessful) {
                                    setUsers(body.body()?.map { it.token }?.first())
                                } else {
                                    // Login failed with an error code other than the register
                                    // case.
                                    pleaseWaitDialog?.dismiss()
                                    DialogUtils.showDialogFailure(
                                        context,
                                        R.string.general_login_error_title,
                                        R.string.general_connection_issue_msg,
                                        true,
                                        callback = {
                                            googleSignInButton.isEnabled = true
                                        }
                                    )
                                }
                            }
                        }
                    } catch (e: GoogleIdTokenParsingException) {
                        // Only the synchronous part of the block is covered here, that is token
                        // parsing and the start of login; failures inside later callbacks are
                        // handled in their own branches.
                        Log.e(TAG, "Google login: Received an invalid google id token response", e)
                        pleaseWaitDialog?.dismiss()
                        DialogUtils.showDialogFailure(
                            context,
                            R.string.general_login_error_title,
                            R.string.general_connection_issue_msg,
                            true,
                            callback = {
                                googleSignInButton.isEnabled = true
                            }
                        )
                    }
                } else {
                    // Catch any unrecognized custom credential type here.
                    Log.e(TAG, "Google login: Unexpected type of credential")
                    // The dialog may be null here because this branch runs before
                    // showDialogProgress.
                    pleaseWaitDialog?.dismiss()
                    DialogUtils.showDialogFailure(
                        context,
                        R.string.general_login_error_title,
                        R.string.general_connection_issue_msg,
                        true,
                        callback = {
                            googleSignInButton.isEnabled = true
                        }
                    )
                }
            }

            else -> {
                // Catch any unrecognized credential type here.
                Log.e(TAG, "Google login: Unexpected type of credential")
                // Any credential that is not a CustomCredential also ends with the failure dialog.
                pleaseWaitDialog?.dismiss()
                DialogUtils.showDialogFailure(
                    context,
                    R.string.general_login_error_title,
                    R.string.general_connection_issue_msg,
                    true,
                    callback = {
                        googleSignInButton.isEnabled = true
                    }
                )
            }
        }
    }

    /**
     * Finishes this screen, then brings the promo activity forward on its buy page.
     */
    private fun exitCreateAccount() {
        finish()
        PromoActivity.putOnTop(this, PromoActivity.PromoPage.PROMO_BUY_PAGE)
    }

    /**
     * showLoginDialog is cleared first. An empty dolphinIdLoginCPID with premium login shows the
     * premium dialog and then opens Account in MainActivity. An empty one without premium shows
     * the free-account dialog, and a non-empty one shows the library dialog; both of these last
     * two set the promo redirect from freeUser, then exit to the promo buy page.
     */
    private fun loginDialog(freeUser: Boolean) {
        sessionModel.showLoginDialog = false
        if (persistentStorageModel.dolphinIdLoginCPID
                .isEmpty() && DolphinID.isLoggedInWithPremium(this)
        ) {
            DialogUtils.Account.showSignInPremiumAccount(this, false) {
                finish()
                MainActivity.putToForegroundAndOpenAccount(this)
            }
        } else if (persistentStorageModel.dolphinIdLoginCPID.isEmpty()) {
            DialogUtils.Account.showSignInFreeAccount(this, false) {
                // The redirect is set again here because the OAuth path reaches this point without
                // the Google path's earlier setPromoRedirectToMyAccount call.
                sessionModel.promoRedirectToMyAccount = !freeUser
                exitCreateAccount()
            }
        } else {
            DialogUtils.Account.showSignInLibraryAccount(this, false) {
                sessionModel.promoRedirectToMyAccount = !freeUser
                exitCreateAccount()
            }
        }
    }

    companion object {
        /**
         * Starts this activity from any Context with a plain intent and no extras.
         */
        fun launch(context: Context) {
            val intent = Intent(context, CreateAccountActivity::class.java)
            context.startActivity(intent)
        }
    }
}
