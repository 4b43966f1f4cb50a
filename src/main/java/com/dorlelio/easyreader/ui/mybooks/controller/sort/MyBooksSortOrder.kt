/*
 * Each sort order pairs one shared comparator instance with its label resource. getListOfNames
 * returns the labels in declaration order, so label index i matches values()[i].
 */
package com.dorlelio.easyreader.ui.mybooks.controller.sort

import android.content.res.Resources
import androidx.annotation.StringRes
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.R
import java.util.Comparator

enum class MyBooksSortOrder(val comparator: Comparator<Book>, @StringRes val stringResource: Int) {
    TITLE(TitleComparator(), R.string.myBooks_sort_title),
    LATEST(LatestComparator(), R.string.myBooks_sort_latest),
    AUTHOR(AuthorComparator(), R.string.myBooks_sort_author);

    companion object {
        fun getListOfNames(res: Resources): List<String> {
            return values().map { res.getString(it.stringResource) }
        }
    }
}
