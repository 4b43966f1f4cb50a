/*
 * Manages the e-reader's display, speech and lexicon settings, which are kept in two places: a
 * device-local TextReaderSettingsPreferences object (textPrefs) and the static DataSyncService
 * calls. Each setting goes to only one of these, except text size, which is written to both and
 * read locally with a fallback to the synced value. Several methods turn a stored value into a
 * position in one of the static allowed-value tables. Lexicon changes read the whole lexicon list,
 * change one entry and write the whole list back. Every method except the constructor holds the
 * instance's monitor, so these read-modify-write sequences are serialized against each other.
 */
package com.dorlelio.easyreader.model.persistent.readersettings;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dorlelio.easyreader.model.book_reader_audio_settings.Lexicon;
import com.dorlelio.easyreader.model.book_reader_audio_settings.LexiconPair;
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice;
import com.dorlelio.easyreader.service.DataSyncService;
import com.dorlelio.easyreader.ui.book_reader.NavigationSliderModeEnum;
import com.dorlelio.easyreader.ui.book_reader.NavigationStatusTextModeEnum;
import com.dorlelio.easyreader.utils.DataSyncServiceUtils;
import com.dorlelio.easyreader.utils.ReaderAPI;
import com.dorlelio.easyreader.utils.StringUtils;
import com.dorlelio.easyreader.utils.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reader settings. Some values are stored locally in the text reader preferences,
 * others are read and written through the {@link DataSyncService}.
 */


public class ReaderSettingsStorage {

    private static final String TAG = "ReaderSettingsStorage";

    /**
     * Allowed-value tables used by the index methods below. Some come from DataSyncServiceUtils;
     * the others are built here with ValueUtils.intRange from a start, an end and a step.
     */
    public static int[] TEXT_SIZES = DataSyncServiceUtils.getSettingsTextSizeValues();
    /**
     * Built from start 75, end 300 and step 25. fetchAudioSpeedIndex looks a speed up in this
     * table.
     */
    public static int[] AUDIO_SPEEDS = ValueUtils.INSTANCE.intRange(75, 300, 25);
    public static int[] MARGIN_VALUES = DataSyncServiceUtils.getSettingsTextMarginValues();
    public static int[] LINE_SPACING_VALUES = DataSyncServiceUtils.getSettingsTextLineHeightValues();
    public static int[] LETTER_SPACING_VALUES = DataSyncServiceUtils.getSettingsTextLetterSpacingValues();
    public static int[] SHOW_LINES_VALUES = DataSyncServiceUtils.getSettingsTextFocusLinesValues();
    public static String[] FONT_VALUES = DataSyncServiceUtils.getSettingsTextFontValues();
    /**
     * Paid rates and ordinary rates use the same bounds and step but are separate arrays.
     * fetchVoiceRatePaidIndex and fetchVoiceRateIndex each search their own array.
     */
    public static int[] VOICE_SETTINGS_PAID_RATES = ValueUtils.INSTANCE.intRange(20, 400, 5);
    public static int[] VOICE_SETTINGS_RATES = ValueUtils.INSTANCE.intRange(20, 400, 5);
    public static int[] VOICE_SETTINGS_PITCHES = ValueUtils.INSTANCE.intRange(50, 200, 10);
    public static int[] VOICE_SETTINGS_VOLUMES = ValueUtils.INSTANCE.intRange(0, 100, 5);
    public static int[] VOICE_SETTINGS_PAUSE = ValueUtils.INSTANCE.intRange(0, 2000, 200);

    /**
     * Local store for every setting not routed through DataSyncService, including the full lexicon
     * list and the selected lexicon index.
     */
    private final TextReaderSettingsPreferences textPrefs;

    /**
     * Only the local store is injected, because DataSyncService is reached through static calls.
     */
    public ReaderSettingsStorage(TextReaderSettingsPreferences textPrefs) {
        this.textPrefs = textPrefs;
    }

    /**
     * A null argument means the currently stored local speed is used. A non-null argument lets a
     * caller find the index of a value that has not been saved yet. AUDIO_SPEED_DEFAULT is passed
     * to indexOfIntInRange as its fallback.
     */
    public synchronized int fetchAudioSpeedIndex(@Nullable Integer inputValue) {
        int value = inputValue != null ? inputValue : getAudioSpeedValue();
        return ValueUtils.INSTANCE.indexOfIntInRange(AUDIO_SPEEDS, value, TextReaderSettingsPreferences.AUDIO_SPEED_DEFAULT);
    }

