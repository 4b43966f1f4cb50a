/*
 * Dagger module that builds a LoginService from the core background thread, the session model and
 * persistent storage, passed to its constructor in that order.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.Provides;

@dagger.Module
public class LoginModule {

    /**
     * This binding carries no scope annotation, so Dagger calls it again for each LoginService
     * request and every caller gets a separate instance.
     */
    @Provides
    public LoginService provideLoginService(BookshelfCoreThread backgroundThread,
                                            SessionModel sessionModel,
                                            PersistentStorageModel persistentStorageModel) {
        return new LoginService(backgroundThread, sessionModel, persistentStorageModel);
    }
}
