/*
 * Dagger members injector for TTSService that holds seven providers given to the constructor or to
 * create. injectMembers fetches one value from each provider and routes it through the public
 * static setter of the same name, which writes the field on the instance. The static setters need
 * no injector instance, so a single field can be set with an explicit value. Every injectMembers
 * call invokes get() on all seven providers again.
 */
package com.dorlelio.easyreader.service;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Injects seven dependencies into an existing TTSService, including all three engine services:
 * system, Vocalizer and RensaVio. The values arrive by field assignment after construction, so the
 * TTSService constructor cannot use any of them.
 */
public final class TTSService_MembersInjector implements MembersInjector<TTSService> {
  /**
   * Providers are kept instead of values, so each lookup waits until injectMembers runs.
   */
  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<SystemTTSService> systemTTSServiceProvider;

  private final Provider<VocalizerTTSService> vocalizerTTSServiceProvider;

  private final Provider<RensaVioTTSService> rensaVioTTSServiceProvider;

  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  /**
   * Each parameter has a distinct Provider type, so passing them in the wrong order fails to
   * compile instead of wiring the wrong dependency.
   */
  public TTSService_MembersInjector(Provider<ReaderService> readerServiceProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<SystemTTSService> systemTTSServiceProvider,
      Provider<VocalizerTTSService> vocalizerTTSServiceProvider,
      Provider<RensaVioTTSService> rensaVioTTSServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.readerServiceProvider = readerServiceProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.systemTTSServiceProvider = systemTTSServiceProvider;
    this.vocalizerTTSServiceProvider = vocalizerTTSServiceProvider;
    this.rensaVioTTSServiceProvider = rensaVioTTSServiceProvider;
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  /**
   * Static factory with the same argument order as the constructor, returned as the
   * MembersInjector interface.
   */
  public static MembersInjector<TTSService> create(
      Provider<ReaderService> readerServiceProvider, Provider<SessionModel> sessionModelProvider,
      Provider<SystemTTSService> systemTTSServiceProvider,
      Provider<VocalizerTTSService> vocalizerTTSServiceProvider,
      Provider<RensaVioTTSService> rensaVioTTSServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new TTSService_MembersInjector(readerServiceProvider, sessionModelProvider,
        systemTTSServiceProvider, vocalizerTTSServiceProvider, rensaVioTTSServiceProvider,
        readerSettingsStorageProvider, persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(TTSService instance) {
    // The order is fixed: reader service and session model first, then the system, Vocalizer and
    // RensaVio engines, then both storage objects. If any get() throws, the fields set before it
    // stay set and the remaining ones keep whatever they held.
    injectReaderService(instance, readerServiceProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectSystemTTSService(instance, systemTTSServiceProvider.get());
    injectVocalizerTTSService(instance, vocalizerTTSServiceProvider.get());
    injectRensaVioTTSService(instance, rensaVioTTSServiceProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  /**
   * Stores the argument as given, null included; the target field must not be private, since it is
   * written from this same package.
   */
  public static void injectReaderService(TTSService instance, ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectSessionModel(TTSService instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectSystemTTSService(TTSService instance,
      SystemTTSService systemTTSService) {
    // Only the reference is stored; this injector does not fill any fields of the engine service
    // itself.
    instance.systemTTSService = systemTTSService;
  }

  public static void injectVocalizerTTSService(TTSService instance,
      VocalizerTTSService vocalizerTTSService) {
    instance.vocalizerTTSService = vocalizerTTSService;
  }

  public static void injectRensaVioTTSService(TTSService instance,
      RensaVioTTSService rensaVioTTSService) {
    instance.rensaVioTTSService = rensaVioTTSService;
  }

  public static void injectReaderSettingsStorage(TTSService instance,
      ReaderSettingsStorage readerSettingsStorage) {
    instance.readerSettingsStorage = readerSettingsStorage;
  }

  public static void injectPersistentStorageModel(TTSService instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
