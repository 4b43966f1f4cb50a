/*
 * Supplies ReaderSettingsStorage by getting a TextReaderSettingsPreferences from its provider and
 * passing it to ReaderSettingsStorageModule.providePersistentStorageModel. Requesting the storage
 * therefore resolves the settings preferences binding first.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.persistent.readersettings.TextReaderSettingsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ReaderSettingsStorageModule_ProvidePersistentStorageModelFactory implements Factory<ReaderSettingsStorage> {
  private final ReaderSettingsStorageModule module;

  /**
   * Despite its name, this provider yields TextReaderSettingsPreferences, which is the type the
   * module method takes.
   */
  private final Provider<TextReaderSettingsPreferences> easyReaderPreferencesProvider;

  public ReaderSettingsStorageModule_ProvidePersistentStorageModelFactory(
      ReaderSettingsStorageModule module,
      Provider<TextReaderSettingsPreferences> easyReaderPreferencesProvider) {
    this.module = module;
    this.easyReaderPreferencesProvider = easyReaderPreferencesProvider;
  }

  @Override
  public ReaderSettingsStorage get() {
    // The preferences are resolved again and the storage rebuilt on every call. Reuse of one
    // instance is handled outside this factory.
    return providePersistentStorageModel(module, easyReaderPreferencesProvider.get());
  }

  public static ReaderSettingsStorageModule_ProvidePersistentStorageModelFactory create(
      ReaderSettingsStorageModule module,
      Provider<TextReaderSettingsPreferences> easyReaderPreferencesProvider) {
    return new ReaderSettingsStorageModule_ProvidePersistentStorageModelFactory(module, easyReaderPreferencesProvider);
  }

  public static ReaderSettingsStorage providePersistentStorageModel(
      ReaderSettingsStorageModule instance,
      TextReaderSettingsPreferences textReaderSettingsPreferences) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePersistentStorageModel(textReaderSettingsPreferences));
  }
}
