/*
 * Shows a promotional page in a WebView and turns taps on its purchase links into a subscription
 * purchase or a redirect. onCreate sets up the view, the back handling, the Base-flavor store
 * helper and the requested page. onStart then loads prices (Base flavor only) and calls
 * launchPromoPage, which builds the page URL and installs a WebViewClient whose redirect function
 * intercepts every navigation. A purchase tap goes through purchasePremium, which picks a path
 * from the account state and the build flavor. After a Google Play success, checkPremiumStatus
 * polls the profile until a deadline. The clicked flag, shared across taps, keeps a second
 * purchase from starting while one is in progress.
 */
package com.dorlelio.easyreader.ui.promo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.create_account.CreateAccountActivity
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.utils.BuildFlavor
import com.dorlelio.easyreader.utils.BuildFlavorInterface
import com.dorlelio.easyreader.utils.Constants
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.ResUtils
import com.dorlelio.easyreader.utils.StoreUtils
import com.dorlelio.easyreader.utils.StoreUtils.Companion.PurchaseStatus
import com.dorlelio.easyreader.utils.Utils
import java.util.Locale
import javax.inject.Inject

class PromoActivity : BaseActivity() {

    private lateinit var promoView: WebView
    /**
     * Set when a purchase link is tapped so that repeated taps are ignored. It is cleared after
     * the create-account redirect and after every Google Play purchase result.
     */
    private var clicked = false
    /**
     * Defaults to the buy page and is replaced in onCreate when the intent carries a "webpage"
     * extra.
     */
    private var webPage: PromoPage = PromoPage.PROMO_BUY_PAGE
    /**
     * Read from the "returnToMyAccount" extra, which only launchThenReturnToMyAccount sets to
     * true.
     */
    private var returnToMyAccount = false

    /**
     * Created only in the Base flavor. In other flavors it stays null, so every storeUtils?. call
     * does nothing.
     */
    var storeUtils: StoreUtils? = null

    /**
     * Either flag sends the user to the account screen instead of simply finishing. The session
     * flag is cleared so it applies only once, while the intent-based flag stays set for this
     * activity.
     */
    private fun exitPromo() {
        if (sessionModel.promoRedirectToMyAccount || returnToMyAccount) {
            sessionModel.promoRedirectToMyAccount = false
            MainActivity.putToForegroundAndOpenAccount(this)
        } else
            finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        exitPromo()
    }

