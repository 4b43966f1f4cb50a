/*
 * Drives a manual OAuth2 sign-in to a content provider, then hands the resulting credentials to
 * the bookshelf login. callForLoginOrShowErrorDialog checks connectivity. callForLogin first tries
 * to refresh tokens from a stored AuthState and falls back to the full authorization flow, whose
 * activity result comes back through onAuthorizationResult. Both paths end in tokenToBookshelf,
 * which subscribes to LoginService.login; a true result is finished by onBookshelfDone, while
 * failures go to showDialogLoginErrorAndStopThings. The progress dialog, isDoingFlow, the
 * AuthorizationService and the Rx subscription are state shared across these asynchronous steps.
 */
package com.dorlelio.easyreader.ui.library_categories.controller.login

import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.library_categories.events.ManualLoginAttemptEvent
import com.dorlelio.easyreader.ui.main_drawer.events.CloseDrawerEvent
import com.dorlelio.easyreader.utils.ContentProviderOAuthUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.ReportError
import javax.inject.Inject
import net.openid.appauth.AuthorizationService
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OAuthLibraryLoginController(val activity: BaseActivity) {
  private val TAG = OAuthLibraryLoginController::class.java.simpleName

  init {
    Injector.get().inject(this)
  }

  @Inject
  lateinit var sessionModel: SessionModel

  @Inject
  lateinit var loginService: LoginService

  @Inject
  lateinit var persistentStorageModel: PersistentStorageModel

  /**
   * Set true when callForLogin starts and false on any failure or in onBookshelfDone;
   * onAuthorizationError only reacts while it is true, so an error callback outside a flow is
   * ignored.
   */
  var isDoingFlow: Boolean = false
  private var loginProgressDialog: MaterialDialog? = null

  private var subscription: Subscription? = null

  /**
   * Captured at the start of a login but only persisted in onBookshelfDone; a failed bookshelf
   * login writes 0 instead.
   */
  var timeout = 0

  private lateinit var authService: AuthorizationService

  fun stopProgressDialog() {
    DialogUtils.stopProgressDialog(loginProgressDialog)
  }

  // Disposes the previous service, if any, before creating a fresh one
  private fun getNewService(): AuthorizationService {
    // The isInitialized check keeps the first call from touching an unassigned lateinit property.
    if (::authService.isInitialized) {
      authService.dispose()
    }
    authService = AuthorizationService(activity)
    return authService
  }

  fun callForLoginOrShowErrorDialog(contentProvider: ContentProvider) {
    // The timeout is read before the connectivity check, so it is updated even when the device is
    // offline and no login starts.
    timeout = ContentProviderOAuthUtils.getContentProviderTimeout(contentProvider)

    if (DialogUtils.Online.isOnlineElseWarn(activity)) {
      callForLogin(contentProvider)
    }
  }

  private fun showDialogLoginErrorAndStopThings() {
    isDoingFlow = false
    stopProgressDialog()

    disposeService()
    // The failure dialog is posted to the UI thread so it can be shown from whichever thread
    // delivered the failing callback.
    activity.runOnUiThread { DialogUtils.showDialogFailure(activity, R.string.general_login_error_title) }
  }

  private fun callForLogin(contentProvider: ContentProvider) {
    isDoingFlow = true
    EventBus.post(ManualLoginAttemptEvent())

    // A missing result Intent is reported to Crashlytics and handled as an authorization error
    // rather than passed on.
    val activityResultCallback = ActivityResultCallback<ActivityResult> {
      val data = it?.data
      if(data == null) {
        ReportError.logExceptionToCrashlytics(NullPointerException("OAuth2 result was null."))
        onAuthorizationError()
        return@ActivityResultCallback
      }

      onAuthorizationResult(data, contentProvider)
    }

    if (ContentProviderOAuthUtils.contentProviderHasValidOAuthState(contentProvider, persistentStorageModel)) {
      // Attempt to refresh the tokens using pre-existing AuthState
      loginProgressDialog = DialogUtils.showDialogProgress(activity, activity.getString(R.string.general_login_logging_in), contentProvider.name)

      // Refresh path: any exception, or a blank username or password, counts as failure and starts
      // the full authorization flow with a fresh service; otherwise the tokens go straight to the
      // bookshelf.
      ContentProviderOAuthUtils.getNewTokensUsingRefresh(contentProvider, getNewService(), persistentStorageModel) { username, password, exception ->
        Log.d(TAG, "Refreshed or retrieved username: $username")
        if (exception != null || username.isNullOrBlank() || password.isNullOrBlank()) {
          Log.e(TAG, "Error refreshing or retrieving OAuth tokens with AuthState, exception: ${exception?.message}")

          // Unable to use the pre-existing AuthState or the current refresh token to get new tokens
          // We will now do the full OAuth2 authorization flow
          ContentProviderOAuthUtils.doAuthorization(activity, sessionModel, persistentStorageModel, getNewService(), contentProvider, activityResultCallback)
        } else {
          Log.i(TAG, "Successfully refreshed or retrieved OAuth tokens with AuthState")

          // Success, pass along as usual
          tokenToBookshelf(contentProvider, username, password)
        }

        authService.dispose()
      }

      // Returning here keeps the full authorization flow below from starting as well.
      return
    }

    // No valid AuthState, so run the full OAuth2 authorization flow; its result arrives in the activity result callback
    ContentProviderOAuthUtils.doAuthorization(activity, sessionModel, persistentStorageModel, getNewService(), contentProvider, activityResultCallback)
  }

  fun onAuthorizationResult(data: Intent?, contentProvider: ContentProvider) {
    // Update the AuthState with the authorization response
    val providerName = contentProvider.name
    // The dialog is created only when none is showing, for example when the refresh path already
    // opened one before falling back.
    if (loginProgressDialog?.isShowing != true) {
      loginProgressDialog = DialogUtils.showDialogProgress(activity, activity.getString(R.string.general_login_logging_in), providerName)
    }

    ContentProviderOAuthUtils.onAuthorizationResult(data, getNewService(), contentProvider, persistentStorageModel) { username: String?, password: String?, ex: Exception? ->
      if (ex != null || username.isNullOrBlank() || password.isNullOrBlank()) {
        showDialogLoginErrorAndStopThings()
        Log.e(TAG, "Error signing in with OAuth: ${ex?.message}")
      } else {
        Log.i(TAG, "Successfully signed in with OAuth")
        tokenToBookshelf(contentProvider, username, password)
      }
      authService.dispose()
    }
  }

  /**
   * Only has an effect while a flow is running; it then tears the flow down with a failure dialog.
   */
  fun onAuthorizationError() {
    if (isDoingFlow) {
      showDialogLoginErrorAndStopThings()
    }
  }

  private fun tokenToBookshelf(contentProvider: ContentProvider, username: String, password: String) {
    Log.i(TAG, "Signing in to the bookshelf, ${contentProvider.name}\nUsername: $username")

    // The default reason changes to ForAccessFromMyBooks when sessionModel holds a book to
    // download after OAuth for this provider's id.
    var loginReason = LoginService.LoginReason.ToBrowseLibrariesAndBooks
    sessionModel.getBookToDownloadAfterOAuth(contentProvider.id)?.let {
      loginReason = LoginService.LoginReason.ForAccessFromMyBooks
    }

    // Schedulers.immediate() subscribes on the calling thread, and results are observed on the
    // main thread so the dialogs can be handled directly.
    val job = loginService
      .login(contentProvider, username, password, false, loginReason)
      .subscribeOn(Schedulers.immediate())
      .observeOn(AndroidSchedulers.mainThread())

    subscription = job.subscribe({ onNext(it) }, {
      onError(it, contentProvider)
    })
  }

  private fun onError(it: Throwable, contentProvider: ContentProvider) {
    // A failed bookshelf login clears the stored timeout to 0 before the error dialog is shown.
    persistentStorageModel.setContentProviderOAuthTimeout(contentProvider.id, 0)

    showDialogLoginErrorAndStopThings()
    Log.e(TAG, "login  error: $it")
  }

  /**
   * A true result leaves the dialog and isDoingFlow untouched for onBookshelfDone to finish; false
   * or null ends the flow with a failure dialog.
   */
  private fun onNext(result: Boolean?) {
    disposeService()
    if (result != true) {
      isDoingFlow = false
      stopProgressDialog()
      DialogUtils.showDialogFailure(activity, R.string.general_login_error_title, R.string.general_login_error_0)
    }
    Log.i(TAG, "login  completed, result:$result")
  }

  /**
   * Completes a successful flow: the timeout captured at the start is persisted, the logged-out
   * flag is cleared, the drawer is closed and the progress dialog is dismissed.
   */
  fun onBookshelfDone(contentProvider: ContentProvider) {
    // Now that we have a login to the bookshelf, save the timeout
    persistentStorageModel.setContentProviderOAuthTimeout(contentProvider.id, timeout)

    // We signed in manually, so we are not logged out anymore
    persistentStorageModel.setContentProviderOAuthLoggedOut(contentProvider.id, false)

    EventBus.post(CloseDrawerEvent())
    isDoingFlow = false
    stopProgressDialog()
  }

  /**
   * Releases the AuthorizationService and cancels any pending bookshelf login subscription.
   */
  private fun disposeService() {
    authService.dispose()
    subscription?.unsubscribe()
  }
}
