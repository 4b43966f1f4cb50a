/*
 * Assigns the five injected fields of an AudioSettingsFragment from Dagger providers. The
 * providers are stored at construction. Each injectMembers call asks every provider for a value
 * and passes it to the matching static setter, which writes the fragment's package-visible field
 * directly. A single setter can also be called alone to fill one field.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.TTSService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AudioSettingsFragment_MembersInjector implements MembersInjector<AudioSettingsFragment> {
  /**
   * One provider per injected field; get() is called only inside injectMembers.
   */
  private final Provider<ReaderSettingsStorage> settingsStorageProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<TTSService> ttsServiceProvider;

  private final Provider<ReaderService> readerServiceProvider;

  public AudioSettingsFragment_MembersInjector(
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<TTSService> ttsServiceProvider,
      Provider<ReaderService> readerServiceProvider) {
    this.settingsStorageProvider = settingsStorageProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.ttsServiceProvider = ttsServiceProvider;
    this.readerServiceProvider = readerServiceProvider;
  }

  public static MembersInjector<AudioSettingsFragment> create(
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<TTSService> ttsServiceProvider,
      Provider<ReaderService> readerServiceProvider) {
    // The arguments are Providers of distinct types, so passing them in the wrong order fails to
    // compile instead of crossing fields.
    return new AudioSettingsFragment_MembersInjector(settingsStorageProvider, persistentStorageModelProvider, sessionModelProvider, ttsServiceProvider, readerServiceProvider);
  }

  @Override
  public void injectMembers(AudioSettingsFragment instance) {
    // Fields are filled in this fixed order, which is not their declaration order in the fragment.
    // If a provider throws, the fields after it stay unset.
    injectSettingsStorage(instance, settingsStorageProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectTtsService(instance, ttsServiceProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
  }

  public static void injectSettingsStorage(AudioSettingsFragment instance,
      ReaderSettingsStorage settingsStorage) {
    // The field is written directly, so it must stay non-private; this works because the fragment
    // is in the same package.
    instance.settingsStorage = settingsStorage;
  }

  public static void injectPersistentStorageModel(AudioSettingsFragment instance,
      PersistentStorageModel persistentStorageModel) {
    // Same direct write as the other setters, with no null check on the value.
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectSessionModel(AudioSettingsFragment instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  /**
   * Replaces any TTSService already in the field.
   */
  public static void injectTtsService(AudioSettingsFragment instance, TTSService ttsService) {
    instance.ttsService = ttsService;
  }

  public static void injectReaderService(AudioSettingsFragment instance,
      ReaderService readerService) {
    // Filled last by injectMembers, after the other four fields.
    instance.readerService = readerService;
  }
}
