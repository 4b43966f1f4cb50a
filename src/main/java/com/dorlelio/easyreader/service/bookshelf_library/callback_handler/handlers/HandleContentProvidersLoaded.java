/*
 * Defers content provider loading into a Runnable, so the fetch runs on whichever thread executes
 * the task. When the task runs, it reads the providers for the handle through JNI and stores them
 * in the session wrapped in a ContentProvidersWrapper. A data sync and a reload event are
 * triggered only once the main activity has launched.
 */
package com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers;

import android.content.Context;
import android.util.Log;

import com.mimeren.bookshelfCore.ContentProvider;
import com.mimeren.bookshelfCore.Handle;
import com.mimeren.bookshelfCore.bookshelfCoreJNI;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.model.content_providers.ContentProvidersWrapper;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.DataSyncService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.main_drawer.events.OnReloadedContentProviders;

public class HandleContentProvidersLoaded {

    public static final String TAG = "HandleContentProvidersLoaded";

    /**
     * All arguments are captured, and nothing is read until the returned task runs.
     */
    public static Runnable handle(final Context ctx, final BookshelfCoreThread task, final Handle handle, final SessionModel sessionModel, final boolean aReloadAfterLogin) {
        return new Runnable() {
            @Override
            public void run() {
                handleContentProvidersLoaded(ctx, task, handle, sessionModel, aReloadAfterLogin);
            }
        };
    }

    private static void handleContentProvidersLoaded(Context ctx, BookshelfCoreThread task, Handle handle, SessionModel sessionModel, boolean aReloadAfterLogin) {

        Log.i(TAG, "loading content providers?:" + Thread.currentThread().getId());
        ContentProvider cp = bookshelfCoreJNI.getContentProviders(handle);
        // A null result leaves the session's current providers untouched and only logs.
        if (cp != null) {
            ContentProvidersWrapper cpWrapper = new ContentProvidersWrapper(cp);
            sessionModel.setContentProviders(cpWrapper);
            // Before the main activity launches, the providers are only stored: the sync and the
            // OnReloadedContentProviders event are skipped.
            if (sessionModel.isMainActivityLaunched()) {
                DataSyncService.loadContentProviders(ctx, sessionModel);
                EventBus.post(new OnReloadedContentProviders(aReloadAfterLogin));
            }
        } else {
            Log.i(TAG, "empty content providers");
        }
    }
}
