/*
 * Drives the reader's text-settings panel. It reads current values from the injected
 * ReaderSettingsStorage into popup lists, seekbars, colour pickers and two switches, and writes
 * each user change back to that storage before posting a matching event on EventBus so reader
 * views can redraw. Construction injects the dependencies and looks up every control in rootView;
 * bindViews must then be called to show or hide rows for the current content's audio and
 * word-highlight support and to attach all listeners. The reset button clears storage through
 * DataSyncService, pushes those defaults back into each control and posts
 * TextSettingsResetToDefaultEvents. Line spacing and show lines share one rule: while show lines
 * is on, line spacing is kept at 200 or more.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings

import android.content.Context
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.setVisible
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.persistent.readersettings.TextReaderSettingsPreferences
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.book_reader.events.OnImageDescriptionSettingChangedEvent
import com.dorlelio.easyreader.ui.book_reader.events.OnScrollTypeSettingChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.controller.ListColorsPopupWithColorAssociated
import com.dorlelio.easyreader.ui.book_reader_text_settings.controller.ListPopupWithTextAssociated
import com.dorlelio.easyreader.ui.book_reader_text_settings.controller.SeekbarWithTextAssociated
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsBackgroundColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsLetterSpacingChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsLineSpacingChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsMarginsChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsResetToDefaultEvents
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsSentenceHighlightColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsSentenceTextColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsShowLinesChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsTextColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsThemeChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsWordHighlightColorChangedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsWordTextColorChangedEvent
import com.dorlelio.easyreader.utils.DataSyncServiceUtils
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.TalkBackUtils
import com.dorlelio.easyreader.utils.Utils

import javax.inject.Inject

/**
 * rootView must already contain every id looked up below, because the controllers and the
 * findViewById fields are all resolved while the instance is being constructed.
 */
class TextSettingsController(val rootView: View) {

    /**
     * These four fields are filled by the init block below; reading any of them before that block
     * has run throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    @Inject
    lateinit var readerService: ReaderService

    @Inject
    lateinit var sessionModel: SessionModel

    @Inject
    lateinit var settingsStorage: ReaderSettingsStorage

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so injection happens
     * before TAG, the labels and every controller below are built; any new property that needs an
     * injected field must be declared below this block.
     */
    init {
        Injector.get().inject(this)
    }

    private val TAG = TextSettingsController::class.java.simpleName
    /**
     * Labels for the show-lines values, keyed by the value itself. The list for
     * showLinesController is built by looking up each SHOW_LINES_VALUES entry here, so a value
     * missing from this map, such as 2, would be shown as N/A.
     */
    private val showLinesLabels = hashMapOf(0 to rootView.context.getString(R.string.textSettings_show_lines_off),
                                          1 to rootView.context.getString(R.string.textSettings_show_lines_1),
                                          3 to rootView.context.getString(R.string.textSettings_show_lines_3),
                                          5 to rootView.context.getString(R.string.textSettings_show_lines_5))

    /**
     * fontLabels and themesNames are declared further down but can be read here, because they are
     * getters with no backing field and are computed at the moment of the call; a plain stored
     * property declared below would still be null at this point.
     */
    private val fontController = ListPopupWithTextAssociated(rootView, // Controller for changing font
            R.id.text_settings_font_layout, fontLabels,
            R.id.text_settings_font_textview, R.string.textSettings_font)

    /**
     * List positions match SHOW_LINES_VALUES positions, and the change callback set in
     * bindPopupLists receives that position, not the value.
     */
    private val showLinesController = ListPopupWithTextAssociated(rootView, // Controller for changing showLines
            R.id.text_settings_show_lines_layout, ReaderSettingsStorage.SHOW_LINES_VALUES.map { showLinesLabels[it] ?: "N/A"}.toList(),
            R.id.text_settings_show_lines_textview, R.string.textSettings_show_lines)

    /**
     * Labels come from a string-array resource, and the chosen position is stored directly with
     * setHighlightIndex.
     */
    private val highlightController = ListPopupWithTextAssociated(rootView, //  Controller for changing highlight
            R.id.text_settings_highlight_layout, R.array.zAndroid_text_settings_highlight,
            R.id.text_settings_highlight, R.string.empty)

    /**
     * Popup positions follow THEME_NAMES order, and bindPopupLists uses the same position to index
     * THEMES_DEFAULT, so the two lists must keep the same order and length.
     */
    private val themeController = ListPopupWithTextAssociated(rootView, // Controller for changing theme
            R.id.text_settings_choose_theme_layout, themesNames,
            R.id.text_settings_theme, R.string.textSettings_theme)

