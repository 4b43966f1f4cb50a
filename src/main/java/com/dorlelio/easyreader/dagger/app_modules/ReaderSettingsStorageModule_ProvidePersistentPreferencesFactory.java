/*
 * Supplies TextReaderSettingsPreferences by resolving SharedPreferences, Gson and a Context from
 * providers and passing them to ReaderSettingsStorageModule.providePersistentPreferences. The
 * component builds the factory through create and calls get on each request. The static method
 * handles callers that already have the three inputs.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dorlelio.easyreader.model.persistent.readersettings.TextReaderSettingsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ReaderSettingsStorageModule_ProvidePersistentPreferencesFactory implements Factory<TextReaderSettingsPreferences> {
  private final ReaderSettingsStorageModule module;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Whichever Context the graph binds is what reaches TextReaderSettingsPreferences.
   */
  private final Provider<Context> contextProvider;

  public ReaderSettingsStorageModule_ProvidePersistentPreferencesFactory(
      ReaderSettingsStorageModule module, Provider<SharedPreferences> prefsProvider,
      Provider<Gson> gsonProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TextReaderSettingsPreferences get() {
    // Lookups run left to right: prefs, gson, then context. Every call repeats them and re-runs
    // the module method.
    return providePersistentPreferences(module, prefsProvider.get(), gsonProvider.get(), contextProvider.get());
  }

  public static ReaderSettingsStorageModule_ProvidePersistentPreferencesFactory create(
      ReaderSettingsStorageModule module, Provider<SharedPreferences> prefsProvider,
      Provider<Gson> gsonProvider, Provider<Context> contextProvider) {
    return new ReaderSettingsStorageModule_ProvidePersistentPreferencesFactory(module, prefsProvider, gsonProvider, contextProvider);
  }

  /**
   * Static path that takes the three dependencies directly without going through the providers.
   */
  public static TextReaderSettingsPreferences providePersistentPreferences(
      ReaderSettingsStorageModule instance, SharedPreferences prefs, Gson gson, Context ctx) {
    // Throws a NullPointerException if the module returns null preferences.
    return Preconditions.checkNotNullFromProvides(instance.providePersistentPreferences(prefs, gson, ctx));
  }
}
