/*
 * Builds the reader navigation settings screen. onCreate assembles five checkbox and select items
 * bound to readerSettingsStorage and hands them to a MultiFragment, and each item's callback
 * writes its new value straight back to storage. The navigation-mode choices come from cycling
 * threadReaderAPI's next-mode call and filtering the result by the TTS voice. Toggling the simple
 * layout rewrites the fragment's list to enable or disable the time slider item. On destroy, an
 * OnSettingsExited event carries the fragment's isDirty flag, or false when no fragment exists.
 */
package com.dorlelio.easyreader.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.persistent.readersettings.TextReaderSettingsPreferences
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.book_reader.NavigationModeEnum
import com.dorlelio.easyreader.ui.book_reader.NavigationSliderModeEnum
import com.dorlelio.easyreader.ui.book_reader.NavigationStatusTextModeEnum
import com.dorlelio.easyreader.ui.settings.events.OnSettingsExited
import com.dorlelio.easyreader.ui.settings.fragment.MultiFragment
import com.dorlelio.easyreader.ui.settings.items.ItemLayout
import com.dorlelio.easyreader.ui.settings.items.checkbox.CheckboxItemObject
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemObject
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemValueObject
import com.dorlelio.easyreader.utils.ReaderAPI
import com.dorlelio.easyreader.utils.ReaderServiceUtils
import com.dorlelio.easyreader.utils.ResourceUtils
import com.dorlelio.easyreader.utils.ThreadReaderAPI
import javax.inject.Inject

class ReaderSettingsActivity : BaseActivity() {

    /**
     * Stays null until the end of onCreate, so the item callbacks and onDestroy reach it only
     * through safe calls.
     */
    private var fragment: MultiFragment? = null

    @Inject
    lateinit var threadReaderAPI: ThreadReaderAPI
    @Inject
    lateinit var readerService: ReaderService
    @Inject
    lateinit var booksService: BooksService
    @Inject
    lateinit var readerSettingsStorage: ReaderSettingsStorage

    /**
     * Injection runs at construction, so the four injected fields are set before onCreate reads
     * readerSettingsStorage.
     */
    init {
        Injector.get().inject(this)
    }

