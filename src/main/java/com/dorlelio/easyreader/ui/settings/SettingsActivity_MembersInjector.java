/*
 * Fills the five service and storage fields of a SettingsActivity through Dagger: books service,
 * persistent storage model, reader service, reader settings storage and the thread reader API. The
 * constructor and create keep one provider per field. injectMembers fetches a value from each in
 * declaration order and hands it to the matching static setter. Unlike the intro injectors, these
 * providers are the standard javax.inject type. Each setter writes a field directly, so the
 * activity's fields must stay visible to this package.
 */
package com.dorlelio.easyreader.ui.settings;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  // The five providers are stored in the same order as the constructor parameters, and create
  // passes them through unchanged.
  private final Provider<BooksService> booksServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  public SettingsActivity_MembersInjector(Provider<BooksService> booksServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    this.booksServiceProvider = booksServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.readerServiceProvider = readerServiceProvider;
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
    this.threadReaderAPIProvider = threadReaderAPIProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<BooksService> booksServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    return new SettingsActivity_MembersInjector(booksServiceProvider, persistentStorageModelProvider, readerServiceProvider, readerSettingsStorageProvider, threadReaderAPIProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // The calls run in a fixed order; if any provider throws, the fields after it stay as they
    // were.
    injectBooksService(instance, booksServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
  }

  public static void injectBooksService(SettingsActivity instance, BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectPersistentStorageModel(SettingsActivity instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectReaderService(SettingsActivity instance, ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectReaderSettingsStorage(SettingsActivity instance,
      ReaderSettingsStorage readerSettingsStorage) {
    // Reader settings storage is a separate dependency from the persistent storage model, so each
    // gets its own provider and field.
    instance.readerSettingsStorage = readerSettingsStorage;
  }

  public static void injectThreadReaderAPI(SettingsActivity instance,
      ThreadReaderAPI threadReaderAPI) {
    // This is the last setter, and like the others it stores the value as given and returns
    // nothing.
    instance.threadReaderAPI = threadReaderAPI;
  }
}