    private val textSizeController = SeekbarWithTextAssociated(rootView, // Controller for text size
            R.id.text_settings_seekbar_text_size, R.id.text_settings_seekbar_text_size_textview)

    private val marginsController = SeekbarWithTextAssociated(rootView, // Controller for margins
            R.id.text_settings_margin_seekbar, R.id.text_settings_margin_tv)

    /**
     * Internal rather than private; the show-lines and line-spacing callbacks move its seekbar
     * directly when they raise the spacing to 200.
     */
    internal val lineSpacingController = SeekbarWithTextAssociated(rootView, // Controller for line spacing
            R.id.text_settings_line_spacing_seekbar, R.id.text_settings_line_spacing_textView)

    private val letterSpacingController = SeekbarWithTextAssociated(rootView, // Controller for letter spacing
            R.id.text_settings_letter_spacing_seekbar, R.id.text_settings_letter_spacing_textview)

    /**
     * Each colour controller owns one swatch and its popup. Its starting colour and callbacks are
     * supplied in bindColorPickers, and setBackgroundColor is called with a colour read from
     * storage after a theme change or a reset.
     */
    private val textColorController = ListColorsPopupWithColorAssociated(rootView, // Controller for text color
            R.id.text_settings_text_color_layout, R.id.text_settings_text_color_imageview)

    private val backgroundColorController = ListColorsPopupWithColorAssociated(rootView, // Controller for background color
            R.id.text_settings_background_color_layout, R.id.text_settings_background_color_imageview)

    private val sentenceTextColorController = ListColorsPopupWithColorAssociated(rootView, // Controller for sentence text color
            R.id.text_settings_sentence_text_color_layout, R.id.text_settings_sentence_text_color_imageview)

    private val sentenceHighlightColorController = ListColorsPopupWithColorAssociated(rootView, // Controller for sentence highlight color
            R.id.text_settings_sentence_highligt_color_layout, R.id.text_settings_sentence_highligt_color_imageview)

    private val wordTextColorController = ListColorsPopupWithColorAssociated(rootView, // Controller for word text color
            R.id.text_settings_word_text_color_layout, R.id.text_settings_word_text_color_imageview)

    private val wordHighlightColorController = ListColorsPopupWithColorAssociated(rootView, // Controller for word hightlight color
            R.id.text_settings_word_highligt_color_layout, R.id.text_settings_word_highligt_color_imageview)

    /**
     * Has no click listener until bindViews attaches one that opens the confirmation dialog in
     * onButtonResetClicked.
     */
    private val buttonReset = rootView.findViewById<Button>(R.id.text_settings_reset_to_default)

    /**
     * The two switches are read and written directly rather than through a controller class; the
     * rows and rulers below are only shown or hidden by bindViews.
     */
    private val showAltTextLayout = rootView.findViewById<LinearLayout>(R.id.text_settings_image_description_layout)
    private val showAltTextSwitch = rootView.findViewById<SwitchCompat>(R.id.text_settings_image_description_switch)
    private val centerHighlightLayout = rootView.findViewById<LinearLayout>(R.id.text_settings_center_highlight_layout)
    private val centerHighlightSwitchCompat = rootView.findViewById<SwitchCompat>(R.id.text_settings_center_highlight_switch)
    private val showAltTextRuler = rootView.findViewById<View>(R.id.text_settings_image_description_hr)
    private val showLinesLayout = rootView.findViewById<LinearLayout>(R.id.text_settings_show_lines_layout)
    private val showLinesRuler = rootView.findViewById<View>(R.id.text_settings_show_lines_hr)
    private val wordHighlightColorLayout = rootView.findViewById<LinearLayout>(R.id.text_settings_word_highligt_color_layout)
    private val wordTextColorLayout = rootView.findViewById<LinearLayout>(R.id.text_settings_word_text_color_layout)
    /**
     * Both sentence-colour labels are replaced with the word-colour strings in bindViews when
     * audio has word sync.
     */
    private val sentenceHighlightColorTextView = rootView.findViewById<TextView>(R.id.text_settings_sentence_highligt_color_textview)
    private val sentenceTextColorTextView = rootView.findViewById<TextView>(R.id.text_settings_sentence_text_color_textview)

    /**
     * Builds the font popup labels from a copy of FONT_VALUES, replacing the first entry equal to
     * the empty string with the localized default-font label; every other entry is shown as
     * stored, and FONT_VALUES itself stays untouched because toMutableList makes a new list.
     */
    private val fontLabels: List<String>
        get() {
            val values = ReaderSettingsStorage.FONT_VALUES.toMutableList()

            // indexOf gives -1 when there is no such entry, and the guard then returns the list
            // unchanged.
            val defaultIndex = values.indexOf("")
            if (defaultIndex >= 0) {
                values[defaultIndex] = rootView.context.getString(R.string.textSettings_default_font)
            }

            return values.toList()
        }

