/*
 * Fills the six injected fields of a RecentBooksController (session, books, download, persistent
 * storage, login and reader) from Dagger providers. Construction, directly or through create, only
 * records the providers in the order given. injectMembers then resolves each provider once and
 * routes the value through a static inject method that assigns the matching controller field.
 * Those static methods double as single-field setters when the value is already available.
 */
package com.dorlelio.easyreader.ui.mybooks.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RecentBooksController_MembersInjector
    implements MembersInjector<RecentBooksController> {
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<BooksService> booksServiceProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<ReaderService> readerServiceProvider;

  /**
   * The six providers must be passed in exactly this order; they all share the Provider type shape
   * but differ in type argument, so a swap of two of the same type would not be possible here, but
   * callers must still match the declared order.
   */
  public RecentBooksController_MembersInjector(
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
   * Factory with the same parameter order as the constructor; it returns the injector typed only
   * as MembersInjector<RecentBooksController>.
   */
  public static MembersInjector<RecentBooksController> create(
      Provider<SessionModel> sessionModelProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<ReaderService> readerServiceProvider) {
    return new RecentBooksController_MembersInjector(
        sessionModelProvider,
        booksServiceProvider,
        downloadServiceProvider,
        persistentStorageModelProvider,
        loginServiceProvider,
        readerServiceProvider);
  }

  /**
   * Resolves providers one at a time in field-declaration order, starting with the session model.
   * If any get() call throws, the earlier fields are already assigned and the later ones are left
   * untouched, so a half-injected controller is possible.
   */
  @Override
  public void injectMembers(RecentBooksController instance) {
    injectSessionModel(instance, sessionModelProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
    injectDownloadService(instance, downloadServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectLoginService(instance, loginServiceProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
  }

  /**
   * Assigns the field without a null check; the field must be visible to this class, which sits in
   * the same package as RecentBooksController.
   */
  public static void injectSessionModel(
      RecentBooksController instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectBooksService(
      RecentBooksController instance, BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectDownloadService(
      RecentBooksController instance, DownloadService downloadService) {
    instance.downloadService = downloadService;
  }

  public static void injectPersistentStorageModel(
      RecentBooksController instance, PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  /**
   * Same direct assignment as the other inject methods; calling it again simply overwrites the
   * previous login service.
   */
  public static void injectLoginService(
      RecentBooksController instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectReaderService(
      RecentBooksController instance, ReaderService readerService) {
    instance.readerService = readerService;
  }
}
