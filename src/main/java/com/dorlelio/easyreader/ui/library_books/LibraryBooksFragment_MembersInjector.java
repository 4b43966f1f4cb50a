/*
 * Sets the five @Inject fields of a LibraryBooksFragment from Dagger providers. The constructor or
 * create stores one provider per dependency. injectMembers then calls get on each provider once,
 * in a fixed order, and passes each value to a static setter that assigns the package-visible
 * field directly.
 */
package com.dorlelio.easyreader.ui.library_books;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LibraryBooksFragment_MembersInjector implements MembersInjector<LibraryBooksFragment> {
  /**
   * Each provider is asked again on every injectMembers call, so whether fragments share an
   * instance depends on how the provider is bound.
   */
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<BooksService> booksServiceProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<ReaderService> readerServiceProvider;

  public LibraryBooksFragment_MembersInjector(Provider<SessionModel> sessionModelProvider,
      Provider<BooksService> booksServiceProvider, Provider<DownloadService> downloadServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider, Provider<ReaderService> readerServiceProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.booksServiceProvider = booksServiceProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.readerServiceProvider = readerServiceProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<LibraryBooksFragment> create(
      Provider<SessionModel> sessionModelProvider, Provider<BooksService> booksServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ReaderService> readerServiceProvider) {
    return new LibraryBooksFragment_MembersInjector(sessionModelProvider, booksServiceProvider,
        downloadServiceProvider, persistentStorageModelProvider, readerServiceProvider);
  }

  @Override
  public void injectMembers(LibraryBooksFragment instance) {
    // The fields are set one after another; if a provider's get throws, the fields after it stay
    // unset.
    injectSessionModel(instance, sessionModelProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
    injectDownloadService(instance, downloadServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
  }

  /**
   * The static setters can also be called one at a time; none checks for null, so a null value is
   * stored as is.
   */
  public static void injectSessionModel(LibraryBooksFragment instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectBooksService(LibraryBooksFragment instance, BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectDownloadService(LibraryBooksFragment instance,
      DownloadService downloadService) {
    instance.downloadService = downloadService;
  }

  public static void injectPersistentStorageModel(LibraryBooksFragment instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectReaderService(LibraryBooksFragment instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }
}
