/*
 * Dagger members injector for VocalizerTTSService that keeps three providers. On injectMembers it
 * fetches a persistent storage model, a reader service and a session model, and a static setter
 * writes each into the instance's field of the same name. Each call to injectMembers runs get() on
 * all three providers again.
 */
package com.dorlelio.easyreader.service;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class VocalizerTTSService_MembersInjector implements MembersInjector<VocalizerTTSService> {
  /**
   * Held as providers, so each dependency is looked up only when injectMembers runs.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<SessionModel> sessionModelProvider;

  public VocalizerTTSService_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<SessionModel> sessionModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.readerServiceProvider = readerServiceProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<VocalizerTTSService> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<SessionModel> sessionModelProvider) {
    return new VocalizerTTSService_MembersInjector(persistentStorageModelProvider, readerServiceProvider, sessionModelProvider);
  }

  @Override
  public void injectMembers(VocalizerTTSService instance) {
    // Assigned in sequence; if a get() throws, the fields already written keep their new values.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectPersistentStorageModel(VocalizerTTSService instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectReaderService(VocalizerTTSService instance,
      ReaderService readerService) {
    // Writes the reference without any check, so a null from the provider is stored as is.
    instance.readerService = readerService;
  }

  public static void injectSessionModel(VocalizerTTSService instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
