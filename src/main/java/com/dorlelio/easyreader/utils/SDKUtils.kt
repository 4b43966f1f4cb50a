package com.dorlelio.easyreader.utils

import android.os.Build

/**
 * Comparisons against the running API level. At API n itself, isBelowAPI(n) and isAboveAPI(n) are
 * false, while isOrBelowAPI(n) and isOrAboveAPI(n) are true.
 */
object SDKUtils {

    /**
     * Returns true if the running Android SDK version is below the given API level.
     */
    @JvmStatic
    fun isBelowAPI(sdkInt: Int): Boolean {
        return Build.VERSION.SDK_INT < sdkInt
    }

    /**
     * Returns true if the running Android SDK version is equal to or below the given API level.
     */
    @JvmStatic
    fun isOrBelowAPI(sdkInt: Int): Boolean {
        return Build.VERSION.SDK_INT <= sdkInt
    }

    /**
     * Returns true if the running Android SDK version is above the given API level.
     */
    @JvmStatic
    fun isAboveAPI(sdkInt: Int): Boolean {
        return Build.VERSION.SDK_INT > sdkInt
    }

    /**
     * Returns true if the running Android SDK version is equal to or above the given API level.
     */
    @JvmStatic
    fun isOrAboveAPI(sdkInt: Int): Boolean {
        return Build.VERSION.SDK_INT >= sdkInt
    }

    /**
     * Returns the integer value of the currently running Android SDK
     */
    @JvmStatic
    fun getSDKVersion(): Int {
        return Build.VERSION.SDK_INT
    }
}
