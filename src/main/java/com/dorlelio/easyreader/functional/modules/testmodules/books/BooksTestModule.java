/*
 * Replaces the books service with a fake for tests; results come from a fixed in-memory list of
 * three books. Search and book-info calls answer through EventBus after a short delay via
 * DelayUtils. getAllMyBooks and getRefreshedBookFromMyBooks answer straight through their
 * callbacks.
 */
package com.dorlelio.easyreader.functional.modules.testmodules.books;

import android.app.Activity;
import android.util.Log;

import com.mimeren.bookshelfCore.Book;
import com.mimeren.bookshelfCore.ContentProvider;
import com.mimeren.bookshelfCore.Handle;
import com.dorlelio.easyreader.dagger.app_modules.BooksModule;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.extensions.BookExtJava;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.book_meta_info.events.GetBookInfoCompleteEvent;
import com.dorlelio.easyreader.ui.library_books.events.SearchBooksComplete;
import com.dorlelio.easyreader.ui.mybooks.controller.sort.MyBooksSortOrder;
import com.dorlelio.easyreader.utils.DelayUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BooksTestModule extends BooksModule {

    @Override
    public BooksService provideBooksService(BookshelfCoreThread bookshelfCoreThread) {
        // Constructed with null instead of the injected core thread; the overrides below answer
        // without it.
        return new BooksService(null) {

            // Deleting a book and setting meta values do nothing and never invoke their callbacks.
            @Override
            public void initiateDeleteBook(Activity activity, Book book, PersistentStorageModel persistentStorageModel, boolean localeInAccessible, boolean wasNotAbleToDeleteDrmData, DeleteStep deleteStep, Function1<? super Handle, Unit> function1) {

            }

            @Override
            public void setBookMetaNvp(String key, String value, Object callbackParams, Activity activity, Function1<? super Boolean, Unit> callback) {

            }

            // Invokes the callback at once with a fresh Handle. After 200 ms it posts
            // SearchBooksComplete, which is built from a second, different Handle and the fake
            // list requested with AUTHOR order, with false as the last argument.
            @Override
            public void initiateGetBooksCall(Activity activity, ContentProvider contentProvider, String username, String barcode, String password, int limit, Function1<? super Handle, Unit> callback) {
                Handle handle = new Handle();
                callback.invoke(handle);

                DelayUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Handle handle = new Handle();
                        ArrayList<Book> books = getMyBooksFake(MyBooksSortOrder.AUTHOR);
                        EventBus.post(new SearchBooksComplete(handle, books, false));
                    }
                }, 200);
            }

            // Never invokes the callback. After DelayUtils.MILLIS_400 it posts
            // GetBookInfoCompleteEvent carrying the caller's handle and the same Alice in
            // Wonderland book that heads the fake list.
            @Override
            public void initiateGetBookInfoCall(Activity activity, Handle handle, Function1<? super Handle, Unit> callback) {
                DelayUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.post(new GetBookInfoCompleteEvent(handle, BookExtJava.returnBook("Alice in Wonderland", "Lewis Caroll", true, "description 1")));
                    }
                }, DelayUtils.MILLIS_400);
            }

            @Override
            public void logReadBook(String bookId) {

            }

            // Runs synchronously: it logs under tag-dev, then passes the fake list, requested with
            // TITLE order, to the callback before returning.
            @Override
            public void getAllMyBooks(Activity activity, Function1<? super ArrayList<Book>, Unit> callback) {
                Log.i("tag-dev", "get all my books fake, from test:");
                ArrayList<Book> myBooks = getMyBooksFake(MyBooksSortOrder.TITLE);
                callback.invoke(myBooks);
            }

            @Override
            public void getRefreshedBookFromMyBooks(Activity activity, Book bookFromBibMetaInfo, Function1<? super Book, Unit> callback) {
                // Always answers null, so callers never get a refreshed book.
                callback.invoke(null);
            }

            // Returns a new list on each call, in the order Alice in Wonderland, Harry Potter,
            // Ivanhoe. The third book gets false as its boolean argument, while the first two get
            // true.
            public ArrayList<Book> getMyBooksFake(MyBooksSortOrder myBooksSortOrder) {
                ArrayList<Book> myBooks = new ArrayList<>();

                Book b1 = BookExtJava.returnBook("Alice in Wonderland", "Lewis Caroll", true, "description 1");
                Book b2 = BookExtJava.returnBook("Harry Potter and the philosopher's stone", "J. K. Rowling", true, "description 2");
                Book b3 = BookExtJava.returnBook("Ivanhoe", "Sir Walter Scott", false, "description 3");

                myBooks.add(b1);
                myBooks.add(b2);
                myBooks.add(b3);

                return myBooks;
            }
        };
    }
}