    /**
     * The remaining fetch helpers follow the same pattern: a null argument reads the stored local
     * value. Each one searches its own table and passes its own TextReaderSettingsPreferences
     * default.
     */
    public synchronized int fetchVoiceRatePaidIndex(@Nullable Integer inputValue) {
        int value = inputValue != null ? inputValue : getVoiceSettingsPaidRateValue();
        return ValueUtils.INSTANCE.indexOfIntInRange(VOICE_SETTINGS_PAID_RATES, value, TextReaderSettingsPreferences.VOICE_SETTINGS_PAID_RATE_DEFAULT);
    }

    public synchronized int fetchVoiceRateIndex(@Nullable Integer inputValue) {
        int value = inputValue != null ? inputValue : getVoiceSettingsRateValue();
        return ValueUtils.INSTANCE.indexOfIntInRange(VOICE_SETTINGS_RATES, value, TextReaderSettingsPreferences.VOICE_SETTINGS_RATE_DEFAULT);
    }

    public synchronized int fetchVoicePitchIndex(@Nullable Integer inputValue) {
        int value = inputValue != null ? inputValue : getVoiceSettingsPitchValue();
        return ValueUtils.INSTANCE.indexOfIntInRange(VOICE_SETTINGS_PITCHES, value, TextReaderSettingsPreferences.VOICE_SETTINGS_PITCH_DEFAULT);
    }

    public synchronized int fetchVoiceVolumeIndex(@Nullable Integer inputValue) {
        int value = inputValue != null ? inputValue : getVoiceSettingsVolumeValue();
        return ValueUtils.INSTANCE.indexOfIntInRange(VOICE_SETTINGS_VOLUMES, value, TextReaderSettingsPreferences.VOICE_SETTINGS_VOLUME_DEFAULT);
    }

    public synchronized int fetchVoicePauseIndex(@Nullable Integer inputValue) {
        int value = inputValue != null ? inputValue : getVoiceSettingsPauseValue();
        return ValueUtils.INSTANCE.indexOfIntInRange(VOICE_SETTINGS_PAUSE, value, TextReaderSettingsPreferences.VOICE_SETTINGS_PAUSE_DEFAULT);
    }

    /* Textsize */
    public synchronized boolean setTextSizeValue(int value) {
        // The local copy is written first, then DataSyncService. The returned flag is only the
        // sync result; the local write reports nothing.
        textPrefs.setTextSize(value);
        return DataSyncService.settingsTextSizeSet(value);
    }

    public synchronized int getTextSizeValue() {
        int textSize = textPrefs.getTextSize();
        // Zero means the local value is unset. The synced size is then fetched and saved through
        // setTextSizeValue, so later reads are served locally. That call also writes the same
        // value back to DataSyncService. The reentrant monitor lets this synchronized method call
        // another one safely. Example: local 0 and synced 18 leads to textPrefs.setTextSize(18),
        // and 18 is returned.
        if (textSize == 0) {
            textSize = DataSyncService.settingsTextSizeGet();
            setTextSizeValue(textSize);
        }
        return textSize;
    }

    public synchronized int getTextSizeIndex(int value) {
        // Unlike the fetch helpers, the value must be given. The fallback default comes from
        // DataSyncService rather than a local constant.
        return ValueUtils.INSTANCE.indexOfIntInRange(TEXT_SIZES, value, DataSyncService.settingsTextSizeDefault());
    }


    /* Margin */
    public synchronized boolean setMarginValue(int value) {
        // Margin, line spacing, letter spacing, alt text, scroll type, focus lines, font,
        // play-on-navigate, bookmark sound and all six colors have no local copy. Their setters
        // return DataSyncService's boolean result.
        return DataSyncService.settingsTextMarginSet(value);
    }

    public synchronized int getMarginValue() {
        return DataSyncService.settingsTextMarginGet();
    }

    public synchronized int getMarginIndex(int value) {
        return ValueUtils.INSTANCE.indexOfIntInRange(MARGIN_VALUES, value, DataSyncService.settingsTextMarginDefault());
    }

    /* Lineheight */
    public synchronized boolean setLineSpacingValue(int value) {
        return DataSyncService.settingsTextLineheightSet(value);
    }
    public synchronized int getLineSpacingValue() {
        return DataSyncService.settingsTextLineheightGet();
    }
    public synchronized int getLineSpacingIndex(int value) {
        return ValueUtils.INSTANCE.indexOfIntInRange(LINE_SPACING_VALUES, value, DataSyncService.settingsTextLineheightDefault());
    }