    /**
     * Resolves each theme name resource on every access, keeping THEME_NAMES order.
     */
    private val themesNames: List<String>
        get() = TextReaderSettingsPreferences.THEME_NAMES.map { rootView.resources.getString(it) }

    /**
     * Sets row visibility from the current content and TTS state, binds every control to the
     * stored values, and attaches the switch and reset listeners. Until this runs, user changes
     * are neither stored nor posted. It also sets sessionModel.editTextSettings to true.
     */
    fun bindViews() {

        // With no current reader content, both audio flags fall back to false, so the panel is
        // laid out as for text without audio.
        val hasAnyAudio = sessionModel.currentReaderContent?.hasAnyAudio(readerService) ?: false
        val hasAudioAndText = sessionModel.currentReaderContent?.hasAudioAndText()?: false
        val tts = persistentStorageModel.getWordHighlightStatusForTTSEngine(sessionModel.currentSystemTTSEngine)
        val audioWithWordSync = readerService.isAudioWithWordSync()
        // Utils.isWordHighlightAvailable is given the chosen TTS voice and the word-highlight
        // status stored for the current system TTS engine; audio with word sync makes the result
        // true regardless of those.
        val hasWordHightlight = Utils.isWordHighlightAvailable(settingsStorage.ttsVoice, tts) || audioWithWordSync
        // Show lines needs word highlight and is hidden for audio without word sync. Example:
        // highlight available, hasAnyAudio true and audioWithWordSync false gives false; the same
        // with audioWithWordSync true gives true.
        val showLinesEnabled = hasWordHightlight && (!hasAnyAudio || audioWithWordSync)
        showLinesLayout.setVisible(showLinesEnabled && hasWordHightlight)
        showLinesRuler.setVisible(showLinesEnabled && hasWordHightlight)

        // The center-highlight row is offered when words can be highlighted or the content has
        // both audio and text.
        val centerHighlightEnabled = hasWordHightlight|| hasAudioAndText
        centerHighlightLayout.setVisible(centerHighlightEnabled)

        // The image-description switch and its ruler are hidden whenever the content has any
        // audio.
        showAltTextLayout.setVisible(!hasAnyAudio);
        showAltTextRuler.setVisible(!hasAnyAudio);

        // Each helper reads its starting value from settingsStorage, so the controls show whatever
        // is stored at this moment.
        bindPopupLists()
        bindSeekbars()
        bindColorPickers()
        buttonReset.setOnClickListener { onButtonResetClicked() }

        // The listener comes first, so a stored value that differs from the
        // switch's current state makes the assignment write the same value back and post
        // OnImageDescriptionSettingChangedEvent. Swapping the two lines would bind without that
        // event.
        showAltTextSwitch.setOnCheckedChangeListener { switch: CompoundButton, value: Boolean -> onShowAltTextSwitchChanged(switch, value) }
        showAltTextSwitch.isChecked = settingsStorage.getShowAltTextValue()
        // isChecked is assigned before the listener is attached, so binding does not run
        // onCenterHighlightSwitchChanged and the stored scrollType is kept as it is.
        // Checked whenever scrollType is anything but the default value.
        centerHighlightSwitchCompat.isChecked = settingsStorage.scrollType != DataSyncServiceUtils.getSettingsTextScrollTypeValues()[DataSyncServiceUtils.getSettingsTextScrollTypeDefaultIndex()]
        centerHighlightSwitchCompat.setOnCheckedChangeListener { switch: CompoundButton, value: Boolean -> onCenterHighlightSwitchChanged(switch, value) }

        // Set on every bind; nothing in this class sets it back to false.
        sessionModel.editTextSettings = true

        //As long as we have word highlight during audio, change some text Labels
        if (readerService.isAudioWithWordSync()) {
            // With word-synced audio the word colour rows are hidden and the sentence rows take
            // the word labels, but the sentence pickers still save through setSententeTextColor
            // and setSententeHightlightColor, so the relabelled rows edit the sentence colour
            // values.
            wordHighlightColorLayout.setVisible(false)
            wordTextColorLayout.setVisible(false)
            sentenceHighlightColorTextView.text = rootView.resources.getText(R.string.textSettings_word_hig_color)
            sentenceTextColorTextView.text = rootView.resources.getText(R.string.textSettings_word_text_color)
        }
    }

