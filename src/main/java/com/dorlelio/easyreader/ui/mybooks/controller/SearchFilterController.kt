/*
 * Drives the library search bar: it shows the bar, fills the field with the session's saved filter
 * query, and on every text change saves the new query to the session, empties the books adapter
 * and asks the books controller to reload. filterBooksIfNeeded applies the saved query to a given
 * list, keeping books whose author or title contains it, ignoring case. configureSearchLayout must
 * run before typing can trigger reloads. The Enter key only hides the soft keyboard.
 */
package com.dorlelio.easyreader.ui.mybooks.controller

import android.content.Context
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.getAuthor
import com.dorlelio.easyreader.extensions.getTitle
import com.dorlelio.easyreader.extensions.setVisible
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.base.EmptyTextWatcher
import com.dorlelio.easyreader.ui.base.activities.BaseActivity

class SearchFilterController(val activity: BaseActivity, val rootView: View, val sessionModel: SessionModel, val booksController: MyBooksController) {

    var searchLayout: LinearLayout = rootView.findViewById(R.id.library_search_bar)
    var searchField: EditText = rootView.findViewById(R.id.search_edittext)

    fun configureSearchLayout() {
        searchLayout.setVisible()

        searchField.hint = activity.getString(R.string.reader_search)
        // The saved query is set before the watcher is attached, so restoring it does not fire
        // onTextChanged and start an extra reload.
        searchField.setText(sessionModel.myBooksFilterQuery)
        searchField.addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                onTextChanged(editable.toString())
            }
        })
        // For Enter or numpad Enter, the key-up event hides the keyboard and is consumed. The
        // key-down event returns false so it passes on. Every other key returns false.
        searchField.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                if (keyEvent.action == KeyEvent.ACTION_UP) {
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(searchField.windowToken, 0)
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
            false
        }
    }

    fun setVisible(visible: Boolean) {
        searchLayout.setVisible(visible)
    }

    /**
     * Runs on each edit, with no delay between keystrokes. If the adapter is null, clearing is
     * skipped but the reload still happens.
     */
    private fun onTextChanged(newText: String) {
        sessionModel.myBooksFilterQuery = newText

        booksController.adapter?.removeDataItems()
        booksController.initCallForMyBooks()
    }

    fun filterBooksIfNeeded(originalBooks: List<Book>): List<Book> {
        // The !! throws NullPointerException if the session query is null. With query "tol", a
        // book by "Tolstoy" or titled "Bristol" is kept. An empty query returns the same list
        // instance, unfiltered.
        val query = sessionModel.myBooksFilterQuery!!
        return if (query.isNotEmpty()) {
            val filteredBooks = arrayListOf<Book>()
            for (book: Book in originalBooks) {
                if (book.getAuthor().contains(query, true) || book.getTitle().contains(query, true)) {
                    filteredBooks.add(book)
                }
            }
            filteredBooks
        } else {
            originalBooks
        }
    }

    fun giveFocus() {
        searchField.requestFocus()
        // Both the plain and the accessibility focus events are sent, so accessibility services
        // learn of the move as well as the view.
        searchField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        searchField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }
}
