/*
 * Binds one Book into a swipeable my-books row. It sets the status text and shows the remove
 * control for every book except SBS audio journals. Each click posts an EventBus event rather than
 * opening or removing anything directly. A row tap picks download-then-open or plain open, and
 * external app or reader, depending on whether the book is recent and missing locally. A tap that
 * comes less than 5 seconds after the reader closed waits behind a dialog. Rows whose book has a
 * stored download status get no click or long-click handlers.
 */
package com.dorlelio.easyreader.ui.mybooks.adapter

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.getStatusStringForMyBooks
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.extensions.isFormatTypeToBeServedByExternalApp
import com.dorlelio.easyreader.extensions.isSBSAudioJournal
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.ui.base.OnAbortDownloadButtonClickListener
import com.dorlelio.easyreader.ui.base.listener.OnSwipeStartCloseOthersListener
import com.dorlelio.easyreader.ui.common.adapters.AbstractBookItemAdapter
import com.dorlelio.easyreader.ui.main_drawer.events.MyBookLongPressedEvent
import com.dorlelio.easyreader.ui.mybooks.events.OnDownloadAndOpenBookInExternalAppEvent
import com.dorlelio.easyreader.ui.mybooks.events.OnDownloadAndOpenBookInReaderEvent
import com.dorlelio.easyreader.ui.mybooks.events.OnOpenBookInExternalAppEvent
import com.dorlelio.easyreader.ui.mybooks.events.OnOpenContentInReaderEvent
import com.dorlelio.easyreader.ui.mybooks.events.RemoveBookClickEvent
import com.dorlelio.easyreader.ui.mybooks.events.ShowBookInfoEvent
import com.dorlelio.easyreader.ui.mybooks.events.SignInAndShowBookInfoEvent
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.StringUtils
import com.dorlelio.easyreader.utils.Utils

/**
 * The premium flag is read once, when the adapter is constructed, and handed to the base class; a
 * later change in login state is not picked up by this instance.
 */
class MyBookItemAdapter(book: Book, private val activity: Activity, private val swipeItemManager: SwipeItemMangerInterface) : AbstractBookItemAdapter(book, R.layout.my_book_item, DolphinID.isLoggedInWithPremium(activity)) {
    val TAG = "MyBookItemAdapter"
    /**
     * Built once per adapter and used by the row-tap path for the recent-book id and the
     * local-availability check; the arrow handler builds its own instance at click time instead.
     */
    val readerContent = ReaderContent(book)

    class Holder(itemView: View, context: Context) : AbstractBookItemAdapter.Holder(itemView, context) {
        val swipeableContent: LinearLayout = itemView.findViewById(R.id.swipeable_content)
        val swipe: SwipeLayout = itemView.findViewById(R.id.swipe)
        val removeBookLayout: RelativeLayout = itemView.findViewById(R.id.remove_my_book_layout)
        // Remembered on the holder so the next bind can detach the previous listener before
        // attaching a new one, because a recycled holder would otherwise collect listeners.
        var swipeStartListener: SwipeLayout.SwipeListener? = null
    }

    override fun onCreateViewHolder(itemView: View): AbstractBookItemAdapter.Holder = Holder(itemView, activity)

    override fun onBind(h: AbstractBookItemAdapter.Holder) {
        super.onBind(h)
        // Unchecked cast that relies on onCreateViewHolder always producing this Holder subclass.
        val holder = h as Holder
        h.bookStatus.text = book.getStatusStringForMyBooks(activity)
        // Visibility is set in both branches because a recycled holder may still carry the state
        // left by a different book.
        if (book.isSBSAudioJournal()) {
            holder.removeBookLayout.hide()
        } else {
            holder.removeBookLayout.visibility = View.VISIBLE
        }
        holder.removeBookLayout.setOnClickListener {
            val context = h.itemView.context
            // RemoveBookClickEvent is posted only from the dialog's callback, so dismissing the
            // dialog posts nothing.
            DialogUtils.BookActions.showDialogForRemovingBook(context) { EventBus.post(RemoveBookClickEvent(book)) }
        }
        h.buttonAbort.setOnClickListener(OnAbortDownloadButtonClickListener(book.id))
        h.arrowArea.setOnClickListener {
            val readerContent = ReaderContent(book)
            // The sign-in variant is chosen only when the book is not local, is a recent book and
            // the device is online; if any one of these fails, the plain info event is posted.
            if (!readerContent.availableLocally && DataSyncService.easyreaderIsRecentBook(StringUtils.toA(readerContent.id)) && Utils.isOnline(activity))
                EventBus.post(SignInAndShowBookInfoEvent(book))
            else
                EventBus.post(ShowBookInfoEvent(book))
        }

        // No stored download status means the row is interactive; otherwise both handlers are
        // cleared so a reused holder keeps none from an earlier book.
        if (persistentStorageModel.getDownloadStatusForBookId(book.id) == null) {
            holder.swipeableContent.setOnClickListener {
                val openBookIntent: () -> Unit = {
                    val isExternalApp = book.isFormatTypeToBeServedByExternalApp()
                    val easyreaderIsRecentBook = DataSyncService.easyreaderIsRecentBook(StringUtils.toA(readerContent.id))
                    val needDownload = !readerContent.availableLocally
                    Log.v(TAG, "Is recent book: $easyreaderIsRecentBook, need to download: $needDownload")

                    if (easyreaderIsRecentBook && needDownload) {
                        // When this check returns false, no event is posted, so nothing is
                        // downloaded while offline.
                        if (DialogUtils.Online.isOnlineElseWarn(activity)) {
                            if (isExternalApp)
                                EventBus.post(OnDownloadAndOpenBookInExternalAppEvent(book))
                            else
                                EventBus.post(OnDownloadAndOpenBookInReaderEvent(book))
                        }
                    } else {
                        // Reached when the book is not recent or is already local; no download
                        // event is involved and the reader gets a fresh ReaderContent.
                        if (isExternalApp)
                            EventBus.post(OnOpenBookInExternalAppEvent(book))
                        else
                            EventBus.post(OnOpenContentInReaderEvent(ReaderContent(book)))
                    }
                }
                val millisSinceLastClosedReader = sessionModel.millisSinceLastClosedReader
                // Example: if the reader closed 1200 ms ago, the delay is 3800 ms and the dialog
                // runs openBookIntent afterwards; at 5000 ms or more the book opens at once.
                if (millisSinceLastClosedReader < 5000L) {
                    val delay = 5000L - millisSinceLastClosedReader
                    Log.d(TAG, "Will wait ${delay}ms before opening book.")
                    DialogUtils.BookActions.showDialogWaitingToOpenReader(activity, openBookIntent, delay)
                    return@setOnClickListener
                }
                openBookIntent.invoke()
            }
            // Detaches the listener added at the last bind before adding a fresh one for the
            // current swipe item manager.
            holder.swipeStartListener?.let { holder.swipe.removeSwipeListener(it) }
            val swipeStartListener = OnSwipeStartCloseOthersListener(swipeItemManager)
            holder.swipeStartListener = swipeStartListener
            holder.swipe.addSwipeListener(swipeStartListener)

            h.swipeableContent.setOnLongClickListener {
                EventBus.post(MyBookLongPressedEvent(book))
                // Returning true consumes the long press, so the tap handler does not also fire.
                true
            }
        } else {
            holder.swipeableContent.setOnClickListener(null)
            holder.swipeableContent.setOnLongClickListener(null)
        }
    }

}
