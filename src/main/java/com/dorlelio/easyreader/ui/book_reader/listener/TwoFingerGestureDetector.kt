/*
 * Turns raw touch events into single-finger move callbacks and two-finger swipe or zoom callbacks,
 * which subclasses implement. onTouchEvent runs a small state machine held in mode: a second
 * pointer going down records start points for pointer ids 0 and 1 and enters DECIDE, and moves
 * update their stop points until either finger travels past a threshold. At that point the gesture
 * is fixed as ZOOM if the gap between the fingers changed enough, or as SWIPE otherwise. A zoom
 * fires a callback each time the rounded step count changes, while a swipe direction is chosen on
 * pointer up from the averaged finger displacement. The mode then stays DONE until the last finger
 * lifts, and the thresholds are millimetre distances converted to pixels with the screen density.
 */
package com.dorlelio.easyreader.ui.book_reader.listener

import android.view.MotionEvent

import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.book_reader.ERLayoutEnum

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

abstract class TwoFingerGestureDetector(val persistentStorageModel: PersistentStorageModel) {
    /**
     * Starts at NONE and goes back to NONE through setModeToNone or the ACTION_UP that follows
     * DONE.
     */
    private var mode = TwoFingerGestureMode.NONE
    private val finger0 = Finger()
    private val finger1 = Finger()
    private val fingerAverage = Finger()
    /**
     * Gap between the two fingers at the last pointer down; zoom steps are measured from this
     * baseline.
     */
    private var startDistance = 0.0
    /**
     * Number of zoom steps already reported, reset to 0 at each pointer down.
     */
    private var currentZoom: Long = 0
    /**
     * Keeps onTwoInteractionStarted to one call until a pointer goes up again.
     */
    private var twoFingers = false
    /**
     * Read once per touch sequence at ACTION_DOWN and used as the return value whenever a
     * two-finger event is handled here.
     */
    private var pdfModeDisabled = true

    /**
     * After this call, two-finger moves are ignored until another pointer goes down.
     */
    fun setModeToNone() {
        mode = TwoFingerGestureMode.NONE
    }

    //Method is called multiple times when using two fingers
    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (event.pointerCount == 1) {
                    onInteractionStarted()
                    pdfModeDisabled = (persistentStorageModel.selectedLayout != ERLayoutEnum.PDF_LAYOUT)
                } else {
                    onTwoInteractionStarted()
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                if (!twoFingers) {
                    twoFingers = true
                    onTwoInteractionStarted()
                }
                // Every extra pointer restarts the decision, even one added to a gesture that is
                // already running.
                mode = TwoFingerGestureMode.DECIDE

                // Only pointer ids 0 and 1 are tracked. Stop is set equal to start, so travel is
                // zero and the gap is measured from these points.
                for (i in 0 until event.pointerCount) {
                    when (event.getPointerId(i)) {
                        0 -> {
                            finger0.start.x = event.getX(i)
                            finger0.start.y = event.getY(i)
                            finger0.stop.x = finger0.start.x
                            finger0.stop.y = finger0.start.y
                        }

                        1 -> {
                            finger1.start.x = event.getX(i)
                            finger1.start.y = event.getY(i)
                            finger1.stop.x = finger1.start.x
                            finger1.stop.y = finger1.start.y
                        }
                    }
                }
                startDistance = finger0.getDistanceToOtherFinger(finger1)
                currentZoom = 0
            }

