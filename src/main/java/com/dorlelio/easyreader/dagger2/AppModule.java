/*
 * Supplies the application-level basics: the EasyReaderApp as Context, a single Gson, and the
 * default SharedPreferences derived from that Context. All three are @Singleton, so each is
 * created once per component.
 */
package com.dorlelio.easyreader.dagger2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.dorlelio.easyreader.EasyReaderApp;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger dependency injection module for application context, Gson and shared preferences
 */
@dagger.Module
public class AppModule {

    private EasyReaderApp application;

    public AppModule(EasyReaderApp app) {
        this.application = app;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        // The application object outlives every activity, so anything holding this Context keeps
        // no screen in memory.
        return this.application;
    }

    @Provides
    @Singleton
    Gson providesGson() {
        // Gson instances are thread-safe, so one shared object can serve every consumer.
        return new Gson();
    }

    @Provides
    @Singleton
    public SharedPreferences provideSharedPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