    /* Letterspacing*/
    public synchronized boolean setLetterSpacingValue(int value) {
        return DataSyncService.settingsTextLetterspacingSet(value);
    }
    public synchronized int getLetterSpacingValue() {
        return DataSyncService.settingsTextLetterspacingGet();
    }
    public synchronized int getLetterSpacingIndex(int value) {
        return ValueUtils.INSTANCE.indexOfIntInRange(LETTER_SPACING_VALUES, value, DataSyncService.settingsTextLetterspacingDefault());
    }

    /* Alttext*/
    public synchronized boolean setShowAltTextValue(boolean show) {
        return DataSyncService.settingsTextShowalttextSet(show);
    }
    public synchronized boolean getShowAltTextValue() {
        return DataSyncService.settingsTextShowalttextGet();
    }

    /* Scrolltype */
    @SuppressWarnings("unused")
    public synchronized boolean setScrollType(String scrollType) {
        // The string is converted with StringUtils.toA before it crosses into DataSyncService.
        // getScrollType converts it back with StringUtils.toS.
        return DataSyncService.settingsTextScrolltypeSet(StringUtils.toA(scrollType));
    }
    @SuppressWarnings("unused")
    public synchronized String getScrollType() {
        return StringUtils.toS(DataSyncService.settingsTextScrolltypeGet());
    }

    /* Show lines */
    public synchronized boolean setShowLinesValue(int showLines) {
        return DataSyncService.settingsTextFocuslinesSet(showLines);
    }
    public synchronized int getShowLinesValue() {
        return DataSyncService.settingsTextFocuslinesGet();
    }
    public synchronized boolean setShowLinesIndex(int index) {
        // The value stored is the table entry, not the index. An index outside SHOW_LINES_VALUES
        // throws ArrayIndexOutOfBoundsException before anything is written.
        return setShowLinesValue(SHOW_LINES_VALUES[index]);
    }
    public synchronized int getShowLinesIndex(int value) {
        return ValueUtils.INSTANCE.indexOfIntInRange(SHOW_LINES_VALUES, value, DataSyncService.settingsTextFocuslinesDefault());
    }

    /* Text Font : index into FONT_VALUES */
    public synchronized boolean setFontIndex(int index) {
        // Stores the font string found at that table position. An out-of-range index throws before
        // the sync call.
        return DataSyncService.settingsTextFontSet(StringUtils.toA(FONT_VALUES[index]));
    }
    public synchronized int getFontIndex() {
        // Reverse lookup using string equality through List.indexOf. A synced font that is not in
        // FONT_VALUES gives -1.
        return Arrays.asList(FONT_VALUES).indexOf(StringUtils.toS(DataSyncService.settingsTextFontGet()));
    }

    public synchronized String getFontValue() {
        // Passes getFontIndex's result, which may be -1, to settingsTextFontValidAt. The result is
        // converted back to a Java string with StringUtils.toS.
        return StringUtils.toS(DataSyncService.settingsTextFontValidAt(getFontIndex()));
    }

    /**
     * Text highlight style
     * @param index Index of the highlight style
     */
    public synchronized void setHighlightIndex(int index) {
        // The highlight style exists only in local preferences. The index is stored as given, with
        // no range check against any table.
        textPrefs.setHiglighligIndex(index);
    }
    public synchronized int getHighlightIndex() {
        return textPrefs.getHiglighligIndex();
    }

    public synchronized void setAudioSpeedValue(int value) {
        textPrefs.setAudioSpeedValue(value);
    }

    public synchronized int getAudioSpeedValue() {
        // Unlike text size, there is no zero check and no sync fallback here.
        int textSize = textPrefs.getAudioSpeedValue();
        // Audio speed is always stored locally.
        return textSize;
    }


    /**
     * Rate, paid rate, pitch, volume and pause are kept only locally. They are stored as given,
     * without checking against their value tables.
     */
    public synchronized void setVoiceSettingsRateValue(int value) {
        textPrefs.setVoiceSettingsRateValue(value);
    }
    public synchronized void setVoiceSettingsPaidRateValue(int value) {
        textPrefs.setVoiceSettingsPaidRateValue(value);
    }
    public synchronized int getVoiceSettingsRateValue() {
        return textPrefs.getVoiceSettingsRateValue();
    }
    public synchronized int getVoiceSettingsPaidRateValue() {
        return textPrefs.getVoiceSettingsPaidRateValue();
    }

