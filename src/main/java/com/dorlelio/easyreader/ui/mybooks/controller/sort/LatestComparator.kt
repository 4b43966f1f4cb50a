/*
 * Orders books ascending by the seconds value from getValue, so the least recent comes first.
 */
package com.dorlelio.easyreader.ui.mybooks.controller.sort

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.extensions.getAddedToDbSeconds
import com.dorlelio.easyreader.extensions.getLastReadSeconds
import com.dorlelio.easyreader.extensions.getTitle
import com.dorlelio.easyreader.service.DataSyncService
import java.util.Comparator

class LatestComparator : Comparator<Book> {
    override fun compare(lhs: Book, rhs: Book): Int {
        return if (getValue(lhs) == getValue(rhs)) {
            // On equal values the titles are compared in reverse, giving descending title order
            // for ties.
            rhs.getTitle().compareTo(lhs.getTitle())
        } else {
            getValue(lhs).compareTo(getValue(rhs))
        }
    }

    // Library last-read time, else time added to the database, else the app's own last-read time
    fun getValue(book: Book): Int {
        val libraryLastRead = book.getLastReadSeconds()
        val addedToDb = book.getAddedToDbSeconds()
        val easyreaderLastRead = DataSyncService.easyreaderLastRead(book.GetId())

        // With library last-read 0 and added-to-database 500, the value is 500. If both are 0 and
        // the app's value is -1, the value is 0.
        return if ((libraryLastRead != 0) || (addedToDb != 0)) {
            if (libraryLastRead != 0) libraryLastRead else addedToDb
        } else {
            if (easyreaderLastRead >= 0) easyreaderLastRead else 0
        }
    }
}
