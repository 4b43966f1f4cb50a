/*
 * Dagger module supplying one singleton DownloadService, built from the BookshelfCoreThread,
 * PersistentStorageModel and SessionModel, all three resolved once at the first request.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DownloadsModule {

    @Provides
    @Singleton
    DownloadService provideDownloadsService(
            BookshelfCoreThread bookshelfCoreThread,
            PersistentStorageModel persistentStorageModel,
            SessionModel sessionModel) {
        return new DownloadService(bookshelfCoreThread, persistentStorageModel, sessionModel);
    }
}
