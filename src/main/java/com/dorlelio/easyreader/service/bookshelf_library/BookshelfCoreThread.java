/*
 * Runs a single worker thread with its own Looper and Handler, so every call into the bookshelf
 * native core happens on one thread. run() prepares the looper, creates the handler and loads the
 * native library. It then fills InitParams with directories, a callback handler, a language code,
 * identifiers and the library list, and calls initialize. Callers submit work through
 * enqueueMessage or enqueueMessageDelayed, which start the thread if it is not alive and wait on
 * the latch before posting.
 */
package com.dorlelio.easyreader.service.bookshelf_library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mimeren.bookshelfCore.Callback;
import com.mimeren.bookshelfCore.InitParams;
import com.mimeren.bookshelfCore.bookshelfCoreJNI;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.callback_handler.EasyReaderCallbackHandler;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.FileUtils;
import com.dorlelio.easyreader.utils.ReportError;
import com.dorlelio.easyreader.utils.StringUtils;
import com.dorlelio.easyreader.utils.Utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * All calls to bookhelfCore.jni must be done on the same thread.
 * Thus all calls must be done via this.
 */
public class BookshelfCoreThread extends Thread {
    public static final String TAG = "BookshelfCoreThread";

    /**
     * Volatile because run() assigns it on the worker thread while callers read it on their own
     * threads; it stays null until run() has begun.
     */
    private volatile Handler bsHandler;
    private bookshelfCoreJNI bsc;
    /**
     * Replaced with a fresh one-count latch before each start, since a released latch cannot be
     * reset; the synchronized getter and setter keep callers on the current one.
     */
    private CountDownLatch latch = new CountDownLatch(1);

    private Context ctx;
    SessionModel sessionModel;
    private final PersistentStorageModel persistentStorage;
    private InitParams ip;

    public BookshelfCoreThread(Context ctx, SessionModel sessionModel, PersistentStorageModel persistentStorage) {
        this.ctx = ctx;
        this.sessionModel = sessionModel;
        this.persistentStorage = persistentStorage;
    }

    public synchronized CountDownLatch getLatch() {
        return latch;
    }

