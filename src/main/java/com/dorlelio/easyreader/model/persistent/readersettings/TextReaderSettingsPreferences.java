/*
 * Stores a reader's display, voice, lexicon, rewind and navigation settings as key-value pairs
 * through the save, retrieve and migrate helpers it inherits, backed by static defaults and a
 * fixed theme list. Every key goes through getUserSpecificTag before reaching storage, and setters
 * write only that scoped key. Most getters first call a migrate helper with the plain tag and the
 * scoped tag, then read the scoped key, so on each call that step always comes before the read.
 * getTTSVoice also consults the injected sessionModel, which the constructor fills right after the
 * base class is built.
 */
package com.dorlelio.easyreader.model.persistent.readersettings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.base.BaseERSharedPreferences;
import com.dorlelio.easyreader.model.book_reader_audio_settings.Lexicon;
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.ui.book_reader.NavigationSliderModeEnum;
import com.dorlelio.easyreader.ui.book_reader.NavigationStatusTextModeEnum;
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERColorEnum;
import com.dorlelio.easyreader.utils.Constants;
import com.dorlelio.easyreader.utils.ReaderAPI;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Per-user book reader settings stored in shared preferences.
 */
public class TextReaderSettingsPreferences extends BaseERSharedPreferences {

    /**
     * Each constant is an unscoped key: the getters pass it to getUserSpecificTag to get the
     * stored key and, where a migrate call is made, also pass it bare as the first argument.
     */
    private static final String LAST_SEARCH_TERM_TAG = "LAST_SEARCH_TERM_TAG";
    private static final String LAST_SEARCHED_BOOK = "LAST_SEARCHED_BOOK";
    private static final String HIGHLIGHT_INDEX_TAG = "HIGHLIGHT_INDEX_TAG";
    private static final String TEXT_SIZE_TAG = "TEXT_SIZE_TAG";
    private static final String AUDIO_SPEED_TAG = "AUDIO_SPEED_TAG";
    private static final String VOICE_SETTINGS_RATE_TAG = "VOICE_SETTINGS_RATE_TAG";
    private static final String VOICE_SETTINGS_PAID_RATE_TAG = "VOICE_SETTINGS_PAID_RATE_TAG";
    private static final String VOICE_SETTINGS_PITCH_TAG = "VOICE_SETTINGS_PITCH_TAG";
    private static final String VOICE_SETTINGS_VOLUME_TAG = "VOICE_SETTINGS_VOLUME_TAG";
    private static final String VOICE_SETTINGS_PAUSE_TAG = "VOICE_SETTINGS_PAUSE_TAG";
    /**
     * The stored key text is TTS_VOICE_TAG_NEW, not the constant's name, so an entry under the
     * literal text TTS_VOICE_TAG is neither read nor migrated by this class.
     */
    private static final String TTS_VOICE_TAG = "TTS_VOICE_TAG_NEW";
    /**
     * The key text is LEXICON_SELECTED_TAG; changing it to match the constant name would leave
     * indexes already saved under the old text unread.
     */
    private static final String LEXICON_SELECTED_INDEX_TAG = "LEXICON_SELECTED_TAG";
    private static final String LEXICONS_ARRAY_TAG = "LEXICONS_ARRAY_TAG";
    private static final String REWIND_ON_OPEN_BOOK_TAG = "REWIND_ON_OPEN_BOOK_TAG";
    private static final String REWIND_ON_OPEN_BOOK_SECONDS_TAG = "REWIND_ON_OPEN_BOOK_SECONDS_TAG";
    private static final String NAVIGATION_MODE_TAG = "NAVIGATION_MODE_TAG";
    private static final String NAVIGATION_SIMPLE_CONTROLLER = "NAVIGATION_SIMPLE_CONTROLLER";
    private static final String NAVIGATION_FULLSCREEN_ON_TOGGLE = "NAVIGATION_FULLSCREEN_ON_TOGGLE";
    private static final String NAVIGATION_STATUS_TEXT_MODE = "NAVIGATION_STATUS_TEXT_MODE";
    private static final String NAVIGATION_SLIDER_MODE = "NAVIGATION_SLIDER_MODE";

    /**
     * Set by the injector call in the constructor; getTTSVoice is the only method here that reads
     * it.
     */
    @Inject
    SessionModel sessionModel;

    /**
     * Never assigned in this class, so it is 0 unless other code sets it; because it is not final,
     * getHiglighligIndex uses whatever value it holds at the time of the call.
     */
    public static int HIGHLIGHT_INDEX_DEFAULT;

