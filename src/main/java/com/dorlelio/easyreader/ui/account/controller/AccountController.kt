/*
 * Binds the account screen's views to the current account state and wires its buttons for login,
 * logout, invite codes, premium and account management. The constructor injects dependencies,
 * looks up every view under rootView and resolves three URLs, and bindViews must then be called to
 * fill the views and attach listeners. Displayed state comes from dolphinIdProfileLoaded, which
 * runs first with the cached profile and again when the server profile arrives, and passes the
 * profile on to the update methods. Login and logout end by posting SwitchUserAccountEvent, and
 * ShowLoginLogoutDialog consumes the one-shot showLoginDialog flag kept on the session model.
 */
package com.dorlelio.easyreader.ui.account.controller

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.extensions.show
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.debug.DebugMenuActivity
import com.dorlelio.easyreader.ui.intro.events.SwitchUserAccountEvent
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.ui.promo.PromoActivity
import com.dorlelio.easyreader.utils.AccountUtils
import com.dorlelio.easyreader.utils.BuildFlavor
import com.dorlelio.easyreader.utils.BuildFlavorInterface
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.ResUtils
import com.dorlelio.easyreader.utils.ThreadReaderAPI
import com.dorlelio.easyreader.utils.ToastUtils
import com.dorlelio.easyreader.utils.Utils
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

/**
 * The activity must be a BaseActivity, since the constructor casts it, and the invite-code button
 * also casts it to MainActivity.
 */
class AccountController(val rootView: View, val activity: Activity) {

    /**
     * The injected fields are filled by Injector.get().inject(this) at the start of init, so
     * reading any of them before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    @Inject
    lateinit var settingsStorage: ReaderSettingsStorage

    @Inject
    lateinit var bookshelfCoreThread: BookshelfCoreThread

    @Inject
    lateinit var loginService: LoginService

    @Inject
    lateinit var sessionModel: SessionModel

    @Inject
    lateinit var threadReaderAPI: ThreadReaderAPI

    private val TAG = "AccountController"
    /**
     * Holds the session code from the latest server profile and stays empty until a new profile
     * arrives; it is read only by the log line in dolphinIdProfileLoaded.
     */
    private var sessionCode = ""

    private var textviewLoggedInAs: TextView
    private var textViewDolphinIDEmail: TextView
    private var textViewPremiumPromo: TextView
    private var buttonPrivacyPolicyOrManageAccount: Button
    private var buttonLoginAndLogout: Button
    private var buttonManagePremium: Button
    private var buttonInviteCode: Button
    private var textViewPremium: TextView
    private var textViewIssuers: TextView
    private var buttonGetPremium: Button
    private var oauthLoginController: OAuthLoginController

    private var dolphinLogo: View
    /**
     * Counts logo taps toward the debug-menu threshold of five and is reset only when that
     * threshold is reached.
     */
    private var logoClicks = 0


    private val privacyUrl: String
    private val preferencesUrl: String
    private val premiumPortalUrl: String

    init {
        Injector.get().inject(this)
        buttonManagePremium = rootView.findViewById(R.id.button_manage_premiumportal)
        buttonPrivacyPolicyOrManageAccount = rootView.findViewById(R.id.button_privacy_policy_or_manage_account)
        buttonLoginAndLogout = rootView.findViewById(R.id.button_login_and_logout)
        textViewDolphinIDEmail = rootView.findViewById(R.id.textview_dolphinid_email)
        textViewPremiumPromo = rootView.findViewById(R.id.textview_premium_promo_text)
        textviewLoggedInAs = rootView.findViewById(R.id.account_logged_in_as_textview)
        textViewIssuers = rootView.findViewById(R.id.textview_issuers)
        textViewPremium = rootView.findViewById(R.id.textview_premium)
        dolphinLogo = rootView.findViewById(R.id.accoutDolphinLogo)
        buttonInviteCode = rootView.findViewById(R.id.button_invite_code)
        buttonGetPremium = rootView.findViewById(R.id.button_get_premium)
        oauthLoginController = OAuthLoginController(activity as BaseActivity, null)
        // URLs are resolved after injection, since they depend on the persistent storage model
        privacyUrl = ResUtils.getDolphinURL(persistentStorageModel, R.string.url_dolphin_privacy, rootView.context)
        preferencesUrl = ResUtils.getDolphinURL(persistentStorageModel, R.string.url_dolphin_preferences, rootView.context)
        premiumPortalUrl = ResUtils.getDolphinURL(persistentStorageModel, R.string.url_dolphin_premiumportal, rootView.context)
    }


