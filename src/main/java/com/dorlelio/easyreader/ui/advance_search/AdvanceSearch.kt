/*
 * Shows a dialog with one dropdown per advanced filter of the given category, each preselected
 * from the filter map stored for the library. On save, each selection other than "none" goes into
 * a key/value map, a readable summary and an ampersand-joined query string. These are stored for
 * the library and passed to the callback, and then the dialog closes. Views are looked up at
 * construction, but the filter lists and spinners are built in onCreate, so the button handlers
 * rely on onCreate having run first.
 */
package com.dorlelio.easyreader.ui.advance_search

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.mimeren.bookshelfCore.Category
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.advancedFilterNames
import com.dorlelio.easyreader.extensions.advancedFilterValues
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel

class AdvanceSearch(context: Context, val persistentStorageModel: PersistentStorageModel, val category: Category, val libraryId: String, val callback: (String, String) -> Unit) : Dialog(context) {

    private val title: TextView
    /**
     * Each pair holds a display label first and a filter key second; the key becomes the spinner
     * tag, the stored map key and the query parameter name.
     */
    private lateinit var filterNames: List<Pair<String, String>>
    /**
     * Indexed in parallel with filterNames; each inner pair is a display label and the value that
     * is stored and sent.
     */
    private lateinit var filterValues: List<List<Pair<String, String>>>
    private val containerLayout: LinearLayout
    private val saveButton: Button
    private val cancelButton: Button
    private val clearButton: Button
    /**
     * Filled in the same order as filterNames, so a spinner's index also indexes filterValues.
     */
    private val spinnerList = mutableListOf<Spinner>()

    init {
        setContentView(R.layout.advance_search)
        title = findViewById(R.id.advance_search_title_text_view)
        containerLayout = findViewById(R.id.advance_search_container_layout)
        saveButton = findViewById(R.id.advance_search_save_button)
        cancelButton = findViewById(R.id.advance_search_cancel_button)
        clearButton = findViewById(R.id.advance_search_clear_button)
    }
    

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filterNames = category.advancedFilterNames
        filterValues = category.advancedFilterValues
        val advanceSearch = persistentStorageModel.getLibraryAdvanceSearch(libraryId)
        title.setText(R.string.library_searchFilter_title)
        filterNames.forEachIndexed { i, filter ->
            val filterNameTextView = TextView(context)
            filterNameTextView.text = filter.first
            containerLayout.addView(filterNameTextView)
            val spinner = Spinner(context)
            // Stays 0, the "none" entry, when no stored value matches; if several values match,
            // the last one wins.
            var selection = 0
            val values = mutableListOf<String>()
            values.add(context.resources.getString(R.string.bookAction_bookAction_none))
            filterValues[i].forEachIndexed { i2, value ->
                values.add(value.first)
                if (advanceSearch.containsKey(filter.second) && advanceSearch[filter.second].equals(value.second)) {
                    // offset by one for the leading "none" entry
                    selection = i2 + 1
                }
            }
            val adapter = ArrayAdapter(context, R.layout.spinner_large_text_layout, values)
            spinner.adapter = adapter
            // The tag carries the filter key so the save handler can read it back.
            spinner.tag = filter.second
            spinner.setSelection(selection)
            containerLayout.addView(spinner)
            spinnerList.add(spinner)
        }
        clearButton.setOnClickListener {
            // Only resets the spinners; stored filters change only when save is pressed.
            spinnerList.forEach {
                spinner ->
                spinner.setSelection(0)
            }
        }
        cancelButton.setOnClickListener {
            cancel()
        }
        saveButton.setOnClickListener {
            var searchFilterText = ""
            var filteString = ""
            val filterMap = mutableMapOf<String, String>()
            spinnerList.forEachIndexed { spinnerPosition, spinner ->
                val selectedPosition = spinner.selectedItemPosition
                // Position 0 is "none", so this filter is left out of the map, the summary and the
                // query.
                if (selectedPosition == 0) {
                    Log.d(this::class.java.simpleName, "${spinner.tag} is None")
                    return@forEachIndexed
                }
                // Subtract one to skip "none": spinner position 3 maps to filterValues[i][2].
                val filterValue = filterValues[spinnerPosition][spinner.selectedItemPosition - 1]
                filterMap[spinner.tag as String] = filterValue.second
                Log.i(this::class.java.simpleName, "${spinner.tag}: ${filterValue.first}, ${filterValue.second}")
                // The first selection adds the filter label and a space, and later ones add ", ",
                // so selections A then B give "<label> A, B" alongside "k1=v1&k2=v2".
                searchFilterText += if (searchFilterText.isEmpty()) "${context.resources.getString(R.string.library_searchFilter_filter)} " else ", "
                searchFilterText += filterValue.first
                if (filteString.isNotEmpty()) {
                    filteString += "&"
                }
                filteString += "${spinner.tag}=${filterValue.second}"
            }
            // If every spinner is on "none", both strings and the map are empty, and they are
            // still saved.
            persistentStorageModel.setLibraryAdvanceSearchText(libraryId, android.util.Pair(searchFilterText, filteString))
            persistentStorageModel.setLibraryAdvanceSearch(libraryId, filterMap.toMap())
            callback(searchFilterText, filteString)
            dismiss()
        }
    }
}