    /**
     * Double-brace initialization builds an anonymous ArrayList subclass holding five themes whose
     * ids 0 to 4 match their list positions and the order of THEME_NAMES.
     */
    public static ArrayList<Theme> THEMES_DEFAULT = new ArrayList<Theme>() {{
        //Default
        add(new Theme(0, ERColorEnum.WHITE, ERColorEnum.BLACK, ERColorEnum.BLACK, ERColorEnum.YELLOW, ERColorEnum.BLACK, ERColorEnum.ORANGE));
        //Sepia
        add(new Theme(1, ERColorEnum.SEPIA, ERColorEnum.BLACK, ERColorEnum.BLACK, ERColorEnum.SOFT_ORANGE, ERColorEnum.BLACK, ERColorEnum.LIGHT_ORANGE));
        //Grey
        add(new Theme(2, ERColorEnum.PALE_GREY, ERColorEnum.BLACK, ERColorEnum.BLACK, ERColorEnum.YELLOW, ERColorEnum.BLACK, ERColorEnum.ORANGE));
        //Night
        add(new Theme(3, ERColorEnum.GREY, ERColorEnum.WHITE, ERColorEnum.WHITE, ERColorEnum.BLACK, ERColorEnum.WHITE, ERColorEnum.DARK_BLUE));
        //HighContrast
        add(new Theme(4, ERColorEnum.BLACK, ERColorEnum.WHITE, ERColorEnum.WHITE, ERColorEnum.DARK_BLUE, ERColorEnum.WHITE, ERColorEnum.BLUE));
    }};

    /**
     * String resource ids parallel to THEMES_DEFAULT: entry i names the theme at index i, so both
     * lists must be reordered or extended together.
     */
    public static int[] THEME_NAMES = {
            R.string.textSettings_themes_default,
            R.string.textSettings_themes_sepia,
            R.string.textSettings_themes_grey,
            R.string.textSettings_themes_night,
            R.string.textSettings_themes_high_contrast
    };

    public  static ReaderAPI.NavMode NAVIGATION_MODE_DEFAULT = ReaderAPI.NavMode.nav_Default;

    /**
     * These defaults are mutable statics read on each getter call, so changing one changes what
     * later reads of never-saved settings return.
     */
    public static int AUDIO_SPEED_DEFAULT = 100;
    public static int VOICE_SETTINGS_RATE_DEFAULT = 100;
    public static int VOICE_SETTINGS_PAID_RATE_DEFAULT = 100;
    public static int VOICE_SETTINGS_PITCH_DEFAULT = 100;
    public static int VOICE_SETTINGS_VOLUME_DEFAULT = 80;
    public static int VOICE_SETTINGS_PAUSE_DEFAULT = 600;
    /**
     * Returned by getSelectedLexiconIndex until an index is saved; no list position is negative,
     * so it never collides with a real lexicon index.
     */
    public static int LEXICON_SELECTED_INDEX_DEFAULT = -1;

    public static boolean REWIND_ON_OPEN_BOOK_DEFAULT = true;
    public static int REWIND_ON_OPEN_BOOK_SECONDS_DEFAULT = 20;

    public static String LAST_SEARCHED_BOOK_DEFAULT = "";

    // Navigation menu settings
    public enum NavStatusMode { CURRENT_POS, TIME_LEFT, CURRENT_PAGE }
    public enum NavSliderMode { FULL, SECTION }

    /**
     * Injection runs only after the base class is built. Without this call, sessionModel stays
     * null and getTTSVoice throws on a RensaVio voice.
     */
    public TextReaderSettingsPreferences(SharedPreferences sharedPreferences, Gson gson, Context context) {
        super(sharedPreferences, gson,context);
        Injector.get().inject(this);
    }

    public void setLastSearchTerm(String searchTerm) {
        saveStringToSharedPreferences(getUserSpecificTag(LAST_SEARCH_TERM_TAG), searchTerm);
    }

    public String getLastSearchTerm() {
        // The migrate step runs first so that any change it makes under the scoped key is visible
        // to the read in the same call; every getter that migrates keeps this order.
        migrateStringFromSharedPreferences(LAST_SEARCH_TERM_TAG,getUserSpecificTag(LAST_SEARCH_TERM_TAG));
        return retrieveStringFromSharedPreferences(getUserSpecificTag(LAST_SEARCH_TERM_TAG), "");
    }

    public void setHiglighligIndex(int currentIndex) {
        saveIntToSharedPreferences(getUserSpecificTag(HIGHLIGHT_INDEX_TAG), currentIndex);
    }