    /**
     * Asks for confirmation before resetting. On Yes the fields are reset and
     * TextSettingsResetToDefaultEvents is posted; with a screen reader running, its speech is also
     * interrupted, a Done toast is shown and focus is announced on the reset button. On No only
     * the interrupt and the focus step run, and without a screen reader nothing happens at all.
     */
    private fun onButtonResetClicked() {

        // Every dialog colour is set from app colour resources on top of the themed builder.
        DialogUtils.createThemedMaterialBuilder(rootView.context)
                .backgroundColor(ContextCompat.getColor(rootView.context, R.color.dialog_background_color))
                .titleColor(ContextCompat.getColor(rootView.context, R.color.dialog_title_color))
                .contentColor(ContextCompat.getColor(rootView.context, R.color.dialog_content_color))
                .itemsColor(ContextCompat.getColor(rootView.context, R.color.dialog_items_color))
                .linkColor(ContextCompat.getColor(rootView.context, R.color.dialog_link_color))
                .widgetColor(ContextCompat.getColor(rootView.context, R.color.dialog_widget_color))
                .positiveColor(ContextCompat.getColor(rootView.context, R.color.dialog_positive_color))
                .neutralColor(ContextCompat.getColor(rootView.context, R.color.dialog_neutral_color))
                .negativeColor(ContextCompat.getColor(rootView.context, R.color.dialog_negative_color))
                .buttonRippleColor(ContextCompat.getColor(rootView.context, R.color.dialog_button_pressed_color))
                .content(R.string.general_reset_settings_confirm)
                .positiveText(R.string.general_yes)
                .negativeText(R.string.general_no)
                .onPositive { dialog: MaterialDialog, which: DialogAction ->
                    resetAllOfTheFields() // reset the settings to their defaults
                    // Update values to Views
                    EventBus.post(TextSettingsResetToDefaultEvents())

                    // All accessibility work is deferred by 200 ms on the UI thread and done only
                    // when a screen reader is active; the focus event follows a further
                    // DelayUtils.MILLIS_400 after that.
                    DelayUtils.postDelayedUI(Runnable {
                        if (TalkBackUtils.isScreenReaderActive(rootView.context)) {
                            val accessibilityManager = rootView.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                            // interrupt() stops the feedback the screen reader is speaking, so the
                            // toast and the later focus announcement are not queued behind it.
                            accessibilityManager.interrupt()
                            Toast.makeText(rootView.context, rootView.context.getString(R.string.general_done), Toast.LENGTH_SHORT).show()
                            DelayUtils.postDelayedUI(Runnable {
                                // A TYPE_VIEW_FOCUSED event from the reset button makes the screen
                                // reader announce that button, placing the user back on it after
                                // the dialog.
                                buttonReset.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                            }, DelayUtils.MILLIS_400)
                        }
                    }, 200L)
                }
                .onNegative { dialog: MaterialDialog, which: DialogAction ->
                    DelayUtils.postDelayedUI(Runnable {
                        // Same focus return as for Yes, without the toast because nothing was
                        // changed.
                        if (TalkBackUtils.isScreenReaderActive(rootView.context)) {
                            val accessibilityManager = rootView.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                            accessibilityManager.interrupt()
                            DelayUtils.postDelayedUI(Runnable {
                                buttonReset.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                            }, DelayUtils.MILLIS_400)
                        }
                    }, 200L)
                }
                .show()
    }

    /**
     * Saves the new image-description setting and posts the change event. It runs for user taps
     * and for any isChecked assignment made after bindViews attached the listener, including the
     * one in resetAllOfTheFields.
     */
    private fun onShowAltTextSwitchChanged(switch: CompoundButton, value: Boolean) {
        settingsStorage.setShowAltTextValue(value)
        EventBus.post(OnImageDescriptionSettingChangedEvent())
    }

    /**
     * Maps the switch to one of two scroll-type values: unchecked stores the default entry and
     * checked stores the entry right after it. Example: with a default index of 0, checked stores
     * values[1]. The values list therefore needs an entry after the default index, and bindViews
     * reads any non-default value as checked.
     */
    private fun onCenterHighlightSwitchChanged(switch: CompoundButton, value: Boolean) {
        val defaultValueIndex = DataSyncServiceUtils.getSettingsTextScrollTypeDefaultIndex()
        val scrollTypeIndex = if (value) defaultValueIndex + 1 else defaultValueIndex
        settingsStorage.scrollType = DataSyncServiceUtils.getSettingsTextScrollTypeValues()[scrollTypeIndex]
        EventBus.post(OnScrollTypeSettingChangedEvent())
    }

