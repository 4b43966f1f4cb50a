/*
 * Runs the page-navigation list for the open book. bindViews takes the page list and current page
 * text from readerService, labels the current page and binds an adapter that is told which page is
 * selected. It then sets up search, scrolls to the current page and swaps in a placeholder when
 * there are no pages. Each search edit filters pages by substring, binds a fresh adapter and
 * announces the result through TalkBack. focusCurrentItem later sends accessibility focus to the
 * matching visible row. pages, currentPageNrText and currentPageIndex are set in bindViews, so
 * bindViews must run before search or focus.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation.controller

import android.content.Context
import android.text.Editable
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.setVisible
import com.dorlelio.easyreader.model.book_reader_navigation.Page
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.EmptyTextWatcher
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.book_reader_navigation.adapter.PagesAdapter
import com.dorlelio.easyreader.utils.TalkBackUtils
import java.util.Timer
import java.util.TimerTask

class PagesController(
    val rootView: View,
    val readerService: ReaderService,
    recyclerView: RecyclerView,
) : BaseRecyclerViewController<Page>(rootView.context, recyclerView) {

    /**
     * Holds the full list from bindViews; search filters copies of it and never changes it.
     */
    var pages: ArrayList<Page> = ArrayList()
    val searchField: EditText = rootView.findViewById(R.id.search_edittext)
    val searchLayout: LinearLayout = rootView.findViewById(R.id.search_pages_layout)
    val searchBar: LinearLayout = rootView.findViewById(R.id.search_bar)
    val currentPageField: TextView = rootView.findViewById(R.id.current_page)
    val placeholderView: RelativeLayout = rootView.findViewById(R.id.placeholder_view)
    val placeholderImage: ImageView = rootView.findViewById(R.id.placeholder_image)
    val placeholderTitle: TextView = rootView.findViewById(R.id.placeholder_title)
    val placeholderMessage: TextView = rootView.findViewById(R.id.placeholder_message)
    /**
     * Position in pages of the current page, set in bindViews; it keeps its old value if no page
     * text matches. focusCurrentItem compares it with Page.idPage.
     */
    var currentPageIndex = 0
    /**
     * Text of the current page as given by readerService, used to find, label and highlight it.
     */
    var currentPageNrText = ""

    override fun createAdapter(items: List<Page>): BaseRecyclerViewAdapter {
        return PagesAdapter(items, "")
    }

    override fun addItemDecoration(recyclerView: RecyclerView) {
        // Override empty on purpose
    }

    /**
     * Returns null until an adapter has been attached.
     */
    fun getAdapter() : PagesAdapter? {
        return if (recyclerView.adapter != null) {
            recyclerView.adapter as PagesAdapter
        } else {
            null
        }
    }

    /**
     * For a page "12" this builds the reader_current_page string, then ":\n", then "12".
     */
    private fun getCurrentPageText(pageNr: String): String {
        return rootView.resources.getString(R.string.reader_current_page) + ":\n" + formatCurrentPageNr(
            pageNr
        )
    }

    /**
     * "007" parses to 7 and becomes "7", and "xii" stays "xii". An empty string shows the
     * unknown-size text. "%d" formats with the default locale.
     */
    private fun formatCurrentPageNr(pageNr: String): String {
        return if (pageNr.isNotEmpty()) {
            pageNr.toIntOrNull()?.let { page ->
                String.format("%d", page)
            } ?: pageNr
        } else {
            rootView.resources.getString(R.string.bookInfo_unknown_book_size)
        }
    }

    fun bindViews() {
        pages = readerService.pagesList
        currentPageNrText = readerService.currentPageText

        searchLayout.setVisible()
        initializeRecyclerView()

        currentPageField.text = getCurrentPageText(currentPageNrText)

        // Passes the current page text so the adapter can mark that page as selected.
        bindListPages(currentPageNrText)
        configureSearchField()

        // Linear scan for the first page whose text equals the current page text; with no match,
        // nothing scrolls.
        for (i in pages.indices) {
            val page = pages[i]
            if (page.text == currentPageNrText) {
                recyclerView.scrollToPosition(i)
                currentPageIndex = i
                break
            }
        }

        // The placeholder texts are set even when pages exist, so they are ready if shown.
        placeholderTitle.text = rootView.context.getString(R.string.reader_pages)
        placeholderMessage.text = rootView.context.getString(R.string.general_not_found)
        placeholderView.contentDescription = rootView.context.getString(R.string.reader_pages) +
                " " + rootView.context.resources.getText(R.string.general_not_found)
        placeholderImage.setImageResource(R.drawable.svg_pageblue)

        // With no pages, the search bar and the list are both hidden and only the placeholder
        // remains.
        if (pages.isEmpty()) {
            searchBar.visibility = View.GONE
            recyclerView.visibility = View.GONE
            placeholderView.visibility = View.VISIBLE
        } else {
            searchBar.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            placeholderView.visibility = View.GONE
        }

        // Handling insets for edge-to-edge display
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView) { v, insets ->

            val displayCutout =
                insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

            v.setPadding(
                displayCutout.left,
                0,
                displayCutout.right,
                displayCutout.bottom
            )

            // Gives the search bar the same side padding so it lines up with the list; it carries
            // no bottom padding.
            rootView.findViewById<LinearLayout>(R.id.search_bar)
                .setPadding(displayCutout.left, 0, displayCutout.right, 0)

            insets
        }
    }

    /**
     * Each call attaches a new PagesAdapter instead of updating the existing one.
     */
    fun bindNewData(items: List<Page>, selectedPageNr: String) {
        recyclerView.adapter = PagesAdapter(items, selectedPageNr)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun bindListPages(selectedPageNr: String) {
        bindNewData(pages, selectedPageNr)
    }

    private fun configureSearchField() {
        searchField.hint = rootView.resources.getString(R.string.reader_search)

        // Every edit, including clearing the field, filters the list again.
        searchField.addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                onTextChanged(editable.toString())
            }
        })

        // Returns true for every editor action. Only the search action hides the soft keyboard.
        searchField.setOnEditorActionListener { _, v, _ ->
            if (v == EditorInfo.IME_ACTION_SEARCH) {
                searchField.hasFocus()
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                if (inputMethodManager is InputMethodManager) {
                    inputMethodManager.hideSoftInputFromWindow(rootView.windowToken, 0)
                }
            }
            true
        }
    }

    fun focusCurrentItem() {
        // Waits 1000 ms on a new non-daemon Timer thread, one per call, then runs on the main thread.
        Timer("FocusCurrentPage", false).schedule(object : TimerTask() {
            override fun run() {
                recyclerView.post {
                    // The range 0..childCount runs one past the last child; getChildAt returns
                    // null there, which the null check skips. Only rows that are currently laid
                    // out are checked.
                    for (i in 0..recyclerView.childCount) {
                        val view: View? = recyclerView.getChildAt(i)
                        // Assumes each row's tag is its Page; a row with another tag type would
                        // throw here.
                        if (view != null && (view.tag as Page).idPage == currentPageIndex) {
                            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                            break
                        }
                    }
                }
            }
        }, 1000)
    }

    private fun onTextChanged(s: String) {
        getAdapter()?.removeDataItems()
        // contains is case-sensitive, and an empty query keeps every page.
        val pagesFiltered = pages.filter { page -> page.text.contains(s) }
        bindNewData(pagesFiltered, currentPageNrText)

        val pagesFound = pages.filter { page -> page.text.contains(s) }

        if (pagesFound.isNotEmpty()) {
            val pagesTitle = rootView.context.getString(R.string.reader_pages)
            val pagesFoundText =  pages.filter { page -> page.text.contains(s) }
            // For three matching pages this reads the reader_pages title, then ":", then "3".
            val announcement = "$pagesTitle:${pagesFoundText.size}"
            TalkBackUtils.readAloud(rootView.context, announcement)
        } else {
            val notFound = rootView.context.getString(R.string.windows_general_nopages)
            TalkBackUtils.readAloud(rootView.context, notFound)
        }
    }
}
