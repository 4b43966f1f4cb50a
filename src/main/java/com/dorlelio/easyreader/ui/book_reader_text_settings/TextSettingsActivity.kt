/*
 * Builds and runs the reader's text display settings screen as one scrolling list of range,
 * checkbox and select rows inside a MultiFragment. createViewList reads the current values from
 * ReaderSettingsStorage to build each row, and each row's callback writes the new value back to
 * storage and posts a matching EventBus event. createViewList is called again after a reset or
 * theme change so the rows show the new stored values. onCreate takes a snapshot of five values,
 * and onDestroy compares that snapshot with storage to log what changed, but only if the fragment
 * reports it is dirty.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.persistent.readersettings.TextReaderSettingsPreferences
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.service.TTSService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationUtils
import com.dorlelio.easyreader.ui.book_reader.events.OnImageDescriptionSettingChangedEvent
import com.dorlelio.easyreader.ui.book_reader.events.OnScrollTypeSettingChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsBackgroundColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsFontChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsLetterSpacingChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsLineSpacingChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsMarginsChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsSentenceHighlightColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsSentenceTextColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsShowLinesChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsTextColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsTextSizeChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsThemeChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsWordHighlightColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsWordTextColorChangedEvent
import com.dorlelio.easyreader.ui.color_picker.ColorPickerSliders
import com.dorlelio.easyreader.ui.color_picker.ColorPickerSpectrum
import com.dorlelio.easyreader.ui.settings.fragment.MultiFragment
import com.dorlelio.easyreader.ui.settings.items.ItemLayout
import com.dorlelio.easyreader.ui.settings.items.checkbox.CheckboxItemObject
import com.dorlelio.easyreader.ui.settings.items.range.RangeItemObject
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemObject
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemValueObject
import com.dorlelio.easyreader.ui.settings.items.select.SelectSimpleItemObject
import com.dorlelio.easyreader.utils.DataSyncServiceUtils
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.ResourceUtils
import com.dorlelio.easyreader.utils.StatsLogger
import com.dorlelio.easyreader.utils.TalkBackUtils
import com.dorlelio.easyreader.utils.ThreadReaderAPI
import com.dorlelio.easyreader.utils.Utils
import javax.inject.Inject

/**
 * The injected fields are filled in by the init block while the object is built, so they are ready
 * before onCreate runs.
 */
class TextSettingsActivity : BaseActivity() {

    @Inject
    lateinit var sessionModel: SessionModel
    @Inject
    lateinit var readerSettingsStorage: ReaderSettingsStorage
    @Inject
    lateinit var threadReaderAPI: ThreadReaderAPI
    @Inject
    lateinit var readerService: ReaderService
    @Inject
    lateinit var ttsService: TTSService
    /**
     * Holds the single settings fragment; it is set in onCreate and is then read by the theme
     * callback, onPause and onDestroy.
     */
    private var fragment: MultiFragment? = null

    /**
     * These five fields keep the stored values as they were when the screen opened, so onDestroy
     * can tell which of them changed.
     */
    private var zoom: Int = 0
    private var margin: Int = 0
    private var lineHeight: Int = 0
    private var letterSpacing: Int = 0
    private var textFont: String = ""

    init {
        // Injection runs at construction time because onCreate and createViewList read the
        // injected fields right away.
        Injector.get().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sessionModel.setWasFullTextOrAudioSettingsOpened(true)

        // The snapshot has to be taken before any row callback can write to storage, which is why
        // it comes before the fragment is created.
        zoom = readerSettingsStorage.textSizeValue
        margin = readerSettingsStorage.marginValue
        lineHeight = readerSettingsStorage.lineSpacingValue
        letterSpacing = readerSettingsStorage.letterSpacingValue
        textFont = readerSettingsStorage.fontValue

        fragment = MultiFragment.newInstance(createViewList()) { multiFragment ->
            multiFragment.setExtraButton(resources.getString(R.string.textSettings_reset_to_default))
            multiFragment.showExtraButton(true)
            multiFragment.onExtraButtonClick {
                // Reset asks for confirmation first; only the positive button changes any
                // settings.
                DialogUtils.createThemedMaterialBuilder(this)
                        .message(R.string.general_reset_settings_confirm)
                        .positiveButton(R.string.general_yes) {
                            // Text size is set to 0 here, and the other defaults are then restored
                            // by DataSyncService.settingsTextResetDefaults.
                            readerSettingsStorage.textSizeValue = 0
                            DataSyncService.settingsTextResetDefaults()

                            // The rows hold the values they were built with, so the list is
                            // rebuilt from storage to show the restored defaults.
                            multiFragment.setRecycleData(createViewList(), true)

                            if (TalkBackUtils.isScreenReaderActive(this)) {
                                multiFragment.focusExtraButton()
                            }
                        }.negativeButton(R.string.general_no) {
                            // On "no" the focus goes back to the reset button after a 200 ms delay
                            // on the UI thread, and only when a screen reader is running.
                            DelayUtils.postDelayedUI(Runnable {
                                if (TalkBackUtils.isScreenReaderActive(this)) {
                                    multiFragment.focusExtraButton()
                                }
                            }, 200)
                        }.show()
            }
        }
        replaceFragment(fragment!!)
    }

