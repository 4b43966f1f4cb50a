/*
 * MainActivity hosts every drawer screen in one fragment container and routes launches, shared or
 * viewed content, key events and back presses to controllers built in onCreate. onCreate creates
 * mainController, drawerController and importController first, because eventsHubController takes
 * all three. onResume registers the events hub, onPause unregisters it, and onDestroy undoes what
 * onCreate set up. The companion starters set the shared startOption, build the launch intent and
 * its extras, and start the activity only after DolphinID.setUserAccount calls back. Extras set by
 * the putToForeground helpers are read on the next onResume.
 */
package com.dorlelio.easyreader.ui.main_drawer

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import android.view.ActionMode
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View

import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.appbar.AppBarLayout
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.base.MimeType
import com.dorlelio.easyreader.model.base.MimeTypeEnum
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.DownloadService
import com.dorlelio.easyreader.service.ForegroundService
import com.dorlelio.easyreader.service.IssueService
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread
import com.dorlelio.easyreader.ui.account.controller.OAuthLoginController
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.ui.book_reader.controller.BottomButtonsController
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationUtils
import com.dorlelio.easyreader.ui.book_reader.events.OnKeyEvent
import com.dorlelio.easyreader.ui.help.HelpAboutFragment
import com.dorlelio.easyreader.ui.main_drawer.controller.ImportController
import com.dorlelio.easyreader.ui.main_drawer.controller.MainActivityController
import com.dorlelio.easyreader.ui.main_drawer.controller.events.base.MainActivityEventsHubController
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment
import com.dorlelio.easyreader.ui.welcome.WelcomeFragment
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.FragmentUtils
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.ThreadReaderAPI
import com.dorlelio.easyreader.utils.Utils
import com.dorlelio.easyreader.utils.singleton.AnalyticsSingleton

import javax.inject.Inject

class MainActivity : BaseActivity() {
    /**
     * Built in onCreate and then reached through !!, so calling any method that uses a controller
     * before onCreate has run throws a NullPointerException.
     */
    var drawerController: MainDrawerController? = null
    var mainController: MainActivityController? = null

    var eventsHubController: MainActivityEventsHubController? = null

    var importController: ImportController? = null

    var oAuthLoginController: OAuthLoginController? = null

    /**
     * Filled by injectToDagger; onCreate reads these right after super.onCreate, and a lateinit
     * read before injection throws.
     */
    @Inject
    lateinit var sessionModel: SessionModel

    @Inject
    lateinit var bookshelfCoreThread: BookshelfCoreThread

    @Inject
    lateinit var booksService: BooksService

    @Inject
    lateinit var issueService: IssueService

    @Inject
    lateinit var loginService: LoginService

    @Inject
    lateinit var downloadService: DownloadService

    @Inject
    lateinit var readerService: ReaderService

    /**
     * Tears down in reverse of onCreate: back-stack listener, the network listener registered with
     * applicationContext, and the foreground service binding. Passing false unbinds without also
     * asking to finish the activity, which is already being destroyed.
     */
    override fun onDestroy() {
        drawerController!!.removeBackStackListener()
        mainController!!.unRegisterNetworkListener(applicationContext)
        mainController!!.unbindForegroundService(false)
        importController!!.dismissSpinner()
        super.onDestroy()
    }

    /**
     * setIntent must come first because handleAction and the later onResume read getIntent(),
     * which would otherwise still return the first launch intent. super.onNewIntent runs only when
     * the intent was not treated as an import.
     */
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        val intentHasBeenHandled = handleAction(getIntent())
        if (intentHasBeenHandled)
            return
        super.onNewIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val ctx = this
        ReportError.logUserDataToCrashlytics(DolphinID.getID(ctx))

        // startOption is a companion field, so it keeps whichever value the last starter wrote in
        // this process; it stays 0 when no starter ran, for example after the system recreates the
        // process.
        if (isReaderServiceRunning) {
            val message = String.format("MainActivity was created by startOption: %d, are native libs loaded: %b", startOption, readerService.areNativeLibrariesLoaded())
            ReportError.logErrorToCrashLytics(message)
        } else {
            val message = String.format("MainActivity was created by startOption: %d, readerService is missing", startOption)
            ReportError.logErrorToCrashLytics(message)
        }

