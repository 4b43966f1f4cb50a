/*
 * Queues magazine catalogue and subscription calls on the BookshelfCoreThread and passes their
 * results on in two ways. Search calls store the Handle returned by the native layer in the
 * caller's SessionModel as the last magazine search handle, so whichever search task runs last
 * wins. Subscribe and unsubscribe post a completion event on the EventBus carrying the success
 * flag and the magazine.
 */
package com.dorlelio.easyreader.service;

import com.mimeren.bookshelfCore.Category;
import com.mimeren.bookshelfCore.ContentProvider;
import com.mimeren.bookshelfCore.Handle;
import com.mimeren.bookshelfCore.Magazine;
import com.mimeren.bookshelfCore.bookshelfCoreJNI;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.newspapers.events.MagazineSubscribeCompleteEvent;
import com.dorlelio.easyreader.ui.newspapers.events.MagazineUnsubscribeCompleteEvent;

public class MagazinesService {

    public static final String TAG = MagazinesService.class.getSimpleName();

    private BookshelfCoreThread thread;


    public MagazinesService(BookshelfCoreThread thread) {
        this.thread = thread;
    }

    /**
     * @param sessionModel the reference to the existing instance of session model.
     *                     Needed to save the results of the action to the session.
     */
    public void initGetMagazines(final ContentProvider  contentProvider, final Category category, final SessionModel sessionModel) {
        thread.enqueueMessage(new Runnable() {
            @Override
            public void run() {
                Handle lastMagazineSearchHandle = bookshelfCoreJNI.getMagazines(contentProvider, category);
                sessionModel.setLastMagazineSearchHandle(lastMagazineSearchHandle);
            }
        });
    }

    public void initSubscribe(final Magazine magazine) {
        thread.enqueueMessage(new Runnable() {
            @Override
            public void run() {
                // The event is posted from inside the queued task once subscribe has returned, so
                // listeners get it on whatever thread runs that task.
                boolean isSuccessful = bookshelfCoreJNI.subscribe(magazine);
                EventBus.post(new MagazineSubscribeCompleteEvent(isSuccessful, magazine));
            }
        });
    }

    /**
     * @param sessionModel the reference to the existing instance of session model.
     *                     Needed to save the results of the action to the session.
     */
    public void initGetSubscribedMagazines(final boolean updateIssueList, final SessionModel sessionModel) {

        thread.enqueueMessage(new Runnable() {
            @Override
            public void run() {
                // The native argument is the negation of updateIssueList, so passing true sends
                // false. The result goes into the same session slot that initGetMagazines uses, so
                // the two kinds of search overwrite each other.
                Handle result = bookshelfCoreJNI.getSubscribedMagazines(!updateIssueList);
                sessionModel.setLastMagazineSearchHandle(result);
            }
        });
    }

    public void initUnsubscribe(final Magazine magazine) {

		thread.enqueueMessage(new Runnable() {
			@Override
			public void run() {
				// Same pattern as initSubscribe: the event is posted only after unsubscribe
				// returns, from inside the queued task.
				boolean isSuccessful = bookshelfCoreJNI.unsubscribe(magazine);
                EventBus.post(new MagazineUnsubscribeCompleteEvent(isSuccessful, magazine));
			}
		});
	}


}
