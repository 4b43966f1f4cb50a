/*
 * Requests pages of library books through BooksService and keeps the paging state.
 * callForBooksInitially must come first: it resets the page to 1 and saves the search, filter and
 * advanced filter. callForNextPage then reuses those saved values for pages 2, 3 and onward. Each
 * request stores the Handle it returns in sessionModel.currentLibraryBookSearchHandle.
 */
package com.dorlelio.easyreader.ui.library_books.controller

import android.app.Activity
import com.mimeren.bookshelfCore.ContentProvider
import com.mimeren.bookshelfCore.Handle
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.BooksService

class BooksCallPaginationController(val activity: Activity, val controller: LibraryBooksController, val cp: ContentProvider,
                                    val booksService: BooksService, val sessionModel: SessionModel) {
    val TAG = "BooksCallPaginationController" /**  for logging */
    var nrPage = 1 /** The current page */
    var lastUsedSearchString: String = ""
    var lastUsedFilterString: String = ""
    var lastUsedAdvanceFilterString: String = ""


    fun callForBooksInitially(searchString: String, filterString: String, advanceSearchFilter: String) {
        // A new search starts again from page 1, whatever page was reached before.
        this.nrPage = 1
        this.lastUsedSearchString = searchString /** save last used searchString to use it when calling for the next page */
        this.lastUsedFilterString = filterString
        this.lastUsedAdvanceFilterString = advanceSearchFilter

        // The page argument is the literal 1, which matches nrPage after the reset. Each call
        // replaces the session's current search handle.
        booksService.initiateGetBooksCall(activity, cp, filterString, searchString, advanceSearchFilter, 1, { handle: Handle -> sessionModel.currentLibraryBookSearchHandle = handle })
    }

    fun callForNextPage() {
        // The page is increased before the request. For example, after the initial call nrPage is
        // 1, so this call asks for page 2.
        this.nrPage++
        controller.isLoadingNextPage = true /** Set that we are calling for the next page of books */
        // Uses the saved criteria, so before any initial call it sends the empty default strings.
        booksService.initiateGetBooksCall(activity, cp, lastUsedFilterString, lastUsedSearchString, lastUsedAdvanceFilterString, this.nrPage, { handle: Handle -> sessionModel.currentLibraryBookSearchHandle = handle })
    }
}
