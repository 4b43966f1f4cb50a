/*
 * Queues two per-issue native calls on the BookshelfCoreThread: logging an issue as read and
 * requesting its info. Neither method returns a value or takes a callback, so any outcome comes
 * back only through the native layer.
 */
package com.dorlelio.easyreader.service;

import com.mimeren.bookshelfCore.Issue;
import com.mimeren.bookshelfCore.Magazine;
import com.mimeren.bookshelfCore.bookshelfCoreJNI;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

public class IssueService {

    public static final String TAG = IssueService.class.getSimpleName();

    private BookshelfCoreThread thread;
    private PersistentStorageModel persistentStorageModel;


    public IssueService(BookshelfCoreThread thread, PersistentStorageModel persistentStorageModel) {
        this.thread = thread;
        this.persistentStorageModel = persistentStorageModel;
    }

    public void logReadIssue(final Magazine magazine, final Issue issue) {
        thread.enqueueMessage(new Runnable() {
            @Override
            public void run() {
                    bookshelfCoreJNI.logReadIssue(magazine, issue);
            }
        });
    }


    /**
     * Nothing from bookshelfCoreJNI.getIssueInfo is read back here.
     */
    public void initGetIssueInfo(final Magazine magazine, final Issue issue) {
        thread.enqueueMessage(new Runnable() {
            @Override
            public void run() {
                bookshelfCoreJNI.getIssueInfo(magazine, issue);
            }
        });
    }
}
