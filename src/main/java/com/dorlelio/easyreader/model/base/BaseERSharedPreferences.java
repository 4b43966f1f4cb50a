/*
 * Reads and writes typed values in one SharedPreferences instance under string tags, storing
 * objects as Gson JSON strings. Subclasses can build per-user keys with getUserSpecificTag, which
 * appends the DolphinID for the context. Every write opens its own editor and calls apply, so the
 * change is visible to later reads at once and reaches disk asynchronously. Each migrate method
 * returns false when the old tag is absent; otherwise it copies the value to the new tag and then
 * deletes the old one.
 */
package com.dorlelio.easyreader.model.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.dorlelio.easyreader.utils.DolphinID;

import java.lang.reflect.Type;

/**
 * @file: BaseERSharedPreferences.java
 *
 * @brief: Generic shared preferences saving/retrieval
 *
 */

 @SuppressWarnings("unused")
public abstract class BaseERSharedPreferences {
    private static String TAG = "BaseERSharedPreferences";
    protected Context context;
    private Gson gson;

    private SharedPreferences shPrefs;

    public BaseERSharedPreferences(SharedPreferences shPrefs, Gson gson, Context context)
    {
        this.gson = gson;
        this.shPrefs = shPrefs;
        this.context = context;
    }

    /**
     * For tag "books" the key is "books_" followed by the id.
     */
    protected String getUserSpecificTag(String tag)
    {
        return tag + "_" + DolphinID.getID(context);
    }

    /**
     * Adds one more underscore and the suffix, giving "books_", the id, "_" and the suffix.
     */
    protected String getUserSpecificTagWithSuffix(String tag, String suffix) {
        return getUserSpecificTag(tag) + "_" + suffix;
    }

    /**
     * A missing tag reads as the empty string, which Gson turns into null. If the stored value is
     * not a string, getString throws ClassCastException, which is logged, and parsing goes on with
     * the empty string. A parse failure also returns null.
     */
    public <T> T retrieveObjectFromSharedPreferences(String tag, Type typeOfT) {
        String resultString = "";
        try {
            resultString = shPrefs.getString(tag, "");
        }
        catch (Exception ex) {
            Log.w(TAG, String.format("Stored string was not a string! %s", ex.getMessage()));
        }

        try {
            return gson.fromJson(resultString, typeOfT);
        }
        catch (Exception ex) {
            Log.w(TAG, String.format("Stored string was valid JSON! %s", ex.getMessage()));
            return null;
        }
    }

    /**
     * Unlike the two-argument form, a missing, blank or non-string value returns defValue before
     * Gson runs, and a parse failure also yields defValue instead of null.
     */
    public <T> T retrieveObjectFromSharedPreferences(String tag, Type typeOfT, T defValue) {
        String resultString = "";
        try {
            resultString = shPrefs.getString(tag, "");
        }
        catch (Exception ex) {
            Log.w(TAG, String.format("Stored string was not a string! %s", ex.getMessage()));
        }

        if (resultString.isBlank()) {
            return defValue;
        }

        try {
            return gson.fromJson(resultString, typeOfT);
        }
        catch (Exception ex) {
            Log.w(TAG, String.format("Stored string was valid JSON! %s", ex.getMessage()));
            return defValue;
        }
    }

    /**
     * The raw string is copied without parsing, so any object saved by
     * saveObjectToSharedPreferences moves intact. The write and the delete are two separate apply
     * calls; if oldTag equals newTag, the delete runs last and removes the value.
     */
    public boolean migrateObjectFromSharedPreferences(String oldTag, String newTag) {
        if (!hasObject(oldTag)) return false;

        String value = shPrefs.getString(oldTag, "");

        SharedPreferences.Editor editor = shPrefs.edit();
        editor.putString(newTag, value);
        editor.apply();

        // Delete old data
        deleteSharedPreference(oldTag);

        return true;
    }

    public boolean hasObject(String tag) {
        return shPrefs.contains(tag);
    }

    public int retrieveIntFromSharedPreferences(String tag, int defaultValue) {
        return shPrefs.getInt(tag, defaultValue);
    }

