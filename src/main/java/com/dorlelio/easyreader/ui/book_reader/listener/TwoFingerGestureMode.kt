/*
 * States of a two-finger gesture, from idle through classification to finished.
 */
package com.dorlelio.easyreader.ui.book_reader.listener

internal enum class TwoFingerGestureMode {
    NONE,
    DECIDE,
    SWIPE,
    ZOOM,
    DONE
}
