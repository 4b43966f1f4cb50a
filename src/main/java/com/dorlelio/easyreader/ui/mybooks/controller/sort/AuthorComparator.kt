/*
 * Orders books by author with String.compareTo, which compares char values, so "Zola" sorts before
 * "abbott".
 */
package com.dorlelio.easyreader.ui.mybooks.controller.sort

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.extensions.getAuthor
import java.util.Comparator

class AuthorComparator : Comparator<Book> {
    override fun compare(lhs: Book, rhs: Book): Int {
        return lhs.getAuthor().compareTo(rhs.getAuthor())
    }
}
