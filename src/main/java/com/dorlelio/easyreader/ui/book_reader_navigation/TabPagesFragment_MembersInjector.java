/*
 * Fills the readerService and persistentStorageModel fields of an existing TabPagesFragment from
 * two Dagger providers kept since construction. injectMembers asks each provider for a value when
 * it is called and hands it to the matching static setter, which assigns the field directly. The
 * static setters can also be called alone to set one field without going through a provider.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TabPagesFragment_MembersInjector implements MembersInjector<TabPagesFragment> {
  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public TabPagesFragment_MembersInjector(Provider<ReaderService> readerServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.readerServiceProvider = readerServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<TabPagesFragment> create(
      Provider<ReaderService> readerServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new TabPagesFragment_MembersInjector(readerServiceProvider, persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(TabPagesFragment instance) {
    // The service is set before the storage model, and each get() runs on every injectMembers
    // call, so injecting twice replaces both fields with whatever the providers return then.
    injectReaderService(instance, readerServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectReaderService(TabPagesFragment instance, ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectPersistentStorageModel(TabPagesFragment instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
