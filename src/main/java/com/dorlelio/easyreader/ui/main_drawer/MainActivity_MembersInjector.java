/*
 * Fills eight dependencies of a MainActivity from eight providers captured by create or the
 * constructor. injectMembers resolves each provider once per call and writes the results in a
 * fixed order: persistent storage first, then the session model, the bookshelf core thread, and
 * the login, books, download, issue and reader services. The persistent storage value goes through
 * BaseActivity_MembersInjector's static method, so this class has no inject method of its own for
 * it. The other seven go through the static methods here, each a single field assignment usable
 * without any provider.
 */
package com.dorlelio.easyreader.ui.main_drawer;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.service.IssueService;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * This provider is only read in injectMembers, where its value is passed to
   * BaseActivity_MembersInjector rather than to a method of this class.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<BooksService> booksServiceProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<IssueService> issueServiceProvider;

  private final Provider<ReaderService> readerServiceProvider;

  /**
   * Stores the eight providers without calling get, so constructing the injector resolves no
   * dependency; resolution waits for injectMembers.
   */
  public MainActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<LoginService> loginServiceProvider, Provider<BooksService> booksServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<IssueService> issueServiceProvider, Provider<ReaderService> readerServiceProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.booksServiceProvider = booksServiceProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.issueServiceProvider = issueServiceProvider;
    this.readerServiceProvider = readerServiceProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<LoginService> loginServiceProvider, Provider<BooksService> booksServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<IssueService> issueServiceProvider, Provider<ReaderService> readerServiceProvider) {
    return new MainActivity_MembersInjector(persistentStorageModelProvider, sessionModelProvider, bookshelfCoreThreadProvider, loginServiceProvider, booksServiceProvider, downloadServiceProvider, issueServiceProvider, readerServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Runs first, so the persistent storage model is in place before any of the fields assigned by
    // this class are written.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
    injectLoginService(instance, loginServiceProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
    injectDownloadService(instance, downloadServiceProvider.get());
    injectIssueService(instance, issueServiceProvider.get());
    // If any get() in this sequence throws, fields written earlier keep their new values and later
    // ones keep their old ones. For example, a failure at issueServiceProvider leaves the first
    // six set and leaves issueService and readerService untouched.
    injectReaderService(instance, readerServiceProvider.get());
  }

  public static void injectSessionModel(MainActivity instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectBookshelfCoreThread(MainActivity instance,
      BookshelfCoreThread bookshelfCoreThread) {
    // Stores whatever instance the provider returned; nothing here starts or checks the thread.
    instance.bookshelfCoreThread = bookshelfCoreThread;
  }

  public static void injectLoginService(MainActivity instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectBooksService(MainActivity instance, BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectDownloadService(MainActivity instance,
      DownloadService downloadService) {
    instance.downloadService = downloadService;
  }

  public static void injectIssueService(MainActivity instance, IssueService issueService) {
    instance.issueService = issueService;
  }

  /**
   * Like the other setters, this stores a null argument without complaint.
   */
  public static void injectReaderService(MainActivity instance, ReaderService readerService) {
    instance.readerService = readerService;
  }
}
