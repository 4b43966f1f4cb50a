/*
 * Holds at most one BookshelfCoreThread, built lazily from a stored context, session model and
 * persistent storage model, and hands that same object to every caller.
 */
package com.dorlelio.easyreader.service.bookshelf_library;

import android.content.Context;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;

/**
 * To provide a BookshelfCoreThread, e.g. to be used from the BookshelfService
 */
public class BookShelfCoreThreadProvider {
    /**
     * Null until the first createNewThreadAndLoseOldOne call, so getCurrentThread returns null
     * before that call.
     */
    volatile BookshelfCoreThread currentThread = null;

    final Context ctx;
    final SessionModel sessionModel;
    final PersistentStorageModel persistentStorageModel;

    public BookShelfCoreThreadProvider(Context ctx, SessionModel sessionModel, PersistentStorageModel persistentStorageModel) {
        this.ctx = ctx;
        this.sessionModel = sessionModel;
        this.persistentStorageModel = persistentStorageModel;
    }

    public synchronized BookshelfCoreThread getCurrentThread() {
        return currentThread;
    }

    /**
     * Creates a thread only when none is held and never starts it. Once one is set, the same
     * object is returned on every call, even after that thread has finished.
     */
    public synchronized BookshelfCoreThread createNewThreadAndLoseOldOne() {
        if (currentThread == null) {
            currentThread = new BookshelfCoreThread(ctx, sessionModel, persistentStorageModel);
        }
        return currentThread;
    }
}
