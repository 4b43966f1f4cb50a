/*
 * Wraps the platform AccessibilityManager for screen-reader support: it checks whether spoken or
 * braille feedback services are on, sends announcement events, appends a localized button suffix
 * to content descriptions, and tests whether a RecyclerView row holds focus. Every announcing
 * method ends in readAloud(Context, String), and the delayed variants post that call through
 * DelayUtils. The object keeps no state, so calls need no particular order.
 */
package com.dorlelio.easyreader.utils

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.main_drawer.MainActivity

object TalkBackUtils {
    fun getManager(context: Context): AccessibilityManager {
        return context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }

    /**
     * Registers only on API 33 and above; on older devices onChange is never called. The callback
     * receives the manager's overall enabled flag, not the state of one service.
     */
    fun addOnTalkBackChange(context: Context, onChange: (Boolean) -> Unit) {
        if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.TIRAMISU)) {
            getManager(context).addAccessibilityServicesStateChangeListener {
                onChange(it.isEnabled)
            }
        }
    }

    /**
     * False when accessibility is off; otherwise true when at least one enabled service gives the
     * requested feedback type, with a null list treated like an empty one.
     */
    private fun isAccessibilityServiceActive(manager: AccessibilityManager, feedbackType: Int): Boolean {
        if (!manager.isEnabled) {
            return false
        }
        val enabledAccessibilityServices = manager.getEnabledAccessibilityServiceList(feedbackType)
        return !enabledAccessibilityServices.isNullOrEmpty()
    }

    fun isBrailleActive(context: Context): Boolean {
        return isAccessibilityServiceActive(getManager(context), AccessibilityServiceInfo.FEEDBACK_BRAILLE)
    }

    fun isScreenReaderActive(context: Context): Boolean {
        return isAccessibilityServiceActive(getManager(context), AccessibilityServiceInfo.FEEDBACK_SPOKEN)
    }

    fun setContentDescription(view: View, textRes: String) {
        view.contentDescription = textRes
    }

    fun setContentDescription(view: View, @StringRes textRes: Int) {
        view.contentDescription = view.context.getString(textRes)
    }

    /**
     * A missing, empty or whitespace-only action bar title announces nothing.
     */
    fun readTheTitleAloud(activity: BaseActivity) {
        Log.i("tag-dev", activity.toString())
        val title = activity.supportActionBar?.title

        if (!title.isNullOrBlank()) {
            readAloud(activity, title.toString())
        }
    }

    fun sendFocusWithDelay(view: View) {
        DelayUtils.postDelayed({ view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }, DelayUtils.MILLIS_400)
    }

    fun readAloud(context: Context, @StringRes textRes: Int) {
        val message = context.getString(textRes)
        readAloud(context, message)
    }

    fun readAloud(context: Context, text: String) {
        val manager = getManager(context)
        // AccessibilityManager throws IllegalStateException when an event is sent while
        // accessibility is disabled, so the announcement is skipped then.
        if (manager.isEnabled) {
            val event: AccessibilityEvent = AccessibilityEvent.obtain()
            event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            event.className = javaClass.name
            event.packageName = context.packageName
            event.text.add(text)
            manager.sendAccessibilityEvent(event)
        }
    }

    /**
     * The string resource is resolved at call time, before the delay, and the context is held
     * until the posted task runs.
     */
    fun readAloudWithDelay(context: Context, @StringRes textRes: Int, delay: Long = 100) {
        val message = context.getString(textRes)
        readAloudWithDelay(context, message, delay)
    }

    fun readAloudWithDelay(context: Context, message: String, delay: Long = 100) {
        DelayUtils.postDelayed({
            readAloud(context, message)
        }, delay)

    }

    fun addSuffixButtonToSideMenuItems(activity: MainActivity) {
        addButtonSuffix(R.id.my_books_button, activity)
        addButtonSuffix(R.id.manage_libraries_button, activity)
        addButtonSuffix(R.id.my_newspapers_button, activity)
        addButtonSuffix(R.id.my_clipboard_text, activity)
        addButtonSuffix(R.id.about_help_button, activity)
    }

    /**
     * Builds from the visible text, not the current description, so repeated calls on one view do
     * not stack suffixes: text "My books" becomes "My books", a space, then the suffix string.
     */
    fun addButtonSuffix(@IdRes idRes: Int, activity: BaseActivity) {
        val textView = activity.findViewById<TextView>(idRes)
        val oldDescription = textView.text
        val suffix = textView.context.getString(R.string.android_talkback_suffix_button)
        textView.contentDescription = "$oldDescription $suffix"
    }

    /**
     * Starts from the existing description, so each call appends one more suffix; a view with no
     * description is left unchanged.
     */
    fun addButtonSuffix(view: View) {
        val oldDescription = view.contentDescription
        val suffix = view.context.getString(R.string.android_talkback_suffix_button)
        if (oldDescription.isNullOrEmpty()) return
        view.contentDescription = "$oldDescription $suffix"
    }

    fun addButtonSuffix(view: View, baseText: String) {
        view.contentDescription = "$baseText ${view.context.getString(R.string.android_talkback_suffix_button)}"
    }

    fun doesViewHaveFocus(view: View) {
        view.hasFocus()
    }

    /**
     * Needs a LinearLayoutManager; any other layout manager, or none, makes the cast throw.
     * hasFocus also counts focus held by a descendant of a row.
     */
    fun doesRecycleViewHaveFocus(recyclerView: RecyclerView, deepSearch: Boolean = false): Boolean {
        val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)

        if (deepSearch) {
            for (i in 0 until recyclerView.childCount) {
                if(recyclerView.getChildAt(i).hasFocus()) return true
            }
        } else {
            // With an empty list both lookups return NO_POSITION (-1), so the loop runs once,
            // finds no view and the method returns false.
            var min = layoutManager.findFirstVisibleItemPosition()
            val max = layoutManager.findLastVisibleItemPosition()
            
            while (min <= max) {
                // Positions are adapter positions, so look the view up by position
                if(layoutManager.findViewByPosition(min)?.hasFocus() == true) return true
                min ++
            }
        }
        
        return false
    }
}
