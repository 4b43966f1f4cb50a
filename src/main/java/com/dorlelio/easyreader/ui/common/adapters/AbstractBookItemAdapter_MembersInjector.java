/*
 * Fills the three injected dependencies of an AbstractBookItemAdapter (persistent storage, session
 * and reader service) from Dagger providers. The constructor or create stores the providers.
 * injectMembers then pulls one value from each, in storage, session, reader order, and hands it to
 * the matching static setter, which writes the adapter's field directly. Callers can also use the
 * static setters alone to set one field with a value they already hold.
 */
package com.dorlelio.easyreader.ui.common.adapters;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AbstractBookItemAdapter_MembersInjector implements MembersInjector<AbstractBookItemAdapter> {
  /**
   * Each provider is queried once per injectMembers call, so whether several adapters share one
   * instance depends on how the binding behind the provider is scoped.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<ReaderService> readerServiceProvider;

  public AbstractBookItemAdapter_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<ReaderService> readerServiceProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.readerServiceProvider = readerServiceProvider;
  }

  public static MembersInjector<AbstractBookItemAdapter> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<ReaderService> readerServiceProvider) {
    return new AbstractBookItemAdapter_MembersInjector(
        persistentStorageModelProvider, sessionModelProvider, readerServiceProvider);
  }

  @Override
  public void injectMembers(AbstractBookItemAdapter instance) {
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
  }

  /**
   * Writes the field directly with no null check, so a null argument is stored as it is.
   */
  public static void injectPersistentStorageModel(AbstractBookItemAdapter instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectSessionModel(AbstractBookItemAdapter instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectReaderService(AbstractBookItemAdapter instance, ReaderService readerService) {
    instance.readerService = readerService;
  }
}