            //Called when the fingers move
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount == 1) {
                    // Coordinates are truncated to Int before they are passed on.
                    onInteractionMoved(event.x.toInt(), event.y.toInt())
                } else if (mode == TwoFingerGestureMode.NONE) {
                    //Do nothing
                } else if (mode == TwoFingerGestureMode.DONE) {
                    // A gesture has finished but fingers are still down, so the moves are
                    // swallowed without being classified again.
                    return pdfModeDisabled
                } else {
                    for (i in 0 until event.pointerCount) {
                        when (event.getPointerId(i)) {
                            0 -> {
                                finger0.stop.x = event.getX(i)
                                finger0.stop.y = event.getY(i)
                            }

                            1 -> {
                                finger1.stop.x = event.getX(i)
                                finger1.stop.y = event.getY(i)
                            }
                        }
                    }

                    fingerAverage.setAverageStartStop(finger0, finger1)

                    if (mode == TwoFingerGestureMode.DECIDE) {
                        // At 320 dpi, THRESHOLD_TRAVEL is round(320 / 25.4 * 5) = 63 px.
                        if (finger0.travelDistance > THRESHOLD_TRAVEL || finger1.travelDistance > THRESHOLD_TRAVEL) {

                            onDoubleTapCancellationDetected()

                            val distance = finger0.getDistanceToOtherFinger(finger1)
                            val distanceChange = distance - startDistance

                            // At 320 dpi, THRESHOLD_DISTANCE is 101 px, so if the fingers spread
                            // by 70 px the gesture becomes SWIPE. The choice is made only once,
                            // and a ZOOM picked here is handled on this same event.
                            mode = if (abs(distanceChange)> THRESHOLD_DISTANCE) {
                                TwoFingerGestureMode.ZOOM
                            } else {
                                TwoFingerGestureMode.SWIPE
                            }

                        }
                    }

                    if (mode == TwoFingerGestureMode.ZOOM) {
                        val distance = finger0.getDistanceToOtherFinger(finger1)
                        val distanceChange = distance - startDistance

                        // Double division rounded to a Long. At 320 dpi the step is 76 px, so a
                        // spread of 160 px gives round(2.1) = 2.
                        val zoom = Math.round(distanceChange / ZOOM_STEP_SIZE)

                        // A jump of several steps still fires only one callback, so going from 0
                        // to 2 calls onZoomInDetected once.
                        if (zoom != currentZoom) {
                            if (currentZoom > zoom) {
                                onZoomOutDetected()
                            } else {
                                onZoomInDetected()
                            }

                            currentZoom = zoom
                        }
                    }
                    return pdfModeDisabled
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {

                twoFingers = false

                onTwoInteractionEnded()
                // Averages the last stop positions of both fingers.
                fingerAverage.setAverageStartStop(finger0, finger1)

                if (mode == TwoFingerGestureMode.SWIPE) {
                    val absDeltaX = abs(fingerAverage.deltaX)
                    val absDeltaY = abs(fingerAverage.deltaY)

                    // Ties go to the vertical branch. View y grows downward, so a positive deltaY
                    // means a swipe down.
                    if (absDeltaX > absDeltaY) {
                        if (fingerAverage.deltaX > 0) {
                            onSwipeRightDetected()
                        } else {
                            onSwipeLeftDetected()
                        }
                    } else {
                        if (fingerAverage.deltaY > 0) {
                            onSwipeDownDetected()
                        } else {
                            onSwipeUpDetected()
                        }
                    }
                }

                // Keeps any remaining finger's moves from starting a new classification.
                mode = TwoFingerGestureMode.DONE

            }

            MotionEvent.ACTION_UP -> {

                // Ends a two-finger gesture when its last finger lifts.
                if (mode == TwoFingerGestureMode.DONE) {
                    onInteractionEnded()
                    mode = TwoFingerGestureMode.NONE
                    return pdfModeDisabled
                }

                if (event.pointerCount == 1) {
                    onInteractionEnded()
                } else {
                    onTwoInteractionEnded()
                }
            }
        }
        return false
    }

    private inner class Vec2D {
        var x: Float = 0.toFloat()
        var y: Float = 0.toFloat()
    }

    private inner class Finger {

        var start = Vec2D()
        var stop = Vec2D()

        val deltaX: Float
            get() = stop.x - start.x

        val deltaY: Float
            get() = stop.y - start.y

        /**
         * Straight-line distance from the start point to the stop point.
         */
        val travelDistance: Double
            get() = sqrt((deltaX.toDouble().pow(2.0)) + deltaY.toDouble().pow(2.0))

        fun setAverageStartStop(f0: Finger, f1: Finger) {
            start.x = (f0.start.x + f1.start.x) / 2.toFloat()
            start.y = (f0.start.y + f1.start.y) / 2.toFloat()
            stop.x = (f0.stop.x + f1.stop.x) / 2.toFloat()
            stop.y = (f0.stop.y + f1.stop.y) / 2.toFloat()
        }

        /**
         * Uses stop points only. At pointer down these equal the start points, so this gives the
         * initial gap.
         */
        fun getDistanceToOtherFinger(otherFinger: Finger): Double {
            return sqrt(
                    (stop.x - otherFinger.stop.x).toDouble().pow(2.0)
                            + (stop.y - otherFinger.stop.y).toDouble().pow(2.0)
            )
        }
    }

    abstract fun onDoubleTapCancellationDetected()
    abstract fun onTwoInteractionStarted()
    abstract fun onTwoInteractionEnded()
    abstract fun onInteractionStarted()
    abstract fun onInteractionEnded()
    abstract fun onInteractionMoved(posX: Int, posY: Int)
    abstract fun onSwipeUpDetected()
    abstract fun onSwipeDownDetected()
    abstract fun onSwipeLeftDetected()
    abstract fun onSwipeRightDetected()
    abstract fun onZoomInDetected()
    abstract fun onZoomOutDetected()

    companion object {
        private const val MM_PER_INCH = 25.4f
        // Read once from the application context the first time the class is initialised.
        private val DENSITY = EasyReaderApp.getAppContext().resources.displayMetrics.densityDpi

        // The thresholds are millimetres times pixels per millimetre (dpi / 25.4), rounded to Int.
        val THRESHOLD_TRAVEL = Math.round(DENSITY / MM_PER_INCH * 5f)
        val THRESHOLD_DISTANCE = Math.round(DENSITY / MM_PER_INCH * 8f)
        val ZOOM_STEP_SIZE = Math.round(DENSITY / MM_PER_INCH * 6f)
    }
}
