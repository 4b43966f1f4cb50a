/*
 * Drives the in-book search screen. Each edit of the search field is saved as the last search term
 * and clears the shown results. A non-empty query also shows the progress bar and asks the reader
 * service for results. onNewDataArrived switches to the UI thread to hide the progress bar, record
 * the searched book and install a fresh adapter. bindViews sets up the list, the listeners and the
 * inset padding, and restores the previous query.
 */
package com.dorlelio.easyreader.ui.book_search.controller

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.extensions.show
import com.dorlelio.easyreader.model.book_reader_search.SearchBookResult
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.EmptyTextWatcher
import com.dorlelio.easyreader.ui.base.SimpleDividerItemDecoration
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.book_search.adapter.SearchBookAdapter

class SearchBookController(val activity: BaseActivity, val rootView: View, val readerService: ReaderService, val readerSettingsStorage: ReaderSettingsStorage, val persistentStorageModel: PersistentStorageModel) : BaseRecyclerViewController<SearchBookResult>(rootView.context, rootView.findViewById(R.id.search_results_recycler)) {
    var progressBar: ProgressBar = rootView.findViewById<ProgressBar>(R.id.progress_bar)

    override fun createAdapter(items: List<SearchBookResult>): BaseRecyclerViewAdapter = SearchBookAdapter(items)

    override fun addItemDecoration(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(activity, true))
    }

    @SuppressLint("RestrictedApi", "ClickableViewAccessibility")
    fun bindViews() {
        initializeRecyclerView()

        val editTextView: EditText = rootView.findViewById(R.id.search_edittext)

        editTextView.setHint(rootView.resources.getString(R.string.reader_search))
        // Every change goes through this watcher, including setText below, so each keystroke
        // starts a new search.
        editTextView.addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                loadNewData(editable.toString())
            }
        })

        // The search key only hides the keyboard, since searching already happens as the text
        // changes. Returning true marks every editor action as handled.
        editTextView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                editTextView.hasFocus()
                val inputManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputManager?.hideSoftInputFromWindow(rootView.windowToken, 0)
            }
            true
        }

        // Pads the search bar on the sides, and the results list on the sides and bottom, by the
        // system-bar and cutout insets. The insets are returned as received.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, windowInsets ->
            val insets =
                windowInsets.getInsets(
                    WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars()
                )
            val right = insets.right
            val left = insets.left
            val bottom = insets.bottom
            val top = insets.top

            rootView.findViewById<LinearLayout>(R.id.library_search_bar)
                .setPadding(left, 0, right, 0)
            rootView.findViewById<RecyclerView>(R.id.search_results_recycler)
                .setPadding(left, 0, right, bottom)

            windowInsets
        }

        // The saved term is restored only for the same book; setText fires the watcher, so that
        // search runs again.
        if(isSearchingSameBookAsLastSearchedBook()) {
            editTextView.setText(readerSettingsStorage.lastSearchTerm)
        }

        editTextView.requestFocus()
    }

    fun onNewDataArrived(results: List<SearchBookResult>) {
        activity.runOnUiThread {
            progressBar.hide()
            // This id, paired with the saved term, is what isSearchingSameBookAsLastSearchedBook
            // compares on the next bindViews.
            readerSettingsStorage.lastSearchedBook = persistentStorageModel.lastReadBookOrIssue.id
            // The old adapter is replaced, not updated.
            recyclerView.adapter = createAdapter(results)
        }
    }

    fun loadNewData(query: String) {
        // The term is saved before the empty check, so clearing the field stores an empty term.
        readerSettingsStorage.lastSearchTerm = query
        // Results are cleared on every change; with no adapter yet, nothing is removed.
        getAdapter()?.removeDataItems()
        if (query.isEmpty()) {
            return
        }
        // The bar stays visible until onNewDataArrived hides it.
        progressBar.show()
        readerService.initGetSearchBookResults(query)
    }

    /**
     * The cast throws if the recycler holds any other adapter type; here only createAdapter sets
     * it.
     */
    fun getAdapter(): SearchBookAdapter? = if(recyclerView.adapter != null) {
        recyclerView.adapter as SearchBookAdapter
    } else {
        null
    }

    fun isSearchingSameBookAsLastSearchedBook() =
        readerSettingsStorage.lastSearchedBook == persistentStorageModel.lastReadBookOrIssue.id
}
