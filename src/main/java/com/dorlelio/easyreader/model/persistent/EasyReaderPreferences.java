/*
 * Stores and retrieves the reader app's persistent settings and cached state in SharedPreferences,
 * with one typed getter and setter per key constant. Simple values go in as ints (enum ordinals
 * included), longs, booleans or strings; dates are turned into strings with a default
 * SimpleDateFormat. Lists, sets, maps and model objects pass through the base class's object
 * helpers together with a Gson type token. Many keys are passed through getUserSpecificTag, while
 * others are stored under the raw constant. Values still under raw keys only reach the wrapped-key
 * getters after migratePersistentStorage has copied them over.
 */
package com.dorlelio.easyreader.model.persistent;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import com.mimeren.bookshelfCore.Book;
import com.mimeren.bookshelfCore.ContentProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.android.device.DeviceName;
import com.dorlelio.easyreader.model.base.BaseERSharedPreferences;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice;
import com.dorlelio.easyreader.model.content_providers.ContentProvidersWrapper;
import com.dorlelio.easyreader.model.downloads_manager.DownloadStatus;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.ui.book_reader.ERLayoutEnum;
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERColorEnum;
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERItemEnum;
import com.dorlelio.easyreader.ui.help.enums.ERThemeEnum;
import com.dorlelio.easyreader.ui.mybooks.controller.sort.MyBooksSortOrder;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.StringUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.openid.appauth.AuthState;

import org.json.JSONException;

public class EasyReaderPreferences extends BaseERSharedPreferences {

    /**
     * Log tag taken from the runtime class name; the migration routine uses it for its version log
     * lines.
     */
    String TAG = this.getClass().getSimpleName();

    /**
     * Fallback for getServerEnvironment when no environment has ever been stored.
     */
    public static final int SERVER_ENUM_DEFAULT_VALUE = 0;
    /**
     * Index into MyBooksSortOrder.values(), used both as the setter's fallback for a null order
     * and as the getter's default, so the two always agree on the default sort.
     */
    public static final int MY_SORT_DEFAULT_INDEX_VALUE = 1;

    /**
     * The stored key text is the string value, not the field name, so changing any of these
     * strings orphans data already saved under the old key.
     */
    private final String LAST_READ_BOOK = "LAST_READ_BOOK_TAG";
    private final String LANGUAGE_MOBILE_CODE_TAG = "LANGUAGE_MOBILE_CODE_TAG";
    private final String COUNTRY_CODE_TAG = "COUNTRY_CODE_TAG";
    private final String DOWNLOADS_TAG = "DOWNLOADS_TAG";
    private final String MY_BOOKS_SORT = "MY_BOOKS_SORT_TAG";
    private final String MY_BOOKS_ALLOWED_COLOR_TAG = "MY_BOOKS_ALLOWED_COLOR_TAG";
    private final String MY_BOOKS_SELECTED_COLOR_TAG = "MY_BOOKS_SELECTED_COLOR_TAG";
    private final String MY_TEXTS_TAG = "MY_TEXTS_TAG";
    private final String REMOTE_VOICES_CACHED_TAG = "REMOTE_VOICES_CACHED_TAG";
    private final String PAID_VOICES_CACHED_TAG = "PAID_VOICES_CACHED_TAG";
    private final String DOLPHINID_PROFILE_TAG = "DOLPHINID_PROFILE_TAG";
    private final String ERAPP_INSTANCE_ID = "ERAPP_INSTANCE_ID";
    private final String DEVICE_INFO = "DEVICE_INFO";
    private final String INTRO_SEEN = "INTRO_SEEN";
    private final String CURRENT_VERSION_CODE = "CURRENT_VERSION_CODE";
    private final String CONTENT_PROVIDER_OAUTH_LOGGED_OUT = "CONTENT_PROVIDER_OAUTH_LOGGED_OUT";
    /**
     * Prefix only: the content provider id is appended to it to form one key per provider, which
     * is why it ends in an underscore.
     */
    private final String CONTENT_PROVIDER_OAUTH_STATE = "CONTENT_PROVIDER_OAUTH_STATE_";
    private final String FUTURE_READING_PROGRESSES = "FUTURE_READING_PROGRESSES";
    private final String LAST_EMAIL_ADDRESS = "LAST_EMAIL_ADDRESS";

    // Survey part
    private final String SURVEY_ID = "SURVEY_ID";
    private final String SURVEY_NEXT_DATE = "SURVEY_NEXT_DATE";
    private final String SURVEY_LAST_DATE = "SURVEY_LAST_DATE";
    private final String SURVEY_LAST_ACTION = "SURVEY_LAST_ACTION";

    private final String PREMIUM_REVISION = "PREMIUM_REVISION";

    // Word highlight support per TTS engine
    private final String TTSENGINE_WORDHIGHLIGHT_SUPPORTED = "TTSENGINE_WORDHIGHLIGHT_SUPPORTED";
    private final String DOLPHINID_LOGIN_CPID = "DOLPHINID_LOGIN_CPID";

    // Indicator for reading modes
    private final String PDF_LAYOUT_ACTIVE = "PDF_LAYOUT_ACTIVE";
    private final String TABLEVIEW_LAYOUT_ACTIVE = "TABLEVIEW_LAYOUT_ACTIVE";
    private final String TABLEVIEW_PREVIOUS_LAYOUT_ACTIVE = "TABLEVIEW_PREVIOUS_LAYOUT_ACTIVE";
    private final String NOTIFY_SWITCH_TO_TABLEVIEW = "NOTIFY_SWITCH_TO_TABLEVIEW";

    private final String ID_USING_TTS_AUDIO = "ID_USING_TTS_AUDIO";

    // Rate the app fields
    private final String RATE_APP_DATE = "RATE_APP_DATE";
    private final String RATE_APP_NEXT_DATE = "RATE_APP_NEXT_DATE";
    private final String PROMO_DATE = "PROMO_DATE";
    private final String NEXT_POPUP_DATE = "NEXT_POPUP_DATE";

