/*
 * Fills six fields of an AudioSettingsController from Dagger providers: reader settings storage,
 * TTS, reader, lexicon, session and persistent storage. The providers are held from construction
 * and queried only in injectMembers, once each per call. Each value goes to a matching static
 * setter that writes the controller's package-visible field. All six fields belong to the
 * controller itself, so no base-class injector is involved.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LexiconService;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.TTSService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AudioSettingsController_MembersInjector implements MembersInjector<AudioSettingsController> {
  /**
   * The ReaderSettingsStorage lands in the controller's settingsStorage field, not in a field
   * named readerSettingsStorage as in the activity injectors.
   */
  private final Provider<ReaderSettingsStorage> settingsStorageProvider;

  private final Provider<TTSService> ttsServiceProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<LexiconService> lexiconServiceProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  /**
   * Only stores the providers; no provider is asked for a value until injectMembers runs.
   */
  public AudioSettingsController_MembersInjector(
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<TTSService> ttsServiceProvider, Provider<ReaderService> readerServiceProvider,
      Provider<LexiconService> lexiconServiceProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.settingsStorageProvider = settingsStorageProvider;
    this.ttsServiceProvider = ttsServiceProvider;
    this.readerServiceProvider = readerServiceProvider;
    this.lexiconServiceProvider = lexiconServiceProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  /**
   * Same result as the constructor with the six providers in the same order.
   */
  public static MembersInjector<AudioSettingsController> create(
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<TTSService> ttsServiceProvider, Provider<ReaderService> readerServiceProvider,
      Provider<LexiconService> lexiconServiceProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new AudioSettingsController_MembersInjector(settingsStorageProvider, ttsServiceProvider, readerServiceProvider, lexiconServiceProvider, sessionModelProvider, persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(AudioSettingsController instance) {
    // The settings storage is set first and the persistent storage model last. Every get() call
    // happens here, so each injectMembers call asks the providers again.
    injectSettingsStorage(instance, settingsStorageProvider.get());
    injectTtsService(instance, ttsServiceProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectLexiconService(instance, lexiconServiceProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  /**
   * Setters assign without checks, so a null from a provider is stored unchanged.
   */
  public static void injectSettingsStorage(AudioSettingsController instance,
      ReaderSettingsStorage settingsStorage) {
    instance.settingsStorage = settingsStorage;
  }

  public static void injectTtsService(AudioSettingsController instance, TTSService ttsService) {
    instance.ttsService = ttsService;
  }

  public static void injectReaderService(AudioSettingsController instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }

  /**
   * Because these setters are public and static, they can also set one field, such as
   * lexiconService, without running the others.
   */
  public static void injectLexiconService(AudioSettingsController instance,
      LexiconService lexiconService) {
    instance.lexiconService = lexiconService;
  }

  public static void injectSessionModel(AudioSettingsController instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectPersistentStorageModel(AudioSettingsController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
