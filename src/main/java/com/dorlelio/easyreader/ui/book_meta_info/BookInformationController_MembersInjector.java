/*
 * Fills six dependency fields of a BookInformationController through Dagger's MembersInjector
 * contract. The providers are fixed when the injector is built, by the constructor or the static
 * create factory. Later, injectMembers pulls one value from each provider and passes it to a
 * static setter that writes it directly into the controller. Because every setter assigns the
 * field by plain dot access, each target field on the controller must be visible within this
 * package.
 */
package com.dorlelio.easyreader.ui.book_meta_info;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BookInformationController_MembersInjector
    implements MembersInjector<BookInformationController> {
  /**
   * Providers are held rather than resolved values, so nothing is fetched until injectMembers
   * runs, and each call to injectMembers asks every provider again.
   */
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<BooksService> booksServiceProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<ReaderService> readerServiceProvider;

  public BookInformationController_MembersInjector(
      Provider<SessionModel> sessionModelProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<ReaderService> readerServiceProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.booksServiceProvider = booksServiceProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.readerServiceProvider = readerServiceProvider;
  }

  /**
   * Takes the same parameters in the same order as the constructor and returns the injector under
   * its interface type. Each Provider has a different type argument, so an argument in the wrong
   * slot fails to compile instead of filling the wrong field.
   */
  public static MembersInjector<BookInformationController> create(
      Provider<SessionModel> sessionModelProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<ReaderService> readerServiceProvider) {
    return new BookInformationController_MembersInjector(sessionModelProvider, booksServiceProvider, downloadServiceProvider, persistentStorageModelProvider, loginServiceProvider, readerServiceProvider);
  }

  /**
   * Sets the fields in a fixed order: session model, books service, download service, persistent
   * storage, login service, reader service. If any provider's get() throws, the fields before it
   * are already assigned and those after it are left untouched.
   */
  @Override
  public void injectMembers(BookInformationController instance) {
    injectSessionModel(instance, sessionModelProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
    injectDownloadService(instance, downloadServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectLoginService(instance, loginServiceProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
  }

  /**
   * Each setter overwrites the field unconditionally, so a second injectMembers replaces all six
   * values, and a null argument is stored as null.
   */
  public static void injectSessionModel(BookInformationController instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectBooksService(BookInformationController instance,
      BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectDownloadService(BookInformationController instance,
      DownloadService downloadService) {
    instance.downloadService = downloadService;
  }

  public static void injectPersistentStorageModel(BookInformationController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectLoginService(BookInformationController instance,
      LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectReaderService(BookInformationController instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }
}
