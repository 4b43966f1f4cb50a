/*
 * Turns raw touches on the reader's WebView and RecyclerView into reader events posted on
 * EventBus. One touch listener hands every MotionEvent to two detectors: one counts fingers and
 * taps, and the other recognizes two-finger swipes, pinch zoom and interaction start, move and
 * end. The init block injects persistentStorageModel, and bindViews passes it to the two-finger
 * detector. bindViews must therefore run after construction and before touch handling is expected.
 * When the two-finger detector cancels a double tap, it resets the tap detector.
 */
package com.dorlelio.easyreader.ui.book_reader.controller

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.book_reader.events.DoubleFingerSwipeDownDetected
import com.dorlelio.easyreader.ui.book_reader.events.DoubleFingerSwipeLeftDetected
import com.dorlelio.easyreader.ui.book_reader.events.DoubleFingerSwipeRightDetected
import com.dorlelio.easyreader.ui.book_reader.events.DoubleFingerSwipeUpDetected
import com.dorlelio.easyreader.ui.book_reader.events.DoubleFingerZoomEvent
import com.dorlelio.easyreader.ui.book_reader.events.DoubleTapInReaderEvent
import com.dorlelio.easyreader.ui.book_reader.events.DoubleTapThreeFingersInReaderEvent
import com.dorlelio.easyreader.ui.book_reader.events.OnAnyFingerTapInReaderEvent
import com.dorlelio.easyreader.ui.book_reader.events.OneFingerOneTapInReaderEvent
import com.dorlelio.easyreader.ui.book_reader.events.ReaderInteractionEndedEvent
import com.dorlelio.easyreader.ui.book_reader.events.ReaderInteractionMovedEvent
import com.dorlelio.easyreader.ui.book_reader.events.ReaderInteractionStartedEvent
import com.dorlelio.easyreader.ui.book_reader.events.ReaderMultitouchInteractionEndedEvent
import com.dorlelio.easyreader.ui.book_reader.events.ReaderMultitouchInteractionStartedEvent
import com.dorlelio.easyreader.ui.book_reader.listener.SimpleFingerTapDetector
import com.dorlelio.easyreader.ui.book_reader.listener.TwoFingerGestureDetector
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import javax.inject.Inject

class GesturesController(
    val activity: MainActivity,
    val webView: WebView,
    val recyclerView: RecyclerView
) {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so injection happens
     * before the properties below are set up. It fills the lateinit persistentStorageModel that
     * bindViews reads.
     */
    init {
        Injector.get().inject(this)
    }

    val TAG = "GesturesController"

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    /**
     * This is assigned in bindViews just before the listener that uses it is installed, so no
     * touch can reach it uninitialized through that listener.
     */
    lateinit var twoFingerGestureDetector : TwoFingerGestureDetector

    /**
     * The tap detector is built at construction, so it already exists when the two-finger
     * detector's cancellation callback resets it.
     */
    val simpleTapDetector: SimpleFingerTapDetector = object : SimpleFingerTapDetector() {
        override fun onAnyFingerTap(
            fingersCount: Int,
            tapsCount: Int,
            isLongPress: Boolean
        ) {
            // This event carries the raw finger count, tap count and long-press flag, so
            // subscribers can react to combinations that the specific callbacks below filter out.
            EventBus.post(OnAnyFingerTapInReaderEvent(fingersCount, tapsCount, isLongPress))
        }

        override fun onOneFingerTap(tapsCount: Int) {
            // Only a single tap counts here. For example, a one-finger tap with tapsCount 2 posts
            // nothing from this method.
            if (tapsCount == 1) {
                EventBus.post(OneFingerOneTapInReaderEvent())
            }
        }

        override fun onOneFingerLongTap() {
            // A long press posts the same event as a single tap, so subscribers cannot tell the
            // two apart from this event alone.
            EventBus.post(OneFingerOneTapInReaderEvent())
        }

        override fun onTwoFingerTap(tapsCount: Int) {
            // Only a two-finger double tap posts. A single two-finger tap, with tapsCount 1, is
            // ignored.
            if (tapsCount == 2) {
                EventBus.post(DoubleTapInReaderEvent())
            }
        }

        override fun onThreeFingerTap(tapsCount: Int) {
            // Likewise, only a three-finger double tap posts, and any other tap count is dropped.
            if (tapsCount == 2) {
                EventBus.post(DoubleTapThreeFingersInReaderEvent())
            }
        }
    }

    fun bindViews() {
        twoFingerGestureDetector = object : TwoFingerGestureDetector(persistentStorageModel) {
            override fun onSwipeRightDetected() {
                EventBus.post(DoubleFingerSwipeRightDetected())
            }

            override fun onSwipeLeftDetected() {
                EventBus.post(DoubleFingerSwipeLeftDetected())
            }

            override fun onSwipeDownDetected() {
                EventBus.post(DoubleFingerSwipeDownDetected())
            }

            override fun onSwipeUpDetected() {
                EventBus.post(DoubleFingerSwipeUpDetected())
            }

            override fun onZoomInDetected() {
                // Each detected zoom changes the text size by one step: +1 for zoom in and -1 for
                // zoom out.
                EventBus.post(DoubleFingerZoomEvent(textSizeAdjustment = 1))
            }

            override fun onZoomOutDetected() {
                EventBus.post(DoubleFingerZoomEvent(textSizeAdjustment = -1))
            }

            override fun onDoubleTapCancellationDetected() {
                // This ties the two detectors' state together: a double-tap cancellation seen by
                // the two-finger detector clears the tap detector.
                simpleTapDetector.reset()
            }

            override fun onInteractionStarted() {
                EventBus.post(ReaderInteractionStartedEvent())
            }

            override fun onInteractionMoved(posX: Int, posY: Int) {
                EventBus.post(ReaderInteractionMovedEvent(posX, posY))
            }

            override fun onInteractionEnded() {
                EventBus.post(ReaderInteractionEndedEvent())
            }

            // These start and end events cover the two-finger phase of a touch and are posted
            // separately from the single-interaction events above.
            override fun onTwoInteractionStarted() {
                EventBus.post(ReaderMultitouchInteractionStartedEvent())
            }

            override fun onTwoInteractionEnded() {
                EventBus.post(ReaderMultitouchInteractionEndedEvent())
            }
        }

        // Feeds touches to both detectors without consuming them.
        val keyboardInputListener = View.OnTouchListener { _, event ->
            simpleTapDetector.onTouchEvent(event)
            // The tap detector sees each event before the two-finger detector, which may then
            // reset it through onDoubleTapCancellationDetected.
            twoFingerGestureDetector.onTouchEvent(event)
            return@OnTouchListener false
        }

        // Both views get the same listener instance, so touches on either view feed the same two
        // detectors and share their state.
        webView.setOnTouchListener(keyboardInputListener)
        recyclerView.setOnTouchListener(keyboardInputListener)

    }


}
