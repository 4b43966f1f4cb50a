/*
 * Prepares the bookshelf core's data directory and starts its worker thread. lib.cache and
 * cacert.pem are copied from raw resources only when missing, then the provider's thread is
 * started if it is not alive.
 */
package com.dorlelio.easyreader.service.bookshelf_library;

import android.content.Context;
import android.util.Log;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.utils.FileUtils;

public class InitService {
    private static final String TAG = "InitService";
    private BookShelfCoreThreadProvider bookShelfCoreThreadProvider;

    public InitService(BookShelfCoreThreadProvider bookShelfCoreThreadProvider) {
        this.bookShelfCoreThreadProvider = bookShelfCoreThreadProvider;
    }

    public void init(Context applicationContext) {
        String path_to_libcache = FileUtils.BookshelfCoreThread.INSTANCE.data_dir(applicationContext) + "/lib.cache";
        // An existing file is never overwritten, so a copy already in place stays as it is.
        if (!FileUtils.INSTANCE.doesFileExist(path_to_libcache)) {
            byte[] byteArr = FileUtils.INSTANCE.getRawAssetFileBytes(applicationContext, R.raw.lib_cache);
            // A null or empty resource skips the copy silently; the addFile result is only logged.
            if (byteArr != null && byteArr.length > 0) {
                boolean addFile = FileUtils.INSTANCE.addFile(path_to_libcache, byteArr, true);
                Log.i(TAG, "Attempted to copy lib.cache to data folder, success: " + addFile);
            }
        }

        String path_to_cacert = FileUtils.BookshelfCoreThread.INSTANCE.data_dir(applicationContext) + "/cacert.pem";
        if (!FileUtils.INSTANCE.doesFileExist(path_to_cacert)) {
            byte[] byteArr = FileUtils.INSTANCE.getRawAssetFileBytes(applicationContext, R.raw.cacert);
            if (byteArr != null && byteArr.length > 0) {
                boolean addFile = FileUtils.INSTANCE.addFile(path_to_cacert, byteArr, true);
                Log.i(TAG, "Attempted to copy cacert to data folder, success: " + addFile);
            }
        }

        // Needs a thread already held by the provider, since getCurrentThread returns null before
        // the first createNewThreadAndLoseOldOne call.
        if (!bookShelfCoreThreadProvider.getCurrentThread().isAlive()) {
            // createNewThreadAndLoseOldOne returns the thread already held, so this starts that
            // same object.
            bookShelfCoreThreadProvider.createNewThreadAndLoseOldOne().start();
        }
    }

    public boolean isBookshelfCoreThreadAlive() {
        return bookShelfCoreThreadProvider.getCurrentThread().isAlive();
    }
}
