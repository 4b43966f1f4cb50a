/*
 * Drives the manual library login screen. bindViews wires the button, the keyboard Done action,
 * the title, the banner and the inset padding. When credential sync is allowed, it also fetches a
 * stored username and password to prefill the fields. A login press checks the input and
 * connectivity, posts a ManualLoginAttemptEvent, shows a progress dialog and subscribes to the
 * login service's observable. onLoginFailed and onLoginOk are called from outside to close that
 * dialog and, on failure, show the event's message. The view lookups run at construction, so
 * rootView must already be inflated.
 */
package com.dorlelio.easyreader.ui.library_categories.controller.login

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.ContentProvider
import com.squareup.picasso.Picasso
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.getRenderInfoValue
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment
import com.dorlelio.easyreader.ui.library_categories.events.ManualLoginAttemptEvent
import com.dorlelio.easyreader.ui.library_categories.events.MessageLoginFailedEvent
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.TalkBackUtils
import com.dorlelio.easyreader.utils.singleton.AnalyticsSingleton

import javax.inject.Inject

import kotlin.jvm.internal.Ref

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoginLibraryController(
    val rootView: View,
    val activity: BaseActivity,
    val contentProvider: ContentProvider?,
    val loginReason: LoginService.LoginReason
) {
    val TAG = javaClass.simpleName

    @Inject
    lateinit var loginService: LoginService
    var loginProgressDialog: MaterialDialog? = null
    private var subscription: Subscription? = null

    companion object {

        // Fills in the synced credentials once both the username and the password callback have finished
        @JvmStatic
        fun bindViewsDone(bothDone: Ref.BooleanRef, username: Ref.ObjectRef<String>, password: Ref.ObjectRef<String>, controller: LoginLibraryController) {
            // The two sync callbacks each call this once, in either order. The first call only
            // sets the shared flag, so the fields are filled on the second call, when both values
            // are in.
            if (!bothDone.element) {
                bothDone.element = true
                return
            }
            // The fields are prefilled only if both values are non-empty. Posting to the main
            // looper keeps setText on the UI thread, whichever thread the callback ran on.
            if (username.element.length > 0 && password.element.length > 0) {
                Handler(Looper.getMainLooper()).post {
                    controller.userNameField.setText(username.element)
                    controller.passwordField.setText(password.element)
                }
            }
        }
    }

    /**
     * Injection runs before the view properties below are initialised, because Kotlin runs
     * initialisers and init blocks in declaration order.
     */
    init {
        Injector.get().inject(this)
    }

    /**
     * If an id is missing or has another view type, the cast throws while the controller is being
     * constructed.
     */
    val buttonLogin = rootView.findViewById(R.id.button_login) as Button
    val userNameField = rootView.findViewById(R.id.library_login_username) as EditText
    val passwordField = rootView.findViewById(R.id.library_login_password) as EditText
    val tvLibraryImage = rootView.findViewById(R.id.library_banner_image) as ImageView
    val linearLayout = rootView.findViewById(R.id.outer_layout) as LinearLayout

    private fun userNameTxt() = userNameField.text.toString()
    private fun passTxt() = passwordField.text.toString()

    fun bindViews() {
        // Without a provider nothing else is bound, and the failure dialog's callback swaps in
        // MyBooksFragment. The early return also lets contentProvider be smart-cast to non-null
        // below.
        if (contentProvider == null) {
            DialogUtils.showDialogFailure(activity, R.string.general_login_error_0, {
                activity.replaceFragment(MyBooksFragment())
            })
            return
        }
        buttonLogin.setOnClickListener {
            callForLoginOrShowErrorDialog()
        }

        Log.d("Login", "KT")
        activity.setTitleInBaseActivity(contentProvider.name)
        var bannerImgUrl = contentProvider.getRenderInfoValue("category_banner_image")
        if (bannerImgUrl.isNotEmpty()) {
            Picasso.get().load(bannerImgUrl).into(tvLibraryImage)
        }

        // Done on the keyboard acts like the login button. Returning false leaves the action
        // unconsumed, so the default IME handling still runs.
        passwordField.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                callForLoginOrShowErrorDialog()
            }
            false
        })
        bindTalkBack()

        // Left and right padding get the cutout/system-bar inset plus half the horizontal margin,
        // top is 0, and bottom gets the inset alone. For example, a 24px left inset and an 8px
        // half margin give 32px. Returning the insets unchanged lets child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(linearLayout) { _, insets ->
            val insetsCompat = insets.getInsets(
                WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars()
            )
            linearLayout.setPadding(
                insetsCompat.left + linearLayout.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half),
                0,
                insetsCompat.right + linearLayout.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half),
                insetsCompat.bottom
            )
            insets
        }

        // Both callbacks share these refs. Each writes its own value and calls bindViewsDone,
        // which fills the fields only after both have reported.
        if (DataSyncService.canSync(DataSyncService.SyncType.credential.value)) {
            var bothDone: Ref.BooleanRef = Ref.BooleanRef()
            var username = Ref.ObjectRef<String>()
            username.element = ""
            var password = Ref.ObjectRef<String>()
            password.element = ""
            var params = mapOf<String, String?>("title" to contentProvider.name)
            DataSyncService.getProviderCredentialsUsername(LoginLibraryUsernameCallback(params, username, bothDone, password, this, contentProvider.id))
            DataSyncService.getProviderCredentialsPassword(LoginLibraryPasswordCallback(params, password, bothDone, username, this, contentProvider.id))
        }
        TalkBackUtils.sendFocusWithDelay(userNameField)
    }

    private fun bindTalkBack() {
        val displayName = contentProvider?.name ?: ""
        tvLibraryImage.contentDescription = displayName
    }

    private fun callForLoginOrShowErrorDialog() {

        // The user is asked for credentials only when both fields are empty; a single filled field
        // goes on to the online check.
        if (areCredentialsEmpty()) {
            showDialogProvideCredentials()
            return
        }

        // When offline, the helper shows its own warning and no login is started.
        if (!DialogUtils.Online.isOnlineElseWarn(activity)) {
            Log.w(TAG, "No internet")
            return
        }

        callForLogin()
    }

    private fun showDialogProvideCredentials() {
        activity.runOnUiThread {
            DialogUtils.showDialogFailure(activity, R.string.general_login_login_fields_empty)
        }
    }

    private fun areCredentialsEmpty(): Boolean {
        return userNameTxt().length == 0 && passTxt().length == 0
    }

    private fun callForLogin() {
        // The event is posted before the dialog and the request. The dialog text is the name, a
        // blank line, then the username, e.g. "City Library\n\nuser1\n", and the username line is
        // added even when it is empty.
        EventBus.post(ManualLoginAttemptEvent())
        val sb = StringBuilder()
        val displayName = contentProvider?.name ?: ""
        if (displayName.isNotBlank()) {
            sb.append(displayName).append("\n\n")
        }
        sb.append(userNameTxt()).append('\n')
        val loginInfo = sb.toString()
        loginProgressDialog = DialogUtils.showDialogProgress(
                activity, activity.getString(R.string.general_login_logging_in), loginInfo)

        // subscribeOn(immediate) runs the subscription on the calling thread, while observeOn
        // delivers the result and error callbacks on the main thread.
        val loginObservable = loginService
                .login(contentProvider, userNameTxt(), passTxt(), true, loginReason)
                .subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())

        // The progress dialog is not closed here; onLoginOk or onLoginFailed closes it.
        subscription = loginObservable.subscribe({ onCompleted(it) }, { onError(it) })
    }

    fun showDialogFailure(titleFromEvent: String, contentFromEvent: String) {
        // Empty event text falls back to the generic title and message. runOnUiThread shows the
        // dialog at once on the UI thread, or queues it there otherwise.
        val title = if (titleFromEvent.isEmpty()) activity.getString(R.string.general_login_error_title) else titleFromEvent
        val message = if (contentFromEvent.isEmpty()) activity.getString(R.string.general_login_error_0) else contentFromEvent
        activity.runOnUiThread {
            DialogUtils.showDialogFailure(activity, title, message)
        }
    }

    private fun stopProgressDialog() {
        DialogUtils.stopProgressDialog(loginProgressDialog)
    }

    fun onLoginFailed(event: MessageLoginFailedEvent) {
        stopProgressDialog()
        // Analytics records the failure under the provider name, or under an empty name when there
        // is no provider.
        AnalyticsSingleton.logLogin(contentProvider?.name ?: "", false)
        showDialogFailure(event.title, event.content)
    }

    fun onLoginOk() {
        stopProgressDialog()
    }

    private fun onError(it: Throwable?) {
        Log.e(TAG, "login  error: " + it)
    }

    private fun onCompleted(result: Boolean?) {
        // Null and false both count as failure and show the generic error dialog. The progress
        // dialog is left for onLoginOk or onLoginFailed to close.
        if (result != true) {
            DialogUtils.showDialogFailure(
                    activity, R.string.general_login_error_title, R.string.general_login_error_0)
        }
        Log.i(TAG, "login  completed, result:" + result)
    }
}