    /**
     * Combines the toolbar layout with an up arrow, which arrives in onOptionsItemSelected as
     * android.R.id.home.
     */
    override fun baseActivityHelper(): BaseActivityHelper =
            MultipleActivityHelper(
                    ToolbarActivityHelper(R.layout.activity_promo),
                    ProvideUpArrowActivityHelper()
            )

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == android.R.id.home) {
                exitPromo()
                true
            } else {
                super.onOptionsItemSelected(item)
            }

    /**
     * Runs at construction, before onCreate, so sessionModel is already injected when any
     * lifecycle or back handler reads it.
     */
    init {
        Injector.get().inject(this)
    }

    @Inject
    lateinit var sessionModel: SessionModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        promoView = findViewById(R.id.promo_webview)
        // JavaScript is enabled for the loaded promo page.
        promoView.settings.javaScriptEnabled = true

        // Necessary styling to handle display cutouts
        ViewCompat.setOnApplyWindowInsetsListener(promoView) { _, insets ->
            val displayCutoutHasInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())
            val right = displayCutoutHasInsets.right
            val left = displayCutoutHasInsets.left
            val top = displayCutoutHasInsets.top
            val bottom = displayCutoutHasInsets.bottom
            // The cast assumes the WebView's parent uses margin layout params. Only the left,
            // right and bottom margins are set from the insets, and the top value is read but not
            // applied.
            val mlp = promoView.layoutParams as ViewGroup.MarginLayoutParams
            mlp.apply {
                leftMargin = left
                rightMargin = right
                bottomMargin = bottom
            }
            promoView.layoutParams = mlp
            // The insets are returned unconsumed, so they still reach the rest of the view tree.
            return@setOnApplyWindowInsetsListener insets
        }

        if (BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Base)) {
            // initiate helper to talk to the Google Billing Client API
            storeUtils = StoreUtils(applicationContext)
        }

        // redirect back button
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitPromo()
            }
        })

        // Check which page is requested
        intent.getStringExtra("webpage")?.let {
            webPage = PromoPage.valueOf(it)
        }

        returnToMyAccount = intent.getBooleanExtra("returnToMyAccount", false)
    }

    override fun onStart() {
        super.onStart()

        // Shown on every onStart, so returning to the activity reloads the prices and the page.
        val progress = DialogUtils.showDialogProgress(this, getString(R.string.general_please_wait))

        // SubscriptionDetails.isEmpty is true if any of its four fields is empty. A monthly plan
        // found without a yearly one is therefore treated as a connection error, and the user is
        // sent out through exitPromo.
        if (BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Base)) {
            getProductDescriptions { descriptions ->
                if (descriptions.isEmpty()) { // connection error
                    runOnUiThread {
                        progress.dismiss()
                        DialogUtils.showDialogFailure(this, getString(R.string.general_connection_issue_title), getString(R.string.general_connection_issue_msg)) {
                            exitPromo()
                        }
                    }
                } else {    // connection successful
                    runOnUiThread {
                        launchPromoPage(descriptions)
                        progress.dismiss()
                    }
                }
            }
        } else {
            runOnUiThread {
                // other flavors do not load products from Google Play
                launchPromoPage(SubscriptionDetails())
                progress.dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the billing helper created in onCreate. In non-Base flavors it is null and
        // nothing happens.
        storeUtils?.destroy()
    }

    private fun launchPromoPage(subscriptionDetails: SubscriptionDetails) {
        // Both the deprecated String overload and the request overload of shouldOverrideUrlLoading
        // go through redirect. A null request returns false and lets the WebView load normally.
        promoView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(webview: WebView, url: String): Boolean = redirect(url)

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                return if (request != null) {
                    val url = request.url.toString()
                    redirect(url)
                } else {
                    false
                }
            }

            // Returns true for every URL, so the WebView never navigates itself. Each link either
            // starts a purchase or is handed to another app.
            fun redirect(url: String): Boolean {
                // Checks run in order: basic account goes to create-account, an account that
                // already has premium gets a dialog, the Base flavor goes to Google Play, and any
                // other flavor opens the external purchase URL.
                fun purchasePremium(productId: String, token: String) {
                    if (DolphinID.isBasicAccount(this@PromoActivity)) {
                        // Redirect to create account page
                        startActivity(Intent(this@PromoActivity, CreateAccountActivity::class.java))
                        clicked = false

                    } else if (DolphinID.isLoggedInWithPremium(this@PromoActivity)) {
                        // Premium user tried to purchase a premium subscription, not possible
                        DialogUtils.showDialogSuccess(
                            this@PromoActivity,
                            R.string.premium_purchase_already_subscribed
                        ) {
                            MainActivity.putToForegroundAndOpenAccount(this@PromoActivity)
                        }

                    } else if (BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Base)) {
                        // Open Google Play purchase dialog
                        var progress = DialogUtils.showDialogProgress(this@PromoActivity, R.string.general_please_wait)

                        // The token picks the monthly or yearly offer found by
                        // getProductDescriptions. The status callback runs its dialog work on the
                        // UI thread.
                        storeUtils?.purchaseProduct(this@PromoActivity, productId, token) { status ->
                            runOnUiThread {
                                progress.dismiss()
                                when (status) {
                                    // After a success the server may not yet know about the new
                                    // subscription. The code first polls with checkPremiumStatus,
                                    // then refreshes with DolphinID.API.refresh, and treats a null
                                    // refresh result as an account failure.
                                    PurchaseStatus.PURCHASE_SUCCEEDED -> {
                                        progress = DialogUtils.showDialogProgress(this@PromoActivity, R.string.general_please_wait)
                                        checkPremiumStatus(this@PromoActivity) { isPremiumAccount ->
                                            if (isPremiumAccount) {
                                                DolphinID.API.refresh(this@PromoActivity) {
                                                    progress.dismiss()
                                                    if (it == null) {
                                                        DialogUtils.showDialogSuccess(this@PromoActivity, R.string.premium_purchase_failed_account, false) {
                                                            exitPromo()
                                                        }
                                                    } else {
                                                        DialogUtils.showDialogSuccess(this@PromoActivity, R.string.premium_purchase_done, false) {
                                                            exitPromo()
                                                        }
                                                    }
                                                }
                                            } else {
                                                progress.dismiss()
                                                DialogUtils.showDialogSuccess(this@PromoActivity, R.string.premium_purchase_failed_account, false) {
                                                    exitPromo()
                                                }
                                            }
                                        }
                                    }
                                    PurchaseStatus.MISSING_USER_ID -> {
                                        DialogUtils.showDialogFailure(this@PromoActivity, R.string.premium_purchase_failed_account)
                                    }
                                    PurchaseStatus.PRODUCT_NOT_SUPPORTED -> {
                                        DialogUtils.showDialogFailure(this@PromoActivity, R.string.premium_purchase_failed)
                                    }
                                    PurchaseStatus.PURCHASE_FAILED -> {
                                        DialogUtils.showDialogFailure(this@PromoActivity, R.string.premium_purchase_failed)
                                    }
                                    PurchaseStatus.PURCHASE_BLOCKED -> {
                                        DialogUtils.showDialogFailure(this@PromoActivity, R.string.premium_purchase_failed)
                                    }
                                    // Cancelled and already-owned purchases show nothing, but they
                                    // still fall through to the reset of clicked below.
                                    PurchaseStatus.PURCHASE_CANCELED -> {
                                        // Purchase was cancelled by the user, no error message needed
                                    }
                                    PurchaseStatus.ALREADY_OWNED -> {
                                        // No message shown
                                    }
                                    PurchaseStatus.NO_PRODUCTS -> {
                                        // No products received from google api: connection issues
                                        DialogUtils.showDialogFailure(
                                            this@PromoActivity,
                                            R.string.general_connection_issue_title,
                                            R.string.general_connection_issue_msg
                                        )
                                    }
                                }
                                // Cleared after every status so another purchase link can be
                                // tapped.
                                clicked = false
                            }
                        }
                    } else {
                        // Open browser
                        val purchaseUrl = ResUtils.getDolphinURL(persistentStorageModel, R.string.url_dolphin_fastspring_purchase, this@PromoActivity)
                        // The ID is appended directly after the configured purchase URL with no
                        // separator added here.
                        val pUrl = purchaseUrl + DolphinID.getID(this@PromoActivity)
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(pUrl)))
                    }
                }
                // if button download clicked for monthly
                if (url.endsWith("inapppremiummonthly", true)) {
                    if (!clicked) {
                        clicked = true
                        purchasePremium("er_premium_personal", subscriptionDetails.monthlyToken)
                    }
                    return true
                    // if button download clicked for yearly
                } else if (url.endsWith("inapppremiumannual", true)) {
                    if (!clicked) {
                        clicked = true
                        purchasePremium("er_premium_personal", subscriptionDetails.yearlyToken)
                    }
                    return true
                }

                // if clicked on link
                val uri = Uri.parse(url)
                // open browser or activity with that uri
                startActivity(Intent(Intent.ACTION_VIEW, uri))
                return true
            }
        }

        // The server base URL is looked up by the stored serverEnvironment and then prefixed to
        // "index.php?" in buildUrl.
        val server = Constants.Server.PROMOTION_SERVERS[persistentStorageModel.serverEnvironment]
        // The Amazon flavor shows only the annual button. The ordinal is what gets sent: BOTH=0,
        // MONTHLY=1, ANNUAL=2.
        val buttons = if(BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon)) Buttons.ANNUAL else Buttons.BOTH
        // This local val hides the webPage field. The buy page sends buy=1, and every other page
        // sends its ordinal, for example PROMO_PREMIUM_VOICE gives page=3.
        val webPage = when(webPage){
            PromoPage.PROMO_BUY_PAGE -> buildUrl(this, "buy", 1, server, subscriptionDetails, buttons.ordinal)
            else -> buildUrl(this, "page", webPage.ordinal, server, subscriptionDetails, buttons.ordinal)
        }
        promoView.loadUrl(webPage)
    }

    /**
     * Concatenates the parameters as they are, with no encoding. For example, the voice page with
     * both buttons gives server +
     * "index.php?page=3&language=en&monthly=<price>&annual=<price>&buttons=0&theme=<theme>".
     */
    private fun buildUrl(activity: PromoActivity,
                         pageName: String,
                         pageIndex: Int,
                         serverUrl: String,
                         subscriptionDetails: SubscriptionDetails,
                         buttons: Int)
    :String = serverUrl + "index.php?" + pageName + "=" + pageIndex +
            "&language=" + Locale.getDefault().language +
            "&monthly=" + subscriptionDetails.monthly +
            "&annual=" + subscriptionDetails.yearly +
            "&buttons=" + buttons +
            "&theme=" + Utils.getWebTheme(activity.persistentStorageModel)

    /**
     * The declaration order must stay as it is because the ordinal is the value the page receives.
     */
    enum class Buttons {
        BOTH, MONTHLY, ANNUAL
    }

    /**
     * Called only in the Base flavor, where storeUtils is set. Only the first returned product is
     * read, and each offer is matched by base plan ID, taking the formatted price of its first
     * pricing phase. An empty list still calls cb with empty details.
     */
    private fun getProductDescriptions(cb: (SubscriptionDetails) -> Unit) {
        storeUtils?.getProductDescriptions(listOf("er_premium_personal")) { skuDetailsList ->
            val details = SubscriptionDetails()
            if (skuDetailsList.isNotEmpty()) {
                skuDetailsList.first().subscriptionOfferDetails?.forEach {
                    if (it.basePlanId == "er-premium-personal-1") {
                        details.monthly = it.pricingPhases.pricingPhaseList.first().formattedPrice
                        details.monthlyToken = it.offerToken
                    } else if (it.basePlanId == "er-premium-personal-12") {
                        details.yearly = it.pricingPhases.pricingPhaseList.first().formattedPrice
                        details.yearlyToken = it.offerToken
                    }
                }
            }
            cb(details)
        }
    }

    /**
     * Every field starts as an empty string and keeps that value when no matching offer is found.
     */
    class SubscriptionDetails {
        var monthly: String = ""
        var monthlyToken: String = ""
        var yearly: String = ""
        var yearlyToken: String = ""

        /**
         * True when any one of the four fields is missing, not only when all of them are.
         */
        fun isEmpty(): Boolean = monthly.isEmpty() || monthlyToken.isEmpty() || yearly.isEmpty() || yearlyToken.isEmpty()
    }

    /**
     * The order defines the page index sent to the server, and the names are the values passed in
     * the "webpage" extra. Reordering or renaming entries changes which page loads.
     */
    enum class PromoPage {
        PROMO_PREMIUM_GENERAL,
        PROMO_PREMIUM_MAC,
        PROMO_PREMIUM_FEATURE,
        PROMO_PREMIUM_VOICE,
        PROMO_PREMIUM_SIDELOAD,
        PROMO_PREMIUM_CLIPBOARD,
        PROMO_PREMIUM_LIBRARY,
        PROMO_PREMIUM_SIDELOAD_PDF,
        PROMO_PREMIUM_ACCESS_USB,
        PROMO_PREMIUM_FOLDER_MONITOR,
        PROMO_PREMIUM_CHANGE_DOWNLOAD_FOLDER,
        PROMO_DEVICE_LIMIT,
        PROMO_DOWNLOAD_LIMIT,
        PROMO_BUY_PAGE
    }

    companion object {
        /**
         * Delegates with no extra intent, so a fresh intent carrying only the page name is
         * started.
         */
        fun launch(context: Context, page: PromoPage) =
                launch(context, page, null)

        fun launchThenReturnToMyAccount(context: Context, page: PromoPage) =
                with(Intent(context, PromoActivity::class.java)) {
                    putExtra("webpage", page.name)
                    putExtra("returnToMyAccount", true)
                    context.startActivity(this)
                }

        /**
         * When an extra intent is given, it is the one started, after Utils.mergeIntents has been
         * given both intents. Otherwise the fresh intent is started.
         */
        private fun launch(context: Context, page: PromoPage, extraIntent: Intent?) =
                with(Intent(context, PromoActivity::class.java)) {
                    putExtra("webpage", page.name)
                    Utils.mergeIntents(extraIntent, this)
                    context.startActivity(extraIntent ?: this)
                }

        /**
         * Adds REORDER_TO_FRONT to its own intent, which the private launch then starts as the
         * extra intent.
         */
        @Suppress("unused")
        fun putOnTop(context: Context, page: PromoPage) =
                with(Intent(context, PromoActivity::class.java)) {
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    launch(context, page, this)
                }
    }

    /**
     * The deadline is 30 seconds after the call, and the first profile check runs 5 seconds in.
     * cb(true) follows any profile reporting hasPremium, and cb(false) follows the deadline
     * passing without one.
     */
    private fun checkPremiumStatus(activity: Activity, cb: (Boolean) -> Unit) {
        val endTime = System.currentTimeMillis() + 30 * 1000L
        DelayUtils.postDelayed({
            // Google Play just finished the purchase dialog
            // Now call Profile twice:
            // - First call is to check if DolphinID server knows that the user is now a Premium user
            // - Second call is the real refresh call to DolphinID API
            callProfileStatus(this, activity, endTime) { profile ->
                if (profile != null) {
                    Log.d(javaClass.simpleName, "checkPremiumStatus: Profile got premium plan: ${profile.premiumPlans}")
                    cb(true) // premium user
                } else {
                    Log.d(javaClass.simpleName, "checkPremiumStatus: Profile couldn't find premium status")
                    cb(false)
                }
            }
        }, 5 * 1000L)
    }

    /**
     * Each attempt aims for the next one 5 seconds after its own start. A failed load retries
     * until the deadline and then reports null.
     */
    private fun callProfileStatus(activity: PromoActivity, contextActivity: Activity, deadline: Long, cb: (DolphinID.Profile?) -> Unit) {
        val nextCheck = System.currentTimeMillis() + 5 * 1000L
        DolphinID.API.loadProfile(contextActivity) { profile ->
            if (profile?.hasPremium == true) {
                cb(profile)
            } else {
                // The wait is the remainder of the 5-second slot. A load that took 2 seconds waits
                // 3 more, and one that took longer than 5 seconds retries at once with 0.
                val remainingTime = if (nextCheck > System.currentTimeMillis()) nextCheck - System.currentTimeMillis() else 0L
                Log.d(activity.javaClass.simpleName, "checkPremiumStatus failed, checking again in $remainingTime sec")
                // The deadline is checked only after a failed load, so a load already in flight
                // can finish past it and still report premium.
                if (System.currentTimeMillis() < deadline) {
                    DelayUtils.postDelayed({
                        callProfileStatus(activity, contextActivity, deadline, cb)
                    }, remainingTime)
                } else {
                    cb(null)
                }
            }
        }
    }
}