    public synchronized float getTTSVoiceRateValue() {
        // Example: a stored rate of 150 gives 1.5f, and 100 gives 1.0f.
        int value = getVoiceSettingsRateValue();
        /* For classic, we transform the value into a fraction of 100 percent */
        return ((float)value) / 100f;
    }
    public synchronized long getTTSVoiceRateValueRaw() {
        // Returns the same stored rate widened to long, without the division by 100.
        return getVoiceSettingsRateValue();
    }
    public synchronized long getTTSVoiceRateValueForVocalizer() {
        /* For vocalizer we just send the raw int value. */
        return getVoiceSettingsPaidRateValue();
    }


    public synchronized void setVoiceSettingsPitchValue(int value) {
        textPrefs.setVoiceSettingsPitchValue(value);
    }

    public synchronized int getVoiceSettingsPitchValue() {
        return textPrefs.getVoiceSettingsPitchValue();
    }

    public synchronized float getTTSVoicePitchValue() {
        // Example: a pitch of 50, the first table entry, gives 0.5f; 200 gives 2.0f.
        int value = getVoiceSettingsPitchValue();

        /* For classic, we transform the value into a fraction of 100 percent */
        return ((float)value) / 100f;
    }
    public synchronized long getTTSVoicePitchValueForVocalizer() {
        /* For vocalizer we just send the raw int value. */
        return getVoiceSettingsPitchValue();
    }


    public synchronized void setVoiceSettingsVolumeValue(int value) {
        textPrefs.setVoiceSettingsVolumeValue(value);
    }

    public synchronized int getVoiceSettingsVolumeValue() {
        return textPrefs.getVoiceSettingsVolumeValue();
    }

    public synchronized float getTTSVoiceVolumeValue() {
        // Example: a volume of 75 gives 0.75f, and 0 gives 0.0f.
        int value = getVoiceSettingsVolumeValue();
        /* For classic, we transform the value into a fraction of 100 percent */
        return ((float)value) / 100f;
    }

    public synchronized long getTTSVoiceVolumeValueForVocalizer() {
        /* For vocalizer we just send the raw int value. */
        return getVoiceSettingsVolumeValue();
    }


    public synchronized void setVoiceSettingsPauseValue(int value) {
        textPrefs.setVoiceSettingsPauseValue(value);
    }

    public synchronized int getVoiceSettingsPauseValue() {
        return textPrefs.getVoiceSettingsPauseValue();
    }

    public synchronized int getTTSVoicePauseValue() {
        // Pause is not scaled for either getter, so this method and
        // getTTSVoicePauseValueForVocalizer always return the same value.
        return getVoiceSettingsPauseValue();
    }

    public synchronized int getTTSVoicePauseValueForVocalizer() {
        return getVoiceSettingsPauseValue();
    }

    public synchronized void setTTSVoice(TTSVoice voice) {
        // The selected voice is kept only in local preferences.
        textPrefs.setTTSVoice(voice);
    }

    /**
     * @return the stored TTSVoice
     */
    public synchronized TTSVoice getTTSVoice() {
        return textPrefs.getTTSVoice();
    }

    public synchronized void setSelectedLexiconIndex(int index) {
        // Only the index is saved. It is not checked against the size of the lexicon list.
        textPrefs.setSelectedLexiconIndex(index);
    }

    public synchronized int getSelectedLexiconIndex() {
        return textPrefs.getSelectedLexiconIndex();
    }

    /**
     * This returns the current selected lexicon, which is it's name and corresponding lexicon pairs
     * @return {@link Lexicon}
     */
    public synchronized Lexicon getCurrentLexicon() {
        // ArrayList.get throws IndexOutOfBoundsException when the stored index is negative or not
        // below the list size, which is always the case for an empty list. areLexiconsAvailable
        // can be checked first.
        return getLexicons().get(getSelectedLexiconIndex());
    }

    /**
     * @return an array with all stored lexicons.
     */
    public synchronized ArrayList<Lexicon> getLexicons() {
        return textPrefs.getLexicons();
    }

    public synchronized boolean areLexiconsAvailable() {
        // Loads the whole lexicon list from preferences just to count it.
        return getLexicons().size() > 0;
    }

