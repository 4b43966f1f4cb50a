/*
 * Returns the books of a search result, or an empty list when it has no book.
 */
package com.dorlelio.easyreader.extensions

import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.SearchResult

fun SearchResult.getBooks(): ArrayList<Book> =
    if (this.GetBook() == null) {
        arrayListOf()
    } else {
        GetBook().returnBooks()
    }
