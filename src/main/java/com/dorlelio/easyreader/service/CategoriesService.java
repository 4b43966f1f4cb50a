/*
 * Wraps one native catalogue request: initGetUpdatedCategories queues
 * bookshelfCoreJNI.getUpdatedCategories on the BookshelfCoreThread and returns nothing, so any
 * result has to reach the app through the native layer rather than through this caller.
 */
package com.dorlelio.easyreader.service;

import com.mimeren.bookshelfCore.ContentProvider;
import com.mimeren.bookshelfCore.bookshelfCoreJNI;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.utils.StringUtils;

public class CategoriesService {
    public static final String TAG = CategoriesService.class.getSimpleName();

    private BookshelfCoreThread thread;


    public CategoriesService(BookshelfCoreThread thread) {
        this.thread = thread;
    }

    public void initGetUpdatedCategories(final ContentProvider contentProvider, final String dynamicMenuId) {
        thread.enqueueMessage(new Runnable() {
            @Override
            public void run() {
                    // The menu id goes through StringUtils.toA before the native call.
                    bookshelfCoreJNI.getUpdatedCategories(contentProvider, StringUtils.toA(dynamicMenuId));
            }
        });
    }
}