    /**
     * Restores defaults in storage first, then reads them back into every control. textSizeValue
     * is set to 0 before DataSyncService.settingsTextResetDefaults(), and the swatches and
     * seekbars are refreshed only after that call so they show the reset values. The two switch
     * assignments at the end fire their listeners when the state changes, which persist the value
     * and post the image-description and scroll-type events.
     */
    private fun resetAllOfTheFields() {
        settingsStorage.textSizeValue = 0
        //Put DataSync text settings into default values
        DataSyncService.settingsTextResetDefaults()
        //  Get new values to ListText ShowLines, Font, Highlight.
        showLinesController.setItemFromNrAndUpdate(DataSyncServiceUtils.getSettingsTextFocusLinesDefaultIndex())
        fontController.setItemFromNrAndUpdate(DataSyncServiceUtils.getSettingsTextFontDefaultIndex())
        highlightController.setItemFromNrAndUpdate(TextReaderSettingsPreferences.HIGHLIGHT_INDEX_DEFAULT)

        // Swatches are repainted from storage, which now holds the defaults.
        textColorController.setBackgroundColor(settingsStorage.getTextColor())
        backgroundColorController.setBackgroundColor(settingsStorage.getBackgroundColor())
        sentenceTextColorController.setBackgroundColor(settingsStorage.getSentenceTextColor())
        sentenceHighlightColorController.setBackgroundColor(settingsStorage.getSentenceHighlightColor())
        wordTextColorController.setBackgroundColor(settingsStorage.getWordTextColor())
        wordHighlightColorController.setBackgroundColor(settingsStorage.getWordHighlightColor())
        //  Get new values to Seekbars: TextSize, Margins, LineSeparation, LetterSpacing
        textSizeController.setProgress(settingsStorage.getTextSizeIndex(settingsStorage.textSizeValue))
        marginsController.setProgress(settingsStorage.getMarginIndex(settingsStorage.marginValue))
        lineSpacingController.setProgress(settingsStorage.getLineSpacingIndex(settingsStorage.lineSpacingValue))
        letterSpacingController.setProgress(settingsStorage.getLetterSpacingIndex(settingsStorage.letterSpacingValue))

        //  Get new value to Switch: Image Description
        showAltTextSwitch.isChecked = DataSyncService.settingsTextShowalttextDefault()
        // If the switch was checked, unchecking it stores the default scroll type through
        // onCenterHighlightSwitchChanged; if it was already unchecked, nothing is written here.
        centerHighlightSwitchCompat.isChecked = false

    }

