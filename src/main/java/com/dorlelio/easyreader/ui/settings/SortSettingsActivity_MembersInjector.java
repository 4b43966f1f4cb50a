/*
 * Fills five fields of a SortSettingsActivity. Five Providers are kept from construction, and
 * injectMembers draws one value from each at call time. The base-class persistent storage model is
 * set through BaseActivity_MembersInjector before the books service, reader service, reader
 * settings storage and ThreadReaderAPI. Each static setter here assigns a single field, so callers
 * with a ready value may use one directly.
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

public final class SortSettingsActivity_MembersInjector implements MembersInjector<SortSettingsActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<BooksService> booksServiceProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  /**
   * Keeps the providers without calling them; values are resolved later, once per injectMembers
   * call.
   */
  public SortSettingsActivity_MembersInjector(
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

  public static MembersInjector<SortSettingsActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    return new SortSettingsActivity_MembersInjector(
        persistentStorageModelProvider, booksServiceProvider, readerServiceProvider, readerSettingsStorageProvider, threadReaderAPIProvider);
  }

  @Override
  public void injectMembers(SortSettingsActivity instance) {
    // The persistent storage setter lives in the base activity's injector, so it is called there.
    // The remaining four are set in declaration order. A failing get() stops injection and leaves
    // later fields untouched.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
  }

  public static void injectBooksService(SortSettingsActivity instance,
      BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectReaderService(SortSettingsActivity instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectReaderSettingsStorage(SortSettingsActivity instance,
      ReaderSettingsStorage readerSettingsStorage) {
    instance.readerSettingsStorage = readerSettingsStorage;
  }

  /**
   * Stores the ThreadReaderAPI directly on the activity, which requires the field to be reachable
   * from this package.
   */
  public static void injectThreadReaderAPI(SortSettingsActivity instance,
      ThreadReaderAPI threadReaderAPI) {
    instance.threadReaderAPI = threadReaderAPI;
  }
}
