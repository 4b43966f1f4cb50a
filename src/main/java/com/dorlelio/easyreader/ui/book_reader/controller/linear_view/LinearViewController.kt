/*
 * Shows the book's text as a scrolling list of paragraph rows that follows the reader engine's
 * current position. loadContent walks the engine from relative position 0 through every paragraph
 * and stores each non-blank paragraph's text, position and sync id. It then restores the saved
 * position and installs a new adapter. syncList maps the engine's current sync id to a row index,
 * and updateActiveView moves the selected flag to that row and scrolls to it. A custom
 * accessibility delegate turns accessibility focus changes into setCurrentIndex or a delayed
 * re-focus of the current row, and most view work is posted to the RecyclerView.
 */
package com.dorlelio.easyreader.ui.book_reader.controller.linear_view

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.book_reader.events.OneFingerOneTapInAccessibilityReaderEvent
import com.dorlelio.easyreader.utils.ReaderAPI
import com.dorlelio.easyreader.utils.ThreadReaderAPI
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the RecyclerView's click listener, so a tap on a row ends up in onItemClick.
 */
class LinearViewController(
    private val activity: Activity,
    private val rootView: View,
    private val sessionModel: SessionModel,
    private val readerSettingsStorage: ReaderSettingsStorage,
    private val readerService: ReaderService,
    private val threadReaderAPI: ThreadReaderAPI
) : BaseRecyclerViewController<LinearRowView>(
    rootView.context,
    rootView.findViewById(R.id.linear_recyclerview)), LinearViewHolder.OnItemClickListener {

    val TAG = "LinearViewController"
    /**
     * The adapter built in init wraps the first, empty list; loadContent replaces this reference
     * and so must install a new adapter for the rows to appear.
     */
    private var paragraphs: MutableList<LinearRowView> = mutableListOf()
    var isLoaded = false
        private set
    var isPreparing = false
        private set
    private var currentIndex = 0
    /**
     * A value of -1 means no row is marked selected yet, so the next updateActiveView always takes
     * the change path.
     */
    private var oldIndex = -1
    /**
     * Holds the last scheduled focus task so that a newer setFocusOnCurrentIndex call can cancel
     * it before it runs.
     */
    private var focusTimer: TimerTask? = null
    /**
     * A daemon timer thread, created on first use.
     */
    private val focusRowTimer by lazy { Timer("setFocusOnCurrentIndex", true) }
    private var hasAudioAndText = false
    private var bookType = ReaderAPI.BookType.bookType_unknown

    /**
     * The accessibility delegate and adapter are attached in a posted runnable, while the layout
     * manager is set at once.
     */
    init {
        val adapter = LinearViewAdapter(activity, paragraphs, readerSettingsStorage, this)
        val customAccessibilityDelegate = CustomAccessibilityDelegate(this, recyclerView)

        recyclerView.post(Runnable {
            recyclerView.setAccessibilityDelegateCompat(customAccessibilityDelegate)
            recyclerView.setAdapter(adapter)
        })

        // Set the LayoutManager
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.setLayoutManager(layoutManager)
    }

    /**
     * Resets the row state, then calls done without building rows when there is no current content
     * or the book type is audio-only, structured audio-only or word-synced text and audio.
     */
    fun loadContent(done: () -> Unit) {

        isPreparing = true
        hasAudioAndText = false
        paragraphs = mutableListOf()
        currentIndex = 0
        oldIndex = -1

        val startTime: Long = System.currentTimeMillis()

        val currentContent = sessionModel.currentReaderContent
        if (currentContent == null) {
            done()
            return
        }

        bookType = readerService.bookType
        if (bookType == ReaderAPI.BookType.bookType_audioOnly || bookType == ReaderAPI.BookType.bookType_structuredAudioOnly || bookType == ReaderAPI.BookType.bookType_textAndAudioWordSync) {
            done()
            return
        }

        hasAudioAndText = currentContent.hasAudioAndText();

        // The position is saved here because the scan below moves the engine; it is restored once
        // every paragraph has been read.
        val currentRelativePos = threadReaderAPI.ust_reader_relativeposition_get()

        // The engine's position-change block stays on for the whole scan and is lifted only after
        // the saved position is restored.
        threadReaderAPI.ust_reader_navigation_block_onPosChange(true)
        threadReaderAPI.ust_reader_relativeposition_navigateTo(0.0)

        // Extract all paragraphs
        var currentIdx  = 0
        do {
            // Falls back to the engine's current text when the paragraph text is null or empty;
            // blank text adds no row and uses no index, so idx values stay contiguous from 0.
            var text = threadReaderAPI.ust_reader_currenttext_getParagraph()
            if (text.isNullOrEmpty()) text = threadReaderAPI.ust_reader_currenttext_get()
            text?.let {
                if (!it.isBlank()) {
                    // With audio and text, a row keeps the overall relative position and sync
                    // anchor id; otherwise it keeps the paragraph's relative position and sync id.
                    // syncList later matches rows by this id.
                    paragraphs.add(
                        LinearRowView(
                            it.trim(),
                            if (currentContent.hasAudioAndText()) threadReaderAPI.ust_reader_relativeposition_get() else threadReaderAPI.ust_reader_relativeposition_paragraph_get(),
                            if (currentContent.hasAudioAndText()) threadReaderAPI.ust_reader_current_syncAnchorId() else threadReaderAPI.ust_reader_current_syncId(),
                            currentIdx,
                            false,
                            readerService.hasBookmarkForCurrentLocation()
                        )
                    )
                    currentIdx += 1
                }
            }
        } while (threadReaderAPI.ust_reader_navigation_hasNextOfMode(ReaderAPI.NavMode.nav_Paragraph))

        val adapter = LinearViewAdapter(activity, paragraphs, readerSettingsStorage, this)

        recyclerView.post {
            recyclerView.adapter = adapter
        }

        threadReaderAPI.ust_reader_relativeposition_navigateTo(currentRelativePos)
        threadReaderAPI.ust_reader_navigation_block_onPosChange(false)

        isPreparing = false
        isLoaded = true

        val elapsedTime = System.currentTimeMillis() - startTime
        Log.wtf(javaClass.simpleName, "LinearView load time: ${elapsedTime.toFloat() / 1000.0}, rows: ${currentIdx}, scrolling to: $currentRelativePos")
        // done runs whether or not syncList finds a matching row.
        syncList { done() }
    }

    /**
     * Reports true only when the engine's current id matches a stored row id, and then sets
     * currentIndex to that row. An empty id, an unloaded list or a missing match reports false and
     * leaves currentIndex unchanged.
     */
    fun syncList(success: ((Boolean) -> Unit)?) {
        if (isLoaded && paragraphs.size > 0) {
            // Book types ordered at or after text-and-audio use the sync fragment id; the others
            // use the sync id.
            val id = if (this.bookType >= ReaderAPI.BookType.bookType_textAndAudio) threadReaderAPI.ust_reader_current_syncFragmentId() else threadReaderAPI.ust_reader_current_syncId()
            if (id.isEmpty()) {
                success?.invoke(false)
                return
            }
            val syncElement = paragraphs.find { it.id == id }
            if (syncElement != null) {
                currentIndex = syncElement.idx
                success?.invoke(true)
                return
            }
        }
        success?.invoke(false)
        return;
    }

    /**
     * Marks and scrolls to the current row at once, then gives it accessibility focus 250 ms
     * later, so the scroll has time to lay the row out. A row that is still not laid out gets
     * nothing, because findViewByPosition returns null.
     */
    fun setFocusOnCurrentIndex() {
        updateActiveView(navigateToIndex = true)
        focusTimer?.cancel()
        focusTimer = null
        val task =  object: TimerTask() {
            override fun run() {
                recyclerView.post {
                    val layoutManager = recyclerView.layoutManager
                    val viewHolderRow = layoutManager?.findViewByPosition(currentIndex)
                    viewHolderRow?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                    viewHolderRow?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
        }
        focusRowTimer.schedule(task, 250)
        focusTimer = task
    }

    override fun createAdapter(items: List<LinearRowView>): BaseRecyclerViewAdapter {
        return LinearViewAdapter(activity, items, readerSettingsStorage, this)
    }

    /**
     * Clears every row's bookmark flag, then marks rows again from the non-highlight bookmarks.
     */
    fun updateBookmarks() {
        if (!isLoaded) return;
        val hasAudio = threadReaderAPI.ust_reader_meta_getAudioLength() != 0.toDouble();
        // Update bookmark positions
        var lastItem: LinearRowView? = null;
        var lastItemIdx: Int = 0;
        var idx = 0;
        for (item in paragraphs) {
            if (item.hasBookmark) {
                item.hasBookmark = false
                val changedIdx = idx
                recyclerView.post { recyclerView.adapter?.notifyItemChanged(changedIdx) }
            }
            idx+=1
        }

        // Marks the row preceding the first row at or after the bookmark position
        fun markBookmarkRow(pos: Double) {
            var rowIdx = 0;
            lastItem = null
            for (item in paragraphs) {
                val rowPos = if (hasAudio) item.pos - 0.000000001 else item.pos
                if (lastItem != null && rowPos >= pos) {
                    lastItem!!.hasBookmark = true
                    val markedIdx = lastItemIdx
                    recyclerView.post { recyclerView.adapter?.notifyItemChanged(markedIdx) }
                    return;
                }
                lastItem = item
                lastItemIdx = rowIdx
                rowIdx+=1
            }
        }

        val max = DataSyncService.bookmarksCount();
        for (idx in 0 until max) {
            val id = DataSyncService.bookmarksIdAt(idx)
            if (!DataSyncService.bookmarksIsHighlight(id.toInt())) {
                val pos = threadReaderAPI.ust_reader_bookmark_get_relative_position(id.toLong())
                markBookmarkRow(pos);
            }
        }
    }

    /**
     * Indexes outside the list are ignored. The stored flag changes only when a holder is
     * currently bound at that position.
     */
    fun updateBookmark(rowPosition: Int, hasBookmark: Boolean) {
        if (rowPosition < 0 || rowPosition >= paragraphs.count()) return
        val holder = recyclerView.findViewHolderForAdapterPosition(rowPosition) as LinearViewHolder.Holder?
        holder?.let {
            holder.hasBookmark(hasBookmark)
            paragraphs[rowPosition].hasBookmark = hasBookmark;
        }
    }

    /**
     * When the index is unchanged, this only scrolls if navigateToIndex is set. Otherwise, for
     * example with oldIndex 3 and currentIndex 5, row 3 is unselected in its holder and in the
     * list, row 5 is selected, and oldIndex becomes 5.
     */
    fun updateActiveView(navigateToIndex: Boolean) {
        if (paragraphs.size == 0 || !isLoaded) return;

        if (currentIndex == oldIndex) {
            // Scroll if no change and navigateToIndex
            if (navigateToIndex) {
                recyclerView.post {
                    recyclerView.scrollToPosition(currentIndex)
                }
            }
            return
        }

        if (oldIndex >= 0) {
            var holder = recyclerView.findViewHolderForAdapterPosition(oldIndex) as LinearViewHolder.Holder?
            holder?.let {
                it.isActiveView(false)
                paragraphs[currentIndex].selected = true;
            }
            paragraphs[oldIndex].selected = false;
        }

        var holder = recyclerView.findViewHolderForAdapterPosition(currentIndex) as LinearViewHolder.Holder?
        holder?.let { it.isActiveView(true) }
        paragraphs[currentIndex].selected = true;
        oldIndex = currentIndex

        // Scroll new currentIndex into View
        if (navigateToIndex) {
            recyclerView.post {
                recyclerView.scrollToPosition(currentIndex)
            }
        }
    }

    /**
     * index must be a valid row, since it is used directly to read the row position that the
     * engine then navigates to.
     */
    fun setCurrentIndex(index: Int) {
        currentIndex = index
        updateActiveView(navigateToIndex = true)
        threadReaderAPI.ust_reader_relativeposition_navigateTo(paragraphs[currentIndex].pos)
    }

    fun getCurrentIndex(): Int { return currentIndex; }

    /**
     * Rebinds every visible row and discards recycled holders, then syncs the index and updates
     * the selection without scrolling.
     */
    fun updateViews() {
        val linearlayoutManager = recyclerView.getLayoutManager();
        if (linearlayoutManager != null) {
            val llm = linearlayoutManager as LinearLayoutManager
            val firstVisibleItemPosition = llm.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = llm.findLastVisibleItemPosition()

            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                recyclerView.post { recyclerView.adapter?.notifyItemChanged(i) }
            }

            recyclerView.getRecycledViewPool().clear();
        }

        syncList { _ -> updateActiveView(false) }
    }

    fun setVisibility(visibility: Int){
        recyclerView.post {
            recyclerView.setVisibility(visibility)
        }
    }

    /**
     * Forwards the tapped row position as an event on the app's event bus.
     */
    override fun onItemClick(view: View?, position: Int) {
        val event = OneFingerOneTapInAccessibilityReaderEvent(
            position
        )
        EventBus.post(
            event
        )
    }

    /**
     * newFocus is true at the start and again once 400 ms pass after accessibility focus leaves a
     * row without landing on another one. Moving from row to row clears focus and then focuses the
     * next row within that window, so the delegate follows it with setCurrentIndex. When focus
     * enters the list after a pause, it is pulled back to the current row instead.
     */
    private class CustomAccessibilityDelegate(val linearViewController: LinearViewController, view: RecyclerView) : RecyclerViewAccessibilityDelegate(view) {
        var timer: TimerTask? = null
        var newFocus = true;
        private val clearedTimer by lazy { Timer("FocusLinearRow", true) }
        override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
            if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                val task = object: TimerTask() {
                    override fun run() {
                        newFocus = true
                    }
                }
                clearedTimer.schedule(task, 400)
                this.timer = task
            }
            if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                try {
                    // The cast or the controller calls may throw; any exception is only logged,
                    // and the event is still passed to the base delegate.
                    val index = (host as RecyclerView).getChildAdapterPosition(child)
                    if (newFocus) {
                        linearViewController.setFocusOnCurrentIndex()
                    } else if(linearViewController.getCurrentIndex() != index) {
                        linearViewController.setCurrentIndex(index)
                    }
                    timer?.cancel()
                    timer = null;
                    newFocus = false
                } catch (e: Exception) {
                    Log.d("" + linearViewController.javaClass.simpleName, "RecyclerViewAccessibilityDelegate Accessibility error: " + e.message)
                }
            }
            return super.onRequestSendAccessibilityEvent(host, child, event)
        }
    }
}