    /**
     * Binds the six colour controllers in the same way: a starting colour from storage, a title, a
     * CustomColor handler for a freely chosen colour int, and a lambda for a palette position. A
     * palette position becomes a colour by looking up
     * ERColorEnum.colorPickerColorList()[position].colorRBG and resolving that resource with
     * ContextCompat.getColor. In both paths the setter's Boolean result decides: true posts the
     * event with the stored colour, while false only logs a warning, so views are not told about a
     * colour that was not saved.
     */
    private fun bindColorPickers() {

        // Text color
        textColorController.bind(settingsStorage.getTextColor(), R.string.textSettings_text_color,
                // Custom colour. Allows set custom color RGBA
                object : ListColorsPopupWithColorAssociated.CustomColor {

                    // Receives a finished colour int, so it is saved and posted as is, with no
                    // resource lookup.
                    override fun selectedCustomColor(color: Int) {
                        // update themeSettings
                        val successTextSettings: Boolean = settingsStorage.setTextColor(color)

                        // notify VIEWS of text settings change only if successfully updated DataSync
                        if (successTextSettings) {
                            EventBus.post(TextSettingsTextColorChangedEvent(color))
                        } else {
                            Log.w(TAG, "Could not set custom color for Text Color in DataSync")
                        }
                    }
                },
                // Selected color in Dialog
                { position: Int ->
                    val colorUpdatedPosition = ContextCompat.getColor(rootView.context,
                            ERColorEnum.colorPickerColorList()[position].colorRBG)
                    // Update themeSettings
                    val successTextSettings: Boolean = settingsStorage.setTextColor(colorUpdatedPosition)

                    // Update Views related to text settings change only if successfully updated DataSync
                    if (successTextSettings) {
                        EventBus.post(TextSettingsTextColorChangedEvent(colorUpdatedPosition))
                    } else {
                        Log.w(TAG, "Could not set Text Color in DataSync")
                    }
                }
        ) // end of Text color

        // Background Color
        backgroundColorController.bind(settingsStorage.getBackgroundColor(), R.string.textSettings_background_color,
                // Custom colour. Allows set custom color RGBA
                object : ListColorsPopupWithColorAssociated.CustomColor {

                    // Background follows the text-colour pattern; only the setter and the event
                    // type differ.
                    override fun selectedCustomColor(color: Int) {
                        // update themeSettings
                        val successTextSettings: Boolean = settingsStorage.setBackgroundColor(color)

                        // notify VIEWS of text settings change only if successfully updated DataSync
                        if (successTextSettings) {
                            EventBus.post(TextSettingsBackgroundColorChangedEvent(color))
                        } else {
                            Log.w(TAG, "Could not set custom color for Background Color in DataSync")
                        }
                    }
                },
                {
                    // position indexes colorPickerColorList(), so the popup must offer no more
                    // positions than that list holds.
                    position: Int ->

                    val colorUpdatedPosition = ContextCompat.getColor(rootView.context,
                            ERColorEnum.colorPickerColorList()[position].colorRBG)
                    // Update themeSettings
                    val successTextSettings: Boolean = settingsStorage.setBackgroundColor(colorUpdatedPosition)

                    // Update Views related to text settings change only if successfully updated DataSync
                    if (successTextSettings) {
                        EventBus.post(TextSettingsBackgroundColorChangedEvent(colorUpdatedPosition))
                    } else {
                        Log.w(TAG, "Could not set Background Color in DataSync")
                    }
                }
        ) // end of Background Color

        // Sentence Text Color
        sentenceTextColorController.bind(settingsStorage.getSentenceTextColor(), R.string.textSettings_sent_text_color,
                // Custom colour. Allows set custom color RGBA
                object : ListColorsPopupWithColorAssociated.CustomColor {

                    // Uses the same setter the relabelled sentence row relies on when audio has
                    // word sync.
                    override fun selectedCustomColor(color: Int) {
                        // update themeSettings
                        val successTextSettings: Boolean = settingsStorage.setSententeTextColor(color)

                        // notify VIEWS of text settings change only if successfully updated DataSync
                        if (successTextSettings) {
                            EventBus.post(TextSettingsSentenceTextColorChangedEvent(color))
                        } else {
                            Log.w(TAG, "Could not set set custom color for Sentence Highlight Color in DataSync")
                        }
                    }
                },
                { position: Int ->
                    val colorUpdatedPosition = ContextCompat.getColor(rootView.context,
                            ERColorEnum.colorPickerColorList()[position].colorRBG)
                    // Update themeSettings
                    val successTextSettings: Boolean = settingsStorage.setSententeTextColor(colorUpdatedPosition)

                    // Update Views related to text settings change only if successfully updated DataSync
                    if (successTextSettings) {
                        EventBus.post(TextSettingsSentenceTextColorChangedEvent(colorUpdatedPosition))
                    } else {
                        Log.w(TAG, "Could not set Sentence Highlight Color in DataSync")
                    }
                }
        ) // end of Sentence Text Color

        // Sentence highlight color
        sentenceHighlightColorController.bind(settingsStorage.getSentenceHighlightColor(), R.string.textSettings_sent_hig_color,
                // Custom colour. Allows set custom color RGBA
                object : ListColorsPopupWithColorAssociated.CustomColor {

                    override fun selectedCustomColor(color: Int) {
                        // update themeSettings
                        val successTextSettings: Boolean = settingsStorage.setSententeHightlightColor(color)

                        // notify VIEWS of text settings change only if successfully updated DataSync
                        if (successTextSettings) {
                            EventBus.post(TextSettingsSentenceHighlightColorChangedEvent(color))
                        } else {
                            Log.w(TAG, "Could not set set custom color for Sentence Highlight Color in DataSync")
                        }
                    }
                },
                {
                    // Same palette lookup as the other pickers; the chosen colour is stored with
                    // setSententeHightlightColor.
                    position: Int ->
                    val colorUpdatedPosition = ContextCompat.getColor(rootView.context,
                            ERColorEnum.colorPickerColorList()[position].colorRBG)

                    // Update themeSettings
                    val successTextSettings: Boolean = settingsStorage.setSententeHightlightColor(colorUpdatedPosition)

                    // Update Views related to text settings change only if successfully updated DataSync
                    if (successTextSettings) {
                        EventBus.post(TextSettingsSentenceHighlightColorChangedEvent(colorUpdatedPosition))
                    } else {
                        Log.w(TAG, "Could not set Sentence Highlight Color in DataSync")
                    }
                }
        ) // end of Sentence Highlight color

        // Word Text Color
        wordTextColorController.bind(settingsStorage.getWordTextColor(), R.string.textSettings_word_text_color,
                // Custom colour. Allows set custom color RGBA
                object : ListColorsPopupWithColorAssociated.CustomColor {

                    // This row is hidden by bindViews when audio has word sync, but the picker is
                    // still bound and keeps the stored word text colour.
                    override fun selectedCustomColor(color: Int) {
                        // update themeSettings
                        val successTextSettings: Boolean = settingsStorage.setWordTextColor(color)

                        // notify VIEWS of text settings change only if successfully updated DataSync
                        if (successTextSettings) {
                            EventBus.post(TextSettingsWordTextColorChangedEvent(color))
                        } else {
                            Log.w(TAG, "Could not set custom color for Word Highlight Color in DataSync")
                        }
                    }
                },
                {
                    position: Int ->
                    val colorUpdatedPosition = ContextCompat.getColor(rootView.context,
                            ERColorEnum.colorPickerColorList()[position].colorRBG)

                    // Update themeSettings
                    val successTextSettings: Boolean = settingsStorage.setWordTextColor(colorUpdatedPosition)

                    // Update Views related to text settings change only if successfully updated DataSync
                    if (successTextSettings) {
                        EventBus.post(TextSettingsWordTextColorChangedEvent(colorUpdatedPosition))
                    } else {
                        Log.w(TAG, "Could not set Word Highlight Color in DataSync")
                    }
                }
        ) // end of Word Text Color

        // Word highlight color
        wordHighlightColorController.bind(settingsStorage.getWordHighlightColor(), R.string.textSettings_word_hig_color,
                // Custom colour. Allows set custom color RGBA
                object : ListColorsPopupWithColorAssociated.CustomColor {

                    // Like the word text colour, this picker is bound even when its row is hidden.
                    override fun selectedCustomColor(color: Int) {
                        // update themeSettings
                        val successTextSettings: Boolean = settingsStorage.setWordHightlightColor(color)

                        // notify VIEWS of text settings change only if successfully updated DataSync
                        if (successTextSettings) {
                            EventBus.post(TextSettingsWordHighlightColorChangedEvent(color))
                        } else {
                            Log.w(TAG, "Could not set custom color for Word Highlight Color in DataSync")
                        }
                    }
                },
                {
                    position: Int ->
                    val colorUpdatedPosition = ContextCompat.getColor(rootView.context,
                            ERColorEnum.colorPickerColorList()[position].colorRBG)

                    // Update themeSettings
                    val successTextSettings: Boolean = settingsStorage.setWordHightlightColor(colorUpdatedPosition)

                    // Update Views related to text settings change only if successfully updated DataSync
                    if (successTextSettings) {
                        EventBus.post(TextSettingsWordHighlightColorChangedEvent(colorUpdatedPosition))
                    } else {
                        Log.w(TAG, "Could not set Word Highlight Color in DataSync")
                    }
                }
        ) // end of Word Highlight color

    }