    /**
     * Each call returns new row objects built from the current storage values, so calling it again
     * is how the screen refreshes. The order of rows is: text size, margins, line spacing, letter
     * spacing, alt text, optional scroll type, optional show lines, font, theme, then six color
     * rows.
     */
    fun createViewList(): List<Any> {
        val viewList = arrayListOf<Any>()

        // With no current reader content, both audio flags become false, so the rows that depend
        // on highlighting or audio are hidden or laid out for text only.
        val hasAnyAudio = sessionModel.currentReaderContent?.hasAnyAudio(readerService) ?: false
        val hasAudioAndText = sessionModel.currentReaderContent?.hasAudioAndText() ?: false
        val hasWordSyncAudio = readerService.isAudioWithWordSync()
        val wordHighlight = persistentStorageModel.getWordHighlightStatusForTTSEngine(sessionModel.currentSystemTTSEngine)
        // Word highlighting counts as available if the TTS voice supports it or the content has
        // audio with word sync.
        val hasWordHighlight = Utils.isWordHighlightAvailable(readerSettingsStorage.getTTSVoice(), wordHighlight) || hasWordSyncAudio

        //INFO get text size data for viewData
        val textSizes = ReaderSettingsStorage.TEXT_SIZES
        // The slider starts at the position of the stored value in TEXT_SIZES. The callback stores
        // the value at the chosen position, so picking position 2 stores TEXT_SIZES[2].
        val textSizesData = RangeItemObject(resources.getString(R.string.textSettings_text_size),
                null, readerSettingsStorage.getTextSizeIndex(readerSettingsStorage.textSizeValue), textSizes.asList(), "%", { view, position ->
            readerSettingsStorage.textSizeValue = textSizes[position]
            EventBus.post(TextSettingsTextSizeChangedEvent(textSizes[position]))
        })
        viewList.add(textSizesData)

        //INFO get marginal data for viewData
        val margins = ReaderSettingsStorage.MARGIN_VALUES
        val marginalData = RangeItemObject(resources.getString(R.string.textSettings_margins),
                null, readerSettingsStorage.getMarginIndex(readerSettingsStorage.marginValue), margins.asList(), "%", { view, position ->
            readerSettingsStorage.marginValue = margins[position]
            EventBus.post(TextSettingsMarginsChangedEvent(margins[position]))
        })
        viewList.add(marginalData)

        //INFO get line height data for viewData
        val lineHeights = ReaderSettingsStorage.LINE_SPACING_VALUES
        val lineHeightsData = RangeItemObject(resources.getString(R.string.textSettings_line_spacing),
                null, readerSettingsStorage.getLineSpacingIndex(readerSettingsStorage.lineSpacingValue), lineHeights.asList(), "%", { view, position ->
            val value = lineHeights[position]
            // enforce minimum line spacing when showing lines is on
            if (readerSettingsStorage.showLinesValue > 0 && value < 200) {
                readerSettingsStorage.lineSpacingValue = 200
            } else {
                readerSettingsStorage.lineSpacingValue = value
            }
            // The event carries the value that was stored, not the one picked, so listeners see
            // the raised spacing.
            EventBus.post(TextSettingsLineSpacingChangedEvent(readerSettingsStorage.lineSpacingValue))
        })
        viewList.add(lineHeightsData)

        //INFO get letter spaces data for viewData but in Pt measures
        val letterSpaces = ReaderSettingsStorage.LETTER_SPACING_VALUES
        // This works like the other range rows, but the unit label is "pt" instead of "%".
        val viewData = RangeItemObject(resources.getString(R.string.textSettings_letter_spacing),
                null, readerSettingsStorage.getLetterSpacingIndex(readerSettingsStorage.letterSpacingValue), letterSpaces.asList(), "pt", { view, position ->
            readerSettingsStorage.letterSpacingValue = letterSpaces[position]
            EventBus.post(TextSettingsLetterSpacingChangedEvent(readerSettingsStorage.letterSpacingValue))
        })
        viewList.add(viewData)

        // The two ItemLayout flags are opposites, and both depend on the same condition that
        // decides whether the scroll-type checkbox is added right after this row.
        viewList.add(CheckboxItemObject(resources.getString(R.string.textSettings_show_alt_text),
                ItemLayout(true, !hasWordHighlight && !hasAudioAndText, false, false, false, false, hasWordHighlight || hasAudioAndText),
                readerSettingsStorage.showAltTextValue, { view, bool ->
            readerSettingsStorage.showAltTextValue = bool
            EventBus.post(OnImageDescriptionSettingChangedEvent())
        }))

        if (hasWordHighlight || hasAudioAndText) {
            // The box is ticked whenever the stored scroll type is not the default value,
            // including any value other than the two that this toggle writes.
            viewList.add(CheckboxItemObject(resources.getString(R.string.textSettings_scroll_type),
                    ItemLayout(true, false, false, false, true, false, false),
                    readerSettingsStorage.scrollType != DataSyncServiceUtils.settingsTextScrollTypeValues[DataSyncServiceUtils.settingsTextScrollTypeDefaultIndex],
                    { view, bool ->
                        val scrollTypeValues = DataSyncServiceUtils.settingsTextScrollTypeValues
                        // Unticked stores the default entry and ticked stores the entry after it.
                        // For example, if the default index is 0, unticked writes values[0] and
                        // ticked writes values[1].
                        val scrollType = scrollTypeValues[DataSyncServiceUtils.settingsTextScrollTypeDefaultIndex + if (bool) 1 else 0]
                        readerSettingsStorage.scrollType = scrollType
                        EventBus.post(OnScrollTypeSettingChangedEvent())
                    }))
        }

        //INFO get show lines options for viewData
        if (hasWordHighlight && (!hasAnyAudio || hasWordSyncAudio)) {
            // The titles are keyed by show-lines value, not by list position; a value that is not
            // 0, 1, 3 or 5 is shown as "N/A".
            val titles = HashMap<Int, String>()
            titles[0] = getString(R.string.textSettings_show_lines_off)
            titles[1] = getString(R.string.textSettings_show_lines_1)
            titles[3] = getString(R.string.textSettings_show_lines_3)
            titles[5] = getString(R.string.textSettings_show_lines_5)

            val showLines = ReaderSettingsStorage.SHOW_LINES_VALUES
            val showLinesValueList = showLines.map { value -> SelectItemValueObject(titles.get(value) ?: "N/A", value, null) }
            val showLinesData = SelectItemObject(resources.getString(R.string.textSettings_show_lines),
                    null, readerSettingsStorage.getShowLinesIndex(readerSettingsStorage.showLinesValue), showLinesValueList, { view, selectedItem ->
                val index = showLinesValueList.indexOf(selectedItem)
                // The list position of the chosen item is what gets stored and posted, not the
                // number of lines it stands for.
                readerSettingsStorage.setShowLinesIndex(index)
                EventBus.post(TextSettingsShowLinesChangedEvent(index))
            })
            viewList.add(showLinesData)
        }

        //INFO get font options for viewData
        val fontsList = ReaderSettingsStorage.FONT_VALUES
        // This finds the position of the empty-string entry in FONT_VALUES, which is the default
        // font. If there is no such entry the result is -1 and no row gets the default label.
        var selectedFont = fontsList.indexOf("")
        val valuesList = fontsList.mapIndexed { index, value ->
            if (selectedFont == index) {
                // The default entry shows a localized label, while every other entry shows its
                // font string as it is.
                SelectItemValueObject(resources.getString(R.string.textSettings_default_font), index, null)
            }else{
                SelectItemValueObject(value, index, null)
            }
        }
        val fontData = SelectItemObject(resources.getString(R.string.textSettings_font),
                null, readerSettingsStorage.fontIndex, valuesList, { view, selectedItem ->
            readerSettingsStorage.setFontIndex(selectedItem.itemValue as Int)
            EventBus.post(TextSettingsFontChangedEvent(selectedItem.itemText))
        })
        viewList.add(fontData)

        //INFO get theme options for viewData
        val themes = TextReaderSettingsPreferences.THEME_NAMES
        // Each theme name is a string resource, and the item's value is its position in
        // THEME_NAMES.
        val valuesList2 = themes.mapIndexed { index, value -> SelectItemValueObject(resources.getString(value), index, null) }
        // A selected position of -1 means no theme is shown as chosen, because a theme only sets
        // the colors and is not stored as a setting of its own.
        val themeData = SelectSimpleItemObject(resources.getString(R.string.textSettings_theme),
                ItemLayout(true, false, false, false, false, false, false),
                -1, valuesList2, { view, selectedItem ->
            val themesObject = TextReaderSettingsPreferences.THEMES_DEFAULT
            // This looks up THEMES_DEFAULT at the position chosen in THEME_NAMES, so the two lists
            // must be in the same order.
            readerSettingsStorage.setColorsFromTheme(this, themesObject[selectedItem.itemValue as Int])
            // Storage is written before the rebuild so that the new color rows show the theme's
            // colors.
            fragment?.setRecycleData(createViewList(), true)
            EventBus.post(TextSettingsThemeChangedEvent())
        })
        viewList.add(themeData)

        //INFO get color options for viewData and put them on viewList
        val colorTextList = arrayListOf(getString(R.string.textSettings_text_color),
                getString(R.string.textSettings_background_color),
                getString(R.string.textSettings_sent_text_color),
                getString(R.string.textSettings_sent_hig_color),
                getString(R.string.textSettings_word_text_color),
                getString(R.string.textSettings_word_hig_color))

        // There is one color row for each label. The label's index decides which stored color the
        // row reads and which one its callback writes.
        val colorPickerOptions = ERColorEnum.colorPickerColorList()
        val colorDataList = colorTextList.mapIndexed { index, text ->
            val selectedColor = when (index) {
                0 -> readerSettingsStorage.textColor
                1 -> readerSettingsStorage.backgroundColor
                2 -> readerSettingsStorage.sentenceTextColor
                3 -> readerSettingsStorage.sentenceHighlightColor
                4 -> readerSettingsStorage.wordTextColor
                5 -> readerSettingsStorage.wordHighlightColor
                else -> 0
            }
            // If no preset matches the stored color, the CUSTOM entry is shown as selected.
            var selectedPosition = ERColorEnum.CUSTOM.ordinal
            val colorList = colorPickerOptions.mapIndexed { position, erColor ->
                val colorRbg = getColor(erColor.colorRBG)
                if (selectedColor == colorRbg) {
                    selectedPosition = position
                }
                if (erColor != ERColorEnum.CUSTOM) {
                    SelectItemValueObject(resources.getString(erColor.nameIdString),
                            colorRbg, ResourceUtils.getColorDrawable(this, colorRbg))
                } else {
                    // The custom entry's value and swatch are the stored color itself, and it has
                    // an extra handler that opens a color picker starting from that color.
                    SelectItemValueObject(resources.getString(erColor.nameIdString),
                            selectedColor, ResourceUtils.getColorDrawable(this, selectedColor), { title, seectedItem,itemView,callback ->
                        val listenerCustomColorSelected = object : ColorPickerSpectrum.OnColorPicker {
                            override fun okSelected(color: Int) {
                                // Only OK returns a color. The callback gets the title, the new
                                // color and a swatch for it, and the row then updates through that
                                // callback.
                                callback(title, color, ResourceUtils.getColorDrawable(this@TextSettingsActivity, color))
                            }

                            // Cancel and the hue and value changes only pass on to the interface's
                            // default behavior.
                            override fun cancelSelected() {
                                super.cancelSelected()
                            }

                            override fun hueChanged(hue: Int) {
                                super.hueChanged(hue)
                            }

                            override fun valueChanged(value: Int) {
                                super.valueChanged(value)
                            }
                        }
                        // A screen reader gets the slider picker, and everyone else gets the
                        // spectrum picker; both use the same listener.
                        if (TalkBackUtils.isScreenReaderActive(this)) {
                            val colorPickerSliders = ColorPickerSliders(this, listenerCustomColorSelected)
                            colorPickerSliders.setTitleText(R.string.textSettings_colors_Custom)
                            colorPickerSliders.setCurrentColor(seectedItem as Int)
                            colorPickerSliders.show()
                        } else {
                            val colorPickerSpectrum = ColorPickerSpectrum(this, listenerCustomColorSelected)
                            colorPickerSpectrum.setTitleText(R.string.textSettings_colors_Custom)
                            colorPickerSpectrum.setOriginalColor(seectedItem as Int)
                            colorPickerSpectrum.setColorValue(seectedItem)
                            colorPickerSpectrum.show()
                        }
                    })
                }
            }

            val optionLayout = ItemLayout(true, false, true, false, true, false, true)

            // index is captured from the outer loop, so each row's callback writes only its own
            // color field and posts its own event type. The selected item's value is the color
            // int.
            SelectSimpleItemObject(text, optionLayout, selectedPosition, colorList, { view, selectedColorValue ->
                when (index) {
                    0 -> {
                        readerSettingsStorage.textColor = selectedColorValue.itemValue as Int
                        EventBus.post(TextSettingsTextColorChangedEvent(selectedColorValue.itemValue as Int))
                    }
                    1 -> {
                        readerSettingsStorage.backgroundColor = selectedColorValue.itemValue as Int
                        EventBus.post(TextSettingsBackgroundColorChangedEvent(selectedColorValue.itemValue as Int))
                    }
                    2 -> {
                        readerSettingsStorage.sentenceTextColor = selectedColorValue.itemValue as Int
                        EventBus.post(TextSettingsSentenceTextColorChangedEvent(selectedColorValue.itemValue as Int))
                    }
                    3 -> {
                        readerSettingsStorage.sentenceHighlightColor = selectedColorValue.itemValue as Int
                        EventBus.post(TextSettingsSentenceHighlightColorChangedEvent(selectedColorValue.itemValue as Int))
                    }
                    4 -> {
                        readerSettingsStorage.wordTextColor = selectedColorValue.itemValue as Int
                        EventBus.post(TextSettingsWordTextColorChangedEvent(selectedColorValue.itemValue as Int))
                    }
                    5 -> {
                        readerSettingsStorage.wordHighlightColor = selectedColorValue.itemValue as Int
                        EventBus.post(TextSettingsWordHighlightColorChangedEvent(selectedColorValue.itemValue as Int))
                    }
                }
            })

        }
        viewList.addAll(colorDataList)
        return viewList
    }



