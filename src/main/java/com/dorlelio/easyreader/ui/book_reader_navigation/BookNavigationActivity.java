/*
 * Runs the navigation screen for the book being read. onCreate builds a BookNavigationController
 * from the injected ReaderService, SessionModel and PersistentStorageModel, binds its views and
 * starts the headings request. Tab selections arrive at the @Subscribe methods as EventBus events.
 * Heading, bookmark and page choices store the target in SessionModel, log a stats event and
 * finish the activity. Note and highlight edit choices open an editor and leave this screen open.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.EventActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper;
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationUtils;
import com.dorlelio.easyreader.ui.book_reader_navigation.controller.BookNavigationController;
import com.dorlelio.easyreader.ui.book_reader_navigation.events.EditHighlightPressedEvent;
import com.dorlelio.easyreader.ui.book_reader_navigation.events.EditNotePressedEvent;
import com.dorlelio.easyreader.ui.book_reader_navigation.events.NavigateToBookmarkPressedEvent;
import com.dorlelio.easyreader.ui.book_reader_navigation.events.NavigateToHeadingPressedEvent;
import com.dorlelio.easyreader.ui.book_reader_navigation.events.NavigateToPagePressedEvent;
import com.dorlelio.easyreader.ui.create_note.CreateEditNoteActivity;
import com.dorlelio.easyreader.utils.StatsLogger;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class BookNavigationActivity extends BaseActivity {

    /**
     * These injected fields are handed to the controller in onCreate, so they must already be set
     * when onCreate reaches that point.
     */
    @Inject ReaderService readerService;
    @Inject SessionModel sessionModel;
    @Inject PersistentStorageModel persistentStorageModel;

    /**
     * Created once per onCreate and used by the highlight-edit handler and onTabChange, so both
     * depend on onCreate having run first.
     */
    BookNavigationController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is built only after super.onCreate returns, so whatever the base class
        // prepares already exists when bindViews runs.
        controller = new BookNavigationController(this, readerService, sessionModel, persistentStorageModel);
        controller.bindViews();
        // Views are bound before the headings request starts.
        controller.initiateGetHeadingsList();
    }

    /**
     * Launches the screen from any Context. It then calls NotificationUtils.cancelNotification
     * with that same context.
     */
    public static void start(Context context) {
        Intent bookNavigationIntent = new Intent(context, BookNavigationActivity.class);
        context.startActivity(bookNavigationIntent);
        NotificationUtils.cancelNotification(context);
    }

    @Override
    protected BaseActivityHelper baseActivityHelper() {
        return new MultipleActivityHelper(
                new ToolbarActivityHelper(R.layout.activity_book_navigation),
                new ProvideUpArrowActivityHelper(),
                new EventActivityHelper());
    }

    /**
     * The three navigation handlers all follow the same order. They write the target into
     * SessionModel, log the matching stats event, and only then call finish, so the target is
     * stored before the activity closes.
     */
    @Subscribe
    public void onEvent(NavigateToHeadingPressedEvent event) {
        sessionModel.setNavigateToHeadingNr(event.getHeadingNr());
        StatsLogger.Companion.getInstance().logEvent(StatsLogger.CamiEvent.INSTANCE.getNavigateHeading());
        finish();
    }

    @Subscribe
    public void onEvent(NavigateToBookmarkPressedEvent event) {
        // Only the bookmark UID from the event is stored; no bookmark lookup happens here.
        sessionModel.setNavigateToBookmarkId(event.getBookmarkUID());
        StatsLogger.Companion.getInstance().logEvent(StatsLogger.CamiEvent.INSTANCE.getNavigateBookmark());
        finish();
    }

    @Subscribe
    public void onEvent(NavigateToPagePressedEvent event) {
        sessionModel.setNavigateToPageNr(event.getPageNr());
        StatsLogger.Companion.getInstance().logEvent(StatsLogger.CamiEvent.INSTANCE.getNavigatePage());
        finish();
    }

    @Subscribe
    public void onEvent(EditNotePressedEvent event) {
        // The note's id becomes the bookmark id passed to the editor.
        final long bookmarkId = event.getBookmarkNote().getId();
        StatsLogger.Companion.getInstance().logEvent(StatsLogger.CamiEvent.INSTANCE.getBookmarkEdit());
        // The book id comes from the last-read book in persistent storage, not from the event. The
        // editor therefore opens against whatever book that storage reports.
        ReaderContent lastReadBook = persistentStorageModel.getLastReadBookOrIssue();
        CreateEditNoteActivity.start(this, lastReadBook.getId(), bookmarkId);
    }

    @Subscribe
    public void onEvent(EditHighlightPressedEvent event) {
        final long bookmarkId = event.getBookmarkNote().getId();

        // The long id is narrowed by a cast. Values up to Integer.MAX_VALUE pass through
        // unchanged, while 2147483648 would arrive as -2147483648.
        controller.getHighlightsFragment().editBookmark(controller.getActivity(), (int) bookmarkId);
    }

    public void onTabChange(int position) {
        // Forwards the tab position unchanged to the controller, which requires onCreate to have
        // created it.
        controller.onTabChange(position);
    }

    @Override
    public void injectToDagger() {
        // Hands this activity to Injector.get().inject, which fills the @Inject fields above;
        // BookNavigationActivity_MembersInjector shows the assignments.
        Injector.get().inject(this);
    }
}