    /**
     * Also a prefix; the provider id is appended directly, with no separator.
     */
    private final String CP_OAUTH_TIMEOUT = "CP_OAUTH_TIMEOUT";

    private final String SERVER_ENVIRONMENT = "SERVER_ENVIRONMENT";

    /**
     * The key text differs from the constant's name; keep the text as is, because existing
     * counters are stored under it.
     */
    private final String CUSTOM_TEXT_FREEMIUM_COUNTER = "MY_TEXT_FREEMIUM_COUNTER";
    private final String BOOK_IMPORT_FREEMIUM_COUNTER = "BOOK_IMPORT_FREEMIUM_COUNTER";

    private final String IS_ORGANISATION_USER = "IS_ORGANISATION_USER";

    private final String WELCOME_SHOWN = "WELCOME_SHOWN";

    private final String LIBRARY_LIST = "LIBRARY_LIST";

    private final String LIBRARY_ADVANCE_SEARCH = "LIBRARY_ADVANCE_SEARCH";
    private final String LIBRARY_ADVANCE_SEARCH_TEXT = "LIBRARY_ADVANCE_SEARCH_TEXT";

    /**
     * Holds the last migration step reached, so each step in migratePersistentStorage runs only
     * once per key.
     */
    private final String MIGRATE_VERSION = "MIGRATE_VERSION";

    private final String COLOR_TAG = "COLOR_TAG";

    /**
     * Prefix to which a book ISBN is appended, giving one counter per book.
     */
    private final String DOLPHIN_DRM_COPY_CHARS_USED = "DOLPHIN_DRM_COPY_CHARS_USED_";

    private final String APP_THEME = "APP_THEME";

    /**
     * The stored key text differs from the constant name; existing values live under that text.
     */
    private final String BOOK_HIGHLIGHTS_SORT_ORDER = "SORTED_BOOK_HIGHLIGHT";

    // Keep track of the downloads for each content provider
    private final String FREEMIUM_MAX_DOWNLOADS_FOR_CP = "FREMIUM_MAX_DOWNLOADS_FOR_CP";

    /**
     * All storage goes through the SharedPreferences instance and Gson passed to the base class,
     * so two instances built on the same SharedPreferences see the same data.
     */
    public EasyReaderPreferences(SharedPreferences sharedPreferences, Gson gson, Context context) {
        super(sharedPreferences, gson, context);
    }

    @SuppressWarnings("unchecked")
    public List<PaidVoice> getRemoteVoicesCache() {
        // Stored under the raw key, while the paid-voice list below uses a wrapped key. The type
        // token is needed so Gson rebuilds PaidVoice elements rather than generic maps.
        return (List<PaidVoice>) retrieveObjectFromSharedPreferences(
            REMOTE_VOICES_CACHED_TAG,
            new TypeToken<List<PaidVoice>>() {}.getType()
        );
    }
    
    public void setRemoteVoicesCache(List<PaidVoice> remoteVoicesCache) {
        saveObjectToSharedPreferences(
            REMOTE_VOICES_CACHED_TAG,
            (List<PaidVoice>) remoteVoicesCache,
            new TypeToken<List<PaidVoice>>() {}.getType()
        );
    }

    @SuppressWarnings("unchecked")
    public List<String> getPaidVoicesCache() {
        // The cast is unchecked; the element type comes only from the type token, and it must
        // match the one used in setPaidVoicesCache.
        return (List<String>) retrieveObjectFromSharedPreferences(
            getUserSpecificTag(PAID_VOICES_CACHED_TAG),
            new TypeToken<List<String>>() {}.getType()
        );
    }

    public void setPaidVoicesCache(List<String> paidVoicesCache) {
        saveObjectToSharedPreferences(
            getUserSpecificTag(PAID_VOICES_CACHED_TAG),
            paidVoicesCache,
            new TypeToken<List<String>>() {}.getType()
        );
    }

    public void setMyBooksSort(MyBooksSortOrder order) {
        // A null order falls back to the constant at index 1, the same index the getter uses when
        // nothing is stored.
        if (order == null) order = MyBooksSortOrder.values()[MY_SORT_DEFAULT_INDEX_VALUE];
        saveIntToSharedPreferences(getUserSpecificTag(MY_BOOKS_SORT), order.ordinal());
    }

    public MyBooksSortOrder getMyBooksSortOrder() {
        // The stored ordinal is used directly as an array index, so reordering or removing
        // MyBooksSortOrder constants changes which order an old value maps to, and an index past
        // the end throws.
        return MyBooksSortOrder.values()[retrieveIntFromSharedPreferences(
            getUserSpecificTag(MY_BOOKS_SORT), 
            MY_SORT_DEFAULT_INDEX_VALUE
        )];
    }

    public void setMyBooksAllowedColorTag(List<Integer> list) {
        saveObjectToSharedPreferences(
            getUserSpecificTag(MY_BOOKS_ALLOWED_COLOR_TAG),
            (List<Integer>) list,
            new TypeToken<List<Integer>>() {}.getType()
        );
    }

    @SuppressWarnings("unchecked")
    public List<Integer> getMyBooksAllowedColorTag() {
        // An absent value gives a fresh empty list that is not written back, so changes to it
        // persist only through setMyBooksAllowedColorTag.
        List<Integer> colorIds = (List<Integer>) retrieveObjectFromSharedPreferences(
            getUserSpecificTag(MY_BOOKS_ALLOWED_COLOR_TAG),
            new TypeToken<List<Integer>>() {}.getType()
        );
        // Return empty list if colorIds is null
        return (colorIds == null) ? new ArrayList<Integer>() : colorIds;
    }

    public void setMyBooksSelectedColorTag(ERItemEnum numTag) {
        // Null is stored as TAG_ALL, which is also the getter's default, so storing null and
        // storing nothing read back the same.
        if (numTag == null) numTag = ERItemEnum.TAG_ALL;
        saveIntToSharedPreferences(getUserSpecificTag(MY_BOOKS_SELECTED_COLOR_TAG), numTag.ordinal());
    }

