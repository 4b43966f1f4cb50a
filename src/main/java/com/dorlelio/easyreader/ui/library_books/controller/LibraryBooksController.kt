/*
 * Drives a library screen that lists one content provider's books, with a search bar, an
 * advanced-search button and an endless-scrolling list. A search starts in callForBooksFirstPage,
 * which shows a progress dialog, clears the adapter and asks BooksCallPaginationController for the
 * first page. Results arrive in onSearchCompleted, which does its work on the UI thread. Download,
 * removal and progress-sync events each ask booksService for fresh book info, and
 * onBookGetInfoUpdated replaces the matching list item. The flags isLoadingNextPage, firstPage and
 * searchResult, and lastAdvanceSearchFilter, are shared by these paths; getAdapter returns null
 * until an adapter is set, and adapter calls are skipped until then.
 */
package com.dorlelio.easyreader.ui.library_books.controller

import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.Category
import com.mimeren.bookshelfCore.ContentProvider
import com.squareup.picasso.Picasso
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.advFilter
import com.dorlelio.easyreader.extensions.cachedUsername
import com.dorlelio.easyreader.extensions.filter
import com.dorlelio.easyreader.extensions.guideBannerUrl
import com.dorlelio.easyreader.extensions.getId
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.extensions.getTextStr
import com.dorlelio.easyreader.extensions.hasAdvancedFilter
import com.dorlelio.easyreader.extensions.hasLocationToBeDownloadedFrom
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.extensions.show
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.model.downloads_manager.DownloadStatus
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.DownloadService
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.adapter.BaseEndlessRecyclerViewController
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.library_books.adapter.LibraryBooksEndlessAdapter
import com.dorlelio.easyreader.ui.library_books.events.LogoutButtonPressed
import com.dorlelio.easyreader.ui.library_books.listener.OnLoadMoreCallback
import com.dorlelio.easyreader.ui.settings.AdvanceSearchActivity
import com.dorlelio.easyreader.utils.ContentProviderOAuthUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.ResourceUtils
import com.dorlelio.easyreader.utils.StringUtils
import com.dorlelio.easyreader.utils.ToastUtils
import com.dorlelio.easyreader.utils.Utils

/**
 * recyclerView is only passed to the base controller, so the recyclerView used in the methods
 * below is the base class property.
 */
