/*
 * Replaces the magazine service the base MagazinesModule would provide with an inert one, so code
 * that asks for a MagazinesService can run without fetching or subscribing to any magazine.
 */
package com.dorlelio.easyreader.functional.modules.testmodules.magazine;

import com.mimeren.bookshelfCore.Category;
import com.mimeren.bookshelfCore.ContentProvider;
import com.mimeren.bookshelfCore.Magazine;
import com.dorlelio.easyreader.dagger.app_modules.MagazinesModule;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.MagazinesService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

public class MagazineTestModule extends MagazinesModule {
    @Override
    public MagazinesService provideMagazineService(BookshelfCoreThread bookshelfCoreThread, PersistentStorageModel preferences) {
        // Both injected arguments are ignored and null goes to the superclass constructor; the
        // three overridden init methods have empty bodies, so calls return at once without
        // touching the category, session model or magazine passed in.
        return new MagazinesService(null) {
            @Override
            public void initGetMagazines(ContentProvider c, Category category, SessionModel sessionModel) {
            }

            @Override
            public void initGetSubscribedMagazines(boolean force, SessionModel sessionModel) {
            }

            @Override
            public void initSubscribe(Magazine magazine) {
            }
        };
    }
}
