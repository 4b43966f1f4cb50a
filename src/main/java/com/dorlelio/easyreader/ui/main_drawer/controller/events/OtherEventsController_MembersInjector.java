/*
 * Fills six injected fields of an OtherEventsController from their own Providers: a session model,
 * a persistent storage model, and the books, download, issue and reader services. The providers
 * are captured once, by the constructor or by the static create factory, and are read only when
 * injectMembers runs. injectMembers then calls one static setter per field in a fixed order. Each
 * setter can also be used alone to set just that field on an existing instance.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller.events;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.service.IssueService;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class OtherEventsController_MembersInjector implements MembersInjector<OtherEventsController> {
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<BooksService> booksServiceProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<IssueService> issueServiceProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  // Parameters come in the order session, books, download, issue, reader, persistent storage. Each
  // has a distinct Provider type, so a misordered call fails to compile rather than wiring the
  // wrong service.
  public OtherEventsController_MembersInjector(Provider<SessionModel> sessionModelProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<IssueService> issueServiceProvider, Provider<ReaderService> readerServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.booksServiceProvider = booksServiceProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.issueServiceProvider = issueServiceProvider;
    this.readerServiceProvider = readerServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  // Does the same as the constructor, with no caching or checks added.
  public static MembersInjector<OtherEventsController> create(
      Provider<SessionModel> sessionModelProvider, Provider<BooksService> booksServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<IssueService> issueServiceProvider, Provider<ReaderService> readerServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new OtherEventsController_MembersInjector(sessionModelProvider, booksServiceProvider, downloadServiceProvider, issueServiceProvider, readerServiceProvider, persistentStorageModelProvider);}

  @Override
  public void injectMembers(OtherEventsController instance) {
    // get is called on each injection, in this order. If one call throws, the fields after it keep
    // their previous values, which are null on a fresh instance.
    injectSessionModel(instance, sessionModelProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
    injectDownloadService(instance, downloadServiceProvider.get());
    injectIssueService(instance, issueServiceProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectSessionModel(OtherEventsController instance, SessionModel sessionModel) {
    // Writes straight into the field, so OtherEventsController must keep these fields visible
    // within this package.
    instance.sessionModel = sessionModel;
  }

  public static void injectBooksService(OtherEventsController instance,
      BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectDownloadService(OtherEventsController instance,
      DownloadService downloadService) {
    instance.downloadService = downloadService;
  }

  public static void injectIssueService(OtherEventsController instance, IssueService issueService) {
    instance.issueService = issueService;
  }

  public static void injectReaderService(OtherEventsController instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectPersistentStorageModel(OtherEventsController instance,
      PersistentStorageModel persistentStorageModel) {
    // Last step of injectMembers; once it returns, all six fields hold provider values.
    instance.persistentStorageModel = persistentStorageModel;
  }
}
