/*
 * Lists every selectable color as a pair of a display-name string resource and a color resource,
 * and builds two separate lists from it: the colors offered by the color picker and the highlight
 * colors offered for notes. colorPickerColorList filters the full set, while noteColorList names
 * the six HIGHLIGHT_ entries directly, so the two lists never share an entry. Both keep
 * declaration order, so reordering the constants reorders what the user sees.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings

import com.dorlelio.easyreader.R

/**
 * colorRBG holds an R.color resource id, not an RGB value, so it must be resolved through the
 * app's resources before it is used as a color.
 */
enum class ERColorEnum(val nameIdString: Int, val colorRBG: Int) {
    CUSTOM (R.string.textSettings_colors_Custom, R.color.neutral_gray), //This Item is Always Available

    WHITE (R.string.textSettings_colors_White, R.color.easy_reader_color_white),
    PALE_GREY (R.string.textSettings_colors_PaleGrey, R.color.easy_reader_color_pale_grey), //Removed in the new Color Picker
    LIGHT_GREY (R.string.textSettings_colors_LightGrey, R.color.easy_reader_color_light_grey),
    GREY (R.string.textSettings_colors_Grey, R.color.easy_reader_color_grey),
    BLACK (R.string.textSettings_colors_Black, R.color.easy_reader_color_black),

    CREAM (R.string.textSettings_colors_Cream, R.color.easy_reader_color_cream),

    YELLOW (R.string.textSettings_colors_Yellow, R.color.easy_reader_color_yellow),

    SOFT_ORANGE (R.string.textSettings_colors_SoftOrange, R.color.easy_reader_color_soft_orange), //Removed in the new Color Picker
    LIGHT_ORANGE (R.string.textSettings_colors_LightOrange, R.color.easy_reader_color_light_orange),
    ORANGE (R.string.textSettings_colors_Orange, R.color.easy_reader_color_orange),
    DARK_ORANGE (R.string.textSettings_colors_DarkOrange, R.color.easy_reader_color_dark_orange),

    LIGHT_GREEN (R.string.textSettings_colors_LightGreen, R.color.easy_reader_color_light_green),
    GREEN (R.string.textSettings_colors_Green, R.color.easy_reader_color_green),

    LIGHT_BLUE (R.string.textSettings_colors_LightBlue, R.color.easy_reader_color_light_blue),
    BLUE (R.string.textSettings_colors_Blue, R.color.easy_reader_color_blue),
    DARK_BLUE (R.string.textSettings_colors_DarkBlue, R.color.easy_reader_color_dark_blue),
    PURPLE (R.string.textSettings_colors_Purple, R.color.easy_reader_color_purple),

    LIGHT_RED (R.string.textSettings_colors_LightRed, R.color.easy_reader_color_light_red),
    RED (R.string.textSettings_colors_Red, R.color.easy_reader_color_red),
    DARK_RED (R.string.textSettings_colors_DarkRed, R.color.easy_reader_color_dark_red),

    SEPIA (R.string.textSettings_colors_Sepia, R.color.easy_reader_color_sepia),

    LIGHT_BROWN (R.string.textSettings_colors_LightBrown, R.color.easy_reader_color_light_brown),
    BROWN (R.string.textSettings_colors_Brown, R.color.easy_reader_color_brown),
    DARK_BROWN (R.string.textSettings_colors_DarkBrown, R.color.easy_reader_color_dark_brown),

    /**
     * The HIGHLIGHT_ entries reuse the same name strings as the plain colors, so nameIdString
     * alone does not identify a constant.
     */
    HIGHLIGHT_GREY (R.string.textSettings_colors_Grey, R.color.highlight_grey),
    HIGHLIGHT_RED (R.string.textSettings_colors_Red, R.color.highlight_red),
    HIGHLIGHT_GREEN (R.string.textSettings_colors_Green, R.color.highlight_green),
    HIGHLIGHT_BLUE (R.string.textSettings_colors_Blue, R.color.highlight_blue),
    HIGHLIGHT_YELLOW (R.string.textSettings_colors_Yellow, R.color.highlight_yellow),
    HIGHLIGHT_PURPLE (R.string.textSettings_colors_Purple, R.color.highlight_purple);

    companion object {
        /**
         * Walks values() in declaration order and keeps each entry that passes the filter,
         * returning a new list on every call.
         */
        fun colorPickerColorList() : List<ERColorEnum> {
            val colorsList = ERColorEnum.values()
            val colorPickerList = ArrayList<ERColorEnum>()

            for (colorItem in colorsList) {
                // PALE_GREY, SOFT_ORANGE and PURPLE are dropped by string id, and every HIGHLIGHT_
                // entry by its name prefix, because their string ids match plain colors that must
                // stay. Because HIGHLIGHT_PURPLE shares the Purple string, it would also fall to
                // the id test. Of the 31 constants, 9 are dropped and 22 remain, with CUSTOM
                // first. Renaming any constant to start with HIGHLIGHT_ silently removes it from
                // the picker.
                if  (!(colorItem.nameIdString == R.string.textSettings_colors_SoftOrange ||
                                colorItem.nameIdString == R.string.textSettings_colors_PaleGrey ||
                                colorItem.nameIdString == R.string.textSettings_colors_Purple ||
                                colorItem.nameIdString == R.string.bookAction_bookAction_none ||
                                colorItem.name.startsWith("HIGHLIGHT_"))) {
                    colorPickerList.add(colorItem)
                }
            }
            return colorPickerList
        }

        /**
         * Returns the six highlight colors in a fixed order that does not depend on declaration
         * order.
         */
        fun noteColorList() : List<ERColorEnum> {
            return listOf (
                            HIGHLIGHT_GREY,
                            HIGHLIGHT_RED,
                            HIGHLIGHT_GREEN,
                            HIGHLIGHT_BLUE,
                            HIGHLIGHT_YELLOW,
                            HIGHLIGHT_PURPLE)
        }
    }
}