    public int getHiglighligIndex() {
        migrateIntFromSharedPreferences(HIGHLIGHT_INDEX_TAG,getUserSpecificTag(HIGHLIGHT_INDEX_TAG));
        return retrieveIntFromSharedPreferences(getUserSpecificTag(HIGHLIGHT_INDEX_TAG), HIGHLIGHT_INDEX_DEFAULT);
    }

    public void setTextSize(int size) {
        saveIntToSharedPreferences(getUserSpecificTag(TEXT_SIZE_TAG), size);
    }

    public int getTextSize() {
        migrateIntFromSharedPreferences(TEXT_SIZE_TAG,getUserSpecificTag(TEXT_SIZE_TAG));
        // Returns 0 when no size is saved; this default is a literal rather than a static like the
        // others, so other code cannot change it.
        return retrieveIntFromSharedPreferences(getUserSpecificTag(TEXT_SIZE_TAG), 0);
    }

    public void setAudioSpeedValue(int speedValue) {
        saveIntToSharedPreferences(getUserSpecificTag(AUDIO_SPEED_TAG), speedValue);
    }

    public int getAudioSpeedValue() {
        migrateIntFromSharedPreferences(AUDIO_SPEED_TAG,getUserSpecificTag(AUDIO_SPEED_TAG));
        return retrieveIntFromSharedPreferences(getUserSpecificTag(AUDIO_SPEED_TAG), AUDIO_SPEED_DEFAULT);
    }

    public void setVoiceSettingsRateValue(int rateValue) {
        saveIntToSharedPreferences(getUserSpecificTag(VOICE_SETTINGS_RATE_TAG), rateValue);
    }

    public int getVoiceSettingsRateValue() {
        migrateIntFromSharedPreferences(VOICE_SETTINGS_RATE_TAG,getUserSpecificTag(VOICE_SETTINGS_RATE_TAG));
        return retrieveIntFromSharedPreferences(getUserSpecificTag(VOICE_SETTINGS_RATE_TAG), VOICE_SETTINGS_RATE_DEFAULT);
    }

    public void setVoiceSettingsPaidRateValue(int paidRateValue) {
        saveIntToSharedPreferences(getUserSpecificTag(VOICE_SETTINGS_PAID_RATE_TAG), paidRateValue);
    }

    public int getVoiceSettingsPaidRateValue() {
        migrateIntFromSharedPreferences(VOICE_SETTINGS_PAID_RATE_TAG,getUserSpecificTag(VOICE_SETTINGS_PAID_RATE_TAG));
        return retrieveIntFromSharedPreferences(getUserSpecificTag(VOICE_SETTINGS_PAID_RATE_TAG), VOICE_SETTINGS_PAID_RATE_DEFAULT);
    }

    public void setVoiceSettingsPitchValue(int pitchValue) {
        saveIntToSharedPreferences(getUserSpecificTag(VOICE_SETTINGS_PITCH_TAG), pitchValue);
    }

    public int getVoiceSettingsPitchValue() {
        migrateIntFromSharedPreferences(VOICE_SETTINGS_PITCH_TAG,getUserSpecificTag(VOICE_SETTINGS_PITCH_TAG));
        return retrieveIntFromSharedPreferences(getUserSpecificTag(VOICE_SETTINGS_PITCH_TAG), VOICE_SETTINGS_PITCH_DEFAULT);
    }

    public void setVoiceSettingsVolumeValue(int volumeValue) {
        saveIntToSharedPreferences(getUserSpecificTag(VOICE_SETTINGS_VOLUME_TAG), volumeValue);
    }

    public int getVoiceSettingsVolumeValue() {
        migrateIntFromSharedPreferences(VOICE_SETTINGS_VOLUME_TAG,getUserSpecificTag(VOICE_SETTINGS_VOLUME_TAG));
        return retrieveIntFromSharedPreferences(getUserSpecificTag(VOICE_SETTINGS_VOLUME_TAG), VOICE_SETTINGS_VOLUME_DEFAULT);
    }

    public void setVoiceSettingsPauseValue(int pauseValue) {
        saveIntToSharedPreferences(getUserSpecificTag(VOICE_SETTINGS_PAUSE_TAG), pauseValue);
    }

    public int getVoiceSettingsPauseValue() {
        migrateIntFromSharedPreferences(VOICE_SETTINGS_PAUSE_TAG,getUserSpecificTag(VOICE_SETTINGS_PAUSE_TAG));
        return retrieveIntFromSharedPreferences(getUserSpecificTag(VOICE_SETTINGS_PAUSE_TAG), VOICE_SETTINGS_PAUSE_DEFAULT);
    }

