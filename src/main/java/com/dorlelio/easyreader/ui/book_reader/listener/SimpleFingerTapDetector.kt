package com.dorlelio.easyreader.ui.book_reader.listener

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.utils.Constants
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlin.concurrent.schedule
import kotlin.math.pow
import kotlin.math.sqrt

/**
 *
 * This class detects taps of up to 5 fingers on the display being pressed with no movement.
 * After TIMEOUT of pressing, the fingers are considered long pressed. Repeated taps with the same
 * number of fingers are counted as long as each follows within TIMEOUT (ms) of the previous one.
 * As soon as a finger moves too far or the finger counts get mixed, nothing is counted anymore.
 *
 */
abstract class SimpleFingerTapDetector {




    companion object {

        /**
         * TIMEOUT defines the threshold of how long user needs to press to trigger long press
         * It is also used to delay closing tap gesture in order to trigger the action later.
         */
        private val TIMEOUT = ViewConfiguration.getDoubleTapTimeout() + Constants.DOUBLE_TAP_MARGIN_MS
    }


    private val TAG = javaClass.simpleName

    private var allowTap = true
    private var longTap = false
    private var fingerCount = 0
    /**
     * Keyed by pointer id and holds each finger's start and latest position.
     */
    private val fingerMap = mutableMapOf<Int, Finger>()
    /**
     * Maps a finger count to the number of taps made with that count, e.g. {2: 3} for three
     * two-finger taps.
     */
    private val fingerTapsMap = mutableMapOf<Int, Int>()

    private val timer = Timer("tapTimeoutTimer", true)

    private val handler = Handler(Looper.getMainLooper())

    private var finishTimer: TimerTask? = null

    private var longTapTimer: TimerTask? = null

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    /**
     * This runs on the main thread when finishTimer fires, and on the caller's thread when
     * reached from ACTION_UP. Counts above five reach only onAnyFingerTap.
     */
    private val finish: () -> Unit = {
        when {
            fingerTapsMap.size == 1 && fingerCount == 0 -> {
                val entry = fingerTapsMap.entries.first()
                Log.d(TAG, "${entry.key} fingers tapped ${entry.value} times")
                onAnyFingerTap(entry.key, entry.value, false)
                when (entry.key) {
                    1 -> onOneFingerTap(entry.value)
                    2 -> onTwoFingerTap(entry.value)
                    3 -> onThreeFingerTap(entry.value)
                    4 -> onFourFingerTap(entry.value)
                    5 -> onFiveFingerTap(entry.value)
                }
            }
            // A long press is reported only if no short tap was stored earlier. If short taps were
            // already stored, it falls through to the mixed branch.
            fingerTapsMap.isEmpty() && fingerCount > 0 -> {
                Log.d(TAG, "$fingerCount finger long tap")
                onAnyFingerTap(fingerCount, 1, true)
                when (fingerCount) {
                    1 -> onOneFingerLongTap()
                    2 -> onTwoFingerLongTap()
                    3 -> onThreeFingerLongTap()
                    4 -> onFourFingerLongTap()
                    5 -> onFiveFingerLongTap()
                }
            }
            else -> {
                Log.d(TAG, "Mixed taps")
                // Zero fingers and zero taps tell onAnyFingerTap that the gesture was discarded.
                onAnyFingerTap(0, 0, false)
            }
        }
        reset()
    }


    init {
        Injector.get().inject(this)
    }

    private inner class Vec2D {
        var x = 0f
        var y = 0f
    }

    private inner class Finger {
        var start = Vec2D()
        var stop = Vec2D()
        fun getDeltaX() = stop.x - start.x
        fun getDeltaY() = stop.y - start.y
        fun getTravelDistance(): Double {
            // This is the Euclidean distance, e.g. dx 3 and dy 4 give 5.
            return sqrt(getDeltaX().toDouble().pow(2.0) + getDeltaY().toDouble().pow(2.0))
        }
    }

    fun reset() {
        finishTimer?.cancel()
        longTapTimer?.cancel()
        finishTimer = null
        longTapTimer = null
        fingerMap.clear()
        fingerTapsMap.clear()
        fingerCount = 0
        // Until the next ACTION_DOWN, POINTER_DOWN no longer raises fingerCount.
        allowTap = false
        longTap = false
    }

