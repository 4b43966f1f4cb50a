/*
 * Supplies EasyReaderPreferences by resolving SharedPreferences, Gson and a Context from providers
 * and passing them to PersistentStorageModule.providePersistentPreferences. The component obtains
 * the factory through create and calls get when the preferences object is needed. The static
 * method serves callers that already have the three inputs.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dorlelio.easyreader.model.persistent.EasyReaderPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PersistentStorageModule_ProvidePersistentPreferencesFactory implements Factory<EasyReaderPreferences> {
  private final PersistentStorageModule module;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * The Context comes from whatever the graph binds for Context. This factory does not choose
   * which Context that is.
   */
  private final Provider<Context> ctxProvider;

  public PersistentStorageModule_ProvidePersistentPreferencesFactory(PersistentStorageModule module,
      Provider<SharedPreferences> prefsProvider, Provider<Gson> gsonProvider,
      Provider<Context> ctxProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.gsonProvider = gsonProvider;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public EasyReaderPreferences get() {
    // The three providers are queried left to right: prefs, then gson, then ctx. Each call repeats
    // the lookups and re-runs the module method.
    return providePersistentPreferences(module, prefsProvider.get(), gsonProvider.get(), ctxProvider.get());
  }

  public static PersistentStorageModule_ProvidePersistentPreferencesFactory create(PersistentStorageModule module,
      Provider<SharedPreferences> prefsProvider, Provider<Gson> gsonProvider,
      Provider<Context> ctxProvider) {
    return new PersistentStorageModule_ProvidePersistentPreferencesFactory(module, prefsProvider, gsonProvider, ctxProvider);
  }

  public static EasyReaderPreferences providePersistentPreferences(PersistentStorageModule instance,
      SharedPreferences prefs, Gson gson, Context ctx) {
    // Throws a NullPointerException if the module returns null preferences.
    return Preconditions.checkNotNullFromProvides(instance.providePersistentPreferences(prefs, gson, ctx));
  }
}
