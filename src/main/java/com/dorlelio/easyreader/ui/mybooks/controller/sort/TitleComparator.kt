/*
 * Orders books by title ascending with String.compareTo, which is case-sensitive, so uppercase
 * letters sort first.
 */
package com.dorlelio.easyreader.ui.mybooks.controller.sort

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.extensions.getTitle
import java.util.Comparator

class TitleComparator : Comparator<Book> {
    override fun compare(lhs: Book, rhs: Book): Int {
        return lhs.getTitle().compareTo(rhs.getTitle())
    }
}