    /**
     * Call after construction; it clears the text fields, shows the free-account layout on a basic
     * account, renders the cached profile at once and then requests a fresh one, so the screen can
     * update twice. Each call replaces the listeners rather than adding to them.
     */
    fun bindViews() {
        textViewPremium.text = ""
        textViewIssuers.text = ""

        textViewDolphinIDEmail.text = ""

        // Give general description of free-version, before account is fetched
        if (DolphinID.isBasicAccount(activity)) {
            textviewLoggedInAs.hide()
            textViewDolphinIDEmail.hide()
            textViewPremiumPromo.setText(R.string.dolphinaccount_free_account_text)
            textViewPremiumPromo.show()
            buttonPrivacyPolicyOrManageAccount.hide() // hide, otherwise "mina inställningar" appears below quickly
        }

        /** Profile loaded */
        dolphinIdProfileLoaded(persistentStorageModel.dolphinIdProfile, false)

        // A null profile from the server leaves the cached display as it is, while a non-null one
        // is stored and rendered again with isNew set to true.
        DolphinID.API.loadProfile(activity) { profile ->
            profile?.let { profile ->
                Log.i(TAG, "Successfully loaded profile from the server.")

                dolphinIdProfileLoaded(profile, true)
            }
        }

        // Re-enable the login button when login fails
        oauthLoginController.loginFailedListener = {
            buttonLoginAndLogout.isEnabled = true
        }

        // After logging in with DolphinID, register the device and reload the user account
        oauthLoginController.loginSuccessListener = { success ->
            DolphinID.API.registerUserDevice(activity, persistentStorageModel, "")
            { _, _, _, _ ->
                DolphinID.setUserAccount(activity, persistentStorageModel, sessionModel, bookshelfCoreThread, threadReaderAPI) {
                    // Reload the user account
                    EventBus.getDefault().post(SwitchUserAccountEvent())
                }
            }
        }
        // The invite-code sign-in (MainActivity's controller) is followed by the same steps
        (activity as? MainActivity)?.oAuthLoginController?.loginSuccessListener = oauthLoginController.loginSuccessListener

        // On a basic account the tap starts OAuth login: the button stays disabled until
        // loginFailedListener re-enables it, any pending invite code is cleared, and the basic
        // account ID is recorded on the session before the login call. On any other account the
        // tap logs out to a basic account, first registering one with the server if no basic ID is
        // stored yet.
        buttonLoginAndLogout.setOnClickListener { v ->
            if (DolphinID.isBasicAccount(activity)) {
                // if basic account, we log in
                buttonLoginAndLogout.setEnabled(false) // disable the button while logging in. Doesn't modify the color of the text
                oauthLoginController.clearInviteCode()
                sessionModel.setBasicAccount(DolphinID.getBasicAccountID(activity))
                oauthLoginController.callForLoginOrShowErrorDialog()
            } else {
                // If there's no basic account, register one; otherwise logout
                if (DolphinID.getBasicAccountID(activity) == "") {
                    // A null response or a response that is not successful counts as a failure and
                    // shows a connection toast, leaving the current account in place.
                    DolphinID.API.registerBasic(activity, { response: Response<*>? ->
                        val success = response != null && response.isSuccessful()
                        if (success) {
                            switchToBasicAccount()
                        } else ToastUtils.showLongToast(activity, R.string.general_connection_issue_msg)
                    })
                } else switchToBasicAccount()
            }
        }

        buttonInviteCode.setOnClickListener { v -> (activity as MainActivity).launchInviteCodeFlow() }

        // Hide GET PREMIUM button if using premium account already, or not in a supported build flavour
        if (DolphinID.isLoggedInWithPremium(activity) || !(BuildFlavor.sameAs(
                BuildFlavorInterface.BuildFlavorEnum.Amazon
            ) || BuildFlavor.sameAs(
                BuildFlavorInterface.BuildFlavorEnum.Base
            ))
        ) {
            buttonGetPremium.hide()
        } else {
            // The purchase page opens only when the device is online, and an offline tap only
            // shows a toast.
            buttonGetPremium.setOnClickListener { v: View ->
                if (Utils.isOnline(v.context))
                    PromoActivity.launchThenReturnToMyAccount(v.context, PromoActivity.PromoPage.PROMO_BUY_PAGE)
                else ToastUtils.showLongToast(v.context, R.string.general_connection_issue_msg)
            }
        }

        // Pad the outer layout for system bars and display cutouts (edge to edge)
        rootView.findViewById<RelativeLayout>(R.id.outer_layout)?.let { outerLayout ->

            ViewCompat.setOnApplyWindowInsetsListener(outerLayout) { v, insets ->
                val systemBarsInsets =
                    insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())
                // apply horizontal padding
                val paddingHorizontalRight = systemBarsInsets.right + (outerLayout.resources
                    .getDimensionPixelSize(R.dimen.activity_horizontal_margin_half))
                // Each side adds half the horizontal activity margin to its inset; for example, a
                // 48px left cutout with a 16px half-margin gives 64px of left padding.
                val paddingHorizontalLeft = systemBarsInsets.left + (outerLayout.resources
                    .getDimensionPixelSize(R.dimen.activity_horizontal_margin_half))
                val paddingVerticalTop = systemBarsInsets.top
                // Top padding is set to 0, and the bottom padding takes the raw bottom inset with
                // no margin added.
                outerLayout.setPadding(
                    paddingHorizontalLeft,
                    0,
                    paddingHorizontalRight,
                    systemBarsInsets.bottom
                )
                // Returning the insets unconsumed lets child views still receive them.
                insets
            }
        }

