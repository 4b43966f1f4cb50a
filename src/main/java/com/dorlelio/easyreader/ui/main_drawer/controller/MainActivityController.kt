/*
 * This controller works for MainActivity. It turns one-shot intent extras into a cleared back
 * stack and a newly shown reader, library or account screen. It builds the reader's custom
 * text-selection menu and relays that menu's clicks as EventBus events, and it maps back presses
 * to drawer navigation events. It also relays connectivity broadcasts to the bookshelf core thread
 * and manages starting, binding and unbinding the ForegroundService. The service methods share
 * state: startAndBindForegroundService must run before unbinding does anything, and
 * getForegroundService returns a service only between onServiceConnected and the next unbind or
 * disconnect.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.os.IBinder
import android.util.Log
import android.view.ActionMode
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.mimeren.bookshelfCore.bookshelfCoreJNI
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.ForegroundService
import com.dorlelio.easyreader.service.IssueService
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread
import com.dorlelio.easyreader.ui.account.AccountFragment
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment
import com.dorlelio.easyreader.ui.book_reader.controller.BottomButtonsController
import com.dorlelio.easyreader.ui.book_reader.events.ContextMenuClipboardClickedEvent
import com.dorlelio.easyreader.ui.book_reader.events.ContextMenuClosedEvent
import com.dorlelio.easyreader.ui.book_reader.events.ContextMenuHighlightClickedEvent
import com.dorlelio.easyreader.ui.book_reader.events.ContextMenuOpenEvent
import com.dorlelio.easyreader.ui.book_reader.events.ContextMenuTTSClickedEvent
import com.dorlelio.easyreader.ui.help.HelpAboutFragment
import com.dorlelio.easyreader.ui.library_books.LibraryBooksFragment
import com.dorlelio.easyreader.ui.library_categories.LibraryCategoriesFragment
import com.dorlelio.easyreader.ui.library_categories.LoginToLibraryFragment
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.ui.main_drawer.events.OnMyBooksClicked
import com.dorlelio.easyreader.ui.main_drawer.events.OnMyNewspapersClicked
import com.dorlelio.easyreader.ui.main_drawer.events.OnMyTextsClicked
import com.dorlelio.easyreader.ui.manage_libraries.ManageLibrariesListFragment
import com.dorlelio.easyreader.ui.my_texts.MyTextsFragment
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment
import com.dorlelio.easyreader.ui.newspapers.MyNewspapersFragment
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.FragmentUtils
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.Utils
import javax.inject.Inject

class MainActivityController(val activity: MainActivity) {

    init {
        Injector.get().inject(this)
    }

    val TAG = 	"MainActivityController"

    @Inject
    lateinit var issueService: IssueService

    @Inject
    lateinit var booksService: BooksService

    @Inject
    lateinit var loginService: LoginService

    @Inject
    lateinit var sessionModel: SessionModel

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    /**
     * Non-null from the moment onActionModeStarted adopts a mode until onActionModeFinished clears
     * it; while set, later modes are not rebuilt into the custom menu.
     */
    private var mActionMode: ActionMode? = null

    /**
     * The instance passed to registerReceiver; unRegisterNetworkListener must unregister this same
     * object.
     */
    private var networkStateReceiver: NetworkStateListener?= null

    /**
     * Assigned only in startAndBindForegroundService; unbindForegroundService reads it only when
     * foregroundServiceBindRequested is true, so it is not read before assignment.
     */
    private lateinit var foregroundServiceConnection: ServiceConnection
    private var foregroundService: ForegroundService? = null
    /**
     * Becomes true only in onServiceConnected, while foregroundServiceBindRequested becomes true
     * as soon as bindService is called, so an unbind can occur before the connection callback
     * arrives.
     */
    private var foregroundServiceBound = false
    private var foregroundServiceBindRequested = false

    fun openReaderScreenIfNeeded(activity: MainActivity, bookToDisplay: ReaderContent?,
                                              persistentStorageModel: PersistentStorageModel) {
        Log.i(TAG, " in openReader" + activity.intent.hasExtra(BUNDLE_OPEN_READER_SCREEN))
        // Both the extra and a non-null book are required; removing the extra makes the request
        // one-shot, so a repeated call with the same intent does not reopen the reader.
        if (activity.intent.hasExtra(BUNDLE_OPEN_READER_SCREEN) && bookToDisplay != null) {
            activity.intent.removeExtra(BUNDLE_OPEN_READER_SCREEN)
            FragmentUtils.clearFragmentBackStack(activity.supportFragmentManager)
            val contentProviders = sessionModel.contentProviders
            // When no providers are loaded or the id has no name, an empty provider name is passed
            // to the logging call.
            val providerName = contentProviders?.getContentProviderName(bookToDisplay.contentProviderId)
                ?: ""

            BookReaderFragment.logOpeningBookOrIssueToBookShelf(bookToDisplay, booksService, issueService, sessionModel, providerName,activity)

            activity.setUpNewFragment("", BookReaderFragment.newInstance(bookToDisplay, persistentStorageModel))
        }
    }

    fun openLibraryScreenIfNeeded(activity: MainActivity, sessionModel: SessionModel) {
        if (activity.intent.hasExtra(BUNDLE_OPEN_LIBRARY_SCREEN)) {
            // getStringExtra returns null if the extra is not a String; the extra is still removed
            // and the back stack cleared, but no fragment is shown.
            val libraryId = activity.intent.getStringExtra(BUNDLE_OPEN_LIBRARY_SCREEN)
            activity.intent.removeExtra(BUNDLE_OPEN_LIBRARY_SCREEN)
            FragmentUtils.clearFragmentBackStack(activity.supportFragmentManager)
            libraryId?.let {
                activity.setUpNewFragment("", LibraryCategoriesFragment.newInstance(it)) //TODO: maybe needs to be smarter for library being available
            }
        }
    }

    fun openAccountScreenIfNeeded(activity: MainActivity) {
        if (activity.intent.hasExtra(BUNDLE_OPEN_ACCOUNT_SCREEN)) {
            activity.intent.removeExtra(BUNDLE_OPEN_ACCOUNT_SCREEN)
            FragmentUtils.clearFragmentBackStack(activity.supportFragmentManager)
            activity.setUpNewFragment("", AccountFragment.newInstance())
        }
    }

    // Manage the scenario when the user selects text in a TextView and the context menu should be displayed so it can be used
    fun onActionModeStarted(mode: ActionMode): ActionMode {
        EventBus.post(ContextMenuOpenEvent())

        if (FragmentUtils.isFragmentVisible(activity.supportFragmentManager, BaseActivity.CONTAINER_RES_ID, BookReaderFragment::class.java) && mActionMode == null)
        {
            mActionMode = mode

            val menu = mode.menu

            // The system's own items are dropped, so the custom resource defines the whole menu.
            menu.clear()
            val inflater = MenuInflater(activity)
            inflater.inflate(R.menu.menu_custom_text_selection, menu)

            sessionModel.getCurrentReaderContent()?.let{ currentReaderContent ->
                if(DolphinID.isLoggedInWithPremium(activity) && currentReaderContent.isBook && !currentReaderContent.isAudioOnly && !currentReaderContent.isDODPTextAudio)
                {
                    menu.findItem(R.id.text_highlight_paragraph).isVisible = true
                }
                // The TTS item is considered only when a service reference exists, and shown only
                // when the content is not using book audio through that service's reader.
                foregroundService?.let {
                    if(currentReaderContent.usingBookAudio(persistentStorageModel,it.readerService).not())
                    {
                        menu.findItem(R.id.text_selection_tts).isVisible = true
                    }
                }
            }

            // The selection bounds are recomputed for the new menu, then hide(1) hides the
            // floating toolbar for 1 ms, after which it reappears.
            mode.invalidateContentRect()

            mode.hide(1)
        }

        return mode
    }

    // WORKS WITH NEW FORMAT (build Context Menu bar using Actionmode)
    // Manage the scenario when the user clicks one of the items in the context menu
    fun onContextualMenuItemClicked(item: MenuItem) {

        // Each of the three known items posts one event; any other item is passed to the
        // activity's onContextItemSelected.
        when (item.itemId) {
            // Copy to clipboard
            R.id.text_selection_copy_to_clipboard ->
            {
                EventBus.post(ContextMenuClipboardClickedEvent())
            }
            // Read aloud / stop reading aloud
            R.id.text_selection_tts ->
            {
                EventBus.post(ContextMenuTTSClickedEvent())
            }
            // PREMIUM FEATURE - Display paragraph information for current selection
            R.id.text_highlight_paragraph ->
            {
                EventBus.post(ContextMenuHighlightClickedEvent())
            }
            else -> {
                activity.onContextItemSelected(item)
            }
        }

        // The mode is finished after every click. mActionMode is not cleared here; only
        // onActionModeFinished clears it.
        mActionMode?.finish()
    }

    // Manage when the context menu should be closed and no longer usable
    fun onActionModeFinished() {

        // Clearing the field lets the next onActionModeStarted build the custom menu again.
        mActionMode = null
        EventBus.post(ContextMenuClosedEvent())
    }

    fun getNetworkStateReceiver(): NetworkStateListener? {
        return networkStateReceiver
    }

    /**
     * Only replaces the stored reference; nothing is registered or unregistered.
     */
    fun setNetworkStateReceiver(networkStateReceiver:NetworkStateListener?){
        this.networkStateReceiver = networkStateReceiver
    }

    /**
     * The field is assigned before registerReceiver runs, so it holds the new listener even if
     * registration throws. Any exception is logged and reported, not rethrown.
     */
    fun registerNetworkListener(ctx: Context, bookshelfCoreThread: BookshelfCoreThread){
        //register for changes in internet connectivity
        try {
            networkStateReceiver = NetworkStateListener(bookshelfCoreThread)
            val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            ctx.registerReceiver(networkStateReceiver, intentFilter)
        } catch (error: Exception) {
            Log.e(TAG, "Exception when registering NetworkStateListener: " + error.message)
            ReportError.logExceptionToCrashlytics(error)
        }
    }

    fun unRegisterNetworkListener(ctx: Context){
        //unregister from changes in internet connectivity
        try {

            // Does nothing if no listener was ever created. The field keeps its reference
            // afterwards, so a second call tries to unregister again and lands in the catch.
            networkStateReceiver?.let {
                ctx.unregisterReceiver(it)
            }
        } catch (error: Exception) {
            Log.e(TAG, "Exception when unregistering NetworkStateListener: " + error.message)
            ReportError.logExceptionToCrashlytics(error)
        }
    }

    /**
     * Broadcasts without extras are ignored. Online, true is queued unless Utils.isTesting is set.
     * Offline, false is queued only when EXTRA_NO_CONNECTIVITY is true, so an offline broadcast
     * without that flag changes nothing. The JNI calls run on the core thread's queue, not inside
     * onReceive.
     */
    class NetworkStateListener (val bookshelfCoreThread: BookshelfCoreThread) : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            Log.d("app", "Network connectivity change")
            if (intent.extras != null) {

                if (Utils.isOnline(ctx)) {
                    if(!Utils.isTesting) {
                        bookshelfCoreThread.enqueueMessage {
                            bookshelfCoreJNI.setOnlineStatus(true)
                        }
                    }
                    Log.i("tag-dev", "Network connected")

                } else {
                    val noConnectivity = intent.getBooleanExtra(
                            ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                    if (noConnectivity) {
                        Log.d("tag-dev", "There's no network connectivity")
                        bookshelfCoreThread.enqueueMessage {
                            bookshelfCoreJNI.setOnlineStatus(false)
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns true when it handled back itself. Example: from LibraryBooksFragment it posts
     * OnMyBooksClicked and returns true. A null fragment gives a null class and returns false.
     */
    fun navigateBackIfNeeded(f: Fragment?): Boolean {
        val c = f?.javaClass

        if (c == ManageLibrariesListFragment::class.java) {
            EventBus.post(OnMyBooksClicked())
        } else if (c == LoginToLibraryFragment::class.java) {
            EventBus.post(OnMyBooksClicked())
        } else if (c == LibraryCategoriesFragment::class.java) {
            EventBus.post(OnMyBooksClicked())
        } else if (c == LibraryBooksFragment::class.java) {
            EventBus.post(OnMyBooksClicked())
        } else if (c == MyNewspapersFragment::class.java) {
            EventBus.post(OnMyBooksClicked())
        }  else if (c == MyTextsFragment::class.java) {
            EventBus.post(OnMyBooksClicked())
        } else if (c == HelpAboutFragment::class.java) {
            EventBus.post(OnMyBooksClicked())
        } else if (c == AccountFragment::class.java) {
            EventBus.post(OnMyBooksClicked())
        } else if (c == BookReaderFragment::class.java) {
            // In the reader, the last-read content decides the target: a book leads to
            // OnMyBooksClicked(true), an issue to newspapers, clipboard text to my texts.
            val readerContent = persistentStorageModel.getLastReadBookOrIssue()
            if(readerContent.isBook){
                EventBus.post(OnMyBooksClicked(true))
            } else if(readerContent.isIssue){
                EventBus.post(OnMyNewspapersClicked())
            } else if(readerContent.isClipboardText){
                EventBus.post(OnMyTextsClicked())
            } else {
                return false //let other fragments handle back button
            }
        } else if (c == MyBooksFragment::class.java) {
            // On the top-level books screen, back sends the task to the background instead of
            // closing the activity.
            activity.moveTaskToBack(true)
        }  else {
            return false
        }

        return true
    }

    /**
     * The connection is rebuilt on each call with the given content, controls and callback.
     * startService runs before bindService, so the service keeps running after an unbind until
     * stopService.
     */
    fun startAndBindForegroundService(readerContent: ReaderContent, bottomButtonsController: BottomButtonsController, progressTimerCallback: (Double, Double) -> Unit){
        foregroundServiceConnection = getServiceConnection(readerContent,bottomButtonsController, progressTimerCallback)

        activity.startService(Intent(activity.applicationContext, ForegroundService::class.java))
        val intent = Intent(activity.applicationContext, ForegroundService::class.java)
        activity.bindService(intent, foregroundServiceConnection, Context.BIND_AUTO_CREATE)
        // Set right after the request, whatever bindService returned.
        foregroundServiceBindRequested = true
    }

    private fun getServiceConnection(readerContent: ReaderContent, bottomButtonsController: BottomButtonsController, progressTimerCallback: (Double, Double) -> Unit): ServiceConnection {

        val foregroundServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // The binder is cast to ForegroundServiceBinder. The service is then initialised
                // with the values captured when the connection was created and published app-wide
                // through EasyReaderApp.
                this@MainActivityController.foregroundService = (service as ForegroundService.ForegroundServiceBinder).service
                foregroundServiceBound = true
                this@MainActivityController.foregroundService?.init(readerContent,bottomButtonsController, activity, progressTimerCallback)
                EasyReaderApp.setForegroundService(this@MainActivityController.foregroundService)
            }

            // Clears both the local and the app-wide references when the service connection is
            // lost.
            override fun onServiceDisconnected(name: ComponentName?) {
                foregroundService = null
                foregroundServiceBound = false
                EasyReaderApp.setForegroundService(foregroundService)
            }
        }
        return foregroundServiceConnection
    }

    fun unbindAndStopForegroundService(){
        // The current reader content is cleared first, then the service is unbound and stopped.
        sessionModel.setCurrentReaderContent(null)
        unbindForegroundService()
        activity.stopService(Intent(activity,ForegroundService::class.java))
    }

    fun unbindForegroundService(alsoFinishActivity:Boolean = false){
        // The guard makes repeat calls no-ops; the activity is finished only when there was a bind
        // request to undo.
        if(foregroundServiceBindRequested){
            foregroundServiceBindRequested = false
            // foregroundService itself is not cleared here, so getForegroundService relies on this
            // flag to return null after an unbind.
            foregroundServiceBound = false
            activity.unbindService(foregroundServiceConnection)
            if(alsoFinishActivity){
                activity.finish()
            }
        }
    }

    fun getForegroundService(): ForegroundService? {
        if(foregroundServiceBound){
            return foregroundService
        }
        return null
    }

    companion object {
        /**
         * Intent extra keys checked and removed by the open...IfNeeded methods.
         */
        const val BUNDLE_OPEN_READER_SCREEN = "OPEN_READER_SCREEN"
        const val BUNDLE_OPEN_LIBRARY_SCREEN = "OPEN_LIBRARY_SCREEN"
        const val BUNDLE_OPEN_ACCOUNT_SCREEN = "OPEN_ACCOUNT_SCREEN"
    }
}
