/*
 * Keeps the reader's sync data in a native store and moves its HTTP traffic through a Volley
 * queue. Each public get, set or delete helper tags a DataSyncCallback with a group, encoding and
 * key, updates or reads the native store, saves it to the per-user JSON file, and then either
 * answers the callback at once or hands it a ticket and queues a sync. Native code sends requests
 * back through OnHTTPRequest, and each DataSyncRequest reports its result to OnHTTPResponse and
 * then to syncComplete, which finds the callback by its ticket in _ongoingSyncs. init must run
 * before the other members, since it sets the shared models, the server URL and the API values
 * they rely on. Recent books, bookmarks, reading position and lexicon changes reach the UI as
 * EventBus events.
 */
package com.dorlelio.easyreader.service;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mimeren.bookshelfCore.ContentProvider;
import com.dorlelio.easyreader.EasyReaderApp;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.content_providers.ContentProvidersWrapper;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.events.OnDatasyncNavigateToPosition;
import com.dorlelio.easyreader.ui.common.events.OnContentProvidersInDataSyncChanged;
import com.dorlelio.easyreader.utils.BuildFlavor;
import com.dorlelio.easyreader.utils.Constants;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.FileUtils;
import com.dorlelio.easyreader.utils.StringUtils;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;
import com.dorlelio.easyreader.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Pair;

public class DataSyncService {

    private static final String TAG = DataSyncService.class.getSimpleName();

    // Provider credential keys
    public static final String DICKEY_PROVIDER_USERNAME = "username";
    public static final String DICKEY_PROVIDER_PASSWORD = "password";
    public static final String DICKEY_PROVIDER_SALT = "salt";

    // Groups
    public static final String GROUP_PROVIDER_CREDENTIALS = "provider-credentials";
    /**
     * Group names are compile-time constants because syncComplete switches on them as case labels,
     * and they are the group bytes sent to the native store.
     */
    public static final String GROUP_CLIPBOARD_TEXT = "clipboard-text";
    public static final String GROUP_CLIPBOARD_TITLE = "clipboard-title";
    public static final String GROUP_READING_POSITION = "reading-position";

    // Key meta
    public static final String KEYMETA_TITLE = "title";
    public static final String KEYMETA_POSITION = "position";
    public static final String META_AUTHOR = "author";
    public static final String META_TITLE = "title";

    /**
     * Encoding codes passed as the int encoding argument of the native string and dictionary
     * calls; clipboard helpers use BASE64 and credential helpers use ENCRYPTED.
     */
    public static final int STRING_ENCODING_ASIS     = 0;
    public static final int STRING_ENCODING_BASE64   = 1;
    public static final int STRING_ENCODING_ENCRYPTED = 2;

    /**
     * Result of easyreaderDeleteRecentBookAndSave: DeleteError when the native delete fails,
     * SaveError when the delete worked but saving the JSON file did not.
     */
    public enum DeleteRecentBookResult {
        Ok,
        DeleteError,
        SaveError
    }

    /**
     * Result of easyreaderSyncAndWriteRecentBooks, one value per step that can stop it: native
     * sync, directory creation, then file writing.
     */
    public enum SyncRecentBookResult {
        OK,
        SyncError,
        DirError,
        WriteError
    }

    /**
     * Stores the token that OnHTTPRequest sends as the x-access-token header on every later
     * request.
     */
    public static void setDolphinIdToken(String token) {

        _dolphinIdToken = token;

    }

    /**
     * Empty until a token is set, so requests queued before login carry an empty x-access-token
     * value.
     */
    private static String _dolphinIdToken = "";
    /**
     * Path of the per-user JSON file; while it is empty, save() and load() log a warning and
     * return false without touching the native store.
     */
    private static String _jsonFilename = "";
    /**
     * Created on the first OnHTTPRequest call and reused for every later request.
     */
    private static RequestQueue _queue;
    private static ThreadReaderAPI _threadReaderAPI;
    private static boolean first_init = true;

    /**
     * Name and value pair of one meta entry on a key, converted from the native byte arrays to
     * strings by StringUtils.
     */
    public static class KeyMeta {

        public KeyMeta(byte[] name, byte[] keyValue) {
            this._name = StringUtils.toS(name);
            this._key = StringUtils.toS(keyValue);
        }

        public String _name;
        public String _key;

    }

    /**
     * One entry of the key listings that native_get_keys returns; the short constructor sets only
     * the key and its meta and leaves the flags false and the counters zero.
     */
    public static class Key {

        public Key(byte[] key, KeyMeta[] meta) {
            _key = StringUtils.toS(key);
            _meta = meta;
        }

        /**
         * Full form carrying sync state: whether a synced value exists, whether the key is
         * deleted, and the local and meta change times as text and as seconds ago.
         */
        public Key(byte[] key,
                   boolean hasSyncedValueValue,
                   boolean isDeleted,
                   byte[] localChangedStr,
                   long localChangedSecondsAgo,
                   byte[] metaChangedStr,
                   long metaChangedSecondsAgo,
                   KeyMeta[] meta) {
            _key = StringUtils.toS(key);
            _hasSyncedValue = hasSyncedValueValue;
            _isDeleted = isDeleted;
            _localChangedStr = StringUtils.toS(localChangedStr);
            _localChangedSecondsAgo = localChangedSecondsAgo;
            _metaChangedStr = StringUtils.toS(metaChangedStr);
            _metaChangedSecondsAgo = metaChangedSecondsAgo;
            _meta = meta;
        }

        public String          _key;
        public boolean         _hasSyncedValue;
        public boolean         _isDeleted;
        public String          _localChangedStr;
        public long            _localChangedSecondsAgo;
        public String          _metaChangedStr;
        public long            _metaChangedSecondsAgo;
        public KeyMeta[]       _meta;

    }

    /**
     * Carries one request's parameters and receives its answer; the public helpers fill _group,
     * _encoding and _key before use, and only the onComplete overload matching the group's value
     * type is called.
     */
    public static abstract class DataSyncCallback {

        public DataSyncCallback(String name, Map<String, String> meta) {
            _name = name;
            _meta = meta;
            Log.v(DataSyncService.TAG, "Instantiating DataSyncCallback");
        }

        /**
         * With this constructor _name stays "" and _meta stays null, so registerMeta adds nothing.
         */
        public DataSyncCallback() {}

        /**
         * Empty defaults; subclasses override the overload they expect: double for
         * reading-position, String for clipboard and credentials, Key[] for key listings.
         */
        public void onComplete(boolean valid, double value) {

        }

        public void onComplete(boolean valid, String value) {

        }

        public void onComplete(boolean valid, Key[] keys) {
        }

        /**
         * Chooses the branch in syncComplete and whether enqueueDataSyncCallback may skip the
         * network.
         */
        public String _group;
        public String _name = "";
        public int _encoding;
        public Map<String, String> _meta = null;

        /**
         * Entry inside a string dictionary, such as the username, password or salt key under the
         * provider-credentials group.
         */
        public String _key;
        /**
         * Set by getKeys; makes enqueueDataSyncCallback call native_fetch_meta instead of
         * native_sync and makes syncComplete answer with keys.
         */
        public boolean _getKeys;

    }

    /**
     * Only a premium login counts; without it most groups are kept local and the server sync is
     * skipped.
     */
    private static boolean hasServiceRole() {
        return DolphinID.isLoggedInWithPremium(EasyReaderApp.getAppContext());
    }

    /**
     * Set by init and read later by setOnGetReadingPosition (session) and the server URL choice
     * (persistent storage).
     */
    private static PersistentStorageModel _persistentStorageModel;
    private static SessionModel _sessionModel;