    /**
     * The default passed to the read is never used, since hasObject has confirmed the tag; the
     * stored value must be an int, or getInt throws ClassCastException.
     */
    public boolean migrateIntFromSharedPreferences(String oldTag, String newTag) {
        if (!hasObject(oldTag)) return false;

        int value = retrieveIntFromSharedPreferences(oldTag, 0);
        saveIntToSharedPreferences(newTag, value);

        // Delete old data
        deleteSharedPreference(oldTag);

        return true;
    }

    public String retrieveStringFromSharedPreferences(String tag, String defaultValue) {
        return shPrefs.getString(tag, defaultValue);
    }

    /**
     * Same copy-then-delete order as the int version; the old value must be a string.
     */
    public boolean migrateStringFromSharedPreferences(String oldTag, String newTag) {
        if (!hasObject(oldTag)) return false;

        String value = retrieveStringFromSharedPreferences(oldTag, "");
        saveStringToSharedPreferences(newTag, value);

        // Delete old data
        deleteSharedPreference(oldTag);

        return true;
    }

    public boolean retrieveBooleanFromSharedPreferences(String tag, boolean defaultValue) {
        return shPrefs.getBoolean(tag, defaultValue);
    }

    /**
     * Same copy-then-delete order; the old value must be a boolean.
     */
    public boolean migrateBooleanFromSharedPreferences(String oldTag, String newTag) {
        if (!hasObject(oldTag)) return false;

        boolean value = retrieveBooleanFromSharedPreferences(oldTag, false);
        saveBooleanToSharedPreferences(newTag, value);

        // Delete old data
        deleteSharedPreference(oldTag);

        return true;
    }

    public float retrieveFloatFromSharedPreferences(String tag, float defaultValue) {
        return shPrefs.getFloat(tag, defaultValue);
    }

    /**
     * Same copy-then-delete order; the old value must be a float.
     */
    public boolean migrateFloatFromSharedPreferences(String oldTag, String newTag) {
        if (!hasObject(oldTag)) return false;

        float value = retrieveFloatFromSharedPreferences(oldTag, 0);
        saveFloatToSharedPreferences(newTag, value);

        // Delete old data
        deleteSharedPreference(oldTag);

        return true;
    }

    public long retrieveLongFromSharedPreferences(String tag, long defaultValue) {
        return shPrefs.getLong(tag, defaultValue);
    }

    /**
     * Same copy-then-delete order; the old value must be a long.
     */
    public boolean migrateLongFromSharedPreferences(String oldTag, String newTag) {
        if (!hasObject(oldTag)) return false;

        long value = retrieveLongFromSharedPreferences(oldTag, 0);
        saveLongToSharedPreferences(newTag, value);

        // Delete old data
        deleteSharedPreference(oldTag);

        return true;
    }

    /**
     * The Type is passed to Gson so generic values such as lists keep their element type in the
     * JSON.
     */
    public void saveObjectToSharedPreferences(String tag, Object object, Type type) {
        SharedPreferences.Editor editor = shPrefs.edit();
        editor.putString(tag, gson.toJson(object, type));
        editor.apply();
    }

    public void saveIntToSharedPreferences(String tag, int value) {
        SharedPreferences.Editor editor = shPrefs.edit();
        editor.putInt(tag, value);
        editor.apply();
    }

    public void saveStringToSharedPreferences(String tag, String value) {
        SharedPreferences.Editor editor = shPrefs.edit();
        editor.putString(tag, value);
        editor.apply();
    }

    public void saveBooleanToSharedPreferences(String tag, boolean value) {
        SharedPreferences.Editor editor = shPrefs.edit();
        editor.putBoolean(tag, value);
        editor.apply();
    }

    public void saveFloatToSharedPreferences(String tag, float value) {
        SharedPreferences.Editor editor = shPrefs.edit();
        editor.putFloat(tag, value);
        editor.apply();
    }

    public void saveLongToSharedPreferences(String tag, long value) {
        SharedPreferences.Editor editor = shPrefs.edit();
        editor.putLong(tag, value);
        editor.apply();
    }

    /**
     * Removing a tag that is not present leaves the preferences unchanged.
     */
    public void deleteSharedPreference(String tag) {
        SharedPreferences.Editor editor = shPrefs.edit();
        editor.remove(tag);
        editor.apply();
    }
}
