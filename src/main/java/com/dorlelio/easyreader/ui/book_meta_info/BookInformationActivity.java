/*
 * Screen showing one book's details, with its views and actions driven by a
 * BookInformationController. start() stores the book and a hide-buttons flag in SessionModel
 * before launching, and onCreate reads the book back from there, closing at once when none is set.
 * Its EventBus subscriber methods, registered through EventActivityHelper, hand download, sync,
 * removal, login and preview-playback events to the controller or act on them directly. Click
 * handlers open the book either in an external app or in MainActivity's reader, or open its
 * hyperlink in a viewer.
 */
package com.dorlelio.easyreader.ui.book_meta_info;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mimeren.bookshelfCore.Book;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.extensions.BookExtensionsKt;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.DataSyncService;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.EventActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper;
import com.dorlelio.easyreader.ui.base.events.OnAbortDownloadingClickEvent;
import com.dorlelio.easyreader.ui.book_meta_info.events.DownloadStatusUpdated;
import com.dorlelio.easyreader.ui.book_meta_info.events.FinishedDownloadBook;
import com.dorlelio.easyreader.ui.book_meta_info.events.GetBookActionResultEvent;
import com.dorlelio.easyreader.ui.book_meta_info.events.GetBookInfoCompleteEvent;
import com.dorlelio.easyreader.ui.book_meta_info.events.MediaPlayerBufferingCompleteEvent;
import com.dorlelio.easyreader.ui.book_meta_info.events.MediaPlayerPlaybackCompleteEvent;
import com.dorlelio.easyreader.ui.book_meta_info.events.MessageComboBoxSelectionCancelEvent;
import com.dorlelio.easyreader.ui.book_meta_info.events.MessageComboBoxSelectionShowDialogEvent;
import com.dorlelio.easyreader.ui.book_meta_info.events.ShouldSyncBookProgressEvent;
import com.dorlelio.easyreader.ui.library_categories.events.LibraryLoginSuccessfulEvent;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.mybooks.events.BookRemoveFailedEvent;
import com.dorlelio.easyreader.ui.mybooks.events.BookRemoveOKEvent;
import com.dorlelio.easyreader.utils.DialogUtils;
import com.dorlelio.easyreader.utils.FileUtils;
import com.dorlelio.easyreader.utils.StringUtils;
import com.dorlelio.easyreader.utils.ToastUtils;
import com.dorlelio.easyreader.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookInformationActivity extends BaseActivity {
    private static final String TAG = "BookInformationActivity";

    @Inject
    SessionModel sessionModel;
    @Inject
    BooksService booksService;
    @Inject
    DownloadService downloadService;
    @Inject
    PersistentStorageModel persistentStorageModel;

    /**
     * Created in onCreate only when a book is present; left null when the screen closes early.
     */
    BookInformationController controller;
    
    /**
     * Guards onCreateOptionsMenu, which would otherwise call the null controller after the early
     * finish.
     */
    boolean bookExists;

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Book book = getBook();

        bookExists = book != null;
        // Without a book there is nothing to show: finish() and return skip all controller setup
        // below.
        if (!bookExists) {
            Log.w(TAG, "Book was null when loading book info.");
            finish();
            return;
        }

        controller = new BookInformationController(this, book);
        // Binds what the stored book already provides, before any fetch is started.
        controller.bindViewsWithWhatsPossible();

        // fetch book information when online and the book isn't available locally
        if (Utils.isOnline(this) && !getBook().GetAvailableLocally()) {
            // Only when online and the book is not stored locally does the controller fetch book
            // info; otherwise actions and listeners are set up from what is already known.
            controller.callForBookInfo(false);
        } else {
            controller.updateDefaultActionsAndListeners();
        }
    }

    @Override
    protected void onPause() {
        // Stops any preview playback before the activity leaves the foreground.
        controller.terminatePreviewMediaPlayer();
        super.onPause();
    }

    private Book getBook() {
        return sessionModel.getBookToShowInBookInfoScreen();
    }


    /**
     * Subscribers without a threadMode run on the thread that posted the event
     * (ThreadMode.POSTING).
     */
    @Subscribe
    public void onEvent(GetBookInfoCompleteEvent event) {
        controller.onGetBookInfoComplete(event.getUpdatedInfoBook());
    }

    @Subscribe
    public void onEvent(DownloadStatusUpdated event) {
        controller.onDownloadStatusUpdated(event.getNewStatus());
    }

    @Subscribe
    public void onEvent(FinishedDownloadBook event) {
        controller.onFinishBookDownload(event.getBook(), event.getBookDownload(), event.getWasAborted());
    }

    @Subscribe
    public void onEvent(ShouldSyncBookProgressEvent event) {
        Book book = event.getBook();
        // The reading position is synced before the controller is told syncing has finished for
        // this book.
        DataSyncService.syncReadingPosition();
        controller.onFinishedSyncingBookProgress(book);
    }

    @Subscribe
    public void onEvent(final BookRemoveOKEvent event) {
        // Drops the removed book from the stored freemium download list, then confirms with a
        // toast.
        persistentStorageModel.removeBookFromFreemiumDownloadListForCp(this, event.getBook());
        ToastUtils.showShortToast(this, R.string.general_delete_book_ok_message);

        // A please-wait dialog stays up for 1000 ms; the Timer then fires once, run() executes on
        // the Timer's own background thread, and t.cancel() ends that thread after the single run.
        final MaterialDialog progress = DialogUtils.showDialogProgress(this, R.string.general_please_wait);
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                t.cancel();
                progress.dismiss();
                BookInformationActivity.this.finish();
            }
        }, 1000);
    }

    @Subscribe
    public void onEvent(BookRemoveFailedEvent event) {
        ToastUtils.showShortToast(this, R.string.general_delete_book_failed_message);
    }

    @Subscribe
    public void onEvent(OnAbortDownloadingClickEvent event) {
        // Aborting is handed to DownloadService using only the book id from the event.
        downloadService.initiateAbortBookDownload(event.getBookId());
    }

    @Subscribe
    public void onEvent(LibraryLoginSuccessfulEvent event) {
        // A successful library login is passed on to the controller.
        controller.onCachedLoginOk();
    }


    public void onOpenBookClick(Book book) {
        // Formats served by an external app: record the book as last read, log the read, and open
        // its first local file elsewhere while this screen stays open. Other formats open in
        // MainActivity's reader and this screen finishes.
        if (BookExtensionsKt.isFormatTypeToBeServedByExternalApp(book)) {
            persistentStorageModel.setLastReadBookOrIssue(new ReaderContent(book));
            booksService.logReadBook(BookExtensionsKt.getId(book));
            String filePath = StringUtils.toS(BookExtensionsKt.getFirstLocalLocation(book, true).GetUrl());
            FileUtils.INSTANCE.openFileInExternalApp(this, filePath);
        } else {
            ReaderContent readerContent = new ReaderContent(book);
            MainActivity.putToForegroundAndOpenReader(this, readerContent, persistentStorageModel);
            finish();
        }
    }

    public void onOpenHyperLinkClick(Book book) {
        try {
            // The URL and content type are turned into Strings with new String(...); when no
            // installed app handles ACTION_VIEW for the URI, a toast names the content type
            // instead.
            Intent hyperLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(book.GetLocations().GetUrl())));
            startActivity(hyperLinkIntent);
        } catch (ActivityNotFoundException e) {
            String msg = getString(R.string.myBooks_no_application_for_type) + " " + new String(book.GetLocations().GetContentType());
            ToastUtils.showShortToast(this, msg);
        }
    }

    /**
     * Dialogs may only be touched on the main thread, so these two handlers force ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageComboBoxSelectionShowDialogEvent event) {
        controller.onMessageComboBoxSelectionShowDialogEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageComboBoxSelectionCancelEvent event) {
        controller.onMessageComboBoxSelectionCancelEvent();
    }

    @Subscribe
    public void onEvent(GetBookActionResultEvent event) {
        controller.onGetBookActionResultEvent(event.getResult());
    }

    @Subscribe
    public void onEvent(MediaPlayerBufferingCompleteEvent event) {
        controller.onPreviewBufferingComplete();
    }

    @Subscribe
    public void onEvent(MediaPlayerPlaybackCompleteEvent event) {
        controller.terminatePreviewMediaPlayer();
    }

    /* Starts an Activity with the provided context, showing the BookInformationActivity */
    public static void start(Context context, SessionModel sessionModel, Book book) {
        // Defaults to showing the buttons.
        start(context, sessionModel, book, false);
    }

    /* Starts an Activity with the provided context, showing the BookInformationActivity */
    public static void start(Context context, SessionModel sessionModel, Book book, boolean hideButtonsInBookInfoScreen) {
        // The book travels through SessionModel rather than Intent extras, so the new activity's
        // onCreate reads whichever book was set last.
        sessionModel.setBookToShowInBookInfoScreen(book);
        sessionModel.setHideButtonsInBookInfoScreen(hideButtonsInBookInfoScreen);
        context.startActivity(new Intent(context, BookInformationActivity.class));
    }


    @Override
    protected BaseActivityHelper baseActivityHelper() {
        // Helpers: toolbar with this screen's layout, EventBus registration for the @Subscribe
        // methods, and the up arrow.
        return new MultipleActivityHelper(new ToolbarActivityHelper(R.layout.activity_book_information), new EventActivityHelper(), new ProvideUpArrowActivityHelper());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (bookExists) {
            controller.inflateMenu(menu);
        }

        // Returning true shows the menu even when it is empty because no book was loaded.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        controller.handleOptionsItemSelected(item);
        // Returns false even after the controller handles the item, so the framework carries on
        // with its normal processing of the selection.
        return false;
    }
}