    /**
     * Order matters: models and reader API are stored first, then the native side gets its server
     * URL, API values, callbacks and bookmark directory, and only then are providers and user data
     * loaded.
     */
    public static void init(Context context, PersistentStorageModel persistentStorageModel, SessionModel sessionModel, ThreadReaderAPI threadReaderAPI) {
        _threadReaderAPI = threadReaderAPI;
        _persistentStorageModel = persistentStorageModel;
        _sessionModel = sessionModel;
        // The stored server environment is an index into the server list, so it must be within
        // that array's bounds.
        setServerUrl(Constants.Server.INSTANCE.getDATASYNC_SERVERS()[persistentStorageModel.getServerEnvironment()]);

        setApiValues(StringUtils.toA(DolphinID.API.getDataSyncToken(context)), StringUtils.toA(persistentStorageModel.getInstanceId()), StringUtils.toA("er_android"), StringUtils.toA(BuildFlavor.INSTANCE.getVersion()), DolphinID.isBasicAccount(context), persistentStorageModel.getIsOrganisationUser(), DolphinID.API.getRoleForService(context, DolphinID.SERVICE_EASYREADER_ID));

        // Native callbacks are set up before any load or sync, since loading and syncing can call
        // back into Java.
        initDataSyncCallbacks();

        bookmarksSetBookmarkDir(StringUtils.toA(FileUtils.DataSync.bookmarks_dir(context)));

        loadContentProviders(context, sessionModel);
    }

    /**
     * Registers the enabled default providers, loads the user's data and settings when the login
     * token checks out, asks for the provider list, and enables a provider just authorised via
     * OAuth.
     */
    public static void loadContentProviders(Context context, SessionModel sessionModel) {
        // Register the enabled default providers
        ContentProvidersWrapper contentProviders = sessionModel.getContentProviders();
        if (contentProviders != null) {
            for (ContentProvider contentProvider : contentProviders.listOfDefaultBooksEnabled()) {
                Log.d(TAG, "Adding content provider as default: " + StringUtils.toS(contentProvider.GetName()));
                DataSyncService.registerDefaultProvider(contentProvider.GetId());
            }
        } else {
            Log.e(TAG, "Cannot load Default CPs as they are null in SessionModel");
        }

        // Load the user's DataSync data and settings when logged in
        DolphinID.LoginResult loginResult = DolphinID.isLoggedIn(context, DolphinID.SERVICE_EASYREADER_ID);
        // Only a verified token loads per-user files; otherwise _jsonFilename keeps its previous
        // value and no settings sync starts.
        if (loginResult.getStatus() == DolphinID.TokenUtils.Status.TokenVerified) {
            setDolphinIdToken(DolphinID.API.getDataSyncToken(context));
            String fileName = FileUtils.INSTANCE.getDataSyncPathAndFileName(context, loginResult.getClaims().getUserId());
            setJSONFilenameAndLoad(fileName);

            // Settings live in their own file, named by prefixing the user id with "settings_",
            // next to the main data file.
            String settingsFileName = FileUtils.INSTANCE.getDataSyncPathAndFileName(context, "settings_" + loginResult.getClaims().getUserId());
            syncSettings(settingsFileName);
        }

        // sync provider list from datasync
        syncProviderList();
        // enable a provider that was just authorised via OAuth
        String clientId = sessionModel.getAndClearContentProviderIdFromOAuth();
        // The session returns the stored client id once and clears it, so a provider is enabled
        // and saved only on the first load after OAuth.
        if (!clientId.isEmpty()) {
            DataSyncService.enableProvider(clientId.getBytes());
            save();
            EventBus.post(new OnContentProvidersInDataSyncChanged());
        }
    }

    /**
     * Loads right after storing the path, so the native store reflects the new user's file; a load
     * failure is not reported to the caller.
     */
    public static void setJSONFilenameAndLoad(String jsonFilenameNew) {
        _jsonFilename = jsonFilenameNew;
        load();
    }

    /**
     * Only logs whether the native settings sync started; the result is not returned.
     */
    public static void syncSettings(String path) {
        if (settingsSync(StringUtils.toA(path))) {
            Log.i(TAG, "DataSyncService Settings Sync initiated, file: " + path);
        } else {
            Log.w(TAG, "DataSyncService Settings Sync failed to initiate, file: " + path);
        }
    }

    /**
     * Volley request that carries a native-built HTTP call and sends its outcome, tagged with the
     * sync ticket, back to the native store and then to syncComplete.
     */
    private static class DataSyncRequest extends Request<Object> {

        public DataSyncRequest(int method, String url, Map<String, String> headers, byte[] data, int syncTicket) {
            // No error listener is given, because deliverError is overridden to report failures
            // itself.
            super(method, url, null);
            _headers = headers;
            _data = data;
            _syncTicket = syncTicket;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return _headers;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return _data;
        }

        /**
         * Reports the response to native code from inside parsing, on the Volley worker thread, so
         * delivery to the main thread is not needed.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {

            try {

                // Flattens each response header into a "name: value" string, the same form
                // OnHTTPRequest splits when reading headers from native code.
                String[] headers = new String[response.headers.keySet().size()];
                int hindex = 0;
                for (String key : response.headers.keySet())
                    headers[hindex++] = key + ": " + response.headers.get(key);
                byte[][] bytes = StringUtils.convertToBytes(headers);

                // OnHTTPResponse runs before syncComplete, which reads values back from the native
                // store for the callback; flags are always 0 here.
                OnHTTPResponse(response.statusCode, bytes, response.data, _syncTicket, 0);
                if (Utils.isDebuggable()) {
                    Log.v(TAG, "HTTPResponseData: " + StringUtils.toS(response.data));
                }
            } catch (Exception e) {
                // Any failure while building the headers is reported to native code as status 500
                // with no headers or body.
                OnHTTPResponse(500, null, null, _syncTicket, 0);
            }
            // Called after both the normal and the failure path, so each ticket reaches its
            // callback exactly once from here.
            syncComplete(_syncTicket);
            // The value is a placeholder with no cache entry, since deliverResponse does nothing.
            return Response.success(true, null);
        }

        /**
         * Left empty because parseNetworkResponse has already handed the result on.
         */
        @Override
        protected void deliverResponse(Object response) {}

        /**
         * When Volley has no network response, for example on a failed connection, status 500 and
         * a null body go to native code.
         */
        @Override
        public void deliverError(VolleyError error) {
            NetworkResponse response = error.networkResponse;
            OnHTTPResponse(response != null ? response.statusCode : 500, null, response != null ? response.data : null, _syncTicket, 0);
            syncComplete(_syncTicket);
        }

        private final Map<String, String> _headers;
        private final byte[] _data;
        private final int _syncTicket;

    }

    /**
     * Saves to the per-user file set by setJSONFilenameAndLoad; the set and delete helpers call
     * this after each change.
     */
    public static boolean save() {
        if ( !_jsonFilename.isEmpty() )
            return save(StringUtils.toA(_jsonFilename));
        else {
            Log.w(TAG, "JSON FileName missing when saving");
            return false;
        }
    }

    /**
     * Reloads the native store from the per-user file, replacing values held in memory with those
     * from disk.
     */
    public static boolean load() {
        if ( !_jsonFilename.isEmpty() )
            return load(StringUtils.toA(_jsonFilename));
        else {
            Log.w(TAG, "JSON FileName missing when loading");
            return false;
        }
    }

    // Double values

    private static void getDoubleValue(DataSyncCallback dataSyncCallback) {
        enqueueDataSyncCallback(dataSyncCallback);
    }

