/*
 * Supplies a SkippableSettingsActivity with its ReaderSettingsStorage for Dagger member injection:
 * the injector keeps a Provider, and each injectMembers call asks it for a storage object and
 * writes that into the activity's field through the static setter.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings;

import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SkippableSettingsActivity_MembersInjector implements MembersInjector<SkippableSettingsActivity> {
  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  public SkippableSettingsActivity_MembersInjector(
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider) {
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
  }

  public static MembersInjector<SkippableSettingsActivity> create(
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider) {
    return new SkippableSettingsActivity_MembersInjector(readerSettingsStorageProvider);
  }

  @Override
  public void injectMembers(SkippableSettingsActivity instance) {
    // The provider is asked afresh on every call, so injecting the same activity twice can assign
    // a different object unless the provider is scoped.
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
  }

  /**
   * Static, so a caller with a ready value can set the field directly without going through any
   * provider.
   */
  public static void injectReaderSettingsStorage(SkippableSettingsActivity instance,
      ReaderSettingsStorage readerSettingsStorage) {
    instance.readerSettingsStorage = readerSettingsStorage;
  }
}
