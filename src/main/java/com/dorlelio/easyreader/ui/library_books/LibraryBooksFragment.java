/*
 * Shows the book list of one content provider, chosen by the cpId argument, and hands list work to
 * a LibraryBooksController. onCreateView reads the arguments Bundle and rebuilds the Category when
 * the one set by newInstance is gone. It then looks up the provider in the session, builds the
 * controller and asks it for the first page. onResume either refreshes a downloaded book or, when
 * no controller was built, logs an error, shows a toast and switches to MyBooksFragment. The event
 * handlers pass bus events to the controller, and each sticky event is removed once handled.
 */
package com.dorlelio.easyreader.ui.library_books;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mimeren.bookshelfCore.Category;
import com.mimeren.bookshelfCore.ContentProvider;
import com.mimeren.bookshelfCore.RenderInfo;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.extensions.CategoryExtensionsKt;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.OptionsMenuFragmentHelper;
import com.dorlelio.easyreader.ui.book_meta_info.events.BookRemovedInBookInformationStickyEvent;
import com.dorlelio.easyreader.ui.book_meta_info.events.DownloadStatusUpdated;
import com.dorlelio.easyreader.ui.book_meta_info.events.FinishedDownloadBook;
import com.dorlelio.easyreader.ui.book_meta_info.events.FinishedSyncingBookProgressEvent;
import com.dorlelio.easyreader.ui.book_meta_info.events.GetBookInfoCompleteEvent;
import com.dorlelio.easyreader.ui.library_books.controller.LibraryBooksController;
import com.dorlelio.easyreader.ui.library_books.events.SearchBooksComplete;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment;
import com.dorlelio.easyreader.ui.mybooks.events.BookRemoveOKEvent;
import com.dorlelio.easyreader.ui.settings.events.OnAdvanceSearchSave;
import com.dorlelio.easyreader.utils.ReportError;
import com.dorlelio.easyreader.utils.StringUtils;
import com.dorlelio.easyreader.utils.ToastUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class LibraryBooksFragment extends BaseFragment {

    public static final String TAG = "LibraryBooksFragment";

    /**
     * Keys into the arguments Bundle: newInstance writes each one and onCreateView reads the same
     * key back, so renaming only one side loses that value.
     */
    private static final String ARG_CP_ID = "cpId";
    private static final String ARG_FILTER = "filter";
    private static final String ARG_CATEGORY_NAME = "categoryName";
    private static final String ARG_SECONDARY_FILTER = "secondaryFilterForSearch";
    private static final String ARG_SEARCH_STRING = "searchString";
    private static final String ARG_SHOW_SEARCH_BAR = "shouldDisplaySearchBar";
    private static final String ARG_SEARCH_RESULT = "searchResult";
    private static final String ARG_ADV_FILTER = "advFilter";

    /**
     * Built in onCreateView only when a content provider is found for cpId, and otherwise left
     * null, which onResume checks.
     */
    LibraryBooksController controller;

    @Inject
    SessionModel sessionModel;

    @Inject
    BooksService booksService;

    @Inject
    DownloadService downloadService;

    @Inject
    PersistentStorageModel persistentStorageModel;

    @Inject
    ReaderService readerService;

    /**
     * Copied from the arguments Bundle in onCreateView; they keep their Java defaults when there
     * are no arguments.
     */
    private String cpId;
    private String filter;
    private String searchString;
    private String secondaryFilterForSearch;
    private String categoryName;
    private boolean shouldDisplaySearchBar;
    private boolean searchResult;
    private BaseActivity activity;
    /**
     * Set straight on the instance by newInstance, so it is lost when the system recreates the
     * fragment; onCreateView then rebuilds it from the arguments.
     */
    private Category category;

    /**
     * Values are stored in the arguments Bundle, so a fragment recreated by the system keeps them.
     * Category cannot go there; its advanced filter, the one value the controller reads, does.
     */
    public static LibraryBooksFragment newInstance(String cpId, String filter, String categoryName,
                                                   String secondaryFilterForSearch, String searchTitle,
                                                   boolean shouldDisplaySearchBar, Category category, boolean searchResult) {
        LibraryBooksFragment fragment = new LibraryBooksFragment();

        Bundle args = new Bundle();
        args.putString(ARG_CP_ID, cpId);
        args.putString(ARG_FILTER, filter);
        args.putString(ARG_CATEGORY_NAME, categoryName);
        args.putString(ARG_SECONDARY_FILTER, secondaryFilterForSearch);
        args.putString(ARG_SEARCH_STRING, searchTitle);
        args.putBoolean(ARG_SHOW_SEARCH_BAR, shouldDisplaySearchBar);
        args.putBoolean(ARG_SEARCH_RESULT, searchResult);
        // A null category stores an empty string, so a rebuilt category gets an empty advanced
        // filter rather than a missing one.
        args.putString(ARG_ADV_FILTER, category != null ? CategoryExtensionsKt.getAdvFilter(category) : "");
        fragment.setArguments(args);
        fragment.category = category;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view from the base class is needed before the controller is built, since the
        // RecyclerView is looked up on it.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        // Without arguments cpId stays null, so no provider is found and the controller is never
        // built.
        if (args != null) {
            cpId = args.getString(ARG_CP_ID);
            filter = args.getString(ARG_FILTER);
            categoryName = args.getString(ARG_CATEGORY_NAME);
            secondaryFilterForSearch = args.getString(ARG_SECONDARY_FILTER);
            searchString = args.getString(ARG_SEARCH_STRING);
            shouldDisplaySearchBar = args.getBoolean(ARG_SHOW_SEARCH_BAR);
            searchResult = args.getBoolean(ARG_SEARCH_RESULT);
            // Runs only when newInstance's object is gone; the rebuilt category gets the saved
            // name, filter and a RenderInfo pairing "advfilter" with the stored advanced filter.
            if (category == null) {
                category = new Category(StringUtils.toA(categoryName), StringUtils.toA(filter),
                        new RenderInfo(StringUtils.toA("advfilter"), StringUtils.toA(args.getString(ARG_ADV_FILTER, "")), null), null, null);
            }
        }

        // Must come after the arguments are read, because the lookup uses cpId.
        ContentProvider associatedContentProvider = getAssociatedContentProvider();
        // Kept so the download event handlers can turn keep-screen-on on and off.
        activity = (BaseActivity) getActivity();

        if (associatedContentProvider != null) {
            readerService.initWithoutLoadingBook();
            /* Must init in onCreateView because layout is needed to find the views */
            controller = new LibraryBooksController(view,
                    (RecyclerView) view.findViewById(R.id.books_recycler),
                    (BaseActivity)getActivity(),
                    booksService,
                    associatedContentProvider,
                    shouldDisplaySearchBar,
                    persistentStorageModel,
                    sessionModel,
                    downloadService,
                    readerService,
                    category);

            // The filter shown comes from getProperFilterToUse, so a non-empty secondary filter
            // takes the place of the plain one here.
            controller.bindViews(categoryName,
                                 searchString,
                                 getProperFilterToUse(),
                                 searchResult);
            // The second parameter is for normal filtering when no entry of the search view is entered.
            controller.callForBooksFirstPage(searchString, filter, "");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A controller exists, so a content provider was found in onCreateView.
        if (controller != null) {
            controller.updateDownloadedBookIfNecessary();
        } else {
            // Fallback when no provider was found: report, tell the user, then replace this
            // screen; the cast means the host activity must be a MainActivity.
            ReportError.INSTANCE.logExceptionToCrashlytics(new Exception("Content provider was null in LibraryBooksFragment.java."));
            ToastUtils.showShortToast(getActivity(), R.string.general_login_error_0);
            ((MainActivity)getActivity()).replaceFragment(MyBooksFragment.newInstance());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This item only exists when the logout menu was chosen in getBaseFragmentHelper.
        if (item.getItemId() == R.id.library_logout) {
            controller.showSignOutDialog(getAssociatedContentProvider());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        // Picks the logout menu when logout should be visible and an empty menu otherwise; with a
        // null sessionModel the logout menu is used.
        int logoutMenuRes = getShouldLogoutBeVisible() ? R.menu.menu_library_logout : R.menu.menu_empty;

        return new MultipleFragmentHelper(
                new LayoutFragmentHelper(R.layout.fragment_library_books),
                new EventFragmentHelper(),
                new OptionsMenuFragmentHelper(logoutMenuRes)
        );
    }

    @Override
    public void injectToDagger() {
        // Fills the five @Inject fields through the generated members injector.
        Injector.get().inject(this);
    }

    private boolean getShouldLogoutBeVisible() {
        // Defaults to showing logout when the session model has not been injected yet.
        return (sessionModel != null) ? sessionModel.shouldLogoutBeVisible() : true;
    }

    // region Events


    @Subscribe
    public void onEvent(SearchBooksComplete event) {
        // Only results whose handle id matches the session's current search handle are shown;
        // results for any other handle are dropped.
        if(event.getHandle().GetId() == sessionModel.getCurrentLibraryBookSearchHandle().GetId()) {
            controller.onSearchCompleted(event.getBooks(), event.getCanSearchForMore());
        }
    }

    @Subscribe
    public void onEvent(DownloadStatusUpdated event) {
        // Keeps the screen on while a download reports progress; FinishedDownloadBook turns it off
        // again.
        activity.keepDisplayOn(true);
        controller.onDownloadStatusUpdated(event.getNewStatus());
    }

    @Subscribe
    public void onEvent(FinishedDownloadBook event) {
        activity.keepDisplayOn(false);
        controller.onFinishBookDownload(event.getBook());
    }

    @Subscribe(sticky = true)
    public void onEvent(FinishedSyncingBookProgressEvent event) {
        // Sticky, so an event posted before this fragment subscribed is still delivered; removing
        // it afterwards stops later subscribers from getting it again.
        controller.onFinishedSyncingBookProgress(event.getBook());
        EventBus.removeStickyEvent(event);
    }

    @Subscribe
    public void onEvent(BookRemoveOKEvent event) {
        // The book is taken off the freemium download list for the content provider before the
        // controller is told, and the controller gets the session's last book to delete rather
        // than the event's book.
        persistentStorageModel.removeBookFromFreemiumDownloadListForCp(activity, event.getBook());
        controller.onBookRemovedOK(sessionModel.getLastBookToDelete());
    }

    @Subscribe
    public void onEvent(GetBookInfoCompleteEvent event) {
        controller.onBookGetInfoUpdated(event.getUpdatedInfoBook());
    }

    @Subscribe(sticky = true)
    public void onEvent(OnAdvanceSearchSave event) {
        // Sticky like the sync event: applied once, then removed so it is not replayed.
        controller.onAdvanceSearchUpdate(event.getSearchText(),event.getUrlParams());
        EventBus.removeStickyEvent(event);
    }

    @Subscribe(sticky = true)
    public void onEvent(BookRemovedInBookInformationStickyEvent event) {
        controller.onBookRemovedOK(event.getBook());
        EventBus.removeStickyEvent(event);
    }

    // endregion

    private String getProperFilterToUse() {
        // A null or empty secondary filter falls back to filter; with secondary "" and filter
        // "new", "new" is returned.
        if(secondaryFilterForSearch != null && !secondaryFilterForSearch.isEmpty()) {
            return secondaryFilterForSearch;
        } else {
            return filter;
        }
    }

    private ContentProvider getAssociatedContentProvider() {
        // All three must be present, and null is returned otherwise, which leaves the controller
        // unbuilt.
        if (cpId != null && sessionModel != null && sessionModel.getContentProviders() != null) {
            return sessionModel.getContentProviders().getContentProvider(cpId);
        }

        return null;
    }
}
