/*
 * Base activity that applies the stored app theme and runs Dagger injection. It forwards onCreate,
 * onResume and onPause to a helper, which subclasses choose by overriding baseActivityHelper.
 * Fragments are swapped through FragmentUtils; before each swap the keyboard is hidden and the
 * outgoing fragment is told it is being left. One activity-result launcher, registered at
 * construction, hands each result to whichever callback the latest launchActivityResultIntent call
 * stored. A fragment lifecycle callback keeps a list of the currently attached fragments.
 */
package com.dorlelio.easyreader.ui.base.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.utils.FragmentUtils
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.Utils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import org.apache.commons.lang3.StringUtils

abstract class BaseActivity : AppCompatActivity()
{
    /**
     * Filled by the injection in the init block, so it is ready when onCreate reads the theme from
     * it.
     */
    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    /**
     * Overwritten by each launchActivityResultIntent call, so only the most recently stored
     * callback receives a result.
     */
    private var currentActivityResultCallback: ActivityResultCallback<ActivityResult>? = null
    private val activityResultLauncher: ActivityResultLauncher<Intent>

    init
    {
        Injector.get().inject(this)

        // Registered in the constructor because registerForActivityResult must be called before
        // the activity is started.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            currentActivityResultCallback?.onActivityResult(result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // The theme is set before super.onCreate so that views created afterwards pick it up.
        setTheme(persistentStorageModel.getAppTheme().themeId)

        super.onCreate(savedInstanceState)
        // Injection runs a second time here; because injectToDagger is open, subclasses can inject
        // into their own members.
        injectToDagger()
        baseActivityHelper()
            .onCreate(savedInstanceState, this)
        registerFragmentLifecycleCallbacks()

        try {
            // Logs a breadcrumb made of the time and the last dot-separated part of
            // Utils.getParentCallingClass(). Any failure is caught and logged, so onCreate carries
            // on.
            val timeStamp: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(
                Date()
            )
            val s = StringUtils.split(Utils.getParentCallingClass(), '.')
            ReportError.logErrorToCrashLytics(timeStamp + " : " + s[s.size-1])
        } catch (e: Throwable) {
            ReportError.logExceptionToCrashlytics(e)
        }
    }

    override fun onResume()
    {
        super.onResume()
        baseActivityHelper()
            .onResume(this)
    }

    override fun onPause()
    {
        super.onPause()
        baseActivityHelper()
            .onPause(this)
    }

    /**
     * The main container must hold a BaseFragment or nothing; any other fragment type makes this
     * cast throw.
     */
    fun getCurrentFragment() : BaseFragment? {
        return FragmentUtils.getFragment(
            this.supportFragmentManager,
            CONTAINER_RES_ID
        ) as BaseFragment?
    }

    fun replaceFragment( fragment: BaseFragment)
    {
        hideKeyboardIfNecessary()
        // onNavigatingAway is skipped when the new fragment has the same class as the current one,
        // so reopening the same screen does not count as leaving it.
        getCurrentFragment()?.let { existingFragment ->
            if (existingFragment.javaClass != fragment.javaClass) {
                // User navigates away from the existing fragment:
                existingFragment.onNavigatingAway()
            }
        }
        FragmentUtils.replaceFragment(
            supportFragmentManager,
            fragment,
            CONTAINER_RES_ID
        )
    }

    /**
     * Unlike replaceFragment, the fragment in the main container is always told it is being left,
     * even if it has the same class. The new fragment goes into the given container instead.
     */
    fun coverFragment( fragment: BaseFragment?, container: Int )
    {
        hideKeyboardIfNecessary()
        (FragmentUtils.getFragment(
            supportFragmentManager,
            CONTAINER_RES_ID) as BaseFragment?)?.apply {
            onNavigatingAway()
        }
        FragmentUtils.coverFragment(
            supportFragmentManager,
            fragment,
            container
        )
    }

    fun setTitleInBaseActivity( title: String? )
    {
        // Posted to the UI thread so callers on any thread can set the title. A missing action bar
        // is logged rather than crashing.
        runOnUiThread {
            try
            {
                supportActionBar!!.title = title
            }
            catch ( e: NullPointerException )
            {
                Log.e( TAG, "Could not set title of action bar in Base Activiy: " + e.message )
            }
        }
    }

    fun setTitleInBaseActivity(title: Int )
    {
        runOnUiThread {
            try
            {
                supportActionBar!!.setTitle(title)
            }
            catch ( e: NullPointerException )
            {
                Log.e( TAG, "Could not set title of action bar in Base Activiy: " + e.message )
            }
        }
    }

    /**
     * Called on every lifecycle event, so the default creates a new no-op helper each time;
     * ProvideUpArrowActivityHelper is one override.
     */
    protected open fun baseActivityHelper() : BaseActivityHelper
    {
        return EmptyBaseActivityHelper()
    }

    private fun hideKeyboardIfNecessary()
    {
        // Hiding the keyboard needs a focused view's window token, so nothing happens when no view
        // has focus.
        val view = currentFocus
        if ( view != null )
        {
            val imm = this.getSystemService( Context.INPUT_METHOD_SERVICE )  as InputMethodManager
            imm.hideSoftInputFromWindow( view.windowToken, 0 )
        }
    }

    // Does nothing by default; subclasses may override it
    open fun setUpNewFragment( fragmentTitle: String?, fragment: BaseFragment? )
    {
    }

    //Checks if a fragment exists in a container. If the container
    //is empty, a new fragment is put in the container, no fragment is overwritten if one is already present
    open fun setUpNewFragmentIfNotAvailable( fragmentTitle: String?, fragment: BaseFragment )
    {
        // A fragment of any type in the container blocks the replace, and the title is only set
        // when the fragment is actually added.
        if ( supportFragmentManager.findFragmentById( CONTAINER_RES_ID ) == null )
        {
            replaceFragment( fragment )
            setTitleInBaseActivity( fragmentTitle )
        }
    }

    fun launchActivityResultIntent(
        intent: Intent?,
        callback: ActivityResultCallback<ActivityResult>?
    ): Boolean
    {
        // Stored before launching so the result reaches this callback; it also stays stored when
        // the launch fails.
        currentActivityResultCallback = callback

        return try
        {
            // A null intent throws here and, like any other launch failure, is reported as false.
            activityResultLauncher.launch( intent!! )
            true
        }
        catch (t: Throwable )
        {
            Log.e( TAG, "Unable to launch Activity Result Intent: " + t.message )
            false
        }
    }

    open fun injectToDagger() : Unit
    {
        Injector.get().inject( this )
    }

    /**
     * Kept up to date by the callbacks below; getFragments returns this same list, so callers see
     * later changes.
     */
    private val fList = ArrayList<Fragment>()
    fun getFragments(): List<Fragment> = fList
    private fun registerFragmentLifecycleCallbacks()
    {
        // The false argument limits tracking to fragments of this manager and excludes fragments
        // nested in child managers.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentAttached(
                    fm: FragmentManager,
                    f: Fragment,
                    context: Context
                ) {
                    fList.add(f)
                }

                override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                    fList.remove(f)
                }
            }, false
        )
    }

    fun keepDisplayOn( setKeepOn: Boolean )
    {
        // The flag change is posted to the UI thread so callers on any thread can toggle it.
        window.let {
            runOnUiThread {
                if (setKeepOn) {
                    it.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    it.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }

    companion object {
        private val TAG = "BaseActivity"
        init
        {
            // Loads the native library once, when the class is first used, before any activity
            // instance runs its code.
            System.loadLibrary("native-lib")
        }
        @JvmField
        val CONTAINER_RES_ID: Int = R.id.container
    }
}
