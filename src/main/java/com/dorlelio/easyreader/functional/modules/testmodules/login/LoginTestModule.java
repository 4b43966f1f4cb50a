/*
 * Test login wiring whose service skips any network login: loginCached records the login reason
 * and reports success after a short delay.
 */
package com.dorlelio.easyreader.functional.modules.testmodules.login;

import com.mimeren.bookshelfCore.ContentProvider;
import com.dorlelio.easyreader.dagger.app_modules.LoginModule;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.library_categories.events.LibraryLoginSuccessfulEvent;
import com.dorlelio.easyreader.utils.DelayUtils;

public class LoginTestModule extends LoginModule {

    @Override
    public LoginService provideLoginService(BookshelfCoreThread bookshelfCoreThread, SessionModel sessionModel, PersistentStorageModel persistentStorageModel) {
        // The base constructor gets null for all three arguments; only sessionModel, captured from
        // this method's parameter, is used by the override.
        return new LoginService(null, null, null) {

            @Override
            public void loginCached(ContentProvider newContentProvider, LoginReason loginReason) {
                // The reason is stored right away, so it is already set when
                // LibraryLoginSuccessfulEvent is posted 300 ms later. No failure event is ever
                // posted.
                sessionModel.setLoginReason(loginReason);
                DelayUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.post(new LibraryLoginSuccessfulEvent());
                    }
                }, 300);
            }
        };
    }


}