    /**
     * Binds the margin, line-spacing and letter-spacing seekbars in the same way: maximum progress
     * is size - 1, so each step is an index into the values array, followed by a label formatter,
     * the values list and a change callback that stores values[position] and posts an event.
     * Example: with four margin values the seekbar runs from 0 to 3, and position 2 stores
     * MARGIN_VALUES[2]. After each bind, setProgress places the thumb at the index of the stored
     * value; text size is set up by its controller from settingsStorage.
     */
    private fun bindSeekbars() {

        textSizeController.initializeForTextSizeSeekbar(settingsStorage)

        val marginValues = ReaderSettingsStorage.MARGIN_VALUES

        marginsController.bind(marginValues.size - 1,
                { progress: Int -> String.format("%d%%", progress) },
                marginValues.toList(),
                { position: Int ->
                    settingsStorage.marginValue = ReaderSettingsStorage.MARGIN_VALUES[position]
                    // marginValues is MARGIN_VALUES, so the event carries the same element that
                    // was just stored.
                    EventBus.post(TextSettingsMarginsChangedEvent(marginValues[position]))
                })

        marginsController.setProgress(settingsStorage.getMarginIndex(settingsStorage.marginValue))

        val lineSpacingValues = ReaderSettingsStorage.LINE_SPACING_VALUES

        lineSpacingController.bind(lineSpacingValues.size - 1,
                { progress: Int -> if (settingsStorage.getShowLinesValue() > 0) {
                            // While show lines is on, the label never reads below 200%: a number
                            // of 150 is shown as 200%, and 250 as 250%. With show lines off, the
                            // number is shown as is.
                            String.format("%d%%", Math.max(progress, 200))
                        } else {
                            String.format("%d%%", progress)
                        }
                },
                lineSpacingValues.toList(),
                { position: Int ->
                    val lineSpacing = lineSpacingValues[position]
                    // Only a real change is handled. If writing the seekbar below calls this
                    // callback again for the index of 200, the stored value already equals 200, so
                    // that call ends here with no second write or event.
                    if (settingsStorage.getLineSpacingValue() != lineSpacing) {
                        // While show lines is on, line spacing is kept at 200 or more
                        if (settingsStorage.getShowLinesValue() > 0 && (lineSpacing < 200)) {

                            // Example: show lines set to 3 and the user drags to 150. 200 is
                            // stored, the thumb jumps to the index of 200, and the event carries
                            // 200, not 150.
                            settingsStorage.setLineSpacingValue(200)
                            val seekbarProgress = settingsStorage.getLineSpacingIndex(200)
                            lineSpacingController.seekbar.progress = seekbarProgress

                        } else {
                            settingsStorage.setLineSpacingValue(lineSpacing)
                        }
                        // Posts the stored value rather than the chosen one, so a clamped 200 is
                        // what reaches listeners.
                        EventBus.post(TextSettingsLineSpacingChangedEvent(settingsStorage.getLineSpacingValue()))
                    }
                })

        lineSpacingController.setProgress(settingsStorage.getLineSpacingIndex(settingsStorage.getLineSpacingValue()))

        val letterSpacingValues = ReaderSettingsStorage.LETTER_SPACING_VALUES
        // Letter spacing follows the margin pattern, with a pt label.
        letterSpacingController.bind(letterSpacingValues.size - 1,
                { progress: Int -> String.format("%dpt",  progress) },
                letterSpacingValues.toList(),
                { position: Int ->
                    settingsStorage.letterSpacingValue = ReaderSettingsStorage.LETTER_SPACING_VALUES[position]
                    EventBus.post(TextSettingsLetterSpacingChangedEvent(letterSpacingValues[position]))
                })

        letterSpacingController.setProgress(settingsStorage.getLetterSpacingIndex(settingsStorage.getLetterSpacingValue()))

    }

