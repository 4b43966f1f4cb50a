/*
 * Mirrors a bitmap horizontally, vertically or both by using a scale matrix.
 */
package com.dorlelio.easyreader.extensions

import android.graphics.Bitmap
import android.graphics.Matrix

fun Bitmap.flip(horizontalFlip: Boolean = false, verticalFlip: Boolean = false): Bitmap {
    val width = width.toFloat()
    val height = height.toFloat()
    val matrix = Matrix()
    val scaleX = if (horizontalFlip) -1f else 1f
    val scaleY = if (verticalFlip) -1f else 1f

    // Pivoting at the center maps x to width minus x, which keeps the mirrored image within the
    // same bounds.
    matrix.postScale(scaleX, scaleY, width / 2, height / 2)
    return Bitmap.createBitmap(this, 0, 0, width.toInt(), height.toInt(), matrix, true)
}