    /**
     * @return an array with the name of all stored lexicons.
     */
    public synchronized ArrayList<String> getLexiconNames() {
        // Names come out in list order, so a name's position is the same index the other lexicon
        // methods take.
        ArrayList<Lexicon> lexicons = textPrefs.getLexicons();
        ArrayList<String> lexiconNames = new ArrayList<>();
        for (Lexicon lexicon: lexicons) {
            lexiconNames.add(lexicon.getName());
        }
        return lexiconNames;
    }

    /**
     * Checks the lexicon for the word-entry from the chosen lexicon index
     * @param chosenLexiconIndex The chosen lexicon index
     * @param wordToCheck The word to check if exists.
     * @return True if the word exists in chosen lexicon, false if not added
     */
    public boolean wordExistsInLexicon(int chosenLexiconIndex, String wordToCheck) {
        // An explicit block on this uses the same monitor as the synchronized methods, so the
        // check cannot interleave with a lexicon edit.
        synchronized (this) {
            Lexicon lexicon = textPrefs.getLexicons().get(chosenLexiconIndex);

            // For each lexicon pair of the chosen lexicon, check for word-match
            for (LexiconPair pair : lexicon.getPairs()) {
                // Only each pair's first word is compared, using case-sensitive String.equals. An
                // out-of-range lexicon index throws from get before the loop starts.
                if (pair.getWordOne().equals(wordToCheck)) return true; // We found word-entry!
            }
            return false; // No word-entry found for word
        }
    }

    /**
     * Updates the wordEntry corresponding valueY in stored lexicon sent by lexiconIndex
     * Example: getLexicon(0) = ["a" -> "A","b" -> "B","c" -> "C"]
     *          updateEntryInLexicon(0, "b", "bb") = ["a" -> "A","b" -> "bb","c" -> "C"]
     *
     * @param chosenLexiconIndex The chosen lexicon index
     * @param wordOne Used as entry to find each lexicon pair
     * @param wordTwo If wordOne matches entry in lexicon, replace wordtwo for that entry
     */
    public synchronized void updatePairInLexicon(int chosenLexiconIndex, String wordOne, String wordTwo) {
        // Read-modify-write: fetch the list, change the chosen lexicon, put it back and save the
        // whole list with setLexicons. The stored data changes only through that final call.
        ArrayList<Lexicon> lexicons = textPrefs.getLexicons();
        Lexicon lexicon = lexicons.get(chosenLexiconIndex);
        lexicon.updateWordPair(wordOne, wordTwo);
        // Puts the changed object back at the same position before the full list is persisted.
        lexicons.set(chosenLexiconIndex, lexicon);
        textPrefs.setLexicons(lexicons);
    }

    /**
     * Adds lexicon pair-entry into selected lexicon index
     * @param chosenLexiconIndex The chosen lexicon index the entry will be added for
     * @param wordOne The key-word, first word before separator
     * @param wordTwo The corresponding voiced/translated word (value), last word after separator
     */
    public synchronized void addNewPairToLexicon(int chosenLexiconIndex, String wordOne, String wordTwo) {
        ArrayList<Lexicon> lexicons = textPrefs.getLexicons();
        Lexicon lexicon = lexicons.get(chosenLexiconIndex);
        // Whether a repeated first word is accepted depends on Lexicon.addNewWordPair. This method
        // does not call wordExistsInLexicon first.
        lexicon.addNewWordPair(wordOne, wordTwo);
        lexicons.set(chosenLexiconIndex, lexicon);
        textPrefs.setLexicons(lexicons);
    }

    /**
     * remove lexicon pair-entry from selected lexicon
     * @param chosenLexiconIndex The chosen lexicon index which the entry will be removed for
     * @param entryKeyWord The actual entry that will be removed from lexicon (eg keyword)
     */
    public synchronized void removePairFromLexicon(int chosenLexiconIndex, String entryKeyWord) {
        ArrayList<Lexicon> lexicons = textPrefs.getLexicons();
        Lexicon lexicon = lexicons.get(chosenLexiconIndex);
        // Follows the same fetch, change, set and save sequence as the update and add methods,
        // keyed only by the first word.
        lexicon.removeWordPair(entryKeyWord);
        lexicons.set(chosenLexiconIndex, lexicon);
        textPrefs.setLexicons(lexicons);
    }

