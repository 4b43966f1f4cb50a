/*
 * Lists the selectable app themes, each pairing a display string resource with a style resource;
 * backwardCompatible gives every theme except SYSTEM.
 */
package com.dorlelio.easyreader.ui.help.enums

import com.dorlelio.easyreader.R

enum class ERThemeEnum(val stringId: Int, val themeId: Int) {
    DEFAULT(R.string.appSettings_theme_default, R.style.DefaultTheme),
    BLUE(R.string.appSettings_theme_blue, R.style.BlueTheme),
    DARK(R.string.appSettings_theme_dark, R.style.DarkTheme),
    LIGHT(R.string.appSettings_theme_light, R.style.LightTheme),
    SYSTEM(R.string.appSettings_theme_system, R.style.SystemTheme),
    ;

    companion object {
        /**
         * Recomputed on each read as a new list in declaration order, leaving out only SYSTEM.
         */
        val backwardCompatible: List<ERThemeEnum>
            get() = entries.filter { it != SYSTEM }
    }
}
