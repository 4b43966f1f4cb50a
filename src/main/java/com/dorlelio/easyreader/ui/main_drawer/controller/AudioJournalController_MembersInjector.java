/*
 * Fills six fields of an AudioJournalController: the session model, the books, download, login and
 * reader services, and the persistent storage model. The six providers are captured by create or
 * the constructor and stay unresolved until injectMembers. That method calls get() on each exactly
 * once per call and writes the value through the matching static method. Those static methods are
 * single assignments, so a caller holding ready instances can set any field without going through
 * a provider.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AudioJournalController_MembersInjector implements MembersInjector<AudioJournalController> {
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<BooksService> booksServiceProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  /**
   * All six parameters have distinct provider types, so passing them in the wrong order is a
   * compile error rather than a silent mix-up.
   */
  public AudioJournalController_MembersInjector(Provider<SessionModel> sessionModelProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<LoginService> loginServiceProvider, Provider<ReaderService> readerServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.booksServiceProvider = booksServiceProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.readerServiceProvider = readerServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<AudioJournalController> create(
      Provider<SessionModel> sessionModelProvider, Provider<BooksService> booksServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<LoginService> loginServiceProvider, Provider<ReaderService> readerServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    // create only forwards to the constructor, so both produce the same injector state.
    return new AudioJournalController_MembersInjector(sessionModelProvider, booksServiceProvider, downloadServiceProvider, loginServiceProvider, readerServiceProvider, persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(AudioJournalController instance) {
    // Fields are written in declaration order, session model first and persistent storage last. If
    // readerServiceProvider.get() throws, the first four fields are already set and
    // persistentStorageModel is not.
    injectSessionModel(instance, sessionModelProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
    injectDownloadService(instance, downloadServiceProvider.get());
    injectLoginService(instance, loginServiceProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectSessionModel(AudioJournalController instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectBooksService(AudioJournalController instance,
      BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectDownloadService(AudioJournalController instance,
      DownloadService downloadService) {
    // Assigns the argument as is, with no null check, and overwrites any earlier value in the
    // field.
    instance.downloadService = downloadService;
  }

  public static void injectLoginService(AudioJournalController instance,
      LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectReaderService(AudioJournalController instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectPersistentStorageModel(AudioJournalController instance,
      PersistentStorageModel persistentStorageModel) {
    // Like the other setters, this needs the field to be non-private so that a class in this
    // package can assign it.
    instance.persistentStorageModel = persistentStorageModel;
  }
}
