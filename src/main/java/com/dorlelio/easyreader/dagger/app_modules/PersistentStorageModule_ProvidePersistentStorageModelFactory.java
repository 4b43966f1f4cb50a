/*
 * Supplies PersistentStorageModel by getting an EasyReaderPreferences from its provider and
 * passing it to PersistentStorageModule.providePersistentStorageModel. A request for the model
 * therefore first resolves the preferences binding, then wraps it.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.model.persistent.EasyReaderPreferences;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PersistentStorageModule_ProvidePersistentStorageModelFactory implements Factory<PersistentStorageModel> {
  private final PersistentStorageModule module;

  /**
   * Kept as a provider so that the preferences are only resolved when a model is actually
   * requested.
   */
  private final Provider<EasyReaderPreferences> easyReaderPreferencesProvider;

  public PersistentStorageModule_ProvidePersistentStorageModelFactory(
      PersistentStorageModule module, Provider<EasyReaderPreferences> easyReaderPreferencesProvider) {
    this.module = module;
    this.easyReaderPreferencesProvider = easyReaderPreferencesProvider;
  }

  @Override
  public PersistentStorageModel get() {
    // Each call resolves the preferences again and builds through the module. Caching is left to
    // the component.
    return providePersistentStorageModel(module, easyReaderPreferencesProvider.get());
  }

  public static PersistentStorageModule_ProvidePersistentStorageModelFactory create(
      PersistentStorageModule module, Provider<EasyReaderPreferences> easyReaderPreferencesProvider) {
    return new PersistentStorageModule_ProvidePersistentStorageModelFactory(module, easyReaderPreferencesProvider);
  }

  public static PersistentStorageModel providePersistentStorageModel(
      PersistentStorageModule instance, EasyReaderPreferences easyReaderPreferences) {
    // A null from the module method is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePersistentStorageModel(easyReaderPreferences));
  }
}
