/*
 * Sends touches on an overlay view through a multi-finger double-tap detector and forwards every
 * touch the detector does not consume to the PDF view. A three-finger double tap posts an event on
 * the EventBus, and a two-finger double tap is ignored. Nothing is intercepted until bindViews
 * attaches the listener.
 */
package com.dorlelio.easyreader.ui.book_reader.controller

import android.app.Activity
import android.view.View
import com.zaltero.sdk.PDFViewCtrl
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.ui.book_reader.events.DoubleTapThreeFingersInReaderEvent
import com.dorlelio.easyreader.ui.book_reader.listener.SimpleTwoFingerDoubleTapDetector

class PdfGesturesController (
        val activity: Activity,
        val touchInterceptor: View,
        val pdfViewCtrl: PDFViewCtrl
) {
    val TAG: String = PdfGesturesController::class.java.simpleName

    fun bindViews() {
        val doubleTapDetector = object : SimpleTwoFingerDoubleTapDetector() {
            override fun onTwoFingerDoubleTap() {}
            override fun onThreeFingerDoubleTap() {
                EventBus.post(DoubleTapThreeFingersInReaderEvent())
            }
        }
        // Touches not consumed by the gesture detector are passed on to the PDF view.
        touchInterceptor.setOnTouchListener { _, event ->
            if (!doubleTapDetector.onTouchEvent(event)) {
                pdfViewCtrl.dispatchTouchEvent(event)
            }
            // Returning true consumes every event at the overlay, so the PDF view only sees the
            // events dispatched to it above.
            true
        }
    }
}