        val view = findViewById<View>(R.id.main_layout)
        // Asks for display cutout and system bar insets together so the app bar also clears a
        // notch. The same insets object is returned unconsumed, so child views still receive it.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->

            val bars =
                insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())

            resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
            resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
            resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
            resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)

            // Only the app bar gets the insets as padding, without the bottom one
            findViewById<AppBarLayout>(R.id.app_bar_layout).setPadding(bars.left, bars.top, bars.right, 0)

            insets
        }

        // Marks in the session that MainActivity has been launched.
        sessionModel.isMainActivityLaunched = true

        // apply reading progresses stored for later
        val futureReadingProgresses = persistentStorageModel.futureReadingProgresses
        // Each stored entry maps a book key to a pair of reading progress and audio progress.
        // Reading progress is always written. Audio progress is written only when it is zero or
        // more, so (0.4, -1.0) writes only _ReadingProgress. The store is cleared afterwards so
        // the same progress is not applied again on the next create.
        if (futureReadingProgresses != null) {
            for (key in futureReadingProgresses.keys) {
                val pair = futureReadingProgresses[key]!!

                booksService.setBookProgress(key!!, "_ReadingProgress", pair.first!!)

                if (pair.second!! >= 0.0)
                    booksService.setBookProgress(key, "_AudioProgress", pair.second!!)
            }

            persistentStorageModel.clearFutureReadingProgresses()
        }

        // The network listener is tied to bookshelfCoreThread and to applicationContext, matching
        // the unregister call in onDestroy.
        mainController = MainActivityController(this)
        mainController!!.registerNetworkListener(applicationContext, bookshelfCoreThread)

        drawerController = MainDrawerController(this)
        drawerController!!.bindViews()
        drawerController!!.bindRealLibrariesInMenuIfNeeded()
        drawerController!!.syncActionBarArrowState()

        importController = ImportController(this)

        // Must follow the three controllers above, because it receives them at construction.
        eventsHubController = MainActivityEventsHubController(this, drawerController, mainController, importController)
        oAuthLoginController = OAuthLoginController(this, null)

        // startOption 0 means the process started without any companion starter. The app keeps
        // going only when the reader service is present and reports its native libraries loaded;
        // otherwise Utils.restartApp is called.
        if (startOption == 0) {
            Log.i(TAG, "Booted from deep sleep, are native libs still loaded?")
            if (isReaderServiceRunning && (!isReaderServiceRunning || readerService.areNativeLibrariesLoaded())) {
                Log.i(TAG, "Yes, Keep on going!")
            } else {
                Log.e(TAG, "No, Restart the app!")
                Utils.restartApp(this)
            }
        }

        // This extra is set only by the start overload called with signedIn = true.
        if (intent.hasExtra(POP_SIGNED_IN_DIALOG_KEY)) {
            DialogUtils.Intro.showDialogSigninDone(ctx)
        }

        var intentHandled = false

        // The welcome screen is shown once: the flag is cleared straight away. The early return
        // also skips import handling, the default My Books screen and the reader auto-launch
        // below.
        if (DolphinID.isBasicAccount(ctx) && persistentStorageModel.showWelcome) {
            this.setUpNewFragment(R.string.welcome_title, WelcomeFragment.newInstance())
            persistentStorageModel.showWelcome = false
            return
        } else {
            // Check if activity was opened to import shared or viewed content
            intentHandled = handleAction(getIntent())

            // With no import to handle, My Books becomes the home screen through
            // setUpNewFragmentIfNotAvailable, so a fragment already in place is not replaced
            // again.
            if (!intentHandled) {
                val currentTitle = getString(R.string.leftMenu_my_books)
                val homeFragment = MyBooksFragment.newInstance()!!
                setUpNewFragmentIfNotAvailable(currentTitle, homeFragment)
            }
        }

        // A reader content left in the session is reopened by starting this activity again with
        // OPEN_READER_SCREEN; the onResume that follows passes the stored last-read item to
        // openReaderScreenIfNeeded.
        if (sessionModel.currentReaderContent != null) {
            val message = String.format("MainActivity auto launching: %s", sessionModel.currentReaderContent!!.title)
            ReportError.logErrorToCrashLytics(message)
            putToForegroundAndOpenReader(ctx, sessionModel.currentReaderContent, persistentStorageModel)
        }
    }

    /**
     * Resets the base account to empty, then uses the basic account ID only when the user is on a
     * basic account and that ID is not empty. The invite code is cleared and the current refresh
     * token is stored before the login controller starts the flow with doInviteCodeFlow set.
     */
    fun launchInviteCodeFlow() {
        val ctx = this

        // Choose which account to use as the base account
        sessionModel.basicAccount = ""

        if (DolphinID.isBasicAccount(ctx)) {
            val basicAccountID = DolphinID.getBasicAccountID(ctx)
            if (basicAccountID != "") {
                sessionModel.basicAccount = basicAccountID
            }
        }

        sessionModel.inviteCode = ""
        sessionModel.inviteCodeLoginRefreshToken = DolphinID.API.getRefreshToken(ctx)
        sessionModel.doInviteCodeFlow = true

        oAuthLoginController!!.callForLoginOrShowErrorDialog()
    }

    /**
     * Returns true only for the two import cases. ACTION_SEND with text/plain goes to text import,
     * tagged as Share. ACTION_VIEW of any type goes to book import, tagged as View. ACTION_SEND
     * with any other type, and every other action, returns false so the caller shows its normal
     * screen.
     */
    private fun handleAction(intent: Intent): Boolean {
        val action = intent.action
        val mimeType = intent.type
        Log.i(TAG, "Handling action: $action for $mimeType")
        if (Intent.ACTION_SEND == action) {
            val type = MimeType.getType(mimeType!!)
            when (type) {
                MimeTypeEnum.TextPlain -> {
                    importController!!.onImportTextIntent(intent, AnalyticsSingleton.SideloadSource.Share)
                    return true
                }
                else -> {}
            }
        } else if (Intent.ACTION_VIEW == action) {
            importController!!.onImportBookIntent(intent, AnalyticsSingleton.SideloadSource.View)
            return true
        }
        return false
    }

    /**
     * An open drawer is closed first. With a non-empty back stack the platform pops it. With an
     * empty back stack the fragments are asked in order: each gets onBackPressed, and the first
     * one for which navigateBackIfNeeded returns true ends the loop. Every fragment is cast to
     * BaseFragment.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val isDrawerOpened = drawer.isDrawerOpen(GravityCompat.START)
        if (isDrawerOpened) {
            drawer.closeDrawer(GravityCompat.START)
            return
        }
        // This is the top activity, and if has no "internal history", we check for the fragment "history".
        if (supportFragmentManager.backStackEntryCount == 0) {

            // Let the added fragments handle the back press first.
            val fragments = supportFragmentManager.fragments
            var backHasBeenPressedInHappyFragment = false
            for (fragment in fragments) {
                if (fragment != null) {
                    (fragment as BaseFragment).onBackPressed()
                    if (mainController!!.navigateBackIfNeeded(fragment)) {
                        backHasBeenPressedInHappyFragment = true
                        break
                    }
                }
            }

            // No fragment consumed the back press, so the bookshelf thread is told to stop. A
            // quarter second later the activity finishes, the reader notification is cancelled and
            // the process is killed.
            if (!backHasBeenPressedInHappyFragment) {
                bookshelfCoreThread.enqueueStopMessage()

                DelayUtils.postDelayed(Runnable {
                    // Nobody has handled the back press => the activity does its work and the process ends
                    onSuperBackPressed()
                    NotificationUtils.cancelNotification(this@MainActivity)
                    Process.killProcess(Process.myPid())
                }, DelayUtils.QUARTER_SECOND)
            }
        } else {
            onSuperBackPressed()
        }
    }

    /**
     * Gives the delayed Runnable and the back-stack branch one named call into the base back
     * handling.
     */
    private fun onSuperBackPressed() {
        super.onBackPressed()
    }

    /**
     * The flag is cleared before the dialog is shown, so the out-of-storage dialog appears once
     * per request.
     */
    override fun onStart() {
        super.onStart()

        if (sessionModel.shouldShowOutOfStorageDialog()) {
            sessionModel.setShowOutOfStorageDialog(false)
            DialogUtils.PostInit.showOutOfStorageDialog(applicationContext)
        }
    }

    /**
     * Registration here pairs with unregister in onPause, so hub events reach the controllers only
     * while the activity is resumed. The three open-screen checks run on every resume, which is
     * how extras set by the putToForeground helpers take effect.
     */
    override fun onResume() {
        super.onResume()

        eventsHubController!!.register()

        drawerController!!.forceBindUserLibraries()

        Log.i(TAG, "onResume: " + intent.hasExtra("OPEN_READER_SCREEN"))
        mainController!!.openReaderScreenIfNeeded(this, persistentStorageModel.lastReadBookOrIssue, persistentStorageModel)
        mainController!!.openLibraryScreenIfNeeded(this, sessionModel)
        mainController!!.openAccountScreenIfNeeded(this)

        val lAppBar = supportActionBar
        lAppBar?.setHomeActionContentDescription(R.string.general_menu_button)

        val lSessionModel = sessionModel
        val inviteCode = lSessionModel.inviteCode
        // inviteCode must not be null here, and an empty code ends onResume.
        if (inviteCode!!.isEmpty()) return

        val shouldLaunchInviteCodeFlow = lSessionModel.launchInviteCodeFlow
        // launchInviteCodeFlow is cleared before the login is scheduled, so it fires once. The
        // login call is posted to the main looper 1000 ms later rather than run during onResume.
        if (shouldLaunchInviteCodeFlow) {
            val refreshToken = DolphinID.API.getRefreshToken(this)
            sessionModel.setInviteCodeLoginRefreshToken(refreshToken)
            sessionModel.setLaunchInviteCodeFlow(false)
            Handler(Looper.getMainLooper()).postDelayed({
                // Code to be executed after 1000ms (1 second)
                oAuthLoginController!!.callForLoginOrShowErrorDialog()
            }, 1000)
        }
    }

    /**
     * Unregisters the hub and dismisses the import spinner before super.onPause, mirroring the
     * order used in onResume.
     */
    override fun onPause() {
        eventsHubController!!.unregister()

        importController!!.dismissSpinner()

        super.onPause()
    }

    fun setUpNewFragment(fragmentTitle: Int, fragment: BaseFragment) {
        this.setUpNewFragment(getString(fragmentTitle), fragment)
    }

    /**
     * Does nothing when a fragment of the given class is already visible in CONTAINER_RES_ID;
     * otherwise it replaces the current fragment like setUpNewFragment.
     */
    fun setUpNewFragmentIfNotAlreadyVisible(fragmentTitle: Int, fragment: BaseFragment, type: Class<*>) {
        if (FragmentUtils.isFragmentVisible(supportFragmentManager, CONTAINER_RES_ID, type)) return

        this.setUpNewFragment(fragmentTitle, fragment)
    }

    fun coverNewFragment(fragment: BaseFragment?) {
        this.coverFragment(fragment, CONTAINER_RES_ID)
    }

    fun coverNewFragment(fragment: BaseFragment?, screenTitle: Int) {
        this.coverNewFragment(fragment, getString(screenTitle))
    }

    /**
     * Unlike setUpNewFragment, this places the fragment over the current one with coverFragment
     * instead of replacing it. The drawer is hidden first and the title is updated last.
     */
    fun coverNewFragment(fragment: BaseFragment?, screenTitle: String?) {
        drawerController!!.hideDrawer()
        this.coverFragment(fragment, CONTAINER_RES_ID)
        setTitleInBaseActivity(screenTitle)
    }

    /**
     * A null fragment is ignored completely: the drawer stays as it is and the title does not
     * change.
     */
    override fun setUpNewFragment(fragmentTitle: String?, fragment: BaseFragment?) {
        if (fragment != null) {
            drawerController!!.hideDrawer()
            this.replaceFragment(fragment)
            setTitleInBaseActivity(fragmentTitle)
        }
    }

    /**
     * Hides the drawer, then leaves the check for an existing fragment to the base class.
     */
    override fun setUpNewFragmentIfNotAvailable(fragmentTitle: String?, fragment: BaseFragment) {
        drawerController!!.hideDrawer()
        super.setUpNewFragmentIfNotAvailable(fragmentTitle, fragment)
    }

    /**
     * Builds the activity's layout helper, wrapping a toolbar helper for activity_main in a
     * MultipleActivityHelper.
     */
    override fun baseActivityHelper(): BaseActivityHelper {
        return MultipleActivityHelper(ToolbarActivityHelper(R.layout.activity_main))
    }

    /**
     * The controller returns the ActionMode handed to super, which must be non-null because of the
     * !!.
     */
    override fun onActionModeStarted(mode: ActionMode) {
        super.onActionModeStarted(mainController!!.onActionModeStarted(mode)!!)
    }

    fun onContextualMenuItemClicked(item: MenuItem) {
        mainController!!.onContextualMenuItemClicked(item)
    }

    /**
     * The controller is told first, then the base class finishes the mode.
     */
    override fun onActionModeFinished(mode: ActionMode?) {
        mainController!!.onActionModeFinished()
        super.onActionModeFinished(mode)
    }

    /**
     * PICKFILE_REQUEST_CODE is also used here as a permission request code. When its first
     * permission is granted and HelpAboutFragment is visible in the container, that fragment's zip
     * debug dialog opens. The import request code reopens the import dialog, and any other code
     * goes to the base class.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PICKFILE_REQUEST_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (FragmentUtils.isFragmentVisible(supportFragmentManager, CONTAINER_RES_ID, HelpAboutFragment::class.java)) {
                        val fragment = FragmentUtils.getFragment(supportFragmentManager, CONTAINER_RES_ID) as HelpAboutFragment?
                        fragment?.controller?.openZipDebugDialog()
                    }
                }
            }
            Utils.PERMISSION_REQUEST_CODE_IMPORT -> importController!!.openImportDialog()
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Each key event is posted on the EventBus as OnKeyEvent before the default handling runs.
     * Posting does not consume the event, because the result still comes from super.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        EventBus.post(OnKeyEvent(event))
        return super.onKeyUp(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        EventBus.post(OnKeyEvent(event))
        return super.onKeyDown(keyCode, event)
    }

    override fun injectToDagger() {
        Injector.get().inject(this)
    }

    /**
     * Foreground-service calls are forwarded to mainController, which owns the binding. The
     * callback receives two Double values on each progress timer tick.
     */
    fun startAndBindForegroundService(readerContent: ReaderContent, bottomButtonsController: BottomButtonsController, progressTimerCallback: (Double, Double) -> Unit) {
        mainController!!.startAndBindForegroundService(readerContent, bottomButtonsController, progressTimerCallback)
    }

    fun unbindAndStopForegroundService() {
        mainController!!.unbindAndStopForegroundService()
    }

    /**
     * alsoFinishActivity is passed through unchanged; onDestroy calls this path with false.
     */
    fun unbindForegroundService(alsoFinishActivity: Boolean) {
        mainController!!.unbindForegroundService(alsoFinishActivity)
    }

    fun getForegroundService(): ForegroundService? {
        return mainController!!.getForegroundService()
    }

    val isReaderServiceRunning: Boolean
        get() = readerService != null

    /**
     * startOption is shared by the whole process: 0 by default, and 1, 2 or 3 set by the starters
     * below. native-lib is loaded when the companion is first initialized, before any of its
     * members are used.
     */
    companion object {
        val TAG: String = MainActivity::class.java.simpleName

        const val POP_SIGNED_IN_DIALOG_KEY = "MainActivity.PopDialog.SignedIn"
        const val PICKFILE_REQUEST_CODE = 1
        var startOption: Int = 0

        init {
            System.loadLibrary("native-lib")
        }

        /**
         * Sets startOption to 1, but null matches only the Intent? overload, which then sets it to
         * 3. So after this call startOption reads 3, and the launch carries no import intent.
         */
        @JvmStatic
        fun start(
            ctx: Context,
            persistentStorageModel: PersistentStorageModel,
            sessionModel: SessionModel,
            bookshelfCoreThread: BookshelfCoreThread,
            threadReaderAPI: ThreadReaderAPI
        ) {
            startOption = 1
            start(ctx, persistentStorageModel, sessionModel, bookshelfCoreThread, threadReaderAPI, null)
        }

        /**
         * The task is cleared so this becomes its only activity. The signed-in flag replaces all
         * extras, and startActivity runs only inside the setUserAccount callback.
         */
        fun start(
            ctx: Context,
            persistentStorageModel: PersistentStorageModel,
            sessionModel: SessionModel,
            bookshelfCoreThread: BookshelfCoreThread,
            threadReaderAPI: ThreadReaderAPI,
            signedIn: Boolean
        ) {
            startOption = 2
            val intent = Intent(ctx, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            if (signedIn) {
                val bundle = Bundle()
                bundle.putBoolean(POP_SIGNED_IN_DIALOG_KEY, true)
                intent.replaceExtras(bundle)
            }

            DolphinID.setUserAccount(ctx, persistentStorageModel, sessionModel, bookshelfCoreThread, threadReaderAPI) { ctx.startActivity(intent) }
        }

        /**
         * The import intent, if any, is merged into the launch intent with Utils.mergeIntents, so
         * onCreate's handleAction can act on it after the task is cleared.
         */
        @JvmStatic
        fun start(
            ctx: Context,
            persistentStorageModel: PersistentStorageModel,
            sessionModel: SessionModel,
            bookshelfCoreThread: BookshelfCoreThread,
            threadReaderAPI: ThreadReaderAPI,
            importIntent: Intent?
        ) {
            startOption = 3
            val activity = Intent(ctx, MainActivity::class.java)
            activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

            Utils.mergeIntents(activity, importIntent)

            DolphinID.setUserAccount(ctx, persistentStorageModel, sessionModel, bookshelfCoreThread, threadReaderAPI) { ctx.startActivity(activity) }
        }

        /**
         * Use this method from the foreground service notification to resume an existing reader screen, OR
         * from the app boot logic to resume a reader screen from a previous session
         *
         * @param ctx                   context from which to start the Activity
         * @param readerContentToDisplay reader content to open
         */
        @JvmStatic
        fun putToForegroundAndOpenReader(ctx: Context, readerContentToDisplay: ReaderContent?, persistentStorageModel: PersistentStorageModel) {
            // The currently playing book will be displayed
            persistentStorageModel.setLastReadBookOrIssue(readerContentToDisplay)

            // Open MainActivity to reopen the reader screen in foreground
            val intent = Intent(ctx, MainActivity::class.java)
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
            // one. Its onNewIntent then stores this intent, and onResume sees OPEN_READER_SCREEN.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("OPEN_READER_SCREEN", true)
            ctx.startActivity(intent)
        }

        /**
         * Use this method from the notification to resume an existing library screen
         *
         * @param ctx                   context from which to start the Activity
         * @param cpId                  The Content Product ID of the library
         */
        fun putToForegroundAndOpenLibrary(ctx: Context, cpId: String?) {
            // Open MainActivity to reopen the library screen in foreground
            val intent = Intent(ctx, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // Unlike the reader and account extras, OPEN_LIBRARY_SCREEN carries the cpId string
            // instead of a true flag.
            intent.putExtra("OPEN_LIBRARY_SCREEN", cpId)
            ctx.startActivity(intent)
        }

        /**
         * Use this method from the notification to resume an existing account screen
         *
         * @param ctx                   context from which to start the Activity
         */
        fun putToForegroundAndOpenAccount(ctx: Context) {
            // Open MainActivity to reopen the account screen in foreground
            val intent = Intent(ctx, MainActivity::class.java)
            // Like the other putToForeground helpers, this reuses the existing instance; the
            // account check runs on the next onResume.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("OPEN_ACCOUNT_SCREEN", true)
            ctx.startActivity(intent)
        }
    }
}
