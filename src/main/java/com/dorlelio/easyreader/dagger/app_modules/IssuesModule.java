/*
 * Dagger module supplying one singleton IssueService, built from the BookshelfCoreThread current
 * at the first request and the PersistentStorageModel.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.service.IssueService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class IssuesModule {

    @Provides
    @Singleton
    IssueService provideIssueService(BookshelfCoreThread bookshelfCoreThread, PersistentStorageModel persistentStorageModel) {
            return new IssueService(bookshelfCoreThread, persistentStorageModel);
    }
}