    /**
     * Reading the current value first also tells, through last_get_result_valid, whether the key
     * exists; a missing key is created before any write.
     */
    private static void setDoubleValue(double value, DataSyncCallback dataSyncCallback) {
        final double currentValue = get_double(dataSyncCallback._group, dataSyncCallback._name);
        // The key is created holding the value the failed read returned, so the comparison below
        // still runs against that value.
        if (!last_get_result_valid())
            create_double(dataSyncCallback._group, dataSyncCallback._name, currentValue);
        // If there is a meta value, add it to the key
        registerMeta(dataSyncCallback);
        // Values closer than 0.001 are not written, so small drifts in reading position do not
        // mark the key as changed; save and sync still run.
        if (isSignificantlyDifferent(value, currentValue))
            set_double(dataSyncCallback._group, dataSyncCallback._name, value);
        save();
        enqueueDataSyncCallback(dataSyncCallback);
    }

    /**
     * Deletes, saves and enqueues; enqueueDataSyncCallback itself skips the network for groups
     * other than reading-position when there is no service role.
     */
    private static void deleteDoubleValue(DataSyncCallback dataSyncCallback) {
        delete_double(dataSyncCallback._group, dataSyncCallback._name);
        save();
        enqueueDataSyncCallback(dataSyncCallback);
    }

    // String values

    private static void getStringValue(DataSyncCallback dataSyncCallback, boolean shouldServerLoad) {
        // Without the service role the request never reaches the server, whatever the caller
        // asked.
        if (!hasServiceRole()) {
            shouldServerLoad = false; // don't allow reading from server without the service role
        }


        // Server path: the callback is answered later in syncComplete with the value read after
        // the sync.
        if (shouldServerLoad) {
            enqueueDataSyncCallback(dataSyncCallback);
        } else {
            // Local path reloads the file first, and the validity passed on is load's result
            // rather than whether the key was found.
            boolean res = load();
            final String strValue = get_string(dataSyncCallback._group, dataSyncCallback._name, dataSyncCallback._encoding);
            Log.v(TAG, "Loaded string for [" + dataSyncCallback._group + "]: " + strValue);
            dataSyncCallback.onComplete(res, strValue);
        }
    }

    /**
     * Ensures the key exists, writes the text only if it changed, adds meta, saves, then syncs
     * with the service role or answers at once with the save result and the given text.
     */
    private static void setStringValue(String text, DataSyncCallback dataSyncCallback) {
        final String currentValue = get_string(dataSyncCallback._group, dataSyncCallback._name, dataSyncCallback._encoding);
        // A failed read means the key is missing; it is created holding the string the read
        // returned.
        if (!last_get_result_valid()) {
            boolean res = create_string(dataSyncCallback._group, dataSyncCallback._name, currentValue);
            Log.i(TAG, "Created string for [" + dataSyncCallback._group + "]: " + res + ", " + currentValue);
        }
        // Skipping equal text avoids marking an unchanged key as modified.
        if (!text.equals(currentValue)) {
            boolean res = set_string(dataSyncCallback._group, dataSyncCallback._name, text, dataSyncCallback._encoding);
            Log.i(TAG, "Set string: " + res + ", " + dataSyncCallback._group + ", " + dataSyncCallback._name + ", " + text);
        }
        // If there is a meta value, add it to the key
        registerMeta(dataSyncCallback);
        boolean res = save();
        // Without the service role the callback is answered here, so syncComplete never sees this
        // request.
        if (hasServiceRole())
            enqueueDataSyncCallback(dataSyncCallback);
        else dataSyncCallback.onComplete(res, text);
    }

    /**
     * Deleting and saving happen in every case; the empty string is the value reported when no
     * server sync follows.
     */
    private static void deleteStringValue(DataSyncCallback dataSyncCallback) {
        delete_string(dataSyncCallback._group, dataSyncCallback._name);
        boolean res = save();
        if (hasServiceRole())
            enqueueDataSyncCallback(dataSyncCallback);
        else dataSyncCallback.onComplete(res, "");
    }

    /**
     * Lists a group's keys from the server when possible, otherwise straight from the native
     * store.
     */
    private static void getKeys(DataSyncCallback dataSyncCallback) {
        dataSyncCallback._getKeys = true;
        // Offline or without the role, the local keys come back at once with valid set to true.
        if (hasServiceRole() && Utils.isOnline(EasyReaderApp.getAppContext()))
            enqueueDataSyncCallback(dataSyncCallback);
        else
            dataSyncCallback.onComplete(true, get_keys(dataSyncCallback._group));
    }

    // String dictionary values

    private static void getStringDictionaryValue(DataSyncCallback dataSyncCallback) {
        enqueueDataSyncCallback(dataSyncCallback);
    }

    /**
     * Same flow as setStringValue but for one _key within the dictionary named _name; meta is
     * registered before the write here rather than after.
     */
    private static void setStringDictionaryValue(String text, DataSyncCallback dataSyncCallback) {
        final String currentValue = get_string_dictionary(dataSyncCallback._group, dataSyncCallback._name, dataSyncCallback._key, dataSyncCallback._encoding);
        // The dictionary is created empty when the read for this key fails; the key itself is
        // added by the write below.
        if (!last_get_result_valid()) {
            final boolean res = create_string_dictionary(dataSyncCallback._group, dataSyncCallback._name);
            Log.i(TAG, "Creating string dictionary: " + res);
        }
        // If there is a meta value, add it to the key
        registerMeta(dataSyncCallback);
        // The write goes ahead only when the text differs from what the read returned.
        if (!text.equals(currentValue)) {
            Log.i(TAG, "Setting string dictionary: " + dataSyncCallback._group + ", " + dataSyncCallback._name);
            set_string_dictionary(dataSyncCallback._group, dataSyncCallback._name, dataSyncCallback._key, text, dataSyncCallback._encoding);
        }

        save();
        enqueueDataSyncCallback(dataSyncCallback);
    }

    /**
     * Removes the whole dictionary named _name, with all its keys, then saves and enqueues.
     */
    private static void deleteStringDictionary(DataSyncCallback dataSyncCallback) {
        delete_string_dictionary(dataSyncCallback._group, dataSyncCallback._name);
        save();
        enqueueDataSyncCallback(dataSyncCallback);
    }

    // Meta and native value wrappers

    private static void registerMeta(DataSyncCallback dataSyncCallback) {
        // Each meta entry is written separately to the key; a failure is only logged and does not
        // stop the rest.
        if (dataSyncCallback._meta != null) {
            for (String key : dataSyncCallback._meta.keySet()) {
                boolean res = registerMeta(dataSyncCallback._group, dataSyncCallback._name, key, dataSyncCallback._meta.get(key));
                Log.d(TAG, "Registering meta: " + dataSyncCallback._group + ", " + dataSyncCallback._name + ", " + key + ", " + dataSyncCallback._meta.get(key));
                Log.i(TAG, "Registering meta: " + key + ", success: " + res);
            }
        }
    }

    /**
     * Adds one meta key and value to the entry named by group and name in the native store.
     */
    private static boolean registerMeta(String group, String name, String key, String value) {
        return native_set_meta(StringUtils.toA(group), StringUtils.toA(name), StringUtils.toA(key), StringUtils.toA(value));
    }

    /**
     * These wrappers convert Java strings to byte arrays for native code; each native get should
     * be followed by last_get_result_valid before any other native get if its validity matters.
     */
    private static boolean set_double(String group, String name, double value) {
        return native_set_double(StringUtils.toA(group), StringUtils.toA(name), value);
    }

    private static double get_double(String group, String name) {
        return native_get_double(StringUtils.toA(group), StringUtils.toA(name));
    }

    private static boolean create_double(String group, String name, double value) {
        return native_create_double(StringUtils.toA(group), StringUtils.toA(name), value);
    }

    private static boolean delete_double(String group, String name) {
        return native_delete_double(StringUtils.toA(group), StringUtils.toA(name));
    }

    private static boolean set_string(String group, String name, String value, int encoding) {
        return native_set_string(StringUtils.toA(group), StringUtils.toA(name), StringUtils.toA(value), encoding);
    }

