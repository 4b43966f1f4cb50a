package com.dorlelio.easyreader.utils

import com.dorlelio.easyreader.BuildConfig

sealed interface BuildFlavorInterface {
    enum class BuildFlavorEnum {
        Base,
        Humanware,
        DotInc,
        Amazon,
    }

    /**
     * get the current flavor
     * @return
     */
    val current : BuildFlavorEnum

    fun getSDKKey(): String = getSDKKey("")

    fun getSDKKey(overrideVersion: String): String {
        // Without an override, use "major.minor" of the app version
        val version = overrideVersion.ifEmpty {
            BuildConfig.VERSION_NAME.split('.').let {
                if (it.size >= 2) {
                    "${it[0]}.${it[1]}"
                } else "1.0"
            }
        }

        return "er_android-$version" +
                when (BuildConfig.FLAVOR) {
                    "amazon" -> "-Amazon"
                    "humanware" -> "-Plus"
                    "dotinc" -> "-Dot"
                    else -> ""
                }
    }

    fun getVersion(): String = BuildConfig.VERSION_NAME.split('.').let {
        if (it.size >= 2) {
            "${it[0]}.${it[1]}"
        } else "1.0"
    }

    /**
     * convenient method to check if a flavor is the same as the input
     * @param flavor
     * @return
     */
    infix fun sameAs(flavor: BuildFlavorEnum): Boolean {
        return flavor == current
    }

    /**
     * convenient method to check if a flavor is not the same as the input
     * @param flavor
     * @return
     */
    infix fun notSameAs(flavor: BuildFlavorEnum): Boolean = !sameAs(flavor)
}
