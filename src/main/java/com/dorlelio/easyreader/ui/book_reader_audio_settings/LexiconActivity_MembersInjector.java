/*
 * Fills a LexiconActivity's four injected fields from Dagger providers. The persistent storage
 * model goes through BaseActivity_MembersInjector's setter, because LexiconActivity is handled as
 * a BaseActivity for that field. The other three fields use this class's own static setters. Each
 * injectMembers call fetches a new value from every provider, so how long instances are shared
 * depends on how each provider is scoped.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.service.LexiconService;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LexiconActivity_MembersInjector implements MembersInjector<LexiconActivity> {
  /**
   * Feeds the field that the base-activity setter fills, not one declared through a setter here.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  private final Provider<TTSService> ttsServiceProvider;

  private final Provider<LexiconService> lexiconServiceProvider;

  public LexiconActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<TTSService> ttsServiceProvider,
      Provider<LexiconService> lexiconServiceProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
    this.ttsServiceProvider = ttsServiceProvider;
    this.lexiconServiceProvider = lexiconServiceProvider;
  }

  public static MembersInjector<LexiconActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<TTSService> ttsServiceProvider,
      Provider<LexiconService> lexiconServiceProvider) {
    // The providers are of distinct types, so a wrong argument order fails to compile.
    return new LexiconActivity_MembersInjector(persistentStorageModelProvider, readerSettingsStorageProvider, ttsServiceProvider, lexiconServiceProvider);
  }

  @Override
  public void injectMembers(LexiconActivity instance) {
    // The base-class field is filled first, then the activity's own fields. If an earlier provider
    // throws, the later fields stay unset.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectTtsService(instance, ttsServiceProvider.get());
    injectLexiconService(instance, lexiconServiceProvider.get());
  }

  public static void injectReaderSettingsStorage(LexiconActivity instance,
      ReaderSettingsStorage readerSettingsStorage) {
    // Direct field write, which needs LexiconActivity to keep this field non-private in the same
    // package.
    instance.readerSettingsStorage = readerSettingsStorage;
  }

  public static void injectTtsService(LexiconActivity instance, TTSService ttsService) {
    // Replaces any TTSService already in the field.
    instance.ttsService = ttsService;
  }

  public static void injectLexiconService(LexiconActivity instance,
      LexiconService lexiconService) {
    // Filled last by injectMembers, after the storage, settings and TTS fields.
    instance.lexiconService = lexiconService;
  }
}
