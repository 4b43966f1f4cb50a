/*
 * Builds the reader navigation settings screen. onCreate turns the values in ReaderSettingsStorage
 * into a list of checkbox and select items and shows them in a MultiFragment. Each item's
 * onValueChange writes its value straight back to storage, so a change is saved as soon as it is
 * made. The navigation mode choices come from cycling the reader API through its modes and
 * filtering them for the current voice. onDestroy posts OnSettingsExited with the fragment's dirty
 * flag, so listeners learn whether anything changed.
 */
package com.dorlelio.easyreader.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.persistent.readersettings.TextReaderSettingsPreferences
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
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

class SettingsActivity : BaseActivity() {

    @Inject
    lateinit var threadReaderAPI: ThreadReaderAPI

    @Inject
    lateinit var readerService: ReaderService

    @Inject
    lateinit var readerSettingsStorage: ReaderSettingsStorage

    @Inject
    lateinit var booksService: BooksService

    /**
     * Injection runs at construction, so every lateinit field below is set before onCreate reads
     * it.
     */
    init {
        // Inject all dependencies using Dagger
        Injector.get().inject(this)
    }

    /**
     * Kept so the simple-layout callback can rewrite the item list and onDestroy can ask whether
     * anything changed; it stays null until onCreate builds it.
     */
    private var fragment: MultiFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val list = mutableListOf<Any>()

        // The callback uses index 3 of the fragment's data, which is the time-slider select item
        // because it is the fourth item added here. Reordering or inserting items before it would
        // make the cast hit the wrong object.
        list += CheckboxItemObject(
            itemText = baseContext.getString(R.string.reader_navsettings_simpleLayout),
            checked = readerSettingsStorage.navigationSimpleController,
            onValueChange = { _, value ->
                readerSettingsStorage.navigationSimpleController = value

                // Disable/enable the time slider setting
                val copy = fragment?.recycleData?.toMutableList() ?: mutableListOf()
                (copy[3] as SelectItemObject).itemLayout.enabled = !value
                fragment?.setRecycleData(copy)
            }
        )

        list += CheckboxItemObject(
            itemText = baseContext.getString(R.string.reader_navsettings_fullscreen),
            checked = readerSettingsStorage.navigationFullscreenOnToggle,
            onValueChange = { _, value ->
                readerSettingsStorage.navigationFullscreenOnToggle = value
            }
        )

        // Initialize the possible navigation modes
        val navigationModes = getNavigationModes()

        // The stored mode is matched by its localized display name, not by the enum itself.
        // indexOf returns -1 when no name in the list matches.
        val navModesValues = ResourceUtils.getListOfNavigationModes(navigationModes, baseContext.resources)
        val currentNavMode = readerSettingsStorage.navigationMode.name
        val realName = NavigationModeEnum.Utils.getRealName(currentNavMode, baseContext.resources)
        val currentIndex = navModesValues.indexOf(realName)

        // Each choice's itemValue is its position in navigationModes, so picking the third entry
        // gives 2 and stores navigationModes[2].
        list += SelectItemObject(
            itemText = baseContext.getString(R.string.reader_navsettings_staticNavMode),
            itemLayout = ItemLayout(true),
            value = currentIndex,
            values = navModesValues.mapIndexed { index, s -> SelectItemValueObject(s, index, null) },
            onValueChange = { _, value ->
                readerSettingsStorage.navigationMode =
                    navigationModes[value.itemValue as Int]
            }
        )

        // The enabled flag starts as the inverse of the simple-controller setting, matching what
        // the checkbox callback sets later. The selected index is the ordinal, which equals the
        // position in entries because entries follows declaration order.
        list += SelectItemObject(
            itemText = baseContext.getString(R.string.reader_navsettings_staticTimeSlider),
            itemLayout = ItemLayout(!readerSettingsStorage.navigationSimpleController),
            value = readerSettingsStorage.navigationSliderMode.ordinal,
            values = NavigationSliderModeEnum.entries.map {
                // The enum constant itself is the item value, so onValueChange can cast it back
                // without a lookup.
                SelectItemValueObject(
                    baseContext.getString(it.resId),
                    it,
                    null
                )
            }, onValueChange = { _, value ->
                readerSettingsStorage.navigationSliderMode =
                    value.itemValue as NavigationSliderModeEnum
            }
        )

        // Same pattern as the time slider, but this item is always enabled.
        list += SelectItemObject(
            itemText = baseContext.getString(R.string.reader_navsettings_staticStatusText),
            itemLayout = ItemLayout(true),
            value = readerSettingsStorage.navigationStatusTextMode.ordinal,
            values = NavigationStatusTextModeEnum.entries.map {
                SelectItemValueObject(
                    baseContext.getString(it.resId),
                    it,
                    null
                )
            },
            onValueChange = { _, value ->
                readerSettingsStorage.navigationStatusTextMode =
                    value.itemValue as NavigationStatusTextModeEnum
            }
        )

        // The fragment is created only after every item is added, so the index positions the first
        // callback relies on are fixed.
        fragment = MultiFragment.newInstance(list)

        // Display the fragment as the main content.
        replaceFragment(fragment as BaseFragment)

    }

    // Collects the navigation modes offered by the reader, filtered for the current voice
    private fun getNavigationModes(): ArrayList<ReaderAPI.NavMode> {
        // The first mode is fetched before the loop, so the list is never empty.
        var mode = threadReaderAPI.ust_reader_navigation_nextMode()
        val list = ArrayList<ReaderAPI.NavMode>()

        // Each call returns the next mode, and the loop stops at the first repeat. For example,
        // the sequence A, B, C, A yields [A, B, C].
        do {
            list.add(mode)
            mode = threadReaderAPI.ust_reader_navigation_nextMode()
        } while (!list.contains(mode))

        // A null voice counts as not a system voice.
        val filtered = ReaderServiceUtils.filterRawNavigationModes(list, readerSettingsStorage.ttsVoice?.isSystemVoice() ?: false)

        // The check runs against the filtered list, so a stored mode that is not offered falls
        // back to the default.
        if (!filtered.contains(readerSettingsStorage.navigationMode)) {
            readerSettingsStorage.navigationMode = TextReaderSettingsPreferences.NAVIGATION_MODE_DEFAULT
        }

        return filtered
    }

    /**
     * The event is posted before super.onDestroy. If the fragment was never created, it reports
     * false.
     */
    override fun onDestroy() {
        // Notify listeners whether any settings were changed
        EventBus.post(OnSettingsExited(fragment?.isDirty() ?: false))
        super.onDestroy()
    }

    companion object {

        /**
         * Starts the activity with no extras, because the screen reads all its state from storage.
         */
        fun start(ctx: Context) {
            val intent = Intent(ctx, SettingsActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    /**
     * Combines a toolbar, inflated from the settings bar layout, with an up-arrow helper.
     */
    override fun baseActivityHelper(): BaseActivityHelper {
        return MultipleActivityHelper(
            ToolbarActivityHelper(R.layout.bar_activity_settings),
            ProvideUpArrowActivityHelper()
        )
    }
}
