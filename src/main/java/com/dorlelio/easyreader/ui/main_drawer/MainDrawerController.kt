/*
 * Drives the navigation drawer of the main activity. It keeps the toolbar's navigation icon in
 * step with the fragment back stack: an empty stack shows the menu icon, and any entries show a
 * back arrow. It fills the drawer with the user's enabled libraries once, the first time the
 * drawer settles. Menu taps empty the back stack and then post an EventBus event. Construction
 * injects dependencies and sets the menu icon, and bindViews must run afterwards to register the
 * toggle, back-stack listener, insets handling and click handlers.
 */
package com.dorlelio.easyreader.ui.main_drawer

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.navigation.NavigationView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.show
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment
import com.dorlelio.easyreader.ui.book_reader.events.StopPlaybackIfPlayingEvent
import com.dorlelio.easyreader.ui.main_drawer.adapter.LibrariesBookAdapter
import com.dorlelio.easyreader.ui.main_drawer.events.OnAboutHelpClicked
import com.dorlelio.easyreader.ui.main_drawer.events.OnAccountClicked
import com.dorlelio.easyreader.ui.main_drawer.events.OnAppSettingsClicked
import com.dorlelio.easyreader.ui.main_drawer.events.OnManageLibrariesClicked
import com.dorlelio.easyreader.ui.main_drawer.events.OnMyBooksClicked
import com.dorlelio.easyreader.ui.main_drawer.events.OnMyNewspapersClicked
import com.dorlelio.easyreader.ui.main_drawer.events.OnMyTextsClicked
import com.dorlelio.easyreader.utils.BuildFlavor
import com.dorlelio.easyreader.utils.BuildFlavorInterface
import com.dorlelio.easyreader.utils.Constants
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.ResUtils
import com.dorlelio.easyreader.utils.StringUtils
import com.dorlelio.easyreader.utils.TalkBackUtils
import javax.inject.Inject

/**
 * Kotlin runs property initializers and the init block in the order they are written. The views
 * and the toggle are therefore ready before init uses them, while mOnBackStackChangedListener is
 * only assigned after init.
 */
class MainDrawerController(val activity: MainActivity) {

    //dagger2

    @Inject
    lateinit var booksService: BooksService

    /**
     * Injected in init, so it must not be read by any property initializer written above the init
     * block.
     */
    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    @Inject
    lateinit var sessionModel : SessionModel

    //init

    val TAG = "MainDrawerController"
    /**
     * Every view lookup here runs during construction, so the activity's content view must already
     * be set when this controller is created.
     */
    val navigationView: NavigationView = activity.findViewById(R.id.nav_view)
    val drawer:DrawerLayout = activity.findViewById(R.id.drawer_layout)

    val layoutForLibraries:LinearLayout = activity.findViewById(R.id.layout_for_libraries)
    val accountImage:ImageView = activity.findViewById(R.id.account_image)
    val accountText:TextView = activity.findViewById(R.id.account_text)
    val accountButton: LinearLayout = activity.findViewById(R.id.side_menu_account)

    /**
     * Set to true only after a successful library bind. It stays false when the session has no
     * content providers, so the next drawer settle tries again.
     */
    var menuLoaded = false

    val toolbar: Toolbar = activity.findViewById(R.id.toolbar)

    /**
     * Receives drawer callbacks only after bindViews adds it as a DrawerListener. During
     * construction it is used just to turn its own indicator off.
     */
    val toggle = object: ActionBarDrawerToggle(activity,drawer,toolbar, R.string.android_talkback_navigation_drawer_open ,R.string.android_talkback_navigation_drawer_close)
        {

            override fun onDrawerStateChanged(newState: Int) {
                if(newState == 2) // 2 == STATE_SETTLING
                {
                    Log.i(TAG,"gonna call bindRealLibraries from ActionBarDraweToggle")
                    // Settling happens on both opening and closing animations, so this runs often.
                    // Still, menuLoaded limits the binding to the first success.
                    bindRealLibrariesInMenuIfNeeded()
                }
            }
            override fun onDrawerClosed(drawerView: View) {
                // A fragment change made while the drawer was open is reflected in the icon here.
                syncActionBarArrowState()
            }

            // On each open, playback is stopped, the account label is refreshed for the current
            // account type, and TalkBack focus moves to the My Books item.
            override fun onDrawerOpened(drawerView: View) {
                drawerView.context.getString(R.string.leftMenu_dolphin_account)
                EventBus.post(StopPlaybackIfPlayingEvent())
                bindAccountButton()
                TalkBackUtils.sendFocusWithDelay(activity.findViewById(R.id.side_menu_my_books))
            }

        }