    /**
     * The returned bytes are turned into a String with the platform charset, unlike syncComplete,
     * which uses StringUtils.toS.
     */
    private static String get_string(String group, String name, int encoding) {
        return new String(native_get_string(StringUtils.toA(group), StringUtils.toA(name), encoding));
    }

    private static boolean create_string(String group, String name, String value) {
        return native_create_string(StringUtils.toA(group), StringUtils.toA(name), StringUtils.toA(value));
    }

    private static boolean delete_string(String group, String name) {
        return native_delete_string(StringUtils.toA(group), StringUtils.toA(name));
    }

    private static Key[] get_keys(String group) {
        return native_get_keys(StringUtils.toA(group));
    }

    private static boolean set_string_dictionary(String group, String name, String key, String value, int encoding) {
        return native_set_stringdictionary(StringUtils.toA(group), StringUtils.toA(name), StringUtils.toA(key), StringUtils.toA(value), encoding);
    }

    private static String get_string_dictionary(String group, String name, String key, int encoding) {
        return new String(native_get_stringdictionary(StringUtils.toA(group), StringUtils.toA(name), StringUtils.toA(key), encoding));
    }

    private static boolean create_string_dictionary(String group, String name) {
        return native_create_stringdictionary(StringUtils.toA(group), StringUtils.toA(name));
    }

    private static boolean delete_string_dictionary(String group, String name) {
        return native_delete_stringdictionary(StringUtils.toA(group), StringUtils.toA(name));
    }

    /**
     * The native side uses this URL as the base for the requests it builds.
     */
    public static void setServerUrl(String url) {
        native_set_serverurl(StringUtils.toA(url));
    }

    /**
     * Clears only the in-memory native store; the JSON file stays on disk until the next save.
     */
    public static void clearAllSettingsFromMemory() {
        native_clear();
    }

    public static void clearProviderList() {
        clearProvidersList();
    }

    // DataSync Group: reading-position

    public static void getReadingPosition(DataSyncCallback dataSyncCallback) {
        // The caller sets _name to pick the entry; reading-position requests are the only ones
        // enqueueDataSyncCallback sends without the service role.
        dataSyncCallback._group = DataSyncService.GROUP_READING_POSITION;
        getDoubleValue(dataSyncCallback);
    }

    // DataSync Group: Clipboard

    public static void getClipboardText(DataSyncCallback dataSyncCallback, boolean shouldServerLoad) {
        // Clipboard text and title are stored base64 encoded; getStringValue decides between
        // server sync and a local read.
        dataSyncCallback._group = DataSyncService.GROUP_CLIPBOARD_TEXT;
        dataSyncCallback._encoding = DataSyncService.STRING_ENCODING_BASE64;
        getStringValue(dataSyncCallback, shouldServerLoad);
    }

    public static void getClipboardTitle(DataSyncCallback dataSyncCallback, boolean shouldServerLoad) {
        dataSyncCallback._group = DataSyncService.GROUP_CLIPBOARD_TITLE;
        dataSyncCallback._encoding = DataSyncService.STRING_ENCODING_BASE64;
        getStringValue(dataSyncCallback, shouldServerLoad);
    }

    public static void setClipboardText(String text, DataSyncCallback dataSyncCallback) {
        dataSyncCallback._group = DataSyncService.GROUP_CLIPBOARD_TEXT;
        dataSyncCallback._encoding = DataSyncService.STRING_ENCODING_BASE64;
        setStringValue(text, dataSyncCallback);
    }

    public static void setClipboardTitle(String title, DataSyncCallback dataSyncCallback) {
        dataSyncCallback._group = DataSyncService.GROUP_CLIPBOARD_TITLE;
        dataSyncCallback._encoding = DataSyncService.STRING_ENCODING_BASE64;
        setStringValue(title, dataSyncCallback);
    }

    /**
     * Deletion needs no encoding, so _encoding keeps whatever the callback already had.
     */
    public static void deleteClipboardText(DataSyncCallback dataSyncCallback) {
        dataSyncCallback._group = DataSyncService.GROUP_CLIPBOARD_TEXT;
        deleteStringValue(dataSyncCallback);
    }

    public static void deleteClipboardTitle(DataSyncCallback dataSyncCallback) {
        dataSyncCallback._group = DataSyncService.GROUP_CLIPBOARD_TITLE;
        deleteStringValue(dataSyncCallback);
    }

    /**
     * The answer comes through the Key[] overload of onComplete.
     */
    public static void getClipboardTextKeys(DataSyncCallback dataSyncCallback) {
        dataSyncCallback._group = DataSyncService.GROUP_CLIPBOARD_TEXT;
        DataSyncService.getKeys(dataSyncCallback);
    }

    // DataSync Group: Credentials

    public static void getProviderCredentialsUsername(DataSyncCallback dataSyncCallback) {
        // Credential values are stored encrypted as keys of a dictionary in the
        // provider-credentials group; the caller's _name picks the dictionary.
        dataSyncCallback._group = DataSyncService.GROUP_PROVIDER_CREDENTIALS;
        dataSyncCallback._key = DataSyncService.DICKEY_PROVIDER_USERNAME;
        dataSyncCallback._encoding= DataSyncService.STRING_ENCODING_ENCRYPTED;
        getStringDictionaryValue(dataSyncCallback);
    }

    public static void getProviderCredentialsPassword(DataSyncCallback dataSyncCallback) {
        dataSyncCallback._group = DataSyncService.GROUP_PROVIDER_CREDENTIALS;
        dataSyncCallback._key = DataSyncService.DICKEY_PROVIDER_PASSWORD;
        dataSyncCallback._encoding= DataSyncService.STRING_ENCODING_ENCRYPTED;
        getStringDictionaryValue(dataSyncCallback);
    }

    public static void setProviderCredentialsUsername(String username, DataSyncCallback dataSyncCallback) {
        dataSyncCallback._group = DataSyncService.GROUP_PROVIDER_CREDENTIALS;
        dataSyncCallback._key = DataSyncService.DICKEY_PROVIDER_USERNAME;
        dataSyncCallback._encoding= DataSyncService.STRING_ENCODING_ENCRYPTED;
        setStringDictionaryValue(username, dataSyncCallback);
    }

    public static void setProviderCredentialsPassword(String password, DataSyncCallback dataSyncCallback) {
        dataSyncCallback._group = DataSyncService.GROUP_PROVIDER_CREDENTIALS;
        dataSyncCallback._key = DataSyncService.DICKEY_PROVIDER_PASSWORD;
        dataSyncCallback._encoding= DataSyncService.STRING_ENCODING_ENCRYPTED;
        setStringDictionaryValue(password, dataSyncCallback);
    }

    public static void setProviderCredentialsSalt(String salt, DataSyncCallback dataSyncCallback) {
        dataSyncCallback._group = DataSyncService.GROUP_PROVIDER_CREDENTIALS;
        dataSyncCallback._key = DataSyncService.DICKEY_PROVIDER_SALT;
        dataSyncCallback._encoding= DataSyncService.STRING_ENCODING_ENCRYPTED;
        setStringDictionaryValue(salt, dataSyncCallback);
    }

    /**
     * Deletes the whole dictionary, so username, password and salt are removed together.
     */
    public static void deleteProviderCredentials(DataSyncCallback dataSyncCallback) {
        dataSyncCallback._group = DataSyncService.GROUP_PROVIDER_CREDENTIALS;
        dataSyncCallback._encoding = DataSyncService.STRING_ENCODING_ENCRYPTED;
        deleteStringDictionary(dataSyncCallback);
    }

    /**
     * Shared ticket counter, changed only under the class lock, by getNextTicket and
     * enqueueDataSyncCallback.
     */
    private static int _ticketNo = 0;