    public synchronized void addNewLexicon(String lexiconName) {
        ArrayList<Lexicon> lexicons = textPrefs.getLexicons();
        // The new lexicon starts with an empty pair list. Example: with two existing lexicons the
        // new one lands at index 2, and that index is saved as the selection before the list is
        // saved.
        lexicons.add(new Lexicon(lexiconName, new ArrayList<LexiconPair>()));
        // The selection moves to the appended entry.
        setSelectedLexiconIndex(lexicons.size()-1);
        textPrefs.setLexicons(lexicons);
    }

    public synchronized void removeLexicon(int chosenLexiconIndex) {
        ArrayList<Lexicon> lexicons = textPrefs.getLexicons();
        // ArrayList.remove(int) throws for an out-of-range index, so nothing is saved in that
        // case.
        lexicons.remove(chosenLexiconIndex);
        // The selection goes back to the first lexicon whenever any remain, even if another one
        // was selected before. An empty list gets the preferences' default index instead. Example:
        // removing index 1 of three lexicons selects index 0.
        int newSelector = (lexicons.size()>0) ? 0 : TextReaderSettingsPreferences.LEXICON_SELECTED_INDEX_DEFAULT;
        textPrefs.setSelectedLexiconIndex(newSelector);
        textPrefs.setLexicons(lexicons);
    }

    public synchronized boolean setPlayOnNavigate(boolean playOnNavigate) {
        // Playback on navigation is a synced setting. The result is the sync call's flag.
        return DataSyncService.settingsAudioPlayonnavigateSet(playOnNavigate);
    }

    public synchronized boolean getPlayOnNavigate() {
        return DataSyncService.settingsAudioPlayonnavigateGet();
    }

    /* This setting is stored on the device. */
    public synchronized void setRewindOnOpenBook(boolean rewindOnOpenBook) {
        // Both the rewind flag and its seconds are kept only locally.
        textPrefs.setRewindOnOpenBook(rewindOnOpenBook);
    }

    public synchronized boolean getRewindOnOpenBook() {
        return textPrefs.getRewindOnOpenBook();
    }

    /* The Seconds the Text should Rewind at Book Open (if enabled) */
    public synchronized void setRewindOnOpenBookSeconds(int rewindOnOpenBookSeconds) {
        // The seconds are stored as given; no range is enforced here.
        textPrefs.setRewindOnOpenBookSeconds(rewindOnOpenBookSeconds);
    }

    public synchronized int getRewindOnOpenBookSeconds() {
        return textPrefs.getRewindOnOpenBookSeconds();
    }

    public synchronized boolean setSoundOnBookmark(boolean soundOnBookmark) {
        // Bookmark sound is synced, like play-on-navigate, not local like the rewind settings.
        return DataSyncService.settingsAudioPlaysoundonbookmarkSet(soundOnBookmark);
    }

    public synchronized boolean getSoundOnBookmark() {
        return DataSyncService.settingsAudioPlaysoundonbookmarkGet();
    }

    /* Theme colors */
    public synchronized int getTextColor() {
        // Synced colors are stored without alpha. Each getter adds it back with
        // addAlphaToColorInt, matching removeAlphaFromColorInt in the setters below.
        return ValueUtils.INSTANCE.addAlphaToColorInt(DataSyncService.settingsTextTextcolorGet());
    }
    public synchronized int getBackgroundColor() {
        return ValueUtils.INSTANCE.addAlphaToColorInt(DataSyncService.settingsTextBackgroundcolorGet());
    }
    public synchronized int getSentenceTextColor() {
        return ValueUtils.INSTANCE.addAlphaToColorInt(DataSyncService.settingsTextSentencetextcolorGet());
    }
    public synchronized int getSentenceHighlightColor() {
        return ValueUtils.INSTANCE.addAlphaToColorInt(DataSyncService.settingsTextSentencehighlightcolorGet());
    }
    public synchronized int getWordTextColor() {
        return ValueUtils.INSTANCE.addAlphaToColorInt(DataSyncService.settingsTextWordtextcolorGet());
    }
    public synchronized int getWordHighlightColor() {
        return ValueUtils.INSTANCE.addAlphaToColorInt(DataSyncService.settingsTextWordhighlightcolorGet());
    }


    public synchronized ReaderAPI.NavMode getNavigationMode() {
        // The navigation mode, status text mode, slider mode, fullscreen toggle and simple
        // controller flags are all kept only locally.
        return textPrefs.getNavigationMode();
    }
    public synchronized void setNavigationMode(ReaderAPI.NavMode navMode) {
        textPrefs.setNavigationMode(navMode);
    }

