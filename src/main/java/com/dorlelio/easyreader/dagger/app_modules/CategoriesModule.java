/*
 * Dagger module supplying one singleton CategoriesService, built with the BookshelfCoreThread that
 * the graph resolves at the first request.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.service.CategoriesService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class CategoriesModule {

    @Provides
    @Singleton
    CategoriesService provideCategoriesService(BookshelfCoreThread bookshelfCoreThread) {
        return new CategoriesService(bookshelfCoreThread);
    }
}
