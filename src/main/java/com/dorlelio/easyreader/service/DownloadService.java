/*
 * Starts and cancels book and magazine-issue downloads. Each start method decides what to fetch on
 * the calling thread, then queues the bookshelfCoreJNI call on the BookshelfCoreThread. Book
 * downloads hand the resulting Handle to the caller's Func1 callback, while issue downloads drop
 * it. Book starts through initBookDownloadAfterCheck are first gated by a freemium value from
 * PersistentStorageModel and by free storage. Queued starts log a download event to analytics when
 * SessionModel has content providers. Aborts read their handle only when the queued task runs:
 * book aborts from the stored DownloadStatus, issue aborts from the IssueDownload itself.
 */
package com.dorlelio.easyreader.service;

import android.content.Context;
import android.util.Log;

import com.mimeren.bookshelfCore.Book;
import com.mimeren.bookshelfCore.Handle;
import com.mimeren.bookshelfCore.Issue;
import com.mimeren.bookshelfCore.IssueDownload;
import com.mimeren.bookshelfCore.Location;
import com.mimeren.bookshelfCore.Magazine;
import com.mimeren.bookshelfCore.bookshelfCoreJNI;
import com.dorlelio.easyreader.extensions.BookExtensionsKt;
import com.dorlelio.easyreader.extensions.LocationExtensionsKt;
import com.dorlelio.easyreader.extensions.MagazineExtensionKt;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.downloads_manager.DownloadStatus;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.promo.PromoActivity;
import com.dorlelio.easyreader.utils.DialogUtils;
import com.dorlelio.easyreader.utils.DownloadUtils;
import com.dorlelio.easyreader.utils.singleton.AnalyticsSingleton;

import kotlin.Unit;

import rx.functions.Func1;

public class DownloadService {


    public static final String TAG = DownloadService.class.getSimpleName();

    private BookshelfCoreThread thread;
    private PersistentStorageModel persistentStorageModel;
    private SessionModel sessionModel;

    //flag for downloading a book by long press
    private boolean wasBookDownloadFromLongPressInitiated = false;

