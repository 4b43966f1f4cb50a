/*
 * Defines the tag options as tuples of label string, icon drawable, color resource and a
 * hide-drawable flag, and exposes two fixed lists of them for book info and for menu sorting. The
 * two lists share the same seven colored tags in the same order and differ only in their first
 * entry.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings

import com.dorlelio.easyreader.R

/**
 * itemValue holds an R.color resource id, not a resolved color; hideDrawable is false for every
 * constant here.
 */
enum class ERItemEnum (val stringId: Int, val drawableIdString: Int, val itemValue: Int, val hideDrawable: Boolean) {
    /**
     * TAG_NONE and TAG_ALL share the same icon and transparent color and differ only by their
     * label.
     */
    TAG_NONE (R.string.bookAction_bookAction_none, R.drawable.svg_notag, R.color.transparent, false),

    TAG_ALL (R.string.menu_app_show_all, R.drawable.svg_notag, R.color.transparent, false),
    TAG_GREY (R.string.textSettings_colors_Grey, R.drawable.svg_taggreyblack, R.color.easy_reader_color_grey, false),
    TAG_YELLOW (R.string.textSettings_colors_Yellow, R.drawable.svg_tagyellowblack, R.color.easy_reader_color_yellow, false),
    TAG_GREEN (R.string.textSettings_colors_Green, R.drawable.svg_taggreenblack, R.color.easy_reader_color_green, false),
    TAG_BLUE (R.string.textSettings_colors_Blue, R.drawable.svg_tagblueblack, R.color.easy_reader_color_blue, false),
    TAG_PURPLE (R.string.textSettings_colors_Purple, R.drawable.svg_tagpurpleblack, R.color.easy_reader_color_purple, false),
    TAG_RED (R.string.textSettings_colors_Red, R.drawable.svg_tagredblack, R.color.easy_reader_color_red, false),
    TAG_BROWN (R.string.textSettings_colors_Brown, R.drawable.svg_tagbrownblack, R.color.easy_reader_color_brown, false);

    companion object {
        //All tags with none first and without all tags option
        fun bookInfoTags() : List<ERItemEnum> {
            // Index 0 is TAG_NONE, and indexes 1 to 7 name the same tags as in menuSortTags.
            return listOf(TAG_NONE, TAG_GREY, TAG_YELLOW, TAG_GREEN, TAG_BLUE, TAG_PURPLE, TAG_RED, TAG_BROWN)
        }

        //All tags with show all first and without none tags option
        fun menuSortTags() : List<ERItemEnum> {
            // Index 0 is TAG_ALL, so code that maps a list position back to a tag must know which
            // list it came from.
            return listOf(TAG_ALL, TAG_GREY, TAG_YELLOW, TAG_GREEN, TAG_BLUE, TAG_PURPLE, TAG_RED, TAG_BROWN)
        }
    }
}
