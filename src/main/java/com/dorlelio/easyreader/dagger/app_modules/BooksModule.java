/*
 * Dagger module supplying one singleton BooksService, built with the BookshelfCoreThread that the
 * graph resolves at the first request.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class BooksModule {

    @Provides
    @Singleton
    public BooksService provideBooksService(BookshelfCoreThread bookshelfCoreThread) {
        return new BooksService(bookshelfCoreThread);
    }

}
