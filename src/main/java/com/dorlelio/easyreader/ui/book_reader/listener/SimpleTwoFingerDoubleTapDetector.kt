package com.dorlelio.easyreader.ui.book_reader.listener

/**
 * A SimpleFingerTapDetector that reports two- and three-finger double taps.
 */
abstract class SimpleTwoFingerDoubleTapDetector : SimpleFingerTapDetector() {

    abstract fun onTwoFingerDoubleTap()
    abstract fun onThreeFingerDoubleTap()

    override fun onTwoFingerTap(taps: Int) {
        if (taps == 2) onTwoFingerDoubleTap()
    }

    override fun onThreeFingerTap(taps: Int) {
        if (taps == 2) onThreeFingerDoubleTap()
    }
}