    /**
     * Reserves a ticket with no callback; syncComplete for it only removes the entry.
     */
    public static synchronized int getNextTicket() {
        ++_ticketNo;
        _ongoingSyncs.put(_ticketNo, null);
        return _ticketNo;
    }

    /**
     * Registers the callback under a new ticket, then starts a native sync or key fetch, or
     * completes it at once when the sync is skipped or fails to start.
     */
    private static void enqueueDataSyncCallback(DataSyncCallback dataSyncCallback) {

        // Without the service role, every group except reading-position is skipped; key listings
        // are still sent because _getKeys overrides the skip below.
        boolean skip_no_servicerole = !hasServiceRole() && !dataSyncCallback._group.equals(GROUP_READING_POSITION);

        int ticket;
        // The ticket is stored before native code starts, because a request can finish on another
        // thread and call syncComplete for it.
        synchronized (DataSyncService.class) {
            _ticketNo++;
            ticket = _ticketNo;
            _ongoingSyncs.put(ticket, dataSyncCallback);
        }

        // For example, a clipboard set with no role skips to syncComplete at once, while a key
        // listing goes on to native_fetch_meta.
        if (dataSyncCallback._getKeys || !skip_no_servicerole) {

            if (dataSyncCallback._getKeys) {
                // Native code is expected to pass the ticket back through OnHTTPRequest, so the
                // finished request finds this callback.
                if (!native_fetch_meta(StringUtils.toA(dataSyncCallback._group), ticket)) {

                    // The request failed to start; still complete it so the callback gets its result
                    syncComplete(ticket);

                }

            } else {

                // The ticket ties the group and name sync to the callback in _ongoingSyncs.
                if (!native_sync(StringUtils.toA(dataSyncCallback._group), StringUtils.toA(dataSyncCallback._name), ticket)) {

                    // The request failed to start; still complete it so the callback gets its result
                    syncComplete(ticket);

                }

            }

        } else {
            // The callback then gets the locally stored value through the same path a server reply
            // would take.
            Log.i(TAG, "Skipped syncing: " + dataSyncCallback._group + " => " + ticket);
            // We are simulating a network response. Even though there is none
            syncComplete(ticket);
        }

    }

    /**
     * Pending callbacks by ticket; filled in enqueueDataSyncCallback and getNextTicket and emptied
     * in syncComplete, always under the class lock.
     */
    private static Map<Integer, DataSyncCallback> _ongoingSyncs = new HashMap<Integer, DataSyncCallback>();

    /**
     * This runs on the thread that finished the request: the Volley worker in
     * parseNetworkResponse, the main thread in deliverError, or the caller's thread when
     * enqueueDataSyncCallback skips the request or fails to start it.
     */
    protected static void syncComplete(int ordinal) {

        DataSyncCallback dataSyncCallback;
        // Reading and removing under one lock means a second completion for the same ticket finds
        // null and does nothing.
        synchronized (DataSyncService.class) {
            dataSyncCallback = _ongoingSyncs.get(ordinal);

            _ongoingSyncs.remove(ordinal);
        }

        // A null entry is a ticket from getNextTicket or one already completed.
        if (dataSyncCallback != null) {

            boolean res;

            // Defaults sent when a branch does not fill the value: 0.0, an empty key array and an
            // empty string.
            double d_value = 0.0;
            Key[] keys = new Key[0];
            String s_value = "";
            SyncTypeEnum syncTypeEnum = SyncTypeEnum.NA;

            // Key listings are read from the native store after the fetch updated it.
            if (dataSyncCallback._getKeys) {
                keys = get_keys(dataSyncCallback._group);
                syncTypeEnum = SyncTypeEnum.Keys;
            } else {
                // Groups not listed here leave the type as NA, so save still runs but no
                // onComplete is called.
                switch (dataSyncCallback._group) {

                    case GROUP_READING_POSITION: {
                        d_value = native_get_double(StringUtils.toA(dataSyncCallback._group), StringUtils.toA(dataSyncCallback._name));
                        syncTypeEnum = SyncTypeEnum.Double;
                    } break;

                    case GROUP_PROVIDER_CREDENTIALS: {
                        s_value = StringUtils.toS(native_get_stringdictionary(StringUtils.toA(dataSyncCallback._group), StringUtils.toA(dataSyncCallback._name), StringUtils.toA(dataSyncCallback._key), dataSyncCallback._encoding));
                        syncTypeEnum = SyncTypeEnum.String;
                    } break;

                    case GROUP_CLIPBOARD_TITLE:
                    case GROUP_CLIPBOARD_TEXT: {
                        s_value = StringUtils.toS(native_get_string(StringUtils.toA(dataSyncCallback._group), StringUtils.toA(dataSyncCallback._name), dataSyncCallback._encoding));
                        syncTypeEnum = SyncTypeEnum.String;
                    }
                }

            }

            // Taken right after the read above, so it reports whether that read found the entry.
            res = last_get_result_valid();
            // Saves whatever the sync wrote into the native store, so server data reaches the JSON
            // file.
            save();

            // The type chosen by the group picks which onComplete overload the callback receives.
            switch (syncTypeEnum) {

                // Related to credentials and clipboard
                case String: {
                    dataSyncCallback.onComplete(res, s_value);
                } break;

                // Related to reading position
                case Double: {
                    dataSyncCallback.onComplete(res, d_value);
                } break;

                // Related to key listings
                case Keys: {
                    dataSyncCallback.onComplete(res, keys);
                }

            }

            Log.i(TAG, "Sync complete, group: " + dataSyncCallback._group + ", valid: " + res);

        }

    }

    /**
     * Timer for the delayed reading-position sync, replaced each time
     * callSyncReadingPositionOnTimer runs.
     */
    private static Timer syncReadingPositionTimer = null;

    static native void native_clear();
    static native void native_set_serverurl(byte[] url);
    /**
     * Load and save of the native store as a JSON file at the given path; the no-argument Java
     * overloads pass _jsonFilename.
     */
    static native boolean load(byte[] filename);
    static native boolean save(byte[] filename);
    private static native boolean settingsSync(byte[] filename);
    public static native void initDataSyncCallbacks();

    static native boolean native_set_double   (byte[] group,byte[] name, double value);
    static native double  native_get_double   (byte[] group,byte[] name);
    static native boolean native_create_double(byte[] group,byte[] name, double value);
    static native boolean native_delete_double(byte[] group,byte[] name);

    static native boolean native_set_string   (byte[] group,byte[] name, byte[] value, int encrypted);
    static native byte[]  native_get_string   (byte[] group,byte[] name, int encrypted);
    static native boolean native_create_string(byte[] group,byte[] name, byte[] value);
    static native boolean native_delete_string(byte[] group,byte[] name);
    static native Key[]   native_get_keys   (byte[] group);

    static native boolean native_set_stringdictionary   (byte[] group,byte[] name, byte[] key, byte[] value, int encrypted);
    static native byte[]  native_get_stringdictionary   (byte[] group,byte[] name, byte[] key, int encrypted);
    static native boolean native_create_stringdictionary(byte[] group,byte[] name);
    static native boolean native_delete_stringdictionary(byte[] group,byte[] name);

    static native boolean native_clear_meta (byte[] group,byte[] name);
    static native boolean native_set_meta   (byte[] group,byte[] name, byte[] key, byte[] value);
    /**
     * Starts the server sync of one group and name, returning false when it could not start.
     */
    static native boolean native_sync       (byte[] group,byte[] name, int sync_ticket_no);
    /**
     * Starts a fetch of a group's key meta under the ticket; false means it did not start.
     */
    static native boolean native_fetch_meta (byte[] group, int sync_ticket_no);