    public void setTTSVoice(TTSVoice ttsVoice) {
        // The TypeToken type here equals TTSVoice.class, which getTTSVoice reads with, so saving
        // and reading use the same type.
        saveObjectToSharedPreferences(getUserSpecificTag(TTS_VOICE_TAG), ttsVoice, new TypeToken<TTSVoice>() {
        }.getType());
    }

    /**
     * This returns null instead of the stored voice when it is a RensaVio voice and the user is
     * not signed in to TIBI. The stored value is not touched, so the voice is returned again once
     * that sign-in holds.
     */
    public TTSVoice getTTSVoice() {
        migrateObjectFromSharedPreferences(TTS_VOICE_TAG,getUserSpecificTag(TTS_VOICE_TAG));
        // A null result, such as when nothing is stored, skips the check below and is returned as
        // null, the same value a hidden RensaVio voice yields, so callers cannot tell the two
        // apart.
        TTSVoice ttsVoice = (TTSVoice) retrieveObjectFromSharedPreferences(getUserSpecificTag(TTS_VOICE_TAG), TTSVoice.class);

        // RensaVio voices are only available while signed in to TIBI
        if (ttsVoice != null && ttsVoice.isRensaVioVoice()){
            // Example: a stored voice with isRensaVioVoice true while TIBI is not signed in gives
            // null; the same stored voice is returned once isContentProviderSignedIn reports true.
            if (!sessionModel.isContentProviderSignedIn(Constants.ContentProviders.INSTANCE.getTIBI())){
                return null;
            }
        }

        return ttsVoice;
    }

    public void setSelectedLexiconIndex(int index) {
        saveIntToSharedPreferences(getUserSpecificTag(LEXICON_SELECTED_INDEX_TAG), index);
    }

    public int getSelectedLexiconIndex() {
        migrateIntFromSharedPreferences(LEXICON_SELECTED_INDEX_TAG,getUserSpecificTag(LEXICON_SELECTED_INDEX_TAG));
        return retrieveIntFromSharedPreferences(getUserSpecificTag(LEXICON_SELECTED_INDEX_TAG), LEXICON_SELECTED_INDEX_DEFAULT);
    }

    public ArrayList<Lexicon> getLexicons() {
        migrateObjectFromSharedPreferences(LEXICONS_ARRAY_TAG, getUserSpecificTag(LEXICONS_ARRAY_TAG));
        // The TypeToken hands the helper the full ArrayList of Lexicon type rather than just
        // ArrayList; the cast to ArrayList of Lexicon is unchecked.
        ArrayList<Lexicon> lexicons = (ArrayList<Lexicon>) retrieveObjectFromSharedPreferences(getUserSpecificTag(LEXICONS_ARRAY_TAG), new TypeToken<ArrayList<Lexicon>>() {
        }.getType());
        // A missing list becomes a fresh empty ArrayList that is not saved, so callers that add
        // lexicons must pass the list to setLexicons for the change to be stored.
        if (lexicons == null) {
            lexicons = new ArrayList<>();
        }
        return lexicons;
    }

    public void setLexicons(ArrayList<Lexicon> lexiconsArray) {
        // Writes the whole list under one key with the same TypeToken getLexicons reads with;
        // there is no per-item update.
        saveObjectToSharedPreferences(getUserSpecificTag(LEXICONS_ARRAY_TAG), lexiconsArray, new TypeToken<ArrayList<Lexicon>>() {
        }.getType());
    }

    public void setRewindOnOpenBook(boolean rewindOnOpenBook) {
        saveBooleanToSharedPreferences(getUserSpecificTag(REWIND_ON_OPEN_BOOK_TAG), rewindOnOpenBook);
    }

    public boolean getRewindOnOpenBook() {
        migrateBooleanFromSharedPreferences(REWIND_ON_OPEN_BOOK_TAG,getUserSpecificTag(REWIND_ON_OPEN_BOOK_TAG));
        // REWIND_ON_OPEN_BOOK_DEFAULT is true, so a user who never saved this setting gets rewind
        // enabled, with the seconds getter below falling back to 20.
        return retrieveBooleanFromSharedPreferences(getUserSpecificTag(REWIND_ON_OPEN_BOOK_TAG), REWIND_ON_OPEN_BOOK_DEFAULT);
    }