    public synchronized void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    /**
     * The stop task runs on the worker after the messages already due, and Looper.quit then drops
     * all that remain, including delayed posts. Calling this before run() has created the handler
     * throws NullPointerException.
     */
    public void enqueueStopMessage() {
        bsHandler.post(new Runnable() {
            @Override
            public void run() {
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    looper.quit();
                }
            }
        });
    }

    // Get Handler
    public Handler getBsHandler() {
        return bsHandler;
    }

    public bookshelfCoreJNI getBsc() {
        return bsc;
    }

    public long getBsThreadId() {
        return bsHandler.getLooper().getThread().getId();
    }

    /**
     * An interruption is logged and swallowed, so the runnable is not posted and the caller gets
     * no error; any other exception is logged and rethrown.
     */
    public void enqueueMessage(Runnable runnable) {
        try {
            reinitializeIfWasDead();
            bsHandler.post(runnable);
        } catch (InterruptedException e) {
            final String message = "interrupted exception in worker thread: " + e;
            Log.e(TAG, message);
            ReportError.logErrorAndExceptionToCrashlytics(message, e);
        } catch (Exception e) {
            final String message = "there was an exception in worker thread: " + e;
            Log.e(TAG, message);
            ReportError.logErrorAndExceptionToCrashlytics(message, e);
            throw e;
        }
    }

    /**
     * The caller blocks until the latch is released, so the post that follows happens only after
     * the restarted thread has got that far. Only one caller starts the thread; another that
     * finds it started but without its handler yet waits on the same latch.
     */
    private void reinitializeIfWasDead() throws InterruptedException {
        // Kept outside the lock so the wait below does not hold this object's monitor, which
        // getLatch and setLatch also need.
        boolean started = false;
        synchronized (this) {
            if (!isAlive()) {
                // Set up handle for BookshelfCoreThread's lock i.e. latch and re-initializing it,
                // because if restarting thread, latch.await() needs a fresh object
                // and thus needs a handle on that new object/latch.
                setLatch(new CountDownLatch(1));

                // (Re-)start the BookShelfCoreThread
                this.start();
                started = true;
            }
        }
        // Example: if the thread is alive and the handler is set, there is no wait and the post
        // goes straight through; if it is alive but the handler is still null, the caller waits on
        // the current latch.
        if (started || bsHandler == null) {
            // Block the calling thread until the latch is released
            getLatch().await();
        }
    }

    public void enqueueMessageDelayed(Runnable runnable, long timeout) {
        try {
            reinitializeIfWasDead();
            // The delay is in milliseconds, as Handler.postDelayed expects; errors are handled the
            // same way as in enqueueMessage.
            bsHandler.postDelayed(runnable, timeout);
        } catch (InterruptedException e) {
            final String message = "interrupted exception in worker thread: " + e;
            Log.e(TAG, message);
            ReportError.logErrorAndExceptionToCrashlytics(message, e);
        } catch (Exception e) {
            final String message = "there was an exception in worker thread: " + e;
            Log.e(TAG, message);
            ReportError.logErrorAndExceptionToCrashlytics(message, e);
            throw e;
        }
    }

    @Override
    public void run() {
        // prepare must come first, because the no-argument Handler binds to the current thread's
        // looper and throws if there is none.
        Looper.prepare();
        bsHandler = new Handler();

        bsc = new bookshelfCoreJNI();

        // An IOException here is only logged at verbose level, and setup goes on regardless.
        try {
            String plugin_dir = FileUtils.BookshelfCoreThread.INSTANCE.plugin_dir(ctx);
            String lib_dir = FileUtils.BookshelfCoreThread.INSTANCE.lib_dir(ctx);

            Log.d(TAG, "Plugin Dir: " + plugin_dir);
            Log.d(TAG, "Lib Dir: " + lib_dir);

            bookshelfCoreJNI.LoadLibrary(plugin_dir.getBytes(StandardCharsets.UTF_8), lib_dir.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.v("test: ", e.getMessage());
        }

        ip = new InitParams();
        ip.setDataDir(StringUtils.toA(FileUtils.BookshelfCoreThread.INSTANCE.data_dir(ctx)));
        ip.setDownloadDir(StringUtils.toA(FileUtils.BookshelfCoreThread.INSTANCE.download_dir(ctx)));
        ip.setTempDir(StringUtils.toA(FileUtils.BookshelfCoreThread.INSTANCE.tmp_dir(ctx)));
        ip.setUAKDir(StringUtils.toA(FileUtils.BookshelfCoreThread.INSTANCE.getUAKDir(ctx)));

        Callback callback = ip.getCallback();
        EasyReaderCallbackHandler callbackHandler = new EasyReaderCallbackHandler(this, sessionModel, ctx, persistentStorage);
        callback.SetCallbackHandler(callbackHandler);
        ip.setCallback(callback);

        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        int lang;
        // French in Canada gets the fixed code 33. Any other pair is looked up by country alone,
        // so country CA with language en goes through getLanguageMobileCode(ctx, "CA").
        if (country.equalsIgnoreCase("ca") && language.equalsIgnoreCase("fr")) {
            lang = 33;
        } else {
            lang = Utils.getLanguageMobileCode(ctx, country);
        }
        ip.setLanguage(lang);

        ip.setapplicationUAString(StringUtils.toA(Utils.getUAString(ctx)));

        ip.setcontentProviderImplementations(StringUtils.toA(""));

        ip.setSupportedFeatures(0);
        ip.setMagazineDir(StringUtils.toA(FileUtils.BookshelfCoreThread.INSTANCE.magazine_dir(ctx)));

        ip.setClientIdentifier(StringUtils.toA(DolphinID.getID(ctx)));

        ip.setDebug(Utils.isEmulatorOrDebuggable());

        ip.setPluginDir(StringUtils.toA(FileUtils.BookshelfCoreThread.INSTANCE.plugin_dir(ctx)));

        // An empty list falls back to er_v7 as the SDK key; a null list is not replaced, since
        // "".equals(null) is false.
        String libList = persistentStorage.getLibraryList();
        if ("".equals(libList)) {
            libList = "er_v7";
        }

        ip.setSdkKey(StringUtils.toA(libList));
        ip.setUserID(StringUtils.toA(DolphinID.getID(ctx)));

        // The country and the chosen code are saved before initialize, so storage already holds
        // them if initialization throws.
        persistentStorage.setCountryCode(country);
        persistentStorage.setLanguageMobileCode(lang);

        // Called last, so every InitParams field, the callback included, is set before the core
        // reads them.
        bookshelfCoreJNI.initialize(ip);
    }

}
