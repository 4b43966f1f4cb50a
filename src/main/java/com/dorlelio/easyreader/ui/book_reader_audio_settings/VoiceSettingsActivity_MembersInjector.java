/*
 * Sets the three injectable fields of a VoiceSettingsActivity from Dagger providers held since
 * construction. injectMembers asks each provider once per call. It writes the base-class
 * PersistentStorageModel through BaseActivity_MembersInjector before the activity's own
 * ReaderSettingsStorage and TTSService.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class VoiceSettingsActivity_MembersInjector implements MembersInjector<VoiceSettingsActivity> {
  /**
   * Feeds a field declared on BaseActivity, which is why it is set through that class's injector.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  private final Provider<TTSService> ttsServiceProvider;

  public VoiceSettingsActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<TTSService> ttsServiceProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
    this.ttsServiceProvider = ttsServiceProvider;
  }

  /**
   * Same as the constructor, taking the providers in the same order.
   */
  public static MembersInjector<VoiceSettingsActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<TTSService> ttsServiceProvider) {
    return new VoiceSettingsActivity_MembersInjector(persistentStorageModelProvider, readerSettingsStorageProvider, ttsServiceProvider);
  }

  @Override
  public void injectMembers(VoiceSettingsActivity instance) {
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectTtsService(instance, ttsServiceProvider.get());
  }

  /**
   * Plain field writes with no checks, so a null from a provider is stored unchanged.
   * VoiceSettingsActivity.onCreate uses both fields, so they must be set before it runs.
   */
  public static void injectReaderSettingsStorage(VoiceSettingsActivity instance,
      ReaderSettingsStorage readerSettingsStorage) {
    instance.readerSettingsStorage = readerSettingsStorage;
  }

  public static void injectTtsService(VoiceSettingsActivity instance, TTSService ttsService) {
    instance.ttsService = ttsService;
  }
}
