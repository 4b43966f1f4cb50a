/*
 * Builds the endless book list from LibraryBookItemAdapter rows. When paging ends, it adds a
 * BooksNoMoreElementsItemAdapter footer. replaceDataForItem swaps a row in place, matching on book
 * id.
 */
package com.dorlelio.easyreader.ui.library_books.adapter

import android.content.Context
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.ui.base.adapter.BooksNoMoreElementsItemAdapter
import com.dorlelio.easyreader.ui.common.adapters.AbstractBooksEndlessAdapter
import com.dorlelio.easyreader.ui.library_books.controller.LibraryBooksController

class LibraryBooksEndlessAdapter(private val controller: LibraryBooksController, private val context: Context) :
        AbstractBooksEndlessAdapter(true) {

    override fun addLastItemElement() {
        adapters.add(BooksNoMoreElementsItemAdapter())
    }

    /**
     * A null list or null entries add no rows, but notifyDataSetChanged still runs, because the
     * second run executes whatever the first one does.
     */
    override fun addNewDataItems(transactions: List<Book?>?) = run { transactions?.filterNotNull()?.forEach {
        val itemAdapter = LibraryBookItemAdapter(it, controller, context)
        adapters.add(itemAdapter)
    } }.run { notifyDataSetChanged() }

    fun replaceDataForItem(newBook: Book): Boolean {
        // Only the first row with a matching book id is replaced, and the footer row never
        // matches. Nothing is notified here, so the new row appears only after a later refresh.
        var index = adapters.indexOfFirst { it is LibraryBookItemAdapter && it.book.id == newBook.id }
        return if (index != -1) {
            adapters[index] = LibraryBookItemAdapter(newBook, controller, context)
            true
        } else {
            false
        }
    }
}
