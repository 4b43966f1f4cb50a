/*
 * Turns library browsing events from the event bus into screen changes on the MainActivity it was
 * built with. Each @Subscribe handler maps one event type either to a LibraryBooksFragment, placed
 * with coverNewFragment or setUpNewFragment, or to the book information activity. The constructor
 * has Injector fill the SessionModel field before it stores the activity, and only the book-click
 * handler reads that field. The handlers are called only while the instance is registered with an
 * EventBus.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller.events;

import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity;
import com.dorlelio.easyreader.ui.library_books.LibraryBooksFragment;
import com.dorlelio.easyreader.ui.library_books.events.BookInLibraryClickEvent;
import com.dorlelio.easyreader.ui.library_categories.events.OnCategoryToShowBooksClickEvent;
import com.dorlelio.easyreader.ui.library_categories.events.OnSearchFromCategoriesPerformedEvent;
import com.dorlelio.easyreader.ui.library_categories.events.OnShowBooksImmediatelyAfterLoginEvent;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class LibraryEventsController {
    /**
     * Set through Injector in the constructor, then passed to BookInformationActivity when a book
     * in the library is clicked.
     */
    @Inject
    SessionModel sessionModel;
    final MainActivity activity;

    public LibraryEventsController(final MainActivity activity) {
        Injector.get().inject(this);
        this.activity = activity;
    }

    @Subscribe
    public void onEvent(OnCategoryToShowBooksClickEvent event) {
        // Category pick: the event's category name is passed, the fourth and fifth arguments stay
        // empty, and the last flag is false.
        activity.coverNewFragment(LibraryBooksFragment.newInstance(
                event.getCpId(),
                event.getFilterString(),
                event.getCategoryName(),
                "",
                "",
                event.getShouldBookResulShowSearchBar(),
                event.getCategory(),
                false
        ));
    }


    @Subscribe
    public void onEvent(OnShowBooksImmediatelyAfterLoginEvent event) {
        // Unlike the category pick, this path puts the event's secondary filter in the fourth
        // argument and also passes the category name as setUpNewFragment's first argument.
        activity.setUpNewFragment(event.getCategoryName(), LibraryBooksFragment.newInstance(
                event.getCpId(),
                event.getFilterString(),
                event.getCategoryName(),
                event.getSecondaryFilterForSearch(),
                "",
                event.getShouldShowSearchBar(),
                event.getCategory(),
                false
        ));
    }

    @Subscribe
    public void onEvent(OnSearchFromCategoriesPerformedEvent event) {
        // Search path: the category name is left empty, the search string goes in the fifth
        // argument, and both the search-bar flag and the last flag are true.
        activity.coverNewFragment(LibraryBooksFragment.newInstance(
                event.getCpId(),
                event.getFilterString(),
                "",
                "",
                event.getSearchString(),
                true, // booksList has search bar
                event.getCategory(),
                true
        ));
    }

    @Subscribe
    public void onEvent(BookInLibraryClickEvent event) {
        BookInformationActivity.start(activity, sessionModel, event.getBook());
    }

}
