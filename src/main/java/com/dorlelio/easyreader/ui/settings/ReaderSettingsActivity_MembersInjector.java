/*
 * Fills five fields of a ReaderSettingsActivity from Providers passed in at construction. On each
 * injectMembers call, every provider is asked for one value. The persistent storage model goes
 * first, through the base activity's injector. The books service, reader service, reader settings
 * storage and ThreadReaderAPI follow, each through a static setter that does nothing but assign
 * its field.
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

public final class ReaderSettingsActivity_MembersInjector implements MembersInjector<ReaderSettingsActivity> {
  /**
   * Provider for the base-class field; it is read only in injectMembers and its value is handed to
   * BaseActivity_MembersInjector.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<BooksService> booksServiceProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  public ReaderSettingsActivity_MembersInjector(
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
   * Static factory matching the constructor's parameter order. The result is typed as
   * MembersInjector, so callers see only injectMembers.
   */
  public static MembersInjector<ReaderSettingsActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    return new ReaderSettingsActivity_MembersInjector(
        persistentStorageModelProvider, booksServiceProvider, readerServiceProvider, readerSettingsStorageProvider, threadReaderAPIProvider);
  }

  @Override
  public void injectMembers(ReaderSettingsActivity instance) {
    // Fields are filled one after another. An exception from any get() leaves this field and the
    // ones below it unchanged on the activity.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
  }

  public static void injectBooksService(ReaderSettingsActivity instance,
      BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectReaderService(ReaderSettingsActivity instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }

  /**
   * Assigns the reader settings storage as given. No provider is involved, so this can set the one
   * field when the other dependencies are not needed.
   */
  public static void injectReaderSettingsStorage(ReaderSettingsActivity instance,
      ReaderSettingsStorage readerSettingsStorage) {
    instance.readerSettingsStorage = readerSettingsStorage;
  }

  public static void injectThreadReaderAPI(ReaderSettingsActivity instance,
      ThreadReaderAPI threadReaderAPI) {
    instance.threadReaderAPI = threadReaderAPI;
  }
}