    // Called from native code to perform an HTTP request through Volley
    static boolean OnHTTPRequest(byte request_method[], byte url[], byte headers[][], byte data[], int sync_ticket_no) {

        // Created lazily with the application context, so the first request needs the app context
        // to be available.
        if (_queue == null) {
            _queue = Volley.newRequestQueue(EasyReaderApp.getAppContext());
        }

        // Only POST and DELETE are mapped; any other method string stays 0, which is Volley's GET.
        int method = 0;
        if (StringUtils.toS(request_method).equals("POST")) {
            method = Request.Method.POST;
        } else if (StringUtils.toS(request_method).equals("DELETE")) {
            method = Request.Method.DELETE;
        }

        // Native headers arrive as "name: value" byte strings; one that splits into anything other
        // than two parts, such as "a: b: c", is dropped.
        Map<String, String> headersMap = new HashMap();
        for (int i = 0; i < headers.length; i++) {
            String header[] = StringUtils.toS(headers[i]).split(": ");
            if (header.length == 2)
                headersMap.put(header[0], header[1]);
        }
        // Set the x-access-token
        headersMap.put("x-access-token", _dolphinIdToken);

        // The ticket goes with the request so its response can be matched to the waiting callback.
        DataSyncRequest datasyncRequest = new DataSyncRequest(method, StringUtils.toS(url), headersMap, data, sync_ticket_no);
        _queue.add(datasyncRequest);

        // This always returns true, because the request is only queued here. Its outcome arrives
        // later through parseNetworkResponse, or through deliverError when the request fails.
        return true;
    }

    /**
     * Hands the HTTP status, headers and body to native code for the ticket's sync; always called
     * before syncComplete for that ticket.
     */
    static native boolean OnHTTPResponse(int http_status, byte headers[][], byte data[], int sync_ticket_no, int flags);

    /**
     * True unless the two values are within 0.001 of each other: 0.5 and 0.5005 give false, 0.5
     * and 0.502 give true.
     */
    public static boolean isSignificantlyDifferent(double d1, double d2){
        return ((d1 + 0.001) > d2 && (d2 + 0.001) > d1) ? false : true;
    }

    ///@formatter:off
    static native void clearProvidersList();
    public static native void enableProvider(byte[] id);
    public static native void disableProvider(byte[] id);
    public static native boolean isProviderEnabled(byte[] id);
    public static native void registerDefaultProvider(byte[] id);
    public static native void syncProviderList();
    /**
     * Reports whether the most recent native get found its entry; set*Value and syncComplete read
     * it right after a get.
     */
    public static native boolean last_get_result_valid();
    public static native boolean settingsAudioPlayonnavigateDefault();
    public static native boolean settingsAudioPlayonnavigateGet();
    public static native boolean settingsAudioPlayonnavigateSet(boolean b_playonnavigate);
    public static native boolean settingsAudioPlaysoundonbookmarkDefault();
    public static native boolean settingsAudioPlaysoundonbookmarkGet();
    public static native boolean settingsAudioPlaysoundonbookmarkSet(boolean b_playsoundonbookmark);
    public static native void settingsAudioResetDefaults();
    public static native boolean settingsAudioSkipimageDefault();
    public static native boolean settingsAudioSkipimageGet();
    public static native boolean settingsAudioSkipimageSet(boolean b_skipimage);
    public static native boolean settingsAudioSkipnoteDefault();
    public static native boolean settingsAudioSkipnoteGet();
    public static native boolean settingsAudioSkipnoteSet(boolean b_skipnote);
    public static native boolean settingsAudioSkippageDefault();
    public static native boolean settingsAudioSkippageGet();
    public static native boolean settingsAudioSkippageSet(boolean b_skippage);
    public static native boolean settingsAudioSkipprodnoteDefault();
    public static native boolean settingsAudioSkipprodnoteGet();
    public static native boolean settingsAudioSkipprodnoteSet(boolean b_skipprodnote);
    public static native boolean settingsAudioSkipsidebarDefault();
    public static native boolean settingsAudioSkipsidebarGet();
    public static native boolean settingsAudioSkipsidebarSet(boolean b_skipsidebar);
    public static native int settingsTextBackgroundcolorDefault();
    public static native int settingsTextBackgroundcolorGet();
    public static native boolean settingsTextBackgroundcolorSet(int i_backgroundcolor);
    public static native int settingsTextFocuslinesDefault();
    public static native int settingsTextFocuslinesGet();
    public static native boolean settingsTextFocuslinesSet(int i_focuslines);
    public static native int settingsTextFocuslinesValidAt(int i_index);
    public static native int settingsTextFocuslinesValidCount();
    public static native int settingsTextLetterspacingDefault();
    public static native int settingsTextLetterspacingGet();
    public static native boolean settingsTextLetterspacingSet(int i_letterspacing);
    public static native int settingsTextLetterspacingValidAt(int i_index);
    public static native int settingsTextLetterspacingValidCount();
    public static native int settingsTextLineheightDefault();
    public static native int settingsTextLineheightGet();
    public static native boolean settingsTextLineheightSet(int i_lineheight);
    public static native int settingsTextLineheightValidAt(int i_index);
    public static native int settingsTextLineheightValidCount();
    public static native int settingsTextMarginDefault();
    public static native int settingsTextMarginGet();
    public static native boolean settingsTextMarginSet(int i_margin);
    public static native int settingsTextMarginValidAt(int i_index);
    public static native int settingsTextMarginValidCount();
    public static native int settingsTextMathChemistryDefault();
    public static native int settingsTextMathChemistryCount();
    public static native int settingsTextMathChemistryGet();
    public static native boolean settingsTextMathChemistrySet(int i_chemistry);
    public static native int settingsTextMathImpairmentDefault();
    public static native int settingsTextMathImpairmentCount();
    public static native int settingsTextMathImpairmentGet();
    public static native boolean settingsTextMathImpairmentSet(int i_impairment);
    public static native boolean settingsTextMathLanguageAutoDefault();
    public static native boolean settingsTextMathLanguageAutoGet();
    public static native boolean settingsTextMathLanguageAutoSet(boolean b_languageauto);
    public static native byte[] settingsTextMathLanguageGet();
    public static native boolean settingsTextMathLanguageSet(byte[] language);
    public static native int settingsTextMathSpeechStyleDefault();
    public static native int settingsTextMathSpeechStyleCount();
    public static native int settingsTextMathSpeechStyleGet();
    public static native boolean settingsTextMathSpeechStyleSet(int i_speechstyle);
    public static native int settingsTextMathVerbosityDefault();
    public static native int settingsTextMathVerbosityGet();
    public static native int settingsTextMathVerbosityCount();
    public static native boolean settingsTextMathVerbositySet(int i_verbosity);
    public static native void settingsTextResetDefaults();
    public static native byte[] settingsTextFontDefault();
    public static native byte[] settingsTextFontGet();
    public static native boolean settingsTextFontSet(byte[] font);
    public static native byte[] settingsTextFontValidAt(int i_index);
    public static native int settingsTextFontValidCount();
    public static native byte[] settingsTextScrolltypeDefault();
    public static native byte[] settingsTextScrolltypeGet();
    public static native boolean settingsTextScrolltypeSet(byte[] scrolltype);
    public static native byte[] settingsTextScrolltypeValidAt(int i_index);
    public static native int settingsTextScrolltypeValidCount();
    public static native int settingsTextSentencehighlightcolorDefault();
    public static native int settingsTextSentencehighlightcolorGet();
    public static native boolean settingsTextSentencehighlightcolorSet(int i_sentencehighlightcolor);
    public static native int settingsTextSentencetextcolorDefault();
    public static native int settingsTextSentencetextcolorGet();
    public static native boolean settingsTextSentencetextcolorSet(int i_sentencetextcolor);
    public static native boolean settingsTextShowalttextDefault();
    public static native boolean settingsTextShowalttextGet();
    public static native boolean settingsTextShowalttextSet(boolean b_showalttext);
    public static native int settingsTextSizeDefault();
    public static native int settingsTextSizeGet();
    public static native boolean settingsTextSizeSet(int i_size);
    public static native int settingsTextSizeValidAt(int i_index);
    public static native int settingsTextSizeValidCount();
    public static native int settingsTextTextcolorDefault();
    public static native int settingsTextTextcolorGet();
    public static native boolean settingsTextTextcolorSet(int i_textcolor);
    public static native int settingsTextWordhighlightcolorDefault();
    public static native int settingsTextWordhighlightcolorGet();
    public static native boolean settingsTextWordhighlightcolorSet(int i_wordhighlightcolor);
    public static native int settingsTextWordtextcolorDefault();
    public static native int settingsTextWordtextcolorGet();
    public static native boolean settingsTextWordtextcolorSet(int i_wordtextcolor);
    public static native int myBooksGetColorTag(byte[] id);
    public static native boolean myBooksSetColorTag(byte[] id, int i_colorTag);
    /**
     * Started by the timer in callSyncReadingPositionOnTimer, on the timer's thread.
     */
    public static native void syncReadingPosition();
    public static native boolean resetReadingPosition(byte[] id);
    public static native boolean hasReadingPosition(byte[] id);
    public static native double readingPosition(byte[] id);

