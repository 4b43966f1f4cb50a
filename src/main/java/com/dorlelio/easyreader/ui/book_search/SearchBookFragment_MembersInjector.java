/*
 * Fills three fields of an existing SearchBookFragment (reader service, reader settings storage
 * and persistent storage model) from Dagger providers stored at construction. injectMembers pulls
 * a value from each provider in that order and routes it through a static setter that assigns the
 * field directly. The fields are therefore written one at a time, and if a provider's get()
 * throws, the fields after it stay unset. The static setters can be called on their own to set a
 * single field.
 */
package com.dorlelio.easyreader.ui.book_search;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SearchBookFragment_MembersInjector implements MembersInjector<SearchBookFragment> {
  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public SearchBookFragment_MembersInjector(Provider<ReaderService> readerServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.readerServiceProvider = readerServiceProvider;
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<SearchBookFragment> create(
      Provider<ReaderService> readerServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new SearchBookFragment_MembersInjector(readerServiceProvider, readerSettingsStorageProvider, persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(SearchBookFragment instance) {
    // Every call asks all three providers again, so injecting the same fragment twice replaces
    // each field with whatever the providers return at that moment.
    injectReaderService(instance, readerServiceProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectReaderService(SearchBookFragment instance, ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectReaderSettingsStorage(SearchBookFragment instance,
      ReaderSettingsStorage readerSettingsStorage) {
    instance.readerSettingsStorage = readerSettingsStorage;
  }

  public static void injectPersistentStorageModel(SearchBookFragment instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