    open fun onAnyFingerTap(fingers: Int, taps: Int, longTap: Boolean) {}
    open fun onOneFingerTap(taps: Int) {}
    open fun onTwoFingerTap(taps: Int) {}
    open fun onThreeFingerTap(taps: Int) {}
    open fun onFourFingerTap(taps: Int) {}
    open fun onFiveFingerTap(taps: Int) {}
    open fun onOneFingerLongTap() {}
    open fun onTwoFingerLongTap() {}
    open fun onThreeFingerLongTap() {}
    open fun onFourFingerLongTap() {}
    open fun onFiveFingerLongTap() {}

    fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {

                // We perform some reset to allow new touch to be detected after a short while of cleared screen

                fingerCount = event.pointerCount

                /* Detect press of fingers */

                for (i in 0 until event.pointerCount) {
                    val id = event.getPointerId(i)
                    fingerMap[id] = Finger()
                    fingerMap[id]?.start?.x = event.getX(i)
                    fingerMap[id]?.start?.y = event.getY(i)
                    fingerMap[id]?.stop?.x = event.getX(i)
                    fingerMap[id]?.stop?.y = event.getY(i)
                }
                allowTap = true

                /* Handle long press for fingers */

                finishTimer?.cancel()
                finishTimer = null

                // The timer only sets the flag; the long tap is reported on ACTION_UP, never while
                // fingers are still held.
                longTapTimer = timer.schedule(TIMEOUT.toLong()) {
                    handler.post { if (longTapTimer === this@schedule) longTap = true }
                }
            }

            MotionEvent.ACTION_MOVE -> {

                /* Detect dragging */

                for (i in 0 until event.pointerCount) {
                    val id = event.getPointerId(i)
                    fingerMap[id]?.stop?.x = event.getX(i)
                    fingerMap[id]?.stop?.y = event.getY(i)
                }
            }

            MotionEvent.ACTION_UP -> {

                /* Detect releasing of fingers */

                longTapTimer?.cancel()
                longTapTimer = null

                // Detect dragging

                for (entry in fingerMap.entries) {
                    // Any finger moving past the threshold discards the whole sequence, including
                    // taps counted earlier.
                    if (entry.value.getTravelDistance() > TwoFingerGestureDetector.THRESHOLD_TRAVEL) {
                        Log.d(TAG, "Finger ${entry.key} movement detected, traveled: ${entry.value.getTravelDistance()}")
                        reset()
                        return false
                    }
                }

                // Store tap attempt

                if (longTap && fingerCount > 0) {
                    finish()
                } else if (fingerCount > 0) {
                    // fingerCount is reset to 0 so that finish sees the fingers as lifted. A
                    // further tap within TIMEOUT cancels this timer on ACTION_DOWN and adds to the
                    // count.
                    fingerTapsMap[fingerCount] = (fingerTapsMap[fingerCount] ?: 0) + 1
                    fingerCount = 0
                    finishTimer = timer.schedule(TIMEOUT.toLong()) {
                        handler.post { if (finishTimer === this@schedule) finish() }
                    }
                }
                longTap = false

            }

            MotionEvent.ACTION_POINTER_DOWN -> {

                /* Detect press of fingers */

                for (i in 0 until event.pointerCount) {
                    val id = event.getPointerId(i)
                    // Every pointer gets a fresh Finger, so travel for fingers already down is
                    // measured from this moment.
                    fingerMap[id] = Finger()
                    fingerMap[id]?.start?.x = event.getX(i)
                    fingerMap[id]?.start?.y = event.getY(i)
                    fingerMap[id]?.stop?.x = event.getX(i)
                    fingerMap[id]?.stop?.y = event.getY(i)
                }

                // ACTION_POINTER_UP is not tracked, so fingerCount keeps the highest count. For
                // example, three fingers down, two lifted and one added gives 2 < 3.
                if (event.pointerCount < fingerCount) {

                    /* Fewer fingers are down than before: taps of different finger counts got joined */

                    Log.d(TAG, "Multi tapped")
                    reset()
                    return false
                }

                if (allowTap) {
                    fingerCount = event.pointerCount
                }
            }
        }
        // The method always returns false, so the event is never reported as consumed.
        return false
    }
}