    companion object {
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, ReaderSettingsActivity::class.java))
        }
    }

    /**
     * Combines the toolbar layout with the up-arrow behaviour through a single helper.
     */
    override fun baseActivityHelper(): BaseActivityHelper {
        return MultipleActivityHelper(
            ToolbarActivityHelper(R.layout.bar_activity_settings),
            ProvideUpArrowActivityHelper()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Items are appended in display order. The first checkbox callback finds the time slider
        // by its position, so inserting an item before it shifts that index.
        val data = mutableListOf<Any>()

        data.add(
            CheckboxItemObject(
                itemText = baseContext.getString(R.string.reader_navsettings_simpleLayout),
                checked = readerSettingsStorage.navigationSimpleController
            ) { _, checked ->
                readerSettingsStorage.navigationSimpleController = checked
                // The time slider item (index 3) is only enabled when the simple layout is off
                val _data = (fragment?.recycleData?.toMutableList() ?: emptyList()) as MutableList<Any>
                (_data[3] as SelectItemObject).itemLayout.enabled = !checked
                // The edited copy of the list goes back to the fragment, which then shows the
                // changed enabled state.
                fragment?.setRecycleData(_data)
            }
        )
        data.add(
            CheckboxItemObject(
                itemText = baseContext.getString(R.string.reader_navsettings_fullscreen),
                checked = readerSettingsStorage.navigationFullscreenOnToggle
            ) { _, checked ->
                readerSettingsStorage.navigationFullscreenOnToggle = checked
            }
        )
        // getNavigationModes may rewrite the stored navigation mode, so it must run before that
        // mode is read on the next lines.
        val navModes = getNavigationModes()
        val realNavModes = ResourceUtils.getListOfNavigationModes(navModes, baseContext.resources)
        // curMode is the position of the stored mode's display name. For example, if the names are
        // Page, Line, Word and the stored mode is Line, curMode is 1. indexOf gives -1 when the
        // name is not found.
        val curMode = realNavModes.indexOf(NavigationModeEnum.Utils.getRealName(readerSettingsStorage.navigationMode.name, baseContext.resources))
        data.add(
            SelectItemObject(
                baseContext.getString(R.string.reader_navsettings_staticNavMode),
                value = curMode,
                values = ArrayList<SelectItemValueObject>().apply {
                    // Each value is its list index i, and onValueChange maps it back through
                    // navModes[i]. This relies on realNavModes keeping navModes' order and length.
                    realNavModes.forEachIndexed { i, realName ->
                        add(
                            SelectItemValueObject(realName, i, null)
                        )
                    }
                },
                onValueChange = { _, objectData ->
                    readerSettingsStorage.navigationMode = navModes[objectData.itemValue as Int]
                }
            )
        )
        // The slider starts enabled only while the simple layout is off, the same rule the first
        // checkbox applies on change.
        data.add(
            SelectItemObject(
                baseContext.getString(R.string.reader_navsettings_staticTimeSlider),
                itemLayout = ItemLayout(!readerSettingsStorage.navigationSimpleController),
                value = readerSettingsStorage.navigationSliderMode.ordinal,
                values = ArrayList<SelectItemValueObject>().apply {
                    // Each value carries the enum constant itself, which onValueChange casts back
                    // to NavigationSliderModeEnum.
                    NavigationSliderModeEnum.entries.forEach {
                        add(
                            SelectItemValueObject(baseContext.getString(it.resId), it, null)
                        )
                    }
                },
                onValueChange = { _, objectData ->
                    readerSettingsStorage.navigationSliderMode = objectData.itemValue as NavigationSliderModeEnum
                }
            )
        )
        data.add(
            SelectItemObject(
                baseContext.getString(R.string.reader_navsettings_staticStatusText),
                value = readerSettingsStorage.navigationStatusTextMode.ordinal,
                values = ArrayList<SelectItemValueObject>().apply {
                    NavigationStatusTextModeEnum.entries.forEach {
                        add(
                            SelectItemValueObject(baseContext.getString(it.resId), it, null)
                        )
                    }
                },
                onValueChange = { _, objectData ->
                    readerSettingsStorage.navigationStatusTextMode = objectData.itemValue as NavigationStatusTextModeEnum
                }
            )
        )

        // fragment is assigned before replaceFragment, so later callbacks can find it.
        fragment = MultiFragment.newInstance(data)

        replaceFragment(fragment!!)
    }

    // Cycles through the reader's navigation modes until one repeats
    private fun getNavigationModes(): ArrayList<ReaderAPI.NavMode> {
        // The first mode is fetched before the loop, and the loop stops as soon as a mode already
        // collected comes back. A sequence A, B, C, A gives [A, B, C].
        var _mode = threadReaderAPI.ust_reader_navigation_nextMode()
        val navModes = ArrayList<ReaderAPI.NavMode>()
        do {
            navModes.add(_mode)
            _mode = threadReaderAPI.ust_reader_navigation_nextMode()
        } while (!navModes.contains(_mode))
        // This keeps the stored mode among those the reader reports, so the selection index can
        // match.
        // Which modes survive depends on whether the chosen TTS voice is a system voice. A null
        // voice counts as not a system voice.
        val filteredModes = ReaderServiceUtils.filterRawNavigationModes(navModes, readerSettingsStorage.ttsVoice?.isSystemVoice() == true)
        if (!filteredModes.contains(readerSettingsStorage.navigationMode))
            // This reset is written to storage, so it persists even if the user then changes
            // nothing.
            readerSettingsStorage.navigationMode = TextReaderSettingsPreferences.NAVIGATION_MODE_DEFAULT
        return filteredModes
    }

    override fun onDestroy() {
        // The event is posted before super.onDestroy, while the fragment reference is still held.
        EventBus.post(OnSettingsExited(fragment?.isDirty ?: false))
        super.onDestroy()
    }
}