    @SuppressWarnings("WeakerAccess") public DownloadService(BookshelfCoreThread thread, PersistentStorageModel persistentStorageModel, SessionModel sessionModel) {
        this.thread = thread;
        this.persistentStorageModel = persistentStorageModel;
        this.sessionModel = sessionModel;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isBookDownloadInitiatedFromLongPress() {
        return wasBookDownloadFromLongPressInitiated;
    }

    @SuppressWarnings("WeakerAccess") public void setBookDownloadInitiatedFromLongPress(boolean value) {
        // None of the download methods read or reset this flag, so it keeps whatever value a
        // caller last set.
        wasBookDownloadFromLongPressInitiated = value;
    }

    /**
     * The location is chosen once, using needStreamed, and that same object feeds the space check,
     * the download and the return value. The returned stream answer is computed even when no
     * download starts, for example when the promo page or the not-enough-space dialog is shown
     * instead.
     */
    public boolean initBookDownloadAfterCheck(final Book bookToDownload, final boolean needStreamed, final Context context, final Func1<Handle, Unit> asyncCallback) {
        int bookSize = BookExtensionsKt.getSizeKb(bookToDownload);

        Location location = BookExtensionsKt.getMostSuitableLocationForDownload(bookToDownload, needStreamed);
        // Any value below 5 from the freemium check moves on to the storage check. A value of 5 or
        // more skips downloading entirely and opens the promo page for the download limit.
        if (persistentStorageModel.getFreemiumCanDownloadBookForCp(context, bookToDownload) < 5) {
            if (canStartDownload(context, bookSize, location)) {
                initBookDownload(bookToDownload, location, asyncCallback);
            } else {
                DialogUtils.BookActions.INSTANCE.showDialogNotEnoughSpaceForDownloadingABook(context);
            }
        } else {
            PromoActivity.Companion.launch(context, PromoActivity.PromoPage.PROMO_DOWNLOAD_LIMIT);
        }

        boolean isStreamAnswer = location != null && LocationExtensionsKt.isStreamContentType(location);
        return isStreamAnswer;
    }

    /**
     * Skips the freemium and storage checks that initBookDownloadAfterCheck applies and picks the
     * stream location directly. If there is no location, nothing is queued and the method returns
     * false without raising an error.
     */
    public boolean initBookStreamDownload(Book bookToDownload, Func1<Handle, Unit> asyncCallback) {
        Location location = BookExtensionsKt.getMostSuitableLocationForStream(bookToDownload);
        initBookDownload(bookToDownload, location, asyncCallback);
        return location != null && LocationExtensionsKt.isStreamContentType(location);
    }

    /**
     * Passes when the book's size in KB fits the available storage. If it does not fit, the check
     * passes only when the location is a stream type, which is evaluated only in that case because
     * of the short-circuit OR. For example, a book too large for free space still starts if its
     * location is a stream type.
     */
    private boolean canStartDownload(Context context, int bookSize, Location location) {
        return !DownloadUtils.INSTANCE.isSizeForBookExceedingAvailableStorage(bookSize, context) || LocationExtensionsKt.isStreamContentType(location);
    }

    /**
     * Both book start paths share this method. With no location it logs the book title and returns
     * before queuing, so asyncCallback is never invoked and no analytics event is logged.
     */
    private void initBookDownload(final Book bookToDownload, final Location location, final Func1<Handle, Unit> asyncCallback) {
        if (location == null) {
            String errorMessage = String.format("Book %1$s doesn't have any location to download.", BookExtensionsKt.getTitle(bookToDownload));
            Log.e(TAG, errorMessage);
            return;
        }
        thread.enqueueMessage(new Runnable() {
            @Override
            public void run() {
                // The callback is invoked inside the queued task once the native download call has
                // returned, so it runs wherever that task runs, not on the thread that called
                // initBookDownload.
                Handle bookDownloadHandle = bookshelfCoreJNI.download(bookToDownload.GetHandle(), location);
                asyncCallback.call(bookDownloadHandle);
            }
        });

        // Analytics is logged on the calling thread after the task is queued. It happens only when
        // SessionModel holds a content-provider list that can resolve the provider name.
        if (sessionModel.getContentProviders() != null) {
            String contentProviderTitle = sessionModel.getContentProviders().getContentProviderName(BookExtensionsKt.getContentProviderId(bookToDownload));
            AnalyticsSingleton.INSTANCE.logDownload(contentProviderTitle, new ReaderContent(bookToDownload));
        }
    }

    /**
     * The Handle that downloadIssue returns is not kept. The issue's own location is used both for
     * the download and for the analytics record.
     */
    public void initIssueDownload(final Magazine magazine, final Issue issue, Context context) {
        thread.enqueueMessage(new Runnable() {
            @Override
            public void run() {
                bookshelfCoreJNI.downloadIssue(magazine, issue, issue.GetLocation());
            }
        });

        String contentProviderId = MagazineExtensionKt.getContentProviderId(magazine);
        if (sessionModel.getContentProviders() != null) {
            String contentProviderTitle = sessionModel.getContentProviders().getContentProviderName(contentProviderId);
            AnalyticsSingleton.INSTANCE.logDownload(contentProviderTitle, new ReaderContent(issue, issue.GetLocation(), contentProviderId));
        }
    }

    /**
     * The handle is read from issueDownload when the queued task runs, not when this method is
     * called.
     */
    public void initiateAbortIssueDownload(final IssueDownload issueDownload ) {
        thread.enqueueMessage(new Runnable() {
            @Override
            public void run() {
                Log.i("tag-dev", "abort dowwnload: it will happen");
                bookshelfCoreJNI.abortDownload(issueDownload.GetHandle());
            }
        });
    }

    /**
     * The DownloadStatus is looked up inside the queued task, so the handle that is current at
     * that moment is the one aborted. A book id with no stored status does nothing.
     */
    public void initiateAbortBookDownload(final String bookId) {
        thread.enqueueMessage(new Runnable() {
            @Override
            public void run() {
                final DownloadStatus status = persistentStorageModel.getDownloadStatusForBookId(bookId);
                if (status != null) {
                    bookshelfCoreJNI.abortDownload(status.getBookDownloadHandle());
                }
            }
        });
    }
}