        // Five taps on the logo open the debug menu
        dolphinLogo.setOnClickListener {
            // Taps count however far apart they are, and because the counter restarts at zero
            // after opening the menu, the next five taps open it again.
            logoClicks++

            if (logoClicks >= 5) {
                logoClicks = 0
                val intent = Intent(activity, DebugMenuActivity::class.java)
                activity.startActivity(intent)
            }
        }

        // Runs last so the one-shot dialog appears after the views and listeners are set up.
        ShowLoginLogoutDialog()

    }

    /**
     * Asks for confirmation first, and only on confirm does it clear the local login data, make
     * the basic account current and reload the account. showLoginDialog is set to true before
     * SwitchUserAccountEvent is posted, so the next ShowLoginLogoutDialog call shows the
     * post-logout dialog.
     */
    private fun switchToBasicAccount() {
        DialogUtils.Account.showDialogConfirmLogout(activity, { dialogInterface ->
            AccountUtils.logoutAndClear(
                activity,
                sessionModel,
                persistentStorageModel,
                settingsStorage,
                loginService
            )
            DolphinID.switchToBasicAccount(activity)
            DolphinID.setUserAccount(activity, persistentStorageModel, sessionModel, bookshelfCoreThread, threadReaderAPI, {
                sessionModel.showLoginDialog = true
                EventBus.getDefault().post(SwitchUserAccountEvent())
            })
        })
    }

    /** Called when DolphinId profile has been loaded or updated **/
    private fun dolphinIdProfileLoaded(profile: DolphinID.Profile?, isNew: Boolean) {

        profile?.let { profile ->
            if (isNew) {
                sessionCode = profile.sessionCode ?: ""
                persistentStorageModel.dolphinIdProfile = profile
            }

            Log.i(
                TAG,
                "Loaded " + (if (isNew) "New" else "Old") + " Profile, email: " + profile.email + ", emailGenerated " + (profile.emailGenerated
                    ?: false) + ", sessionCode: " + sessionCode
            )

            // A missing email shows the placeholder N/A.
            updateProfileText(profile.email ?: "N/A")

            updateIssuerText(profile.issuerNames)

            // See if we have an admin role
            // All values greater than 0 qualifies as an admin role
            val isOrgAdmin = profile.organisationRoles?.let { organisationRoles ->
                organisationRoles.any { it > 0 }
            } ?: false
            updatePremiumPortalButton(isOrgAdmin)
            // A missing emailGenerated flag is treated as false by the privacy, login and
            // invite-code buttons.
            updatePrivacyButton(profile.emailGenerated ?: false)
            updateLoginLogoutButton(profile.emailGenerated ?: false)
            updateInviteCodeButton(profile.emailGenerated ?: false)
            updatePremiumText(profile.premiumPlans)
        }
    }

    private fun updateProfileText(email: String) {
        textViewDolphinIDEmail.text = email
    }

    private fun updatePremiumText(premiumPlans: String?) {
        // A null or blank plan string hides the view instead of showing empty text.
        if (!premiumPlans.isNullOrBlank()) {
            textViewPremium.text = premiumPlans
            textViewPremium.show()
        } else {
            textViewPremium.hide()
        }
    }

    private fun updateIssuerText(issuerNames: String?) {
        Log.d("IssuerName", issuerNames ?: "NULL")

        // Issuers are cleared for basic accounts even when the profile lists some.
        if (issuerNames != null && !DolphinID.isBasicAccount(activity)) {
            textViewIssuers.text = issuerNames
        } else {
            textViewIssuers.text = ""
        }
    }

    /**
     * Only organisation admins see this button. A click shows a progress dialog, fetches a fresh
     * session code and opens the premium portal with that code as a query parameter. A null or
     * blank code closes the progress dialog and shows a connection failure dialog instead.
     */
    private fun updatePremiumPortalButton(isOrgAdmin: Boolean) {
        if (!isOrgAdmin) {
            buttonManagePremium.hide()
        } else {
            buttonManagePremium.setOnClickListener { onClickPremiumPortalButton ->
                val sessionProgressDialog =
                    DialogUtils.showDialogProgress(activity, R.string.general_loading)
                DolphinID.API.getSessionCode(activity) { sessionCode ->
                    DialogUtils.stopProgressDialog(sessionProgressDialog)
                    if (sessionCode != null && !sessionCode.isBlank()) {
                        // For example, the portal URL plus session code abc123 becomes the portal
                        // URL followed by ?code=abc123.
                        val url = premiumPortalUrl + "?code=" + sessionCode
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        rootView.context.startActivity(intent)
                    } else {
                        DialogUtils.showDialogFailure(
                            activity,
                            R.string.general_connection_issue_title,
                            R.string.general_connection_issue_msg
                        )
                    }

                }
            }
            buttonManagePremium.show()
        }
    }


    /**
     * The button is hidden for generated-email and basic accounts. Otherwise it becomes a
     * manage-account button that opens the preferences page with a fresh session code, using the
     * same progress, success and failure steps as the premium portal button.
     */
    private fun updatePrivacyButton(emailGenerated: Boolean) {
        if (emailGenerated || DolphinID.isBasicAccount(activity)) {
            buttonPrivacyPolicyOrManageAccount.hide()
        } else {
            buttonPrivacyPolicyOrManageAccount.text = rootView.context.getString(R.string.dolphinaccount_manage_dolphin_account)
            buttonPrivacyPolicyOrManageAccount.setOnClickListener { onClickManageAccount ->

                val sessionProgressDialog =
                    DialogUtils.showDialogProgress(activity, R.string.general_loading)

                buttonPrivacyPolicyOrManageAccount.text = rootView.context.getString(R.string.dolphinaccount_manage_dolphin_account)
                DolphinID.API.getSessionCode(activity) { sessionCode ->
                    DialogUtils.stopProgressDialog(sessionProgressDialog)
                    if (sessionCode != null && !sessionCode.isBlank()) {
                        val url = preferencesUrl + "?code=" + sessionCode
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        rootView.context.startActivity(intent)
                    } else {
                        DialogUtils.showDialogFailure(
                            activity,
                            R.string.general_connection_issue_title,
                            R.string.general_connection_issue_msg
                        )
                    }
                }
            }
            buttonPrivacyPolicyOrManageAccount.show()
        }
    }


    private fun updateInviteCodeButton(emailGenerated: Boolean) {
        // The invite-code button is hidden only when the account has a generated email and is not
        // basic, so basic accounts always see it.
        if (emailGenerated && !DolphinID.isBasicAccount(activity)) {
            buttonInviteCode.hide()
        } else {
            buttonInviteCode.show()
        }
    }

    private fun updateLoginLogoutButton(emailGenerated: Boolean) {
        // Only the label changes here: basic accounts get the login text and all others the logout
        // text.
        val basicAccount = DolphinID.isBasicAccount(activity)
        if (basicAccount) {
            buttonLoginAndLogout.text = rootView.context.getString(R.string.intro_finalPage_login)
        } else {
            buttonLoginAndLogout.text = rootView.context.getString(R.string.general_login_logout)
        }
    }


    /**
     * Shows at most one dialog each time the showLoginDialog flag is set, then clears the flag.
     * Basic accounts get the logout dialog. Other accounts get the library sign-in dialog when a
     * login CPID is stored, and otherwise a premium or free sign-in dialog chosen by premium
     * status.
     */
    fun ShowLoginLogoutDialog() {
        if (!sessionModel.showLoginDialog) return
        if (DolphinID.isBasicAccount(activity)) {
            DialogUtils.Account.showLogoutDialog(activity)
        } else {
            if (persistentStorageModel.dolphinIdLoginCPID.isEmpty()) {
                if (DolphinID.isLoggedInWithPremium(activity)) DialogUtils.Account.showSignInPremiumAccount(
                    activity
                )
                else DialogUtils.Account.showSignInFreeAccount(activity)
            } else DialogUtils.Account.showSignInLibraryAccount(activity)
        }
        // Clearing the flag after showing stops later bindViews calls from repeating the dialog.
        sessionModel.showLoginDialog = false
    }
}
