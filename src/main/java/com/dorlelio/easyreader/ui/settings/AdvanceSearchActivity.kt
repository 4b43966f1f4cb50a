/*
 * Lets the user pick one value for each advanced filter of a category in one library, starting
 * from the stored picks, and saves the picks as a display label, a query string and a key-to-value
 * map. The caller must go through start, which puts the category and library id in companion
 * fields that onCreate reads. onCreate builds one select item per filter into list and hands list
 * to a MultiFragment. The save menu action reads list back into storage and posts an event.
 */
package com.dorlelio.easyreader.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.mimeren.bookshelfCore.Category
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.advancedFilterNames
import com.dorlelio.easyreader.extensions.advancedFilterValues
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.settings.events.OnAdvanceSearchSave
import com.dorlelio.easyreader.ui.settings.events.OnSettingsExited
import com.dorlelio.easyreader.ui.settings.fragment.MultiFragment
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemObject
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemValueObject
import com.dorlelio.easyreader.utils.ResourceUtils
import com.dorlelio.easyreader.utils.ThreadReaderAPI

import javax.inject.Inject

class AdvanceSearchActivity : BaseActivity() {

    companion object {
        private lateinit var category: Category
        private lateinit var libraryId: String

        /**
         * Use this rather than a bare Intent: the category and library id are passed in these
         * static fields, not as intent extras, and each call overwrites the previous ones.
         */
        fun start(ctx: Context, category: Category, libraryId: String) {
            this.category = category
            this.libraryId = libraryId
            ctx.startActivity(Intent(ctx, AdvanceSearchActivity::class.java))
        }

        /**
         * False when start was never called in this process, in which case onCreate finishes at
         * once.
         */
        private fun hasArgs(): Boolean =
            this::category.isInitialized && this::libraryId.isInitialized
    }

    @Inject
    lateinit var booksService: BooksService
    /**
     * In each pair, first is a resource name for the filter's label and second is the key that is
     * stored and sent in the query. filterValues holds, at the same index, that filter's choices
     * as pairs of the same shape.
     */
    private lateinit var filterNames: List<Pair<String, String>>
    private lateinit var filterValues: List<List<Pair<String, String>>>

    private var fragment: MultiFragment? = null

    @Inject
    lateinit var readerService: ReaderService
    @Inject
    lateinit var readerSettingsStorage: ReaderSettingsStorage

    @Inject
    lateinit var threadReaderAPI: ThreadReaderAPI

    /**
     * Dependencies are injected at construction, so they are ready before onCreate.
     */
    init {
        Injector.get().inject(this)
    }

    /**
     * Shared with the fragment: the fragment shows these items, each item's value holds the chosen
     * position, and save reads them back.
     */
    val list: MutableList<Any> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!hasArgs()) {
            finish()
            return
        }

        filterNames = category.advancedFilterNames
        filterValues = category.advancedFilterValues
        // The map of filter key to chosen value saved earlier for this library, used to preselect
        // each filter.
        var advanceSearch =
            persistentStorageModel.getLibraryAdvanceSearch(libraryId)

        for ((index, name) in filterNames.withIndex()) {
            var advanceSearchValues = mutableListOf<SelectItemValueObject>()

            var selectedValue = 0
            advanceSearchValues.add(
                SelectItemValueObject(
                    resources.getString(R.string.bookAction_bookAction_none),
                    0,
                    null
                )
            )
            for ((index2, value) in filterValues[index].withIndex()) {
                // Position 0 is the "none" entry, so stored values are shifted by one
                if (advanceSearch.containsKey(name.second) && advanceSearch[name.second].equals(value.second)) {
                    // For example, if the stored value matches the second choice (index2 1), the
                    // item starts at position 2. With no match it stays at 0, the none entry.
                    selectedValue = index2 + 1
                }
                // The label is resolved from the resource name, but itemValue keeps the raw pair,
                // which save reads later.
                advanceSearchValues.add(
                    SelectItemValueObject(
                        ResourceUtils.getStringFromName(
                            this,
                            value.first
                        ),
                        value,
                        null
                    )
                )
            }
            // onValueChange finds the item by its position in list and stores the index of the
            // picked entry within its values, so 0 again means none.
            list.add(
                SelectItemObject(
                    ResourceUtils.getStringFromName(
                        this,
                        name.first
                    ), values = advanceSearchValues.toList(),

                    value = selectedValue,
                    onValueChange = { position, selectItemValueObject ->
                        (list[position] as SelectItemObject).value =
                            (list[position] as SelectItemObject).values.indexOf(selectItemValueObject)
                    })
            )
        }
        fragment = MultiFragment.newInstance(list) {
            it.showExtraButton(true)
            it.setExtraButton(getString(R.string.textSettings_reset_to_default))
            it.onExtraButtonClick {
                // Reset every filter back to "none" and refresh only if something changed
                var changed = false
                for (i in 0 until list.size) {
                    if (list[i] is SelectItemObject) {
                        if ((list[i] as SelectItemObject).value != 0) changed = true
                        (list[i] as SelectItemObject).value = 0
                    }
                }
                if (changed) {
                    // Pushes the reset values back into the fragment, so every filter shows none.
                    it.setRecycleData(list, true)
                }
            }
        }
        replaceFragment(
            fragment!!
        )
    }

    /**
     * Walks list in order, skips items left at 0 and builds three results from the chosen pairs.
     * With picks (A, a) for key k1 and (B, b) for key k2, displayText is the filter label, a
     * space, then A, B; searchText is k1=a&k2=b; result maps k1 to a and k2 to b.
     */
    private fun save() {
        var result: Map<String, String?> = mutableMapOf()
        var displayText = ""
        var searchText = ""

        // index is both the item's position in list and an index into filterNames, because
        // onCreate adds exactly one item per filter, in the same order.
        for ((index, value) in list.withIndex()) {
            if (value is SelectItemObject) {
                if (value.value != 0) {
                    var selectedItem =
                        value.values[value.value as Int].itemValue as Pair<*, *>
                    // The label prefix is added only for the first pick, and later picks are
                    // joined with a comma.
                    displayText =
                        "${
                            displayText.ifEmpty {
                                "${resources.getString(R.string.library_searchFilter_filter)} "
                            }
                        }${if (displayText.isEmpty()) "" else ", "}${selectedItem.first}"
                    searchText += (if (searchText.isNotEmpty()) "&" else "") + "${filterNames[index].second}=${selectedItem.second}"

                    result = (result + (Pair(filterNames[index].second, "${selectedItem.second}")))
                }
            }
        }

        // Both the text pair and the map are stored under the library id. The map is what onCreate
        // reads next time to preselect values.
        persistentStorageModel.setLibraryAdvanceSearchText(
            libraryId,
            android.util.Pair(displayText, searchText)
        )
        persistentStorageModel.setLibraryAdvanceSearch(
            libraryId,
            result
        )

        EventBus.postSticky(
            OnAdvanceSearchSave(
                displayText,
                searchText
            )
        )
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_save -> {
                // Saving happens only when the fragment reports a change, and the activity closes
                // either way.
                if (fragment?.isDirty == true) {
                    save()
                }
                finish()
                true
            }
            else -> false
        }
    }


    override fun onDestroy() {
        // Reports whether anything changed, and is posted before super.onDestroy. It is false when
        // onCreate finished early and no fragment was created.
        EventBus.post(
            OnSettingsExited(
                fragment?.isDirty ?: false
            )
        )

        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun baseActivityHelper(): BaseActivityHelper =
        MultipleActivityHelper(
            ToolbarActivityHelper(R.layout.bar_activity_settings),
            ProvideUpArrowActivityHelper()
        )
}
