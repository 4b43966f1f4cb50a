/*
 * Fills five fields of an AdvanceSearchActivity from five Providers held since construction.
 * injectMembers fetches each value once. It sets the persistent storage model first through
 * BaseActivity_MembersInjector, then the books service, reader service, reader settings storage
 * and ThreadReaderAPI through the static setters below. Each setter only assigns one field, so it
 * can also be called on its own with a value in hand.
 */
package com.dorlelio.easyreader.ui.settings;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AdvanceSearchActivity_MembersInjector implements MembersInjector<AdvanceSearchActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<BooksService> booksServiceProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  /**
   * Providers are stored as given, and none is resolved until injectMembers runs, so building the
   * injector creates no dependency.
   */
  public AdvanceSearchActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.booksServiceProvider = booksServiceProvider;
    this.readerServiceProvider = readerServiceProvider;
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
    this.threadReaderAPIProvider = threadReaderAPIProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, with providers in the constructor's order. Each
   * provider has a distinct type parameter, so passing them in the wrong order does not compile.
   */
  public static MembersInjector<AdvanceSearchActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    return new AdvanceSearchActivity_MembersInjector(
        persistentStorageModelProvider, booksServiceProvider, readerServiceProvider, readerSettingsStorageProvider, threadReaderAPIProvider);
  }

  @Override
  public void injectMembers(AdvanceSearchActivity instance) {
    // The base-class field comes first, through the base injector's setter, and the four subclass
    // fields follow. If any provider's get() throws, the fields after it stay unset.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
  }

  public static void injectBooksService(AdvanceSearchActivity instance,
      BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectReaderService(AdvanceSearchActivity instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectReaderSettingsStorage(AdvanceSearchActivity instance,
      ReaderSettingsStorage readerSettingsStorage) {
    instance.readerSettingsStorage = readerSettingsStorage;
  }

  public static void injectThreadReaderAPI(AdvanceSearchActivity instance,
      ThreadReaderAPI threadReaderAPI) {
    instance.threadReaderAPI = threadReaderAPI;
  }
}
