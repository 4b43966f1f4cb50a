/*
 * Dagger module that chains two singletons. EasyReaderPreferences is built from SharedPreferences,
 * Gson and a Context, and PersistentStorageModel wraps that preferences object.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dorlelio.easyreader.model.persistent.EasyReaderPreferences;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PersistentStorageModule {

    /**
     * With both bindings scoped as singletons, the one PersistentStorageModel wraps the same
     * EasyReaderPreferences object that any other consumer of that type receives.
     */
    @Provides
    @Singleton
    public PersistentStorageModel providePersistentStorageModel(EasyReaderPreferences easyReaderPreferences){
        return new PersistentStorageModel(easyReaderPreferences);
    }

    @Provides
    @Singleton
    public EasyReaderPreferences providePersistentPreferences(SharedPreferences prefs, Gson gson, Context ctx){
        return new EasyReaderPreferences(prefs, gson, ctx);
    }
}
