/*
 * Thin wrapper over app-private SharedPreferences, where each setting argument names a preference
 * file and key names an entry inside it; DolphinIdApi keeps tokens in the SETTINGS_TOKENS file
 * keyed by service id.
 */
package com.dorlelio.dolphinidlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsUtils {
    public static void putSetting(Context context, String setting, String key, String value) {
        // All preferences are private within the app
        SharedPreferences sharedPref = context.getSharedPreferences(setting, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so a getSetting right
        // afterwards already sees the new value.
        editor.apply();
    }

    public static String getSetting(Context context, String setting, String key) {
        // All preferences are private within the app
        SharedPreferences sharedPref = context.getSharedPreferences(setting, Context.MODE_PRIVATE);

        // An absent key returns an empty string rather than null.
        return sharedPref.getString(key, "");
    }

    public static void clearSetting(Context context, String setting, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(setting, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        // Removes one entry; clearSettings below empties the whole file instead.
        editor.remove(key);
        editor.apply();
    }

    public static void clearSettings(Context context, String setting) {
        SharedPreferences sharedPref = context.getSharedPreferences(setting, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.apply();
    }
}