class LibraryBooksController(val rootView: View,
							 recyclerView: RecyclerView,
							 val activity: BaseActivity,
							 val booksService: BooksService,
							 val cp: ContentProvider,
							 val shouldDisplaySearchBar: Boolean,
							 val persistentStorageModel: PersistentStorageModel,
							 val sessionModel: SessionModel,
							 val downloadService: DownloadService,
							 val readerService: ReaderService,
							 val category: Category) :
		BaseEndlessRecyclerViewController<Book>(activity, recyclerView) {

	var tvShowingResultsIn: TextView = rootView.findViewById(R.id.showing_results_in)

	/**
	 * searchBarLayout and layoutSearchBar look up the same view id, so both refer to one layout.
	 */
	val searchBarLayout: LinearLayout = rootView.findViewById(R.id.library_search_bar)
	var etSearchView: EditText = rootView.findViewById(R.id.search_edittext)
	var advanceSearchButton: ImageButton = rootView.findViewById(R.id.advance_search_button)
	var advanceSearchFilterTextView: TextView = rootView.findViewById(R.id.advance_search_filter_text_view)
	var layoutSearchBar: LinearLayout = rootView.findViewById(R.id.library_search_bar)
	var layoutShowResultsIn: FrameLayout = rootView.findViewById(R.id.show_reults_in_layout)
	/**
	 * Kept so that a new progress dialog can first dismiss the previous one; null until the first
	 * search.
	 */
	private var loadingDialog: MaterialDialog? = null
	/**
	 * Set true once any search has returned. With the search bar shown and an empty search box,
	 * showPlaceholder shows the no-book title only if this is true.
	 */
	var searchResult = false
	/**
	 * All first-page and next-page requests go through this object, which is given this
	 * controller, the provider, the books service and the session.
	 */
	val callPaginationController: BooksCallPaginationController = BooksCallPaginationController(activity, this, cp, booksService,
			sessionModel)
	/**
	 * Advanced search parameters that later plain searches from the search bar reuse; empty means
	 * none has been chosen.
	 */
	var lastAdvanceSearchFilter: String = ""
	var isLoadingNextPage = false
	/**
	 * True until a stored advanced search has been restored once; onAdvanceSearchUpdate sets it
	 * back to true.
	 */
	var firstPage = true
	private val TAG = "LibraryBooksController"

	/**
	 * Both overloads ignore any items and build an empty adapter; books are added later through
	 * addItemsFromResponseAndManageProgressBar.
	 */
	override fun createAdapter(items: List<Book>): BaseRecyclerViewAdapter {
		return LibraryBooksEndlessAdapter(this, activity)
	}

	override fun createAdapter(): BaseRecyclerViewAdapter {
		return LibraryBooksEndlessAdapter(this, activity)
	}

	val layoutEmpty: RelativeLayout = rootView.findViewById(R.id.placeholder_view)

	val placeholderImage: ImageView = rootView.findViewById(R.id.placeholder_image)

	val placeholderTitle: TextView = rootView.findViewById(R.id.placeholder_title)

	/**
	 * Scroll callback that asks for the next page unless isLoadingNextPage is set;
	 * onSearchCompleted clears that flag.
	 */
	val onLoadMoreListener: OnLoadMoreCallback = object : OnLoadMoreCallback {
		override fun onLoadMore() {
			if (!isLoadingNextPage) {
				callPaginationController.callForNextPage()
			}
		}
	}

	fun showPlaceholder(show: Boolean) {
		if (show) {
			recyclerView.hide()
			// The guide banner is loaded only when the provider has a non-blank banner URL;
			// otherwise the image is left as it is.
			if (cp.guideBannerUrl.isNotBlank()) {
				Picasso.get().load(cp.guideBannerUrl).into(placeholderImage)
			}
			// With the search bar shown, the title reads no-book-found only when there is search
			// text or a search has already returned, and is empty otherwise. Without the search
			// bar it always reads no-book-found.
			placeholderTitle.text = if (searchBarLayout.visibility == View.VISIBLE) if (etSearchView.getTextStr() != "" || searchResult)
				activity.getString(R.string.general_no_book_found) else "" else activity.getString(R.string.general_no_book_found)
			layoutEmpty.show()
		} else {
			layoutEmpty.hide()
			recyclerView.show()
		}
	}

	fun callForBooksFirstPage(searchString: String, filterString: String, advanceSearchFilter: String) {
		showLoadingCategoriesDialog()
		getAdapter()?.removeDataItems()

		// The stored advanced search is used only while firstPage is true and its display text is
		// non-empty. Otherwise the given filter is used, or the category's advFilter when the
		// given one is blank.
		val libraryAdvanceSearchText = persistentStorageModel.getLibraryAdvanceSearchText(cp.id)
		if(libraryAdvanceSearchText?.first.isNullOrEmpty() || !firstPage) {
			val advFilter = if (advanceSearchFilter.isBlank()) category.advFilter else advanceSearchFilter
			callPaginationController.callForBooksInitially(searchString, filterString, advFilter)
		} else {
			// Restore the stored advanced search once, on the first page
			firstPage = false
			// This branch ignores the searchString and filterString arguments and uses the search
			// box text and the root category's filter instead.
			lastAdvanceSearchFilter = libraryAdvanceSearchText?.second!!
			callPaginationController.callForBooksInitially(etSearchView.getTextStr(), cp.GetRootCategory().filter, lastAdvanceSearchFilter)
			advanceSearchFilterTextView.visibility = View.VISIBLE
			advanceSearchFilterTextView.text = libraryAdvanceSearchText.first
		}
	}

	fun updateDownloadedBookIfNecessary() {
		// A book downloaded on the info screen is refreshed once: the session entry is cleared
		// after the call, so later calls do nothing.
		if (sessionModel.getBookDownloadedOnBookInfoScreen() != null) {
			booksService.initiateGetBookInfoCall(activity,
					sessionModel.getBookDownloadedOnBookInfoScreen().GetHandle())
			sessionModel.setBookDownloadedOnBookInfoScreen(null)
		}
	}

	fun onSearchCompleted(books: List<Book>, canSearchForMore : Boolean) {
		activity.runOnUiThread {
			isLoadingNextPage = false
			dismissLoadingDialog()
			// A first-page search clears the adapter before calling, so an empty first page shows
			// the placeholder. On later pages the items already in the list keep it hidden.
			val isAdapterEmpty = (getAdapter()?.itemCount ?: 0) + books.size == 0
			showPlaceholder(isAdapterEmpty)

			// A full page of results means there may be more to load
			var nextPageExists = if(books.size == 10) true else false
			if(!nextPageExists && canSearchForMore) { nextPageExists = true }
			getAdapter()?.addItemsFromResponseAndManageProgressBar(books, nextPageExists)

			searchResult = true
		}
	}

	fun onDownloadStatusUpdated(downloadStatus: DownloadStatus) {
		// The update runs on the UI thread, so this may be called from any thread.
		activity.runOnUiThread { getAdapter()?.invalidateSingleViewForProgress(downloadStatus) }
	}

	fun onFinishBookDownload(downloadedBook: Book) {
		// Redraws this book's progress on the UI thread, then requests fresh book info from
		// booksService.
		activity.runOnUiThread {
			getAdapter()?.invalidateViewForProgressIfNeeded(
					downloadedBook.getId())
		}
		booksService.initiateGetBookInfoCall(activity, downloadedBook.GetHandle())
	}

	fun onFinishedSyncingBookProgress(book: Book) {
		booksService.initiateGetBookInfoCall(activity, book.GetHandle())
	}

	fun bindViews(categoryName: String, searchString: String, filterToUseForSearch: String, searchResult: Boolean) {
		activity.setTitleInBaseActivity(cp.name)

		layoutEmpty.hide()
		initializeRecyclerView()
		bindSearchBarListener(filterToUseForSearch)
		addOnScrollListener(onLoadMoreListener)

		// The parameter shadows the field of the same name, so it is assigned through this.
		this.searchResult = searchResult

		// The search bar and the "showing results in" label are mutually exclusive.
		layoutSearchBar.visibility = if (shouldDisplaySearchBar) View.VISIBLE else View.GONE
		layoutShowResultsIn.visibility = if (shouldDisplaySearchBar) View.GONE else View.VISIBLE
		tvShowingResultsIn.text = constructShowResultsScreen(categoryName, searchString)

		advanceSearchButton.visibility = View.GONE
		// An identifier exists only when the root category has an advanced filter. The hint is
		// then the plain search label and the advanced button is shown; otherwise the hint names
		// the category.
		val identifier = if (cp.GetRootCategory().hasAdvancedFilter()) StringUtils.toS(cp.GetId()) else null
		if (!identifier.isNullOrEmpty()) {
			etSearchView.hint = constructHintText("")
			advanceSearchButton.visibility = View.VISIBLE
			advanceSearchButton.setOnClickListener { AdvanceSearchActivity.start(context, cp.GetRootCategory(), StringUtils.toS(cp.GetId())) }
		} else {
			etSearchView.hint = constructHintText(categoryName)
		}
		if (!searchString.isNullOrBlank()) {
			etSearchView.setText(searchString)
		}

		// Keep the list and the search bar clear of system bars and display cutouts
		recyclerView.let { view ->
			ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
				val bars = insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())
				// Each side adds half the activity margin to the inset, e.g. a 40px left cutout
				// and a 16px half margin give 56px of left padding. The search bar gets the same
				// side padding but no bottom padding.
				val right = bars.right + view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
				val left = bars.left + view.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half)
				val top = bars.top
				view.setPadding(left, 0, right, bars.bottom)
				searchBarLayout.setPadding(left, 0, right, 0)
				insets
			}
		}
	}

	fun onAdvanceSearchUpdate(searchText: String, urlParams: String) {
		Utils.hideKeyboard(rootView)
		lastAdvanceSearchFilter = urlParams
		// With firstPage true, callForBooksFirstPage uses the stored advanced search if one is
		// saved. Otherwise it passes urlParams, or the category filter if urlParams is blank.
		firstPage = true
		callForBooksFirstPage(etSearchView.getTextStr(), StringUtils.toS(cp.GetRootCategory().GetFilter()), lastAdvanceSearchFilter)

		// The flag is true when searchText has content; empty text hides the filter label.
		val isAdvanceSearchFilterTextEmpty = searchText.isNotEmpty()
		if (!isAdvanceSearchFilterTextEmpty) {
			advanceSearchFilterTextView.text = ""
			advanceSearchFilterTextView.visibility = View.GONE
		} else {
			advanceSearchFilterTextView.visibility = View.VISIBLE
			advanceSearchFilterTextView.text = searchText
		}
	}

	fun onBookRemovedOK(removedBook: Book?) {
		Log.i(TAG, "removedBook availability:" + removedBook?.GetAvailableLocally())
		// The handle passed on is null if removedBook is null.
		booksService.initiateGetBookInfoCall(activity, removedBook?.GetHandle())
		ToastUtils.showShortToast(activity, R.string.general_delete_book_ok_message)
	}

	fun onBookGetInfoUpdated(updatedBook: Book) {
		getAdapter()?.let {
			// replaceDataForItem reports whether the list changed, and only then is the whole list
			// redrawn on the UI thread. The long-press download check runs either way.
			val needsUIUpdate = it.replaceDataForItem(updatedBook)
			initiateBookDownloadIfWasLongPressed(updatedBook)
			if (needsUIUpdate) {
				activity.runOnUiThread { it.notifyDataSetChanged() }
			}
		}
	}

	private fun initiateBookDownloadIfWasLongPressed(updatedBook: Book) {
		if (downloadService.isBookDownloadInitiatedFromLongPress()) {
			// The flag is cleared before the location check, so a book with nowhere to download
			// from does not leave it set for the next info update.
			downloadService.setBookDownloadInitiatedFromLongPress(false)
			if (updatedBook.hasLocationToBeDownloadedFrom(true)) {
				downloadService.initBookDownloadAfterCheck(updatedBook, false, context) {}
			} else {
				Log.w(TAG, "There is no location to download from.")
			}
		}
	}

	private fun constructHintText(categoryName: String): String {
		// An empty name gives the plain search label; "Fiction" gives the "search in" text, a
		// space, then "Fiction".
		return if (categoryName.length > 0) {
			activity.getString(R.string.general_hint_search_in) + " " + categoryName
		} else {
			activity.getString(R.string.menu_search)
		}
	}

	private fun bindSearchBarListener(secondaryFilterForSearch: String) {
		// The IME search action and a hardware Enter both run the same first-page search, using
		// the current text, the filter fixed at bind time and the last advanced filter. Returning
		// true marks the event as handled.
		etSearchView.setOnEditorActionListener { _, actionId, _ ->
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				Utils.hideKeyboard(rootView)
				callForBooksFirstPage(etSearchView.getTextStr(), secondaryFilterForSearch, lastAdvanceSearchFilter)
				return@setOnEditorActionListener true
			}
			return@setOnEditorActionListener false
		}
		etSearchView.setOnKeyListener { _, keyCode, event ->
			// Enter or numpad Enter
			if (keyCode == KeyEvent.KEYCODE_ENTER|| keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
				// Only key-up starts the search, so one press searches once; key-down falls
				// through and returns false.
				if (event.action == KeyEvent.ACTION_UP) {
					Utils.hideKeyboard(rootView)
					callForBooksFirstPage(etSearchView.getTextStr(), secondaryFilterForSearch, lastAdvanceSearchFilter)
					return@setOnKeyListener true
				}
			}
			return@setOnKeyListener false
		}
	}

	private fun constructShowResultsScreen(categoryName: String, searchString: String): String {
		// A search string takes priority over the category name, and with neither the label is the
		// bare prefix.
		return if (searchString.length > 0) {
			activity.getString(R.string.searchResult_show_results_in) + " " + searchString
		} else if (categoryName.length > 0) {
			activity.getString(R.string.searchResult_show_results_in) + " " + categoryName
		} else
			activity.getString(R.string.searchResult_show_results_in)
	}

	override fun getAdapter(): LibraryBooksEndlessAdapter? {
		return if (recyclerView.getAdapter() != null) {
			// The cast assumes the list's adapter is the LibraryBooksEndlessAdapter that
			// createAdapter builds.
			recyclerView.getAdapter() as LibraryBooksEndlessAdapter
		} else null
	}

	fun showLoadingCategoriesDialog() {
		val title = activity.getString(R.string.general_login_logging_in)
		// Dismissing the old dialog first stops repeated searches from stacking dialogs. The title
		// is the logging-in string and the content is the provider name.
		loadingDialog?.dismiss()
		loadingDialog = DialogUtils.showDialogProgress(activity, title, cp.name)
	}

	fun dismissLoadingDialog() {
		loadingDialog?.dismiss()
	}

	/**
	 * The parameter shadows the cp property. A null provider is reported to Crashlytics and no
	 * dialog is shown.
	 */
	fun showSignOutDialog(cp: ContentProvider?) {
		if (cp == null) {
			ReportError.logExceptionToCrashlytics(Throwable("Content provider was null."))
			return
		}

		val providerName: String = ResourceUtils.fixFormatString(activity.resources.getString(R.string.general_login_logout_msg)).format(cp.name)
		val providerId: String = cp.id

		val cachedUsername: String = cp.cachedUsername
		val consoleMessage = StringBuilder()
		consoleMessage.append(providerName).append('\n')
		// The cached username is shown only for providers without OAuth login, and only when it is
		// not blank.
		if (!cachedUsername.isBlank() && !ContentProviderOAuthUtils.contentProviderHasOAuthLogin(cp)) {
			consoleMessage
					.append('\n')
					.append(cachedUsername)
		}
		// Confirming posts LogoutButtonPressed with the provider id captured above and the
		// browse-libraries login reason.
		DialogUtils.Library.showDialogSignOut(
				activity,
				consoleMessage.toString(),
				activity.resources.getString(R.string.general_login_logout))
		{ EventBus.post(LogoutButtonPressed(providerId, LoginService.LoginReason.ToBrowseLibrariesAndBooks)) }
	}

}
