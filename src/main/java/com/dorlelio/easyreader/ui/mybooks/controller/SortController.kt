/*
 * Sorts books with the stored sort order's comparator, then keeps only books whose color tag
 * matches the stored selected tag, or all books for TAG_ALL. It also stores the colors of every
 * tagged book seen. If a specific tag matches no book, the selection is reset to TAG_ALL and the
 * full sorted list is returned.
 */
package com.dorlelio.easyreader.ui.mybooks.controller

import androidx.core.content.ContextCompat
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERItemEnum
import com.dorlelio.easyreader.utils.ValueUtils

class SortController(val myBooksController: MyBooksController, val persistentStorageModel: PersistentStorageModel) {

    fun sortBooks(books: List<Book>): List<Book> {
        val newOrderList = books.sortedWith(persistentStorageModel.getMyBooksSortOrder().comparator)

        val selectedTag = persistentStorageModel.getMyBooksSelectedColorTag()
        val allowedColors: MutableList<Int> = ArrayList()
        val filteredList = ArrayList<Book>()

        newOrderList.forEach {
            // A tag value of 0 means the book is untagged, so it is left out of allowedColors. The
            // list keeps one entry per tagged book, so duplicate colors can appear.
            val colorTag = DataSyncService.myBooksGetColorTag(it.GetId())
            val color = ValueUtils.addAlphaToColorInt(colorTag)
            if (colorTag != 0) {
                allowedColors.add(color)
            }

            if (selectedTag == ERItemEnum.TAG_ALL) {
                filteredList.add(it)
            } else if (ContextCompat.getColor(myBooksController.activity, selectedTag.itemValue) == color) {
                filteredList.add(it)
            }
        }

        // No book carries the selected color tag: fall back to showing all books
        if (filteredList.isEmpty() && selectedTag != ERItemEnum.TAG_ALL) {
            // Saving TAG_ALL means later sorts stop filtering by the missing tag.
            persistentStorageModel.setMyBooksSelectedColorTag(ERItemEnum.TAG_ALL)
            persistentStorageModel.setMyBooksAllowedColorTag(allowedColors)
            return newOrderList
        }

        // Only reached when something matched; the fallback path stores the allowed
        // colors itself.
        persistentStorageModel.setMyBooksAllowedColorTag(allowedColors)
        return filteredList
    }
}
