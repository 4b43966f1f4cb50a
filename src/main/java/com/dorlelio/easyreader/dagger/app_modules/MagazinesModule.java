/*
 * Dagger module that binds a single MagazinesService per component, constructed from the
 * BookshelfCoreThread.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.service.MagazinesService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class MagazinesModule {

    @Provides
    @Singleton
    public MagazinesService provideMagazineService(BookshelfCoreThread bookshelfCoreThread,
                                                   PersistentStorageModel persistentStorageModel){
        return new MagazinesService(bookshelfCoreThread);
    }
}