    /**
     * Sets only the accessibility description of the account row; bindAccountButton sets the
     * visible text.
     */
    private fun setAccountButtonText()
    {
        val description = navigationView.context.getString(R.string.leftMenu_my_account)
        TalkBackUtils.setContentDescription(accountButton, description)
    }
    /**
     * The toggle's own indicator is turned off, so the toolbar shows the custom menu drawable with
     * a click handler that opens the drawer.
     */
    fun setDrawerIconToBookshelf() {
        toggle.isDrawerIndicatorEnabled = false
        toolbar.setNavigationIcon(R.drawable.svg_menu)
        toolbar.setNavigationOnClickListener {
            openDrawer()
        }
        toggle.syncState()
    }

    /**
     * Same pattern as the menu icon, but the click acts like the system back button.
     */
    fun setDrawerIconToBackArrow() {
        toggle.isDrawerIndicatorEnabled = false
        toolbar.setNavigationIcon(R.drawable.button_back_material)
        toolbar.setNavigationOnClickListener {
            activity.onBackPressed()
        }
        toggle.syncState()
    }

    init {
        Injector.get().inject(this)
        setDrawerIconToBookshelf()
        setAccountButtonText()
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. Basic accounts see the login
     * prompt and other accounts see "my account".
     */
    fun bindAccountButton() = activity.runOnUiThread {
            if(DolphinID.isBasicAccount(activity))
            {
                accountText.text = activity.getText( R.string.intro_finalPage_login)
            }
            else
            {
                accountText.text = activity.getText( R.string.leftMenu_my_account)
            }
        }

    /**
     * Calls back with null when there is no last-read item or when it is not a book. Otherwise it
     * asks BooksService for the stored book and wraps the result in ReaderContent; a null from the
     * service passes through as null.
     */
    private fun getRefreshedBookOrIssue(callback: (ReaderContent?) -> Unit) {
        val bookOrIssue = persistentStorageModel.lastReadBookOrIssue ?: return callback(null)
        if(!bookOrIssue.isBook) return callback(null)
        booksService.getRefreshedBookFromMyBooks(activity, bookOrIssue.book) {
            callback(it?.let { book -> ReaderContent(book) })
        }
    }

    //actions

    fun bindViews() {
        bindAccountButton()
        configureDrawer()
        // Registering the toggle lets it receive drawer state changes, and syncState then aligns
        // its indicator with the drawer's current open or closed state.
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        bindMenuButtons()
        bindTalkBack()
    }

    private fun bindTalkBack() {
        TalkBackUtils.addSuffixButtonToSideMenuItems(activity)
    }

    private fun configureDrawer() {
        // The double-bang assertions need the activity to have installed its support action bar
        // before bindViews; otherwise they throw.
        activity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Registered with the same listener instance that removeBackStackListener later removes.
        activity.supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)

        // ActionBarDrawerToggle calls this when its drawer indicator is disabled and the toolbar
        // navigation is tapped.
        toggle.setToolbarNavigationClickListener { activity.onBackPressed() }

        // Pads the drawer's three bars so their content clears display cutouts and system bars.
        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(R.id.nav_view)
        ) { view: View, insets: WindowInsetsCompat ->

            val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout()or WindowInsetsCompat.Type.systemBars())
            cutoutInsets.right
            cutoutInsets.left
            cutoutInsets.top
            cutoutInsets.bottom
            cutoutInsets.right
            activity.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
            // Left padding is the left inset plus half the horizontal margin. For a left inset of
            // 80 px and a margin of 8 px, the bars get 88 px on the left. The right side always
            // gets 8 px, because the right inset is not added.
            var padding = cutoutInsets.left + activity.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
            // Only the top bar gets the top inset, and only the bottom bar gets the bottom inset.
            // The center bar has no vertical padding.
            var paddingTop = cutoutInsets.top + activity.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
            var paddingBottom = cutoutInsets.bottom + activity.resources
                    .getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
            activity.findViewById<LinearLayout>(R.id.nav_top_bar).setPadding(padding, paddingTop,
                    activity.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half),
                    activity.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half))
            activity.findViewById<LinearLayout>(R.id.nav_center_bar).setPadding(padding, 0,
                    activity.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half),
                    0)
            activity.findViewById<LinearLayout>(R.id.nav_bottom_bar).setPadding(padding, 0,
                    activity.resources
                            .getDimensionPixelSize(R.dimen.activity_horizontal_margin_half),
                    paddingBottom)

            // Returns the insets unconsumed.
            insets
        }
    }

    /**
     * Keeping a single stored instance is what lets removal find the listener that was added.
     */
    private val mOnBackStackChangedListener: FragmentManager.OnBackStackChangedListener = FragmentManager.OnBackStackChangedListener { syncActionBarArrowState() }

    fun removeBackStackListener()
    {
        activity.supportFragmentManager.removeOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    /**
     * Zero entries selects the menu icon, and any positive count, for example 2, selects the back
     * arrow.
     */
    fun syncActionBarArrowState() {
        val stackEntryCount = activity.supportFragmentManager.backStackEntryCount
        Log.i(TAG,"backstackentrycount: $stackEntryCount")
        updateDrawerIndicator(stackEntryCount == 0)
    }

    /**
     * Both icon setters disable the indicator, so after construction this reads false unless
     * something re-enables it on the public toggle.
     */
    fun isDrawerIndicatorEnabled(): Boolean {
        return toggle.isDrawerIndicatorEnabled
    }

    // Helper methods

    fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true only when the toggle consumed the item; otherwise the caller handles it.
        return toggle.onOptionsItemSelected(item)
    }

    fun updateDrawerIndicator(isBackstackEmpty: Boolean) {
        if (isBackstackEmpty) {
            setDrawerIconToBookshelf()
        } else {
            setDrawerIconToBackArrow()
        }
    }



    fun bindRealLibrariesInMenuIfNeeded()
    {
        Log.i(TAG,"try to bind real libraries, menu loaded?:$menuLoaded")
        if (!menuLoaded) {
            forceBindUserLibraries()
        }
    }

    /**
     * Runs on the UI thread. Book libraries are kept only when DataSyncService marks their
     * converted id as enabled, and a null list gives an empty set. The adapter clears
     * layoutForLibraries before binding, so calling this again replaces the rows instead of
     * appending them.
     */
    fun forceBindUserLibraries()
    {
        activity.runOnUiThread{
            sessionModel.contentProviders?.let {
                val enabledProviders = it.listOfBooksLibraries(activity)
                        ?.filter { provider -> DataSyncService.isProviderEnabled(StringUtils.toA(provider.id))}
                        ?.toMutableSet() ?: mutableSetOf()

                val overdriveProvider = enabledProviders.firstOrNull { provider ->
                    provider.id == Constants.ContentProviders.RNIB_OVERDRIVE }
                // When the OverDrive provider is enabled, reading services are enabled and saved
                // too. Their provider object, looked up in listOfAll, is added so it also appears
                // in the drawer.
                if(overdriveProvider != null)
                {
                    // An OverDrive library also brings in RNIB Reading Services
                    DataSyncService.enableProvider(
                       StringUtils.toA(Constants.ContentProviders.RNIB_READING_SERVICES)
                    )
                    DataSyncService.save()
                    sessionModel.contentProviders?.listOfAll?.firstOrNull { provider ->
                        provider.id == Constants.ContentProviders.RNIB_READING_SERVICES }?.let { readingServices ->
                        enabledProviders.add(readingServices) }
                }
                Log.i(TAG,"binding Real libraries for a first time")
                val libraryAdapter = LibrariesBookAdapter()
                libraryAdapter.eraseAndbindAccountsToView(layoutForLibraries, enabledProviders.toList())
                menuLoaded = true
            } ?: run { Log.w(TAG,"No content providers in SessionModel!")}
        }
    }

    /**
     * Each menu item empties the back stack before posting its event, so the chosen screen starts
     * from an empty stack and the listener restores the menu icon.
     */
    private fun bindMenuButtons() {

        fun findView(id:Int) = navigationView.findViewById<LinearLayout>(id)

        findView(R.id.side_menu_my_books).setOnClickListener {
            clearBackStack()

            // Only an exact BookReaderFragment class counts; subclasses of it would not set the
            // flag.
            var isReaderOpen = false;
            for(fr in activity.supportFragmentManager.fragments)
            {
                if(fr?.javaClass == BookReaderFragment::class.java)
                {
                    isReaderOpen = true;
                    break;
                }
            }
            EventBus.post(OnMyBooksClicked(isReaderOpen))
        }

        findView(R.id.side_menu_lib_manage_libraries).setOnClickListener {
            clearBackStack();
            EventBus.post(OnManageLibrariesClicked());
        }

        // The library list must be non-null here. When it is not blank, it is upper-cased and
        // appended in parentheses, so "ab" becomes the label text followed by " (AB)".
        val libraryList = persistentStorageModel.libraryList!!
        if(libraryList.isNotBlank())
        {
            val label = activity.resources.getString(R.string.leftMenu_manage_libraries) + " ("+ libraryList.uppercase() + ")"
            navigationView.findViewById<TextView>(R.id.manage_libraries_button).setText(label)
        }
        findView(R.id.side_menu_my_newspapers).setOnClickListener {
            clearBackStack()
            EventBus.post(OnMyNewspapersClicked())
        }

        findView(R.id.side_menu_my_texts).setOnClickListener {
            clearBackStack()
            EventBus.post(OnMyTextsClicked())
        }

        findView(R.id.side_menu_app_settings).setOnClickListener {
            clearBackStack()
            EventBus.post(OnAppSettingsClicked())
        }

        findView(R.id.side_menu_about_help).setOnClickListener {
            clearBackStack()
            EventBus.post(OnAboutHelpClicked())
        }

        findView(R.id.side_menu_account).setOnClickListener {
            clearBackStack()
            EventBus.post(OnAccountClicked())
        }

        // The vendor icon is shown and made clickable only in the Amazon and Base flavors. A tap
        // opens the base URL from ResUtils with an ACTION_VIEW intent.
        if(BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon) || BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Base))
        {
            val dolphinIcon = navigationView.findViewById<ImageView>(R.id.side_menu_dorlelio_image)
            dolphinIcon.isClickable = true
            dolphinIcon.contentDescription ="vendor.example"


            dolphinIcon.show()
            dolphinIcon.setOnClickListener {
                activity.startActivity( Intent(Intent.ACTION_VIEW, Uri
                    .parse(ResUtils.getDolphinBaseURL(persistentStorageModel))), null
                )
            }
        }


    }

    /**
     * Popping the first entry inclusively removes every entry, and nothing happens when the stack
     * is empty. popBackStack is asynchronous, so the back-stack listener fires afterwards.
     */
    fun clearBackStack() {
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            val first = fragmentManager.getBackStackEntryAt(0)
            fragmentManager.popBackStack(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread, and it closes every open
     * drawer.
     */
    fun hideDrawer() {
        activity.runOnUiThread { drawer.closeDrawers() }
    }

    fun openDrawer() {
        try {
            // DrawerLayout throws IllegalArgumentException when no drawer has START gravity. The
            // error is reported instead of crashing the app.
            drawer.openDrawer(GravityCompat.START)
        } catch (e: IllegalArgumentException) {
            ReportError.logErrorAndExceptionToCrashlytics(e.message ?: "", e)
        }
    }



}
