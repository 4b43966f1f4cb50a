/*
 * Supplies SharedPreferences to Dagger. Each get first takes a Context from the injected
 * contextProvider and then passes it to the module's provideSharedPrefs, so the preferences depend
 * on whatever binding feeds that provider. Nothing is cached here, and every get repeats both
 * steps.
 */
package com.dorlelio.easyreader.dagger2;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideSharedPrefsFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSharedPrefsFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPrefs(module, contextProvider.get());
  }

  public static AppModule_ProvideSharedPrefsFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideSharedPrefsFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPrefs(AppModule instance, Context context) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPrefs(context));
  }
}
