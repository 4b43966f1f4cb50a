/*
 * Routes callbacks from the bookshelf core to the app by type through Run. Most results are
 * wrapped in Runnables from the handler classes and queued on the core thread. Login failures,
 * deletes, issue downloads and import progress become EventBus events posted straight from the
 * calling thread. Shown messages and book download updates are handled inline on that thread.
 * Initialization is special: it starts a self-repeating message pump, schedules account setup,
 * releases threads waiting on the core thread's latch and then keeps the calling thread in its
 * looper.
 */
package com.dorlelio.easyreader.service.bookshelf_library.callback_handler;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.mimeren.bookshelfCore.BookImportProgress;
import com.mimeren.bookshelfCore.CallbackHandler;
import com.mimeren.bookshelfCore.CallbackType;
import com.mimeren.bookshelfCore.Handle;
import com.mimeren.bookshelfCore.IssueDownload;
import com.mimeren.bookshelfCore.Message;
import com.mimeren.bookshelfCore.bookshelfCoreJNI;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers.HandleBookDownloadUpdated;
import com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers.HandleBookSearchComplete;
import com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers.HandleContentProvidersLoaded;
import com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers.HandleGetBookActionResult;
import com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers.HandleGetBookInfoComplete;
import com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers.HandleGetIssueInfoComplete;
import com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers.HandleGetMagazines;
import com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers.HandleGetUpdatedCategories;
import com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers.HandleLoginOk;
import com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers.HandleShowMessage;
import com.dorlelio.easyreader.ui.library_categories.events.LoginFailedEvent;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.BookImportProgressEvent;
import com.dorlelio.easyreader.ui.mybooks.events.BookRemoveFailedEvent;
import com.dorlelio.easyreader.ui.mybooks.events.BookRemoveOKEvent;
import com.dorlelio.easyreader.ui.newspapers.events.IssueDownloadUpdatedEvent;
import com.dorlelio.easyreader.ui.splash.events.FinishedInitEvent;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.StringUtils;
import com.dorlelio.easyreader.utils.Utils;

public class EasyReaderCallbackHandler implements CallbackHandler {

    public static final String TAG = "EasyReaderCallbackHandler";

    BookshelfCoreThread bCoreThread;
    SessionModel sessionModel;
    Context ctx;
    PersistentStorageModel persistentStorageModel;
    /**
     * Interval in milliseconds between successive pumpMessages calls; the pump reposts itself with
     * this delay, so the core is polled about every 10 ms.
     */
    final int DELAY_MS = 10;

    public EasyReaderCallbackHandler(BookshelfCoreThread thread, SessionModel model, Context ctx, PersistentStorageModel persistentStorageModel) {
        this.bCoreThread = thread;
        sessionModel = model;
        this.ctx = ctx;
        this.persistentStorageModel = persistentStorageModel;
    }