    override fun baseActivityHelper(): BaseActivityHelper {
        // This combines a toolbar built from the settings bar layout with an up arrow in that
        // toolbar.
        return MultipleActivityHelper(ToolbarActivityHelper(R.layout.bar_activity_settings), ProvideUpArrowActivityHelper())
    }

    override fun onPause() {
        super.onPause()

        // A dirty fragment means the user changed something, and that is recorded in the session
        // each time the screen pauses.
        if (fragment != null && fragment!!.isDirty) {
            sessionModel.setEditTextSettings(true)
        }
    }

    override fun onDestroy() {
        //INFO log the settings that were changed
        if (fragment != null && fragment!!.isDirty) {
            if (zoom != readerSettingsStorage.textSizeValue) {
                StatsLogger.instance.logSetting(StatsLogger.CamiSettingCategory.display, StatsLogger.CamiSetting.displayZoom, readerSettingsStorage.textSizeValue.toString())
            }
            if (margin != readerSettingsStorage.marginValue) {
                StatsLogger.instance.logSetting(StatsLogger.CamiSettingCategory.display, StatsLogger.CamiSetting.displayMargin, readerSettingsStorage.marginValue.toString())
            }
            if (lineHeight != readerSettingsStorage.lineSpacingValue) {
                StatsLogger.instance.logSetting(StatsLogger.CamiSettingCategory.display, StatsLogger.CamiSetting.displayLineHeight, readerSettingsStorage.lineSpacingValue.toString())
            }
            if (letterSpacing != readerSettingsStorage.letterSpacingValue) {
                StatsLogger.instance.logSetting(StatsLogger.CamiSettingCategory.display, StatsLogger.CamiSetting.displaySpacing, readerSettingsStorage.letterSpacingValue.toString())
            }
            // The font is compared as a string, and nothing is logged when the stored font is
            // null.
            if (readerSettingsStorage.fontValue != null && textFont != readerSettingsStorage.fontValue) {
                StatsLogger.instance.logSetting(StatsLogger.CamiSettingCategory.display, StatsLogger.CamiSetting.displayTextFont, readerSettingsStorage.fontValue)
            }

        }
        // The logging runs before super.onDestroy.
        super.onDestroy()
    }

    companion object {
        val TAG = "TextSettingsActivity"
        /**
         * This starts the screen and then cancels the reader's notification through
         * NotificationUtils.
         */
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, TextSettingsActivity::class.java))
            NotificationUtils.cancelNotification(ctx)
        }
    }
}
