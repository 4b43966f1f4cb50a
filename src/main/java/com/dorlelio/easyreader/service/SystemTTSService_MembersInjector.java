/*
 * Dagger members injector that fills three fields of an already built SystemTTSService: reader
 * settings storage, persistent storage model and session model. The constructor and create only
 * keep the three providers. injectMembers asks each provider for a value and passes it to the
 * matching static setter, which writes the field directly. Each injectMembers call invokes get()
 * again, so whether instances repeat across calls depends on each provider.
 */
package com.dorlelio.easyreader.service;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SystemTTSService_MembersInjector implements MembersInjector<SystemTTSService> {
  /**
   * Providers are held rather than values, so no dependency is fetched until injectMembers runs.
   */
  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  public SystemTTSService_MembersInjector(
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider) {
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<SystemTTSService> create(
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider) {
    return new SystemTTSService_MembersInjector(
        readerSettingsStorageProvider, persistentStorageModelProvider, sessionModelProvider);
  }

  @Override
  public void injectMembers(SystemTTSService instance) {
    // Fields are set one at a time; if a later get() throws, the fields set before it stay
    // assigned.
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectReaderSettingsStorage(SystemTTSService instance,
      ReaderSettingsStorage readerSettingsStorage) {
    // Plain field write with no null check; the field must be non-private in SystemTTSService,
    // which is in the same package.
    instance.readerSettingsStorage = readerSettingsStorage;
  }

  public static void injectPersistentStorageModel(SystemTTSService instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectSessionModel(SystemTTSService instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