    /**
     * Dispatches one callback by its type and returns -1 only for InitializationComplete; every
     * other type, including unknown ones, returns 0.
     */
    public long Run(CallbackType cbType, Handle handle) {

        String cbTypeStr = "Type: " + cbType.GetType() + ", Handle: " + handle.GetType();
        // DebugMessage callbacks are left out of this log because the DebugMessage case writes
        // their text under its own tag.
        if (cbType.GetType() != CallbackType.CallbackValue.DebugMessage) {
            Log.i(TAG, "Return from BookShelfCore Callback: " + cbTypeStr);
        }

        switch (cbType.GetType()) {
            case InitializationComplete: {
                // onInitializationComplete ends in Looper.loop(), so this return is reached only
                // after that loop exits.
                onInitializationComplete();
                return -1L;
            }
            case ContentProvidersLoaded: {
                Log.v(TAG, "--> Content Providers Loaded: " + Thread.currentThread().getId());
                // false marks a first load rather than a reload after login.
                onContentProvidersLoaded(handle, false);
            }
            break;
            case BookActionComplete: {
                Log.v(TAG, "--> BookActionComplete");
                bCoreThread.enqueueMessage(HandleGetBookActionResult.handle(handle));
            }
            break;
            case ShowMessage: {
                bCoreThread.getBsc();
                com.mimeren.bookshelfCore.Message res = bookshelfCoreJNI.getMessage(handle);
                Log.v(TAG, "--> ShowMessage: Type: " + handle.GetType() + ", MessageType: " + res.GetType());
                HandleShowMessage.handle(res, this.ctx, sessionModel);
            }
            break;
            case LoginOk: {
                Log.v(TAG, "--> Login OK:" + handle.GetType());
                Log.v(TAG, "Reloading content providers after LoginOK" + handle.GetType());
                // Login reloads the providers with the reload flag set and registers the login.
                // The provider task is queued ahead of the login task.
                onContentProvidersLoaded(handle, true);
                onContentProviderLogin();
                bCoreThread.enqueueMessage(HandleLoginOk.handle());
            }
            break;
            case LoginFailed: {
                Log.v(TAG, "--> Login Failed:" + handle.GetType());
                EventBus.post(new LoginFailedEvent());
            }
            break;
            case BookSearchComplete: {
                Log.v(TAG, "--> Book Search Complete: " + handle.GetType());
                Runnable task = HandleBookSearchComplete.handle(handle);
                bCoreThread.enqueueMessage(task);
            }
            break;
            case BookInfoComplete: {
                Log.v(TAG, "--> Book Info Complete: " + handle.GetType());
                Runnable task = HandleGetBookInfoComplete.handle(handle);
                bCoreThread.enqueueMessage(task);
            }
            break;
            case CategoryUpdated: {
                Log.v(TAG, "--> " + CallbackType.CallbackValue.CategoryUpdated + " Complete: " + handle.GetType());
                Runnable task = HandleGetUpdatedCategories.handle(handle);
                bCoreThread.enqueueMessage(task);
            }
            break;
            case BookDownloadUpdated: {
                Log.v(TAG, "--> " + CallbackType.CallbackValue.BookDownloadUpdated + " Complete: " + handle.GetType());
                // Handled inline on the callback thread instead of being queued.
                HandleBookDownloadUpdated.handle(handle, persistentStorageModel);
            }
            break;
            case DeleteBookOk: {
                Log.v(TAG, "--> Book Remove OK");
                // The removed book is read from the session, so the session must already hold the
                // last book chosen for deletion when this callback arrives.
                EventBus.post(new BookRemoveOKEvent(handle, sessionModel.getLastBookToDelete()));
            }
            break;
            case DeleteBookFailed: {
                Log.v(TAG, "--> Book Remove FAIL");
                EventBus.post(new BookRemoveFailedEvent(handle));
            }
            break;
            case MagazinesComplete: {
                Log.i(TAG, "--> MagazinesComplete");
                Runnable task = HandleGetMagazines.handle(handle, sessionModel);
                bCoreThread.enqueueMessage(task);
            }
            break;
            case IssueInfoComplete: {
                Log.i(TAG, "--> IssueInfoComplete");
                Runnable newsPaperTask = HandleGetIssueInfoComplete.handle(handle);
                bCoreThread.enqueueMessage(newsPaperTask);
            }
            break;
            case IssueDownloadUpdated: {
                Log.v(TAG, "--> IssueDownloadUpdated");
                // Download details come from a JNI getter that takes no handle, not from the
                // callback handle.
                IssueDownload downloadInfo = bookshelfCoreJNI.getIssueDownload();
                EventBus.post(new IssueDownloadUpdatedEvent(downloadInfo.GetStatus(),
                        downloadInfo.GetIssue(),
                        downloadInfo.GetMagazine(),
                        downloadInfo));
            }
            break;
            case BookImportProgressUpdated: {
                // The progress object comes from calling importBook with null arguments, and only
                // its status is forwarded.
                BookImportProgress progress = bookshelfCoreJNI.importBook(null, null);
                BookImportProgress.BookImportStatus status = progress.GetStatus();
                Log.v(TAG, "--> BookImportProgressUpdated: " + status.name());
                EventBus.post(new BookImportProgressEvent(status));
            }
            break;
            case DebugMessage:
                Log.d("BookshelfCore", StringUtils.toS(bookshelfCoreJNI.getDebugString(handle)));
                break;
            default:
                // Unknown types are logged with their ordinal and fall through to the normal
                // return of 0.
                Log.w(TAG, "--> Unhandled callback result:  " + cbType.GetType() + ", " + cbType.GetType().ordinal());
                break;
        }

        return 0;
    }

    /**
     * Called on the thread that delivered InitializationComplete. It starts the pump, schedules
     * account setup, counts down the latch, posts FinishedInitEvent and then calls Looper.loop(),
     * which blocks this thread while it dispatches its queue. Looper.loop() requires a Looper
     * prepared on this thread and throws otherwise.
     */
    private void onInitializationComplete() {

        // Setup message pumping
        Log.v("thread", "Case 1:  "+Thread.currentThread().getId());
        // After each pumpMessages call the pump posts itself again, so once started it repeats
        // every DELAY_MS for as long as the core handler's looper keeps running.
        final Runnable pumpTask = new Runnable() {
            @Override
            public void run() {
                bCoreThread.getBsc();
                bookshelfCoreJNI.pumpMessages();
                bCoreThread.getBsHandler().postDelayed(this, DELAY_MS);
            }
        };
        bCoreThread.getBsHandler().postDelayed(pumpTask, DELAY_MS);

        // Post on task queue handler
        bCoreThread.enqueueMessageDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after initialization on the core task queue: it first reports the
                // device's current connectivity and then sets the license account.
                bookshelfCoreJNI.setOnlineStatus(Utils.isOnline(ctx));

                bookshelfCoreJNI.licenseSetAccount(StringUtils.toA("easyreader"),
                        StringUtils.toA("LICENSE_PASSWORD_PLACEHOLDER"));
            }
        }, 300);

        // The latch is counted down only after the pump and the setup task are scheduled, so a
        // thread released by it finds both already queued.
        bCoreThread.getLatch().countDown();
        EventBus.post(new FinishedInitEvent());

        // Starts pumping messages
        Looper.loop();
    }

    /**
     * Wraps provider loading in a task for the core queue; the flag tells listeners whether this
     * is a reload after login.
     */
    private void onContentProvidersLoaded(Handle handle, boolean aReloadAfterLogin) {
        // Store providers in sessionModel
        Runnable task = HandleContentProvidersLoaded.handle(ctx, bCoreThread, handle, sessionModel, aReloadAfterLogin);
        bCoreThread.enqueueMessage(task);
    }

    private void onContentProviderLogin() {
        // Runs on the callback thread right after the provider task is queued, so it does not wait
        // for that reload to finish.
        DolphinID.API.registerUserReferenceLibraryLogin(ctx, sessionModel);
    }
}