    public void setRewindOnOpenBookSeconds(int rewindOnOpenBookSeconds) {
        saveIntToSharedPreferences(getUserSpecificTag(REWIND_ON_OPEN_BOOK_SECONDS_TAG), rewindOnOpenBookSeconds);
    }

    public int getRewindOnOpenBookSeconds() {
        migrateIntFromSharedPreferences(REWIND_ON_OPEN_BOOK_SECONDS_TAG,getUserSpecificTag(REWIND_ON_OPEN_BOOK_SECONDS_TAG));
        return retrieveIntFromSharedPreferences(getUserSpecificTag(REWIND_ON_OPEN_BOOK_SECONDS_TAG), REWIND_ON_OPEN_BOOK_SECONDS_DEFAULT);
    }

    public ReaderAPI.NavMode getNavigationMode() {
        migrateObjectFromSharedPreferences(NAVIGATION_MODE_TAG,getUserSpecificTag(NAVIGATION_MODE_TAG));
        // The three-argument retrieve takes the fallback directly, giving NAVIGATION_MODE_DEFAULT;
        // setNavigationMode writes with the same NavMode class.
        return retrieveObjectFromSharedPreferences(getUserSpecificTag(NAVIGATION_MODE_TAG), ReaderAPI.NavMode.class, NAVIGATION_MODE_DEFAULT);
    }

    public Boolean getNavigationSimpleController() {
        // Unlike most getters, this one and the three navigation getters after it make no migrate
        // call and read only the scoped key; an unset value here returns true.
        return retrieveBooleanFromSharedPreferences(getUserSpecificTag(NAVIGATION_SIMPLE_CONTROLLER), true);
    }

    public void setNavigationSimpleController(Boolean simple) {
        saveBooleanToSharedPreferences(getUserSpecificTag(NAVIGATION_SIMPLE_CONTROLLER), simple);
    }

    public Boolean getNavigationFullscreenOnToggle() {
        // Returns false until a value is saved under the scoped key.
        return retrieveBooleanFromSharedPreferences(getUserSpecificTag(NAVIGATION_FULLSCREEN_ON_TOGGLE), false);
    }

    public void setNavigationFullscreenOnToggle(Boolean enabled) {
        saveBooleanToSharedPreferences(getUserSpecificTag(NAVIGATION_FULLSCREEN_ON_TOGGLE), enabled);
    }

    public void setNavigationMode(ReaderAPI.NavMode navMode) {
        saveObjectToSharedPreferences(getUserSpecificTag(NAVIGATION_MODE_TAG), navMode, ReaderAPI.NavMode.class);
    }

    public NavigationStatusTextModeEnum getNavigationStatusTextMode() {
        return retrieveObjectFromSharedPreferences(getUserSpecificTag(NAVIGATION_STATUS_TEXT_MODE),
                NavigationStatusTextModeEnum.class,
                NavigationStatusTextModeEnum.CURRENT_PAGE);
    }

    public void setNavigationStatusTextMode(NavigationStatusTextModeEnum navMode) {
        saveObjectToSharedPreferences(getUserSpecificTag(NAVIGATION_STATUS_TEXT_MODE), navMode, NavigationStatusTextModeEnum.class);
    }



    /**
     * Falls back to SECTION; reading uses NavigationSliderModeEnum.class, the same class
     * setNavigationSliderMode writes with.
     */
    public NavigationSliderModeEnum getNavigationSliderMode() {
        return retrieveObjectFromSharedPreferences(getUserSpecificTag(NAVIGATION_SLIDER_MODE),
                NavigationSliderModeEnum.class,
                NavigationSliderModeEnum.SECTION);
    }

    public void setNavigationSliderMode(NavigationSliderModeEnum navMode) {
        saveObjectToSharedPreferences(getUserSpecificTag(NAVIGATION_SLIDER_MODE), navMode, NavigationSliderModeEnum.class);
    }

    public String getLastSearchedBook() {
        migrateStringFromSharedPreferences(LAST_SEARCHED_BOOK,getUserSpecificTag(LAST_SEARCHED_BOOK));
        // Kept under its own key, apart from the search term in LAST_SEARCH_TERM_TAG, so the two
        // are set and read independently.
        return retrieveStringFromSharedPreferences(getUserSpecificTag(LAST_SEARCHED_BOOK), LAST_SEARCHED_BOOK_DEFAULT);
    }

    public void setLastSearchedBook(String book) {
        saveStringToSharedPreferences(getUserSpecificTag(LAST_SEARCHED_BOOK), book);
    }

}