    public static native void easyreaderOnLoadClipboardText(byte[] text);

    public static native void easyreaderOnLoadBook(byte[] filepath, byte[] bookid, byte[] sectionid, byte[] title, byte[] creator, byte[] language, byte[] cover, byte[] p1, byte[] p2, byte[] p3);
    public static native boolean easyreaderOnPlay();
    public static native boolean easyreaderOnStop();
    public static native boolean easyreaderOnNavigate();
    public static native boolean easyreaderCloseReader();
    private static native boolean easyreaderSyncRecentBooks();
    public static native boolean easyreaderUpdateRecentBooks();
    public static native boolean easyreaderIsRecentBook(byte[] book);
    public static native boolean easyreaderDeleteRecentBook(byte[] book);
    public static native int easyreaderLastRead(byte[] book);
    /**
     * Gives native code the token, instance id, app name, version and account flags used when it
     * builds requests.
     */
    public static native void setApiValues(byte[] token, byte[] instanceId, byte[] appName, byte[] version, boolean isBasicAccount, boolean isOrgnisationsUser, int subscriptionRole);
    public static native void setBookStatistics(int words, int characters, int pages);

    /**
     * Both take the reader's relative position and sync location; bookmarksCreate is the Java
     * entry point to them.
     */
    private static native int addBookmark(double relative_position, boolean playing, byte[] sectionId, byte[] ustId, byte[] ustClass, long ustClick, byte[] text);
    private static native int addHighlight(double relative_position, byte[] sectionId, byte[] ustId, byte[] ustClass, long ustClick, byte[] text);

    public static native boolean bookmarksIsEnabled();

    public static native int bookmarksCount();
    public static native int bookmarksIdAt(int i_index);
    public static native void bookmarksSetBookmarkDir(byte[] bookmarkDir);
    public static native boolean bookmarksWriteUstBookmarks(byte[] ustBookmarks);
    public static native boolean bookmarksIsHighlight(int i_id);
    public static native boolean bookmarksDelete(int i_id);
    public static native boolean bookmarksSetColour(int i_id, byte[] colour);
    public static native byte[] bookmarksGetColour(int i_id);
    public static native boolean bookmarksSetUserText(int i_id, byte[] userText);
    public static native byte[] bookmarksGetUserText(int i_id);
    public static native boolean canSync(int syncType);

    public static native int lexiconsSize();
    public static native boolean lexiconsSetDictionary(byte[] dictionary);
    public static native byte[] lexiconsGetDictionary(int i_pos);
    public static native boolean lexiconsSetSelectedDictionary(byte[] dictionary);
    public static native byte[] lexiconsGetSelectedDictionary();
    public static native void lexiconsDeleteDictionary(byte[] dictionary);
    public static native boolean lexiconsSetPronunciation(byte[] dictionary, byte[] original, byte[] replacement);
    public static native int lexiconsGetPronunciationSize(byte[] original);
    public static native byte[] lexiconsGetPronunciationOriginal(byte[] original, int i_pos);
    public static native byte[] lexiconsGetPronunciationReplacement(byte[] original, int i_pos);
    public static native boolean lexiconsMovePronunciation(byte[] original, int i_cur_pos, int i_new_pos);
    public static native void lexiconsDeletePronunciation(byte[] original, int i_pos);


    ///@formatter:on

    public static void setLastKnownReadingProgress(String bookId, double readingProgress) {
        // Cached progress by content id, read back when the reader reports a zero position.
        _lastKnownReadingProgressForContent.put(bookId, readingProgress);
    }

    /**
     * An id with no cached value gives 0; the warning is logged in both cases.
     */
    public static double getLastReadingPositionFromCache(byte[] contentId) {

        String key = StringUtils.toS(contentId);
        Double value = _lastKnownReadingProgressForContent.get(key);

        Log.w(TAG, "Reading position (" + value + ") for [" + key + "] had to be loaded from cache.");

        if (value == null)
            return 0;
        return value.doubleValue();

    }

    /**
     * Only the reference is volatile; put and get on the map itself are not synchronized.
     */
    private static volatile HashMap<String, Double>  _lastKnownReadingProgressForContent = new HashMap<>();

    /**
     * Answers with the current book's position, as the share of audio played for audio-only
     * content or the reader's relative position otherwise, falling back to the cache on zero.
     */
    public static double setOnGetReadingPosition(byte[] contentId) {

        // With no current book, the value stays 0.0 and the cache decides.
        ReaderContent currentBook = _sessionModel.getCurrentReaderContent();
        double value = 0.0;
        if (currentBook != null ) {

            // Audio-only content uses the played audio position divided by the audio length.
            if ( currentBook.isAudioOnly() ) {
                value = _threadReaderAPI.ust_reader_audioposition_get() / _threadReaderAPI.ust_reader_meta_getAudioLength();
                Log.i(TAG, String.format("Loaded position for audio: %f", value));
            }
            else {
                value = _threadReaderAPI.ust_reader_relativeposition_get();
                Log.i(TAG, String.format("Loaded relarive position: %f", value));
            }
        }
        // Exactly 0.0 triggers the fallback, so a true start-of-book position is also looked up in
        // the cache.
        if ( value == 0.0 ) {
            /*
            A zero position may mean the position wasn't available yet, so the cached value is used instead.
            If the cache also holds zero, the result stays zero.
            */
            value = getLastReadingPositionFromCache(contentId);
            Log.i(TAG, String.format("Loaded position from cache: %f", value));
        }

        return value;
    }

    /**
     * Converts the content id to a string and posts it with the position, leaving navigation to
     * the event's subscribers.
     */
    public static void setOnNavigateToPosition(byte[] contentId, double readingPosition) {

        String key = StringUtils.toS(contentId);

        EventBus.post(new OnDatasyncNavigateToPosition(key, readingPosition));

    }

    /**
     * Cancels any pending sync; the field keeps the cancelled timer, which the next schedule
     * replaces.
     */
    public static void terminateSyncReadingPositionTimer() {
        if (syncReadingPositionTimer != null) {
            syncReadingPositionTimer.cancel();
        }
    }

    /**
     * Each call cancels the previous timer, so calls closer together than the delay in
     * milliseconds lead to one sync after the last call.
     */
    protected static void callSyncReadingPositionOnTimer(int delay) {

        terminateSyncReadingPositionTimer();

        // A new Timer is needed because a cancelled one cannot schedule again.
        syncReadingPositionTimer = new Timer();

        syncReadingPositionTimer.schedule(new TimerTask()
        {

            @Override
            public void run() {
                syncReadingPosition();
            }

        }, delay);

    }

