/*
 * Numeric helpers for stepped ranges, rounding and adding or subtracting a color's alpha byte.
 */
package com.dorlelio.easyreader.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * ValueUtils is to keep methods for converting some value to another (e.g. Hex to Int value or
 * adding int value resource, etc.)
 */

object ValueUtils {

    /**
     * intRange(0, 10, 4) gives [0, 4, 8]; a step of zero or less throws.
     */
    @JvmStatic
    fun intRange(start: Int, end: Int, step: Int): IntArray = (start..end step step).toList().toIntArray()

    @JvmStatic
    fun indexOfIntInRange(range: IntArray, value: Int, defaultValue: Int?): Int {
        val index = range.indexOf(value)
        // The fallback index is still -1 when defaultValue is absent too.
        return if (index == -1 && defaultValue != null) range.indexOf(defaultValue) else index
    }

    fun roundDouble(value: Double, places: Int, mode: RoundingMode = RoundingMode.HALF_UP): Double {
        if (places < 0) throw IllegalArgumentException()

        // BigDecimal(double) keeps the exact binary value, so 2.675 sits just below and rounds to
        // 2.67.
        var bigDecimal = BigDecimal(value)
        bigDecimal = bigDecimal.setScale(places, mode)
        return bigDecimal.toDouble()
    }

    fun intToHexStringWithoutAlpha(value: Int): String = "#${Integer.toHexString(removeAlphaFromColorInt(value)).padStart(6, '0')}"

    @JvmStatic
    fun addAlphaToColorInt(colorInt: Int): Int = (4278190080 + colorInt).toInt()

    /**
     * The constant is 0xFF000000; toInt keeps the low 32 bits, so 0xFF123456 gives 0x123456.
     */
    @JvmStatic
    fun removeAlphaFromColorInt(colorInt: Int): Int = (colorInt - 4278190080).toInt()


}
