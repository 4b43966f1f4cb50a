/*
 * Test wiring for start-up. The core thread provider is built as usual, but the core thread itself
 * is a stub whose enqueueMessage and run both throw RuntimeException, so any test path that tries
 * to use it fails at once. The init service skips real setup and only posts FinishedInitEvent
 * after a delay.
 */
package com.dorlelio.easyreader.functional.modules.testmodules.init;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dorlelio.easyreader.dagger.app_modules.InitBookshelfModule;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookShelfCoreThreadProvider;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.service.bookshelf_library.InitService;
import com.dorlelio.easyreader.ui.splash.events.FinishedInitEvent;

public class TestInitModule extends InitBookshelfModule {

    @Override
    public BookShelfCoreThreadProvider provideBookshelfCoreThreadProvider(Context context, SessionModel sessionModel, PersistentStorageModel persistentStorageModel) {
        return new BookShelfCoreThreadProvider(context, sessionModel, persistentStorageModel);
    }

    @Override
    public BookshelfCoreThread provideBookshelfCoreThread(BookShelfCoreThreadProvider bookShelfCoreThreadProvider) {
        // All constructor arguments are null; the overrides below throw before anything passed
        // here is used.
        return new BookshelfCoreThread(null,  null, null) {

            @Override
            public void enqueueMessage(Runnable runnable) {
                throw new RuntimeException("You shouldn't require this on test environment. No Internet in the tests!");
            }

            @Override
            public void run() {
                throw new RuntimeException("You shouldn't require this on test environment. No Internet in the tests!");
            }
        };
    }

    @Override
    public InitService providesInitService(BookShelfCoreThreadProvider bookShelfCoreThreadProvider) {
        return new InitService(null) {
            @Override
            public void init(Context context) {
                Log.i("tag-dev", "test init service! ");
                // The no-argument Handler binds to the calling thread's Looper, so init must run
                // on a thread that has one, such as the main thread. The event then fires 20000 ms
                // (20 s) later on that same thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.post(new FinishedInitEvent());
                    }
                }, 20000);

            }
        };
    }
}
