/*
 * Handles newspaper events for the MainActivity it was built with. Adding a subscription starts
 * AddSubscriptionActivity, picking a newspaper records it in the session and opens its editions,
 * and opening an issue records the read through IssueService before handing a ReaderContent to the
 * reader. The three injected fields are filled by Injector in the constructor, so they are set
 * before any handler can run. The library-login handler only writes an info log line.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller.events;

import android.util.Log;

import com.mimeren.bookshelfCore.Issue;
import com.mimeren.bookshelfCore.Magazine;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.extensions.MagazineExtensionKt;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.IssueService;
import com.dorlelio.easyreader.ui.library_categories.events.LibraryLoginSuccessfulEvent;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.newspapers.EditionsFragment;
import com.dorlelio.easyreader.ui.newspapers.events.AddNewNewspaperClickedEvent;
import com.dorlelio.easyreader.ui.newspapers.events.OnNewspaperClickedEvent;
import com.dorlelio.easyreader.ui.newspapers.events.OpenIssueInReaderEvent;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.AddSubscriptionActivity;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class MyNewspapersEventsController {
    private static final String TAG = MyNewspapersEventsController.class.getSimpleName();

    @Inject
    SessionModel sessionModel;
    @Inject
    IssueService issueService;
    @Inject
    PersistentStorageModel persistentStorageModel;

    final MainActivity activity;

    public MyNewspapersEventsController(final MainActivity activity) {
        Injector.get().inject(this);
        this.activity = activity;
    }

    @Subscribe
    public void onEvent(AddNewNewspaperClickedEvent event) {
        AddSubscriptionActivity.start(activity);
    }

    @Subscribe
    public void onEvent(OnNewspaperClickedEvent event) {
        // EditionsFragment.newInstance takes no arguments, so sessionModel is the only place this
        // handler leaves the chosen magazine, and storing it must come before the fragment is
        // covered in.
        Magazine magazine = event.getClickedMagazine();
        sessionModel.setSelectedMagazine(magazine);
        activity.coverNewFragment(EditionsFragment.newInstance(), MagazineExtensionKt.getName(magazine));
    }

    @Subscribe
    public void onEvent(OpenIssueInReaderEvent event) {
        Magazine magazine = event.getMagazine();
        Issue issue = event.getIssue();

        // The read is logged before the reader opens, using the same magazine and issue that build
        // the ReaderContent.
        issueService.logReadIssue(magazine, issue);
        // The content provider id comes from the magazine, not from the issue, and is paired with
        // the event's location.
        MainActivity.putToForegroundAndOpenReader(
                activity,
                new ReaderContent(issue, event.getLocation(), MagazineExtensionKt.getContentProviderId(magazine)),
                persistentStorageModel
        );
    }

    @Subscribe
    public void onEvent(LibraryLoginSuccessfulEvent event) {
        Log.i(TAG, "onEvent LoginOkProceedWithUiEvent called from LoginToBrowseLibrariesController ");
    }
}
