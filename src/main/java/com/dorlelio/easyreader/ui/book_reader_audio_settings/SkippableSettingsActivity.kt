/*
 * Builds a settings screen of five checkboxes, one for each audio skip flag kept by
 * DataSyncService (image, page, note, prod note, sidebar), and hands the list to a MultiFragment.
 * Each checkbox shows the inverse of its stored skip flag, and toggling it writes the inverse
 * back, so a checked box means that skip setting is off. The fragment is kept in a field so that
 * onDestroy can ask whether anything changed. Only when the fragment reports changes does it post
 * an OnSkippabilityChangedEvent for other parts of the app.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.EventActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationUtils
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.OnSkippabilityChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.VoiceSettingsVolumeChangedEvent
import com.dorlelio.easyreader.ui.settings.fragment.MultiFragment
import com.dorlelio.easyreader.ui.settings.items.checkbox.CheckboxItemObject
import com.dorlelio.easyreader.utils.Utils

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe

class SkippableSettingsActivity : BaseActivity() {
    /**
     * Set in onCreate and read in onDestroy. The safe call there handles the case where it was
     * never assigned.
     */
    private var fragment: MultiFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val updatedList: ArrayList<CheckboxItemObject> = ArrayList()
        // Values are inverted in both directions. If the stored skip-image flag is true, the box
        // starts unchecked, and checking it stores false. Each of the five items follows this same
        // pattern.
        updatedList.add(CheckboxItemObject(baseContext.getString(R.string.audioSettings_skippability_skipImage),
                null, !DataSyncService.settingsAudioSkipimageGet()) { _, checkboxValue -> DataSyncService.settingsAudioSkipimageSet(checkboxValue.not()) })
        updatedList.add(CheckboxItemObject(baseContext.getString(R.string.audioSettings_skippability_skipPage),
                null, !DataSyncService.settingsAudioSkippageGet()) { _, checkboxValue -> DataSyncService.settingsAudioSkippageSet(checkboxValue.not()) })
        updatedList.add(CheckboxItemObject(baseContext.getString(R.string.audioSettings_skippability_skipNote),
                null, !DataSyncService.settingsAudioSkipnoteGet()) { _, checkboxValue -> DataSyncService.settingsAudioSkipnoteSet(checkboxValue.not()) })
        updatedList.add(CheckboxItemObject(baseContext.getString(R.string.audioSettings_skippability_skipProd),
                null, !DataSyncService.settingsAudioSkipprodnoteGet()) { _, checkboxValue -> DataSyncService.settingsAudioSkipprodnoteSet(checkboxValue.not()) })
        updatedList.add(CheckboxItemObject(baseContext.getString(R.string.audioSettings_skippability_skipSidebar),
                null, !DataSyncService.settingsAudioSkipsidebarGet()) { _, checkboxValue -> DataSyncService.settingsAudioSkipsidebarSet(checkboxValue.not()) })

        Utils.hideKeyboard(this)
        // The list is built before the fragment is created, so it shows the values as they were
        // read when the screen opened.
        fragment = MultiFragment.newInstance(updatedList)
        replaceFragment(fragment as BaseFragment)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // The event is sent only when the fragment says a value changed, so closing the screen
        // without edits posts nothing. It runs before super.onDestroy, while the fragment
        // reference is still held.
        if (fragment?.isDirty() == true) {
            EventBus.postSticky(OnSkippabilityChangedEvent())
        }
        super.onDestroy()
    }

    /**
     * Combines a toolbar with the given layout, an up arrow, and event handling into one helper
     * for the base activity.
     */
    override fun baseActivityHelper(): BaseActivityHelper {
        return MultipleActivityHelper(ToolbarActivityHelper(R.layout.bar_activity_settings),
                ProvideUpArrowActivityHelper(), EventActivityHelper())
    }

    @Subscribe
    fun onEvent(event: VoiceSettingsVolumeChangedEvent) {
        Log.d(TAG, "Event")
    }

    companion object {
        val TAG: String = SkippableSettingsActivity::class.java.simpleName

        fun start(ctx: Context) {
            // Launches the screen first and then cancels the notification through
            // NotificationUtils.
            ctx.startActivity(Intent(ctx, SkippableSettingsActivity::class.java))
            NotificationUtils.cancelNotification(ctx)
        }
    }
}