    public ERItemEnum getMyBooksSelectedColorTag() {
        // As with the sort order, the raw ordinal indexes ERItemEnum.values() with no bounds
        // check.
        return ERItemEnum.values()[retrieveIntFromSharedPreferences(
                getUserSpecificTag(MY_BOOKS_SELECTED_COLOR_TAG),
                ERItemEnum.TAG_ALL.ordinal()
        )];
    }

    public void setLanguageMobileCode(int languageMobileCode) {
        saveIntToSharedPreferences(LANGUAGE_MOBILE_CODE_TAG, languageMobileCode);
    }

    public void setCountryCode(String countryCode) {
        saveStringToSharedPreferences(COUNTRY_CODE_TAG, countryCode);
    }

    public void setLastReadBookOrIssue(ReaderContent readerContentValue) {
        saveObjectToSharedPreferences(
                getUserSpecificTag(LAST_READ_BOOK),
                readerContentValue,
                ReaderContent.class
        );
    }

    /**
     * Returns the last read book or issue, or an empty ReaderContent if none has been stored.
     *
     * @return last read book or issue ReaderContent object
     */
    public ReaderContent getLastReadBookOrIssue() {
        // The default is a ReaderContent built from nulls rather than null, so callers cannot tell
        // "nothing stored" from the result; hasLastReadBook answers that question.
        return retrieveObjectFromSharedPreferences(
                getUserSpecificTag(LAST_READ_BOOK),
                ReaderContent.class,
                new ReaderContent(null, null, null, null, null)
        );
    }

    public boolean hasLastReadBook() {
        // Checks only that the key exists, not whether its content can be deserialized.
        return hasObject(getUserSpecificTag(LAST_READ_BOOK));
    }

    public void removeLastReadBook() {
        deleteSharedPreference(getUserSpecificTag(LAST_READ_BOOK));
    }

    public void setDownloads(Set<DownloadStatus> downloads) {
        saveObjectToSharedPreferences(
                getUserSpecificTag(DOWNLOADS_TAG),
                (Set<DownloadStatus>) downloads,
                new TypeToken<Set<DownloadStatus>>() {}.getType()
        );
    }

    @SuppressWarnings("unchecked")
    public Set<DownloadStatus> getDownloads() {
        return (Set<DownloadStatus>) retrieveObjectFromSharedPreferences(
                getUserSpecificTag(DOWNLOADS_TAG),
                new TypeToken<Set<DownloadStatus>>() {}.getType()
        );
    }

    public void setDolphinIdProfile(DolphinID.Profile profile) {
        saveObjectToSharedPreferences(
                DOLPHINID_PROFILE_TAG,
                profile,
                DolphinID.Profile.class
        );
    }

    public DolphinID.Profile getDolphinIdProfile() {
        return (DolphinID.Profile) retrieveObjectFromSharedPreferences(
                DOLPHINID_PROFILE_TAG,
                DolphinID.Profile.class
        );
    }

    public String getAppInstanceId() {
        // Generated lazily on first request and saved under a raw key, so every later call returns
        // the same UUID until the preference is deleted.
        String instanceId = retrieveStringFromSharedPreferences(ERAPP_INSTANCE_ID, null);

        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
            saveStringToSharedPreferences(ERAPP_INSTANCE_ID, instanceId);
        }

