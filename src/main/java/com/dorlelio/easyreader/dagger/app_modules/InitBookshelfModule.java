/*
 * Dagger module that builds a single BookShelfCoreThreadProvider, has it create its first core
 * thread before any consumer can use it, and shares that provider with one InitService.
 * BookshelfCoreThread itself is unscoped, so each injection asks the provider for the thread that
 * is current at that moment.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import android.content.Context;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookShelfCoreThreadProvider;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.service.bookshelf_library.InitService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class InitBookshelfModule {

    public static final String TAG = "InitBookshelfModule";

    @Provides
    @Singleton
    public BookShelfCoreThreadProvider provideBookshelfCoreThreadProvider(Context context,
                                                                          SessionModel sessionModel,
                                                                          PersistentStorageModel persistentStorageModel) {
        BookShelfCoreThreadProvider provider = new BookShelfCoreThreadProvider(context, sessionModel, persistentStorageModel);
        // Runs before the provider is returned, so the first request for BookshelfCoreThread
        // already has a thread to hand out.
        provider.createNewThreadAndLoseOldOne(); // Create the first thread (none exists yet).
        return provider;
    }

    @Provides
    public BookshelfCoreThread provideBookshelfCoreThread(BookShelfCoreThreadProvider provider) {
        return provider.getCurrentThread(); // The "current core thread".
    }

    @Provides
    @Singleton
    public InitService providesInitService(BookShelfCoreThreadProvider provider) {
        return new InitService(provider);
    }
}
