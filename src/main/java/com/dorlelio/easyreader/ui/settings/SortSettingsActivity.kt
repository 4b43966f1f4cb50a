/*
 * Builds a settings screen with two pick lists: the sort order for my books, and a colour tag used
 * to filter them. Each list starts on the value saved in persistentStorageModel, and picking a row
 * writes the new value back to it straight away. Both lists are handed to a MultiFragment. The
 * activity keeps that fragment so that onDestroy can check isDirty and post a recent-books-updated
 * event. Colour-tag choices are offered only to premium users; everyone else sees a single
 * placeholder row.
 */
package com.dorlelio.easyreader.ui.settings

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERItemEnum
import com.dorlelio.easyreader.ui.mybooks.controller.sort.MyBooksSortOrder
import com.dorlelio.easyreader.ui.settings.fragment.MultiFragment
import com.dorlelio.easyreader.ui.settings.items.ItemLayout
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemObject
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemValueObject
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.ThreadReaderAPI

import javax.inject.Inject

class SortSettingsActivity : BaseActivity() {
    companion object {
        /**
         * The intent carries no extras, because the screen reads everything it shows from storage.
         */
        fun start(ctx: Context) {
            val intent = Intent(ctx, SortSettingsActivity::class.java)
            ctx.startActivity(intent)
        }
    }


    @Inject
    lateinit var threadReaderAPI: ThreadReaderAPI

    @Inject
    lateinit var readerService: ReaderService

    @Inject
    lateinit var booksService: BooksService

    @Inject
    lateinit var readerSettingsStorage: ReaderSettingsStorage

    /**
     * Stays null until onCreate has built the fragment, and onDestroy checks for that.
     */
    private var fragment: MultiFragment? = null

    /**
     * Runs during construction, so the injected fields are set before onCreate.
     */
    init {
        Injector.get().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val items: MutableList<SelectItemObject> = ArrayList()

        // Sort by
        var itemValues: MutableList<SelectItemValueObject> = ArrayList()
        // Adds one row per enum constant in declaration order, so each row's index equals its
        // constant's ordinal.
        for (sort in MyBooksSortOrder.values()) {
            val displayName: String = getString(sort.stringResource)

            itemValues.add(SelectItemValueObject(displayName, sort, null))
        }

        // Using the ordinal as the selected index depends on the row order set above; for example,
        // the third constant (ordinal 2) selects row 2.
        var item: SelectItemObject = SelectItemObject(
            baseContext.getString(R.string.myBooks_sort_options),
            value = persistentStorageModel.myBooksSortOrder.ordinal,
            values = itemValues
        ) { index, item ->
            val sort: MyBooksSortOrder = item.itemValue as MyBooksSortOrder
            // The index argument is ignored, and the enum is taken from the row itself.
            persistentStorageModel.myBooksSortOrder = sort
        }
        items.add(item)

        val isPremium = DolphinID.isLoggedInWithPremium(this);

        // Sort by tag
        var itemValuesColorTag: List<SelectItemValueObject> =
            listOf(SelectItemValueObject(getString(R.string.premium_requires_premium), ERItemEnum.TAG_ALL, null))
        // Index 0 is TAG_ALL in both branches, so it is also the fallback when the saved tag is
        // not among the allowed colours.
        var selectedValue = 0
        if(isPremium) {
            itemValuesColorTag = getSortColorList()
            val selected = itemValuesColorTag.find { it.itemValue == persistentStorageModel.myBooksSelectedColorTag }
            if (selected != null) {
                selectedValue = itemValuesColorTag.indexOf(selected)
            }
        }


        item = SelectItemObject(
            baseContext.getString(R.string.colorTag_title),
            ItemLayout(isPremium),
            selectedValue,
            itemValuesColorTag
        )
        { index: Int, item: SelectItemValueObject ->
            persistentStorageModel.myBooksSelectedColorTag = item.itemValue as ERItemEnum
        }
        items.add(item)

        // Built only after both items are added, because the list is passed in whole.
        val multiFragment = MultiFragment.newInstance(items)
        fragment = multiFragment
        replaceFragment(multiFragment)
    }

    private fun getSortColorList(): List<SelectItemValueObject> {
        // Holds resolved colour ints, not resource ids, and is compared against ints below.
        val rowColor = persistentStorageModel.myBooksAllowedColorTag
        val colorTagItems = mutableListOf<SelectItemValueObject>()

        // Always the first row and has no icon, which keeps index 0 meaning "all tags".
        val erSettingsTag: ERItemEnum = ERItemEnum.TAG_ALL
        val itemName : String = getString(erSettingsTag.stringId)
        colorTagItems.add(SelectItemValueObject(itemName, erSettingsTag, null))

        // Resolves each tag's itemValue as a colour resource and keeps only the tags whose colour
        // is allowed, in menuSortTags order.
        for (e in ERItemEnum.menuSortTags()
            .filter { t -> rowColor.contains(ContextCompat.getColor(this, t.itemValue))}) {

            val displayName: String = getString(e.stringId)
            val icon: Drawable? = AppCompatResources.getDrawable(this, e.drawableIdString)


            colorTagItems.add(SelectItemValueObject(displayName, e, icon))
        }
        return colorTagItems
    }

    override fun onDestroy() {
        if (fragment != null) {
            // Posts the event only if the fragment reports changes, and skips it if the fragment
            // was never created.
            if (fragment!!.isDirty) {
                EventBus.post(DataSyncService.OnRecentBooksUpdatedEvent(true))
            }
        }

        super.onDestroy()
    }

    /**
     * Adds a toolbar using the settings bar layout and an up arrow.
     */
    override fun baseActivityHelper(): BaseActivityHelper {
        return MultipleActivityHelper(
            ToolbarActivityHelper(R.layout.bar_activity_settings),
            ProvideUpArrowActivityHelper()
        )
    }
}