    /**
     * Posted by providerListSyncComplete so the UI can refresh the provider list.
     */
    public static class OnProviderListSyncCompleteEvent implements EventBus.Event {}

    /**
     * Only logs and posts the event; it does not read the provider list itself.
     */
    protected static void providerListSyncComplete() {

        Log.d(TAG, "DataSyncService.providerListSyncComplete");

        EventBus.post(new OnProviderListSyncCompleteEvent());

    }

    public static class OnBookmarksSyncCompleteEvent implements EventBus.Event {}

    /**
     * Posts an event so bookmark views can reload from the native store.
     */
    protected static void bookmarksSyncComplete() {
        Log.d(TAG, "DataSyncService.bookmarksSyncComplete");
        EventBus.post(new OnBookmarksSyncCompleteEvent());
    }

    /**
     * Reads the reader's position and sync data once, then adds a bookmark when text is null or a
     * highlight of the given text otherwise, returning the native result.
     */
    public static int bookmarksCreate(byte[] text) {
        double relative = _threadReaderAPI.ust_reader_relativeposition_get();
        byte[] syncId = StringUtils.toA(_threadReaderAPI.ust_reader_current_syncId());
        byte[] sectionFilename = StringUtils.toA(_threadReaderAPI.ust_reader_current_sectionFilename());
        byte[] syncSrc = StringUtils.toA(_threadReaderAPI.ust_reader_current_syncSrc());
        long syncEventIndex = _threadReaderAPI.ust_reader_current_syncEventIndex();
        // For a bookmark, the text at the current point is taken from the reader, and whether the
        // current node is text fills addBookmark's second argument.
        if (text == null) {

            boolean isText = _threadReaderAPI.ust_reader_current_nodeIsText();
            return addBookmark(relative, isText, sectionFilename, syncId, syncSrc, syncEventIndex, StringUtils.toA(_threadReaderAPI.ust_reader_currenttext_get()));
        } else {

            return addHighlight(relative, sectionFilename, syncId, syncSrc, syncEventIndex, text);
        }
    }

    /**
     * Returns the sync result at once; on success the files are written about 2 seconds later on a
     * timer thread, so callers cannot see whether that write worked except through
     * OnRecentBooksUpdatedEvent.
     */
    public static boolean easyreaderSyncRecentBooksTemp(Context context) {

        boolean success = DataSyncService.easyreaderSyncRecentBooks();

        if (success)
            writeRecentBooksToDisk(context);
        return success;

    }

    /**
     * Runs the steps in order on the caller's thread and stops at the first one that fails.
     */
    public static SyncRecentBookResult easyreaderSyncAndWriteRecentBooks(Context context) {

        if (!easyreaderSyncRecentBooks()) {
            return SyncRecentBookResult.SyncError;
        } else {
            String dirName = FileUtils.DataSync.recentbooks_dir(context);
            // The directory is created when missing; a failed creation stops before anything is
            // written.
            if (!FileUtils.doesDirectoryExist(dirName)) {
                if (!FileUtils.addDirectory(dirName)) {
                    return SyncRecentBookResult.DirError;
                }
            }
            if (!writeRecentBooks(StringUtils.toA(dirName))) {
                return SyncRecentBookResult.WriteError;
            }
        }
        return SyncRecentBookResult.OK;

    }

    /**
     * Saves only after a successful native delete, so a failed delete leaves the file untouched.
     */
    public static DeleteRecentBookResult easyreaderDeleteRecentBookAndSave(byte[] bookid) {

        if (easyreaderDeleteRecentBook(bookid)) {
            if (save()) {
                return DeleteRecentBookResult.Ok;
            } else {
                return DeleteRecentBookResult.SaveError;
            }
        } else {
            return DeleteRecentBookResult.DeleteError;
        }

    }

    // Reads the recent book files, keyed by file name
    public static HashMap<String, String> easyreaderGetRecentBooks(Context context)
    {
        // Creates the directory when missing; if that fails the map comes back empty instead of
        // throwing.
        String dirName = FileUtils.DataSync.recentbooks_dir(context);
        HashMap<String, String> recentBooks = new HashMap<>();
        if (!FileUtils.doesDirectoryExist(dirName)) {
            if (!FileUtils.addDirectory(dirName)) {
                return recentBooks;
            }
        }
        // Each file's content is stored as a string under its file name; the second part of each
        // pair is not used.
        for (Pair<String, ?> file: FileUtils.listFilesInDirectory(dirName)) {
            byte[] bookData = FileUtils.getFile(dirName + '/' + file.getFirst());
            recentBooks.put(file.getFirst(), StringUtils.toS(bookData));
        }
        return recentBooks;

    }

    // Called when recent books were updated
    protected static void recentBooksUpdated() {
        // Reports success true every time; writeRecentBooksToDisk posts the event with the real
        // write result.
        EventBus.post(new OnRecentBooksUpdatedEvent(true));
    }

    /**
     * Waits 2 seconds on its own timer thread, then clears old recent-book files, writes the
     * current list and posts the outcome as an event.
     */
    public static void writeRecentBooksToDisk(Context context) {

        // This local timer hides the static field of the same name, so
        // terminateSyncReadingPositionTimer does not cancel it.
        Timer syncReadingPositionTimer = new Timer("FakingRecentBooksUpdatedEvent", false);
        TimerTask triggerRecentBooksUpdated = new TimerTask() {
            @Override
            public void run() {
                // Cancelling its own timer first lets the non-daemon timer thread end after this
                // single run.
                syncReadingPositionTimer.cancel();
                String dirName = FileUtils.DataSync.recentbooks_dir(context);
                if (!FileUtils.doesDirectoryExist(dirName)) {
                    if (!FileUtils.addDirectory(dirName)) {
                        EventBus.post(new OnRecentBooksUpdatedEvent(false));
                        return;
                    }
                }
                // Old "drf" files are removed first so books no longer in the list do not remain
                // on disk.
                FileUtils.deleteFilesOfTypeInDir(dirName, "drf");
                boolean written = writeRecentBooks(StringUtils.toA(dirName));
                EventBus.post(new OnRecentBooksUpdatedEvent(written));
            }
        };
        // Delay in milliseconds before the write and the event.
        syncReadingPositionTimer.schedule(triggerRecentBooksUpdated, 2000);

    }

    /**
     * Carries whether the recent-book files were written; a failed directory creation or write
     * gives false.
     */
    public static class OnRecentBooksUpdatedEvent implements EventBus.Event {

        public OnRecentBooksUpdatedEvent(boolean success) {
            _success = success;
        }

        public boolean getSuccess() {
            return _success;
        }

        private boolean _success = false;

    }

    public static class OnLexiconUpdatedEvent implements EventBus.Event {}

    /**
     * Posts an event so lexicon views can reload after a lexicon change.
     */
    protected static void lexiconUpdated() {
        EventBus.post(new OnLexiconUpdatedEvent());
    }

    // Recent books
    private static native boolean writeRecentBooks(byte[] path);

    /**
     * Tells syncComplete which onComplete overload to call; NA means no callback is made.
     */
    protected enum SyncTypeEnum {
        NA,
        Double,
        String,
        Keys
    }

    /**
     * Each sync area has a fixed int code from 0 to 6 set explicitly, so reordering the constants
     * does not change the values getValue returns.
     */
    public enum SyncType {
        readingposition(0),
        clipboardtext(1),
        mybooks(2),
        settings(3),
        bookmarks(4),
        librarylist(5),
        credential(6);

        private final int value;

        SyncType(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