        return instanceId;
    }

    public void setDeviceInfo(DeviceName.DeviceInfo deviceInfo) {
        saveObjectToSharedPreferences(
                DEVICE_INFO,
                deviceInfo,
                new TypeToken<DeviceName.DeviceInfo>() {}.getType()
        );
    }

    public DeviceName.DeviceInfo getDeviceInfo() {
        // Unlike most object getters here, the explicit default is null, so callers must handle a
        // missing value.
        return retrieveObjectFromSharedPreferences(DEVICE_INFO, DeviceName.DeviceInfo.class, null);
    }

    public void setHasSeenIntro(boolean hasSeenIntro) {
        saveBooleanToSharedPreferences(INTRO_SEEN, hasSeenIntro);
    }

    public boolean hasSeenIntro() {
        // Returns false until setHasSeenIntro(true) has been called.
        return retrieveBooleanFromSharedPreferences(INTRO_SEEN, false);
    }

    public void setCurrentVersionCode(int currentVersionCode) {
        saveIntToSharedPreferences(CURRENT_VERSION_CODE, currentVersionCode);
    }

    public int getCurrentVersionCode() {
        // Zero means no version has been recorded yet.
        return retrieveIntFromSharedPreferences(CURRENT_VERSION_CODE, 0);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Boolean> getContentProviderLoggedOut() {
        Map<String, Boolean> logoutInfo = (Map<String, Boolean>) retrieveObjectFromSharedPreferences(
            getUserSpecificTag(CONTENT_PROVIDER_OAUTH_LOGGED_OUT),
            new TypeToken<Map<String, Boolean>>() {}.getType()
        );

        // A missing map becomes a new empty HashMap that is not saved, so changes to it must be
        // written back with setContentProviderLoggedOut.
        return logoutInfo == null ? new HashMap<>() : logoutInfo;
    }
    
    public void setContentProviderLoggedOut(Map<String, Boolean> loggedOutMap) {
        saveObjectToSharedPreferences(
            getUserSpecificTag(CONTENT_PROVIDER_OAUTH_LOGGED_OUT),
            loggedOutMap,
            new TypeToken<Map<String, Boolean>>() {}.getType()
        );
    }

    public void setContentProviderAuthState(final String contentProviderId, final AuthState state) {
        // The provider id is joined to the prefix before wrapping, so one state is kept per
        // provider under each wrapped key; the getter and migrateV1 build the key the same way.
        String id = getUserSpecificTag(CONTENT_PROVIDER_OAUTH_STATE + contentProviderId);

        // Passing null deletes the entry, after which the getter finds nothing stored and returns
        // null.
        if (state == null) {
            deleteSharedPreference(id);
            return;
        }

        // AuthState is kept as its own JSON serialization string rather than through Gson; the
        // getter reverses it with jsonDeserialize.
        String value = state.jsonSerializeString();
        Log.d("OAuth Save", id);
        saveStringToSharedPreferences(id, value);
    }

    public AuthState getContentProviderAuthState(final String contentProviderId) {
        String name = CONTENT_PROVIDER_OAUTH_STATE + contentProviderId;
        String id = getUserSpecificTag(name);
        // An empty default marks "nothing stored", which is checked right below.
        String value = retrieveStringFromSharedPreferences(id, "");
        Log.d("OAuth Load", name);

        // A missing or deleted state returns null before any parsing is attempted.
        if (value.isEmpty()) {
            return null;
        }

        // Stored text that is not valid AuthState JSON is logged as a stack trace and treated like
        // a missing state, returning null; the bad value stays stored.
        try {
            return AuthState.jsonDeserialize(value);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, Pair<Double, Double>> getFutureReadingProgresses() {
        // May return null when nothing is stored; registerFutureReadingProgress guards against
        // that, but other callers must too.
        return (HashMap<String, Pair<Double, Double>>) retrieveObjectFromSharedPreferences(
                getUserSpecificTag(FUTURE_READING_PROGRESSES),
                new TypeToken<HashMap<String, Pair<Double, Double>>>() {}.getType()
        );
    }

    public void clearFutureReadingProgresses() {
        deleteSharedPreference(getUserSpecificTag(FUTURE_READING_PROGRESSES));
    }

    public void registerFutureReadingProgress(String id, double metadataProgression, double xhtmlProgression) {
        //Ensure HashMap is not null
        HashMap<String, Pair<Double, Double>> readingProgresses = getFutureReadingProgresses();
        // Read-modify-write: without this default the first registration would have no map to put
        // into.
        if (readingProgresses == null) {
            readingProgresses = new HashMap<>();
        }
        // The first number of the pair is the metadata progression and the second the XHTML
        // progression. A repeated id replaces its earlier pair, e.g. registering id "b1" with
        // 0.4/0.6 and then 0.5/0.7 leaves only 0.5/0.7.
        readingProgresses.put(id, Pair.create(metadataProgression, xhtmlProgression));
        // The whole map is rewritten each time, so two concurrent registrations that both read
        // before either writes can lose one entry.
        saveObjectToSharedPreferences(
                getUserSpecificTag(FUTURE_READING_PROGRESSES),
                readingProgresses,
                new TypeToken<HashMap<String, Pair<Double, Double>>>() {}.getType()
        );
    }

    /**
     * Stores the last used email address.
     *
     * @param emailAddress to be saved
     */
    public void setLastEmailAddress(String emailAddress) {
        saveStringToSharedPreferences(getUserSpecificTag(LAST_EMAIL_ADDRESS), emailAddress);
    }

    /**
     * Returns the last used email address.
     *
     * @return Latest used email address.
     */
    public String getLastEmailAddress() {
        // Returns an empty string, never null, when no address has been stored.
        return retrieveStringFromSharedPreferences(getUserSpecificTag(LAST_EMAIL_ADDRESS), "");
    }

    public boolean getWordHighlightStatusForTTSEngine(String engineKey) {
        Type type = new TypeToken<HashMap<String, Boolean>>() {}.getType();
        HashMap<String, Boolean> supportMap =
                retrieveObjectFromSharedPreferences(
                                getUserSpecificTag(TTSENGINE_WORDHIGHLIGHT_SUPPORTED), type, new HashMap<>());
        // An engine with no entry counts as unsupported, e.g. a map {"engineA": true} gives false
        // for "engineB".
        if (supportMap.containsKey(engineKey)) { return supportMap.get(engineKey); }
        return false;
    }

    public void setWordHighlightStatusForTTSEngine(String engineKey, boolean isSupported) {
        Type type = new TypeToken<HashMap<String, Boolean>>() {}.getType();
        // The map is read with an empty default and written back whole, so setting one engine
        // keeps every other engine's entry.
        HashMap<String, Boolean> supportMap =
                retrieveObjectFromSharedPreferences(getUserSpecificTag(TTSENGINE_WORDHIGHLIGHT_SUPPORTED), type, new HashMap<>());
        supportMap.put(engineKey, isSupported);
        saveObjectToSharedPreferences(
                getUserSpecificTag(TTSENGINE_WORDHIGHLIGHT_SUPPORTED),
                supportMap,
                type);
    }

    public void setDolphinIdLoginCPID(String contentProviderID) {
        saveStringToSharedPreferences(getUserSpecificTag(DOLPHINID_LOGIN_CPID), contentProviderID);
    }

    public String getDolphinIdLoginCPID() {
        return retrieveStringFromSharedPreferences(getUserSpecificTag(DOLPHINID_LOGIN_CPID), "");
    }

    public void setSurveyID(String surveyID){
        saveStringToSharedPreferences(getUserSpecificTag(SURVEY_ID), surveyID);
    }

    public String getSurveyID(){
        return retrieveStringFromSharedPreferences(getUserSpecificTag(SURVEY_ID), "");
    }

    public void setSurveyNextDate(Date nextDate){
        // The no-argument SimpleDateFormat uses the default pattern and locale, so the stored text
        // keeps only what that pattern holds and parsing depends on the device locale matching the
        // one used when the date was written.
        SimpleDateFormat sdf = new SimpleDateFormat();
        saveStringToSharedPreferences(getUserSpecificTag(SURVEY_NEXT_DATE), sdf.format(nextDate));
    }

    public Date getSurveyNextDate(){
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date nextDate;
        String lastDateString = retrieveStringFromSharedPreferences(getUserSpecificTag(SURVEY_NEXT_DATE), "");
        // When no date exists, the current time is both returned and saved, so the first call
        // makes the survey due immediately and fixes that moment for later calls.
        if(lastDateString.isEmpty()){
            nextDate = new Date();
            setSurveyNextDate(nextDate);
        }else{
            try{
                nextDate = sdf.parse(lastDateString);
            }catch (Exception e){
                // On a parse failure the current time is returned but not saved, so the
                // unparseable text stays and each call falls back again.
                nextDate = new Date();
            }
        }
        return nextDate;
    }

    public void setSurveyLastDate(Date lastDate){
        SimpleDateFormat sdf = new SimpleDateFormat();
        saveStringToSharedPreferences(getUserSpecificTag(SURVEY_LAST_DATE), sdf.format(lastDate));
    }

    public Date getSurveyLastDate(){
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date lastDate;
        String lastDateString = retrieveStringFromSharedPreferences(getUserSpecificTag(SURVEY_LAST_DATE), "");
        // Missing or unparseable text both give null, meaning no last survey date; nothing is
        // written back in either case.
        if(lastDateString.isEmpty()){
            lastDate = null;
        }else{
            try{
                lastDate = sdf.parse(lastDateString);
            }catch (Exception e){
                lastDate = null;
            }
        }
        return lastDate;
    }

    public void setSurveyLastAction(String lastAction){
        saveStringToSharedPreferences(getUserSpecificTag(SURVEY_LAST_ACTION), lastAction);
    }

    public String getSurveyLastAction(){
        return retrieveStringFromSharedPreferences(getUserSpecificTag(SURVEY_LAST_ACTION), "");
    }

    public void setPdfLayoutActive(boolean isPDfLayoutActive) {
        saveBooleanToSharedPreferences(getUserSpecificTag(PDF_LAYOUT_ACTIVE), isPDfLayoutActive);
    }

    public boolean getPdfLayoutActive() {
        // Defaults to true, so the PDF layout counts as active until explicitly switched off.
        return retrieveBooleanFromSharedPreferences(getUserSpecificTag(PDF_LAYOUT_ACTIVE), true);
    }

    public void setSelectedLayout(ERLayoutEnum layout) {
        saveIntToSharedPreferences(getUserSpecificTag(TABLEVIEW_LAYOUT_ACTIVE), layout.ordinal());
    }

    public ERLayoutEnum getSelectedLayout() {
        // Defaults to WEBVIEW_LAYOUT; the stored ordinal indexes ERLayoutEnum.values() without a
        // bounds check.
        return ERLayoutEnum.values()[retrieveIntFromSharedPreferences(
                getUserSpecificTag(TABLEVIEW_LAYOUT_ACTIVE),
                ERLayoutEnum.WEBVIEW_LAYOUT.ordinal()
        )];
    }

    public void setPreviousWebLayout(ERLayoutEnum layout) {
        saveIntToSharedPreferences(getUserSpecificTag(TABLEVIEW_PREVIOUS_LAYOUT_ACTIVE), layout.ordinal());
    }

    public ERLayoutEnum getPreviousWebLayout() {
        return ERLayoutEnum.values()[retrieveIntFromSharedPreferences(
                getUserSpecificTag(TABLEVIEW_PREVIOUS_LAYOUT_ACTIVE),
                ERLayoutEnum.WEBVIEW_LAYOUT.ordinal()
        )];
    }

    public void setReaderNotifySwitchToAccessibilityView(Boolean doNotNotifySwitch) {
        saveBooleanToSharedPreferences(getUserSpecificTag(NOTIFY_SWITCH_TO_TABLEVIEW), doNotNotifySwitch);
    }

    public Boolean getReaderNotifySwitchToAccessibilityView() {
        // Defaults to true when nothing is stored; the setter's parameter is named
        // doNotNotifySwitch, so the stored flag carries that meaning.
        return retrieveBooleanFromSharedPreferences(getUserSpecificTag(NOTIFY_SWITCH_TO_TABLEVIEW), true);
    }

    public void setIDUsingTTSAudio(String IDUsingTTSAudio) {
        saveStringToSharedPreferences(getUserSpecificTag(ID_USING_TTS_AUDIO), IDUsingTTSAudio);
    }

    public String getIDUsingTTSAudio() {
        return retrieveStringFromSharedPreferences(getUserSpecificTag(ID_USING_TTS_AUDIO), "");
    }

    public void setPopupRateAppNextDate(Date nextRateApp) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        saveStringToSharedPreferences(getUserSpecificTag(RATE_APP_NEXT_DATE), sdf.format(nextRateApp));
    }

    /**
     * Returns a date to show Rate the app popup. If this date has not already been saved we
     * save today's date to show popup next.
     *
     * @return A date to show the Rate the app popup next.
     */
    public Date getPopupRateAppNextDate() {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date nextRateApp;
        String nextRateAppString = retrieveStringFromSharedPreferences(getUserSpecificTag(RATE_APP_NEXT_DATE), "");
        if (nextRateAppString.isEmpty()) {
            Calendar c = Calendar.getInstance();
            // Adding zero days leaves the current moment, so a first call makes the rate-the-app
            // popup due now and saves that date.
            c.add(Calendar.DAY_OF_YEAR, 0);
            nextRateApp = c.getTime();
            setPopupRateAppNextDate(nextRateApp);
        } else {
            try {
                nextRateApp = sdf.parse(nextRateAppString);
            } catch (Exception e) {
                nextRateApp = new Date();
            }
        }
        return nextRateApp;
    }

    public void setPopupPromoDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        saveStringToSharedPreferences(getUserSpecificTag(PROMO_DATE), sdf.format(date));
    }

    /**
     * Returns a date to show Promo the app popup. If this date has not already been saved we
     * save today's date +30 days.
     *
     * @return A date to show Promo the app popup next.
     */
    public Date getPopupPromoDate() {

        SimpleDateFormat sdf = new SimpleDateFormat();
        Date promoDate;
        String promoDateString = retrieveStringFromSharedPreferences(getUserSpecificTag(PROMO_DATE), "");
        if (promoDateString.isEmpty()) {
            Calendar c = Calendar.getInstance();
            // Example: a first call made 1 March stores and returns 31 March. Only a parse failure
            // returns plain "now", and that value is not saved.
            c.add(Calendar.DAY_OF_YEAR, 30);
            promoDate = c.getTime();
            setPopupPromoDate(promoDate);
        } else {
            try {
                promoDate = sdf.parse(promoDateString);
            } catch (Exception e) {
                // Unlike the empty case, this fallback is the current time with no 30-day offset.
                promoDate = new Date();
            }
        }
        return promoDate;
    }

    /**
     * Stores the date when the next popup may be shown.
     *
     * @param date when next pop up should open up e.g. Rate app, Promo app etc.
     */
    public void setNextPopupDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        saveStringToSharedPreferences(getUserSpecificTag(NEXT_POPUP_DATE), sdf.format(date));
    }

    /**
     * @return A date to show the next popup; today's date if none has been saved.
     */
    public Date getNextPopupDate() {

        SimpleDateFormat sdf = new SimpleDateFormat();
        Date promoDate;
        String promoDateString = retrieveStringFromSharedPreferences(getUserSpecificTag(NEXT_POPUP_DATE), "");
        if (promoDateString.isEmpty()) {
            // A first call stores and returns the current moment, so the next popup counts as due
            // immediately.
            promoDate = new Date();
            setNextPopupDate(promoDate);
        } else {
            try {
                promoDate = sdf.parse(promoDateString);
            } catch (Exception e) {
                promoDate = new Date();
            }
        }
        return promoDate;
    }

    /**
     * Set the OAuth timeout for the given provider, to a number of seconds from "now" (i.e. roughly
     * when this method is called).
     * @param contentProviderId The provider to set the timeout of.
     * @param seconds Can be 0 in order to not stop it, or some number of seconds until next call should be done.
     */
    public void setContentProviderOAuthTimeout(String contentProviderId, int seconds) {
        long time = 0;
        // Zero seconds stores a time of 0, which hasContentProviderOAuthTimedOut treats as already
        // expired.
        if (seconds != 0) {
            // Example: seconds = 60 and a current time of 1,000,000 ms give 1,060,000 ms. The
            // multiplication is done in int before widening to long.
            time = System.currentTimeMillis() + seconds * 1000;
        }

        // Kept per provider under a wrapped key, the same form migrateV1 writes to.
        saveLongToSharedPreferences(getUserSpecificTag(CP_OAUTH_TIMEOUT + contentProviderId), time);
    }

    /**
     * Return the point in time where the OAuth timer runs out for the given provider.
     * @param contentProviderId The content provider to check the timeout for.
     * @return The time where the timer runs out, i.e. next time to call.
     */
    public synchronized long getContentProviderOAuthTimeout(String contentProviderId) {
        // Retrieve timestamp
        return retrieveLongFromSharedPreferences(getUserSpecificTag(CP_OAUTH_TIMEOUT + contentProviderId), 0L);
    }

    /**
     * Determines whether the given content provider has its timeout clock running
     * @param contentProviderId The content provider to assess
     * @return whether OAuth timeout has expired or not
     */
    public boolean hasContentProviderOAuthTimedOut(String contentProviderId) {
        long timeout = getContentProviderOAuthTimeout(contentProviderId);
        long now = System.currentTimeMillis();
        // Strictly greater: with a stored 1,060,000, a check at exactly 1,060,000 gives false and
        // one at 1,060,001 gives true. An unset or zero timeout always gives true.
        return now > timeout;
    }

    public void setServerEnvironment(int serverEnvironment) {
        saveIntToSharedPreferences(SERVER_ENVIRONMENT, serverEnvironment);
    }

    public int getServerEnvironment() {
        // Stored under a raw key, so the chosen server environment is shared across all wrapped
        // keys.
        return retrieveIntFromSharedPreferences(SERVER_ENVIRONMENT, SERVER_ENUM_DEFAULT_VALUE);
    }

    public void setCustomTextsFreemiumCounter(String counter, Integer value) {
        saveIntToSharedPreferences(getUserSpecificTag(CUSTOM_TEXT_FREEMIUM_COUNTER), value);
    }

    public Integer getCustomTextsFreemiumCounter(String counterValue) {
        return retrieveIntFromSharedPreferences(getUserSpecificTag(CUSTOM_TEXT_FREEMIUM_COUNTER),0);
    }

    public void setImportedBooksFreemiumCounter(String counter, Integer value) {
        saveIntToSharedPreferences(getUserSpecificTag(BOOK_IMPORT_FREEMIUM_COUNTER), value);
    }

    public Integer getImportedBooksFreemiumCounter(String counterValue) {
        return retrieveIntFromSharedPreferences(getUserSpecificTag(BOOK_IMPORT_FREEMIUM_COUNTER),0);
    }

    public void setIsOrganisationUser(Boolean isOrganisationUser) {
        saveBooleanToSharedPreferences(getUserSpecificTag(IS_ORGANISATION_USER), isOrganisationUser);
    }

    public Boolean getIsOrganisationUser() {
        return retrieveBooleanFromSharedPreferences(getUserSpecificTag(IS_ORGANISATION_USER), false);
    }

    public void migratePersistentStorage(SessionModel sessionModel) {
        // Simple linear migration: each version step runs once and the reached version is stored.
        int previousVersion = retrieveIntFromSharedPreferences(getUserSpecificTag(MIGRATE_VERSION), 0);
        // Each version block below raises currentVersion; comparing it with previousVersion
        // afterwards decides whether anything ran.
        int currentVersion = previousVersion;

        // Only a stored version of 0, which is also the default when the key is absent, runs
        // migrateV1. After version 1 is saved, later calls skip it and only log.
        if (currentVersion == 0) {
            this.migrateV1(sessionModel);
            currentVersion = 1;
        }

        // Only save if changed
        if (currentVersion > previousVersion) {
            // Logs the from/to step pair, e.g. "from 0 to 1", before the new version is saved.
            Log.d(TAG, String.format("Migrated " +
                    "persistentStorage version from %d to %d", previousVersion, currentVersion));
            // Saved only after migrateV1 returns, so an exception inside migrateV1 leaves the
            // version at 0 and the next call tries the migration again.
            saveIntToSharedPreferences(getUserSpecificTag(MIGRATE_VERSION), currentVersion);
        } else {
            Log.i(TAG, String.format("PersistentStorage version %d", previousVersion));
        }
    }


    /**
     * Moves values stored under global keys to user-specific keys.
     */
    private void migrateV1(SessionModel sessionModel) {
        // With no session or no provider list the per-provider OAuth entries are skipped, but
        // every other key below is still migrated and the version is still raised.
        if (sessionModel != null) {
            ContentProvidersWrapper contentProvidersWrapper = sessionModel.getContentProviders();
            if (contentProvidersWrapper != null) {
                // For every known provider, the single unsuffixed raw key is used as the source,
                // and the target is the provider-suffixed wrapped key that the OAuth getters read.
                for (ContentProvider contentProvider : contentProvidersWrapper.getListOfAll()) {
                    migrateStringFromSharedPreferences(CONTENT_PROVIDER_OAUTH_STATE,
                            getUserSpecificTag(CONTENT_PROVIDER_OAUTH_STATE + contentProvider.GetId()));
                    migrateLongFromSharedPreferences(CP_OAUTH_TIMEOUT,
                            getUserSpecificTag(CP_OAUTH_TIMEOUT + contentProvider.GetId()));
                }
            }
        }

        // Each call moves one value from its raw constant key to the wrapped form of the same
        // constant; the type-specific helper must match how the value was stored.
        migrateObjectFromSharedPreferences(LAST_READ_BOOK, getUserSpecificTag(LAST_READ_BOOK));
        migrateIntFromSharedPreferences(MY_BOOKS_SORT, getUserSpecificTag(MY_BOOKS_SORT));
        migrateObjectFromSharedPreferences(DOWNLOADS_TAG, getUserSpecificTag(DOWNLOADS_TAG));
        migrateObjectFromSharedPreferences(
                CONTENT_PROVIDER_OAUTH_LOGGED_OUT,
                getUserSpecificTag(CONTENT_PROVIDER_OAUTH_LOGGED_OUT)
        );
        migrateObjectFromSharedPreferences(
                FUTURE_READING_PROGRESSES,
                getUserSpecificTag(FUTURE_READING_PROGRESSES)
        );
        migrateStringFromSharedPreferences(LAST_EMAIL_ADDRESS, getUserSpecificTag(LAST_EMAIL_ADDRESS));

        migrateObjectFromSharedPreferences(
                TTSENGINE_WORDHIGHLIGHT_SUPPORTED,
                getUserSpecificTag(TTSENGINE_WORDHIGHLIGHT_SUPPORTED)
        );
        migrateStringFromSharedPreferences(DOLPHINID_LOGIN_CPID, getUserSpecificTag(DOLPHINID_LOGIN_CPID));
        // Survey
        migrateStringFromSharedPreferences(SURVEY_ID, getUserSpecificTag(SURVEY_ID));
        migrateStringFromSharedPreferences(SURVEY_NEXT_DATE, getUserSpecificTag(SURVEY_NEXT_DATE));
        migrateStringFromSharedPreferences(SURVEY_LAST_DATE, getUserSpecificTag(SURVEY_LAST_DATE));
        migrateStringFromSharedPreferences(SURVEY_LAST_ACTION, getUserSpecificTag(SURVEY_LAST_ACTION));

        migrateBooleanFromSharedPreferences(PDF_LAYOUT_ACTIVE, getUserSpecificTag(PDF_LAYOUT_ACTIVE));
        migrateStringFromSharedPreferences(ID_USING_TTS_AUDIO, getUserSpecificTag(ID_USING_TTS_AUDIO));
        migrateStringFromSharedPreferences(PROMO_DATE, getUserSpecificTag(PROMO_DATE));
        migrateStringFromSharedPreferences(RATE_APP_DATE,  getUserSpecificTag(RATE_APP_DATE));
        migrateStringFromSharedPreferences(RATE_APP_NEXT_DATE, getUserSpecificTag(RATE_APP_NEXT_DATE));
        migrateStringFromSharedPreferences(NEXT_POPUP_DATE, getUserSpecificTag(NEXT_POPUP_DATE));
        migrateIntFromSharedPreferences(BOOK_IMPORT_FREEMIUM_COUNTER, getUserSpecificTag(BOOK_IMPORT_FREEMIUM_COUNTER));
        migrateIntFromSharedPreferences(CUSTOM_TEXT_FREEMIUM_COUNTER, getUserSpecificTag(CUSTOM_TEXT_FREEMIUM_COUNTER));
    }

    public void setWelcomeShown (Boolean shown){
        saveBooleanToSharedPreferences(WELCOME_SHOWN, shown);
    }

    public boolean getWelcomeShown (){
        // Uses a raw key, so the welcome flag is shared across wrapped keys; defaults to false.
        return retrieveBooleanFromSharedPreferences(WELCOME_SHOWN, false);
    }

    public void setLibraryList(String libraryJsonString){
        saveStringToSharedPreferences(LIBRARY_LIST, libraryJsonString);
    }

    public String getLibraryList() {
        // The library list is kept as a raw JSON string; an empty string means none is stored.
        return retrieveStringFromSharedPreferences(LIBRARY_LIST, "");
    }

    public void setLibraryAdvanceSearch(String libraryName, Map<String, String> advanceSearch) {
        // The library name is appended after wrapping, the reverse of the OAuth keys, so the
        // getter must build the key in this same order to find the value.
        saveObjectToSharedPreferences(
                getUserSpecificTag(LIBRARY_ADVANCE_SEARCH) + libraryName,
                (Map<String, String>) advanceSearch,
                new TypeToken<HashMap<String, Boolean>>() {}.getType()
        );
    }
    public Map<String, String> getLibraryAdvanceSearch(String libraryName) {
        // Returns an empty map instead of null when no search has been saved for this library.
        return retrieveObjectFromSharedPreferences(
                getUserSpecificTag(LIBRARY_ADVANCE_SEARCH) + libraryName,
                new TypeToken<HashMap<String, String>>() {}.getType(),
                new HashMap<>()
        );
    }

    public void setLibraryAdvanceSearchText(String userSpecificTag, Pair<String, String> advanceSeachText){
        saveObjectToSharedPreferences(
                getUserSpecificTag(LIBRARY_ADVANCE_SEARCH_TEXT) + userSpecificTag,
                (Pair<String, String>) advanceSeachText,
                new TypeToken<Pair<String, String>>() {}.getType()
        );
    }

    @SuppressWarnings("unchecked")
    public Pair<String, String> getLibraryAdvanceSearchText(String userSpecificTag) {
        // The argument is appended to the wrapped key just as the setter does; with nothing
        // stored, what comes back depends on the base class's two-argument retrieve.
        return (Pair<String, String>) retrieveObjectFromSharedPreferences(
                getUserSpecificTag(LIBRARY_ADVANCE_SEARCH_TEXT) + userSpecificTag,
                new TypeToken<Pair<String, String>>() {}.getType());
    }

    public void setDolphinDrmCopyCharsUsed(String bookIsbn, int dolphinDrmCopyCharsUsed) {
        // One counter is kept per ISBN, with the ISBN joined to the prefix before wrapping.
        saveIntToSharedPreferences(
                getUserSpecificTag(DOLPHIN_DRM_COPY_CHARS_USED + bookIsbn),
                dolphinDrmCopyCharsUsed
        );
    }

    public int getDolphinDrmCopyCharsUsed(String bookIsbn) {
        return retrieveIntFromSharedPreferences(
                getUserSpecificTag(DOLPHIN_DRM_COPY_CHARS_USED + bookIsbn),
                0
        );
    }

    public void setAppTheme(ERThemeEnum appTheme) {
        saveIntToSharedPreferences(getUserSpecificTag(APP_THEME), appTheme.ordinal());
    }

    public ERThemeEnum getAppTheme() {
        int themeIndex = retrieveIntFromSharedPreferences(
                getUserSpecificTag(APP_THEME),
                ERThemeEnum.DEFAULT.ordinal()
        );
        // Guards against a stored index past the end of the entry list, e.g. an index of 5 with
        // three themes falls back to DEFAULT.
        if (ERThemeEnum.getEntries().size() > themeIndex) {
            return ERThemeEnum.getEntries().get(themeIndex);
        }
        return ERThemeEnum.DEFAULT;
    }

    public void setBookHighlightsSortOrder(ERColorEnum erColorEnum) {
        saveIntToSharedPreferences(getUserSpecificTag(BOOK_HIGHLIGHTS_SORT_ORDER), erColorEnum.ordinal());
    }

    public ERColorEnum getBookHighlightsSortOrder() {
        int sortOrderIndex = retrieveIntFromSharedPreferences(
                getUserSpecificTag(BOOK_HIGHLIGHTS_SORT_ORDER),
                ERColorEnum.CUSTOM.ordinal()
        );
        // The same bounds guard as the theme: an index past the entry list gives CUSTOM, which is
        // also the default when nothing is stored.
        if (ERColorEnum.getEntries().size() > sortOrderIndex) {
            return ERColorEnum.getEntries().get(sortOrderIndex);
        }
        return ERColorEnum.CUSTOM;
    }

    /**
     * Add a book to the list of books already downloaded for a specific content provider for the purpose
     * of keeping track of the freemium model usage.
     *
     * @param contentProviderID The content provider which book belongs to
     * @param bookID The book's id
     */
    @SuppressWarnings("unchecked")
    public void addBookToFreemiumDownloadListForCp(String contentProviderID, String bookID) {

        // The suffix variant of the tag helper is used here, and the getter and remover below must
        // call it the same way to reach the same set.
        String sharedPrefKey = getUserSpecificTagWithSuffix(FREEMIUM_MAX_DOWNLOADS_FOR_CP, contentProviderID);
        // An absent set starts empty, so the first download for a provider creates the set with
        // one id.
        HashSet<String> savedBooks = retrieveObjectFromSharedPreferences(
                sharedPrefKey,
                new TypeToken<HashSet<String>>() {}.getType(),
                new HashSet<String>());

        // Set semantics make adding an id twice harmless: the count does not grow for repeat
        // downloads of the same book.
        savedBooks.add(bookID);

        saveObjectToSharedPreferences(sharedPrefKey,
                (HashSet<String>) savedBooks,
                new TypeToken<HashSet<String>>() {}.getType()
        );

    }

    /**
     * Removes a book from the list of books downloaded for a specific content provider.
     */
    @SuppressWarnings("unchecked")
    public void removeBookFromFreemiumDownloadListForCp(String contentProviderID, String bookID) {

        String sharedPrefKey = getUserSpecificTagWithSuffix(FREEMIUM_MAX_DOWNLOADS_FOR_CP, contentProviderID);
        HashSet<String> savedBooks = retrieveObjectFromSharedPreferences(
                sharedPrefKey,
                new TypeToken<HashSet<String>>() {}.getType(),
                new HashSet<String>());

        // Removing an id that is not present leaves the set unchanged, but it is still written
        // back.
        savedBooks.remove(bookID);

        // Save the updated list of downloaded books for the content provider.
        saveObjectToSharedPreferences(sharedPrefKey,
                (HashSet<String>) savedBooks,
                new TypeToken<HashSet<String>>() {}.getType()
        );

    }

    /**
     * If the book is already among the stored IDs it is excluded from the total count;
     * otherwise all stored IDs are counted.
     *
     * @param book The EasyReader's book object.
     * @return returns total downloads based on downloads list and whether the downloading book is already
     * in the downloads list or not.
     */
    @SuppressWarnings("unchecked")
    public int getFreemiumDownloadCountForCp(Book book) {

        // The provider and book ids go through StringUtils.toS so they match the string ids stored
        // by the add and remove methods.
        HashSet<String> idSet = retrieveObjectFromSharedPreferences(
                getUserSpecificTagWithSuffix(FREEMIUM_MAX_DOWNLOADS_FOR_CP, StringUtils.toS(book.GetContentProviderId())),
                new TypeToken<HashSet<String>>() {}.getType(),
                new HashSet<>());

        // Counts every other book: with stored ids {a, b, c}, book b gives 2 and book d gives 3,
        // so re-downloading a counted book does not count it twice.
        if (idSet.contains(StringUtils.toS(book.GetId()))) {
            return idSet.size() - 1;
        } else {
            return idSet.size();
        }

    }
}