    public synchronized NavigationStatusTextModeEnum getNavigationStatusTextMode() {
        return textPrefs.getNavigationStatusTextMode();
    }
    public synchronized void setNavigationStatusTextMode(NavigationStatusTextModeEnum status) {
        textPrefs.setNavigationStatusTextMode(status);
    }

    public synchronized NavigationSliderModeEnum getNavigationSliderMode() {
        return textPrefs.getNavigationSliderMode();
    }
    public synchronized void setNavigationSliderMode(NavigationSliderModeEnum slider) {
        textPrefs.setNavigationSliderMode(slider);
    }

    /**
     * The fullscreen and simple-controller flags are boxed Booleans in both directions and are
     * passed straight through to the preferences.
     */
    public synchronized Boolean getNavigationFullscreenOnToggle() {
        return textPrefs.getNavigationFullscreenOnToggle();
    }
    public synchronized void setNavigationFullscreenOnToggle(Boolean fullscreenOnToggle) {
        textPrefs.setNavigationFullscreenOnToggle(fullscreenOnToggle);
    }

    public synchronized Boolean getNavigationSimpleController() {
        return textPrefs.getNavigationSimpleController();
    }

    public synchronized void setNavigationSimpleController(Boolean simpleController) {
        textPrefs.setNavigationSimpleController(simpleController);
    }

    /**
     * Each theme entry gives a resource id through getColorRBG, which ContextCompat.getColor
     * resolves for ctx. The six setters' boolean results are ignored, so a failed sync write is
     * not reported to the caller.
     */
    public synchronized void setColorsFromTheme(Context ctx, Theme currentTheme) {
        // Writes the theme colors through the DataSyncService.
        setTextColor(ContextCompat.getColor(ctx, currentTheme.getTextColor().getColorRBG()));
        setBackgroundColor(ContextCompat.getColor(ctx, currentTheme.getBackgroundColor().getColorRBG()));
        setSentenceTextColor(ContextCompat.getColor(ctx, currentTheme.getSentenceTextColor().getColorRBG()));
        setSentenceHighlightColor(ContextCompat.getColor(ctx, currentTheme.getSentenceHighlightColor().getColorRBG()));
        setWordTextColor(ContextCompat.getColor(ctx, currentTheme.getWordTextColor().getColorRBG()));
        setWordHighlightColor(ContextCompat.getColor(ctx, currentTheme.getWordHighlightColor().getColorRBG()));
    }

    public synchronized boolean setTextColor(int color) {
        // Alpha is stripped before the value reaches DataSyncService. The matching getter adds it
        // back on every read.
        return DataSyncService.settingsTextTextcolorSet(ValueUtils.INSTANCE.removeAlphaFromColorInt(color));
    }
    public synchronized boolean setBackgroundColor(int color) {
        return DataSyncService.settingsTextBackgroundcolorSet(ValueUtils.INSTANCE.removeAlphaFromColorInt(color));
    }
    public synchronized boolean setSentenceTextColor(int color) {
        return DataSyncService.settingsTextSentencetextcolorSet(ValueUtils.INSTANCE.removeAlphaFromColorInt(color));
    }
    public synchronized boolean setSentenceHighlightColor(int color) {
        return DataSyncService.settingsTextSentencehighlightcolorSet(ValueUtils.INSTANCE.removeAlphaFromColorInt(color));
    }
    public synchronized boolean setWordTextColor(int color) {
        return DataSyncService.settingsTextWordtextcolorSet(ValueUtils.INSTANCE.removeAlphaFromColorInt(color));
    }
    public synchronized boolean setWordHighlightColor(int color) {
        return DataSyncService.settingsTextWordhighlightcolorSet(ValueUtils.INSTANCE.removeAlphaFromColorInt(color));
    }

    public synchronized String getLastSearchTerm() {
        // The last search term and the last searched book are kept only locally.
        return textPrefs.getLastSearchTerm();
    }

    public synchronized void setLastSearchTerm(String lastSearchTerm) {
        textPrefs.setLastSearchTerm(lastSearchTerm);
    }

    public synchronized String getLastSearchedBook() {
        return textPrefs.getLastSearchedBook();
    }

    /**
     * Stores the book id as given, alongside the term saved by setLastSearchTerm.
     */
    public synchronized void setLastSearchedBook(String bookID) {
        textPrefs.setLastSearchedBook(bookID);
    }
}