    /**
     * Binds the theme, show-lines, font and highlight popups. Theme and show-lines changes are
     * stored and announced on EventBus, the highlight choice is only stored with no event posted
     * here, and the font popup is set up entirely by its controller.
     */
    private fun bindPopupLists() {

        themeController.bind(
                {
                    // position indexes THEMES_DEFAULT, which must line up with the THEME_NAMES
                    // labels. A theme sets all six colours in storage at once, so every swatch is
                    // read again before the single TextSettingsThemeChangedEvent is posted; the
                    // per-colour events are not sent.
                    position: Int ->
                    // apply the theme colors and update the color pickers
                    settingsStorage.setColorsFromTheme(rootView.context, TextReaderSettingsPreferences.THEMES_DEFAULT[position])
                    textColorController.setBackgroundColor(settingsStorage.getTextColor())
                    backgroundColorController.setBackgroundColor(settingsStorage.getBackgroundColor())
                    sentenceTextColorController.setBackgroundColor(settingsStorage.getSentenceTextColor())
                    sentenceHighlightColorController.setBackgroundColor(settingsStorage.getSentenceHighlightColor())
                    wordTextColorController.setBackgroundColor(settingsStorage.getWordTextColor())
                    wordHighlightColorController.setBackgroundColor(settingsStorage.getWordHighlightColor())

                    // notify VIEWS of the theme change

                    EventBus.post(TextSettingsThemeChangedEvent())
                })

        showLinesController.initializeForTextSettingsShowLinesChanger(
                { position: Int ->
                    // Turning show lines on raises line spacing to at least 200
                    if (position > 0 && (settingsStorage.getLineSpacingValue() < 200)) {
                        settingsStorage.setLineSpacingValue(200)
                        val seekbarProgress = settingsStorage.getLineSpacingIndex(200)
                        lineSpacingController.seekbar.progress = seekbarProgress
                    }

                    // The popup position itself is stored and carried by the event, not the
                    // SHOW_LINES_VALUES entry at that position.
                    settingsStorage.setShowLinesIndex(position)
                    EventBus.post(TextSettingsShowLinesChangedEvent(position))
                })

        fontController.initializeForTextSettingsFontChanger()

        // Starts at the stored highlight index; a new choice is written straight to storage.
        highlightController.bind(settingsStorage.getHighlightIndex(),
                { position: Int -> settingsStorage.setHighlightIndex(position) })
    }

}
