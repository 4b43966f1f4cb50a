/*
 * Dagger module that chains two singletons for reader settings. TextReaderSettingsPreferences is
 * built from SharedPreferences, Gson and a Context, and ReaderSettingsStorage wraps it.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.persistent.readersettings.TextReaderSettingsPreferences;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ReaderSettingsStorageModule {

    /**
     * The method names match those in PersistentStorageModule, but they live in a different module
     * and return different types, so the bindings stay separate. Both methods are package-private.
     */
    @Provides
    @Singleton
    ReaderSettingsStorage providePersistentStorageModel(TextReaderSettingsPreferences textReaderSettingsPreferences) {
        return new ReaderSettingsStorage(textReaderSettingsPreferences);
    }

    @Provides
    @Singleton
    TextReaderSettingsPreferences providePersistentPreferences(SharedPreferences prefs, Gson gson, Context ctx) {
        return new TextReaderSettingsPreferences(prefs, gson, ctx);
    }
}
