/*
 * Fills ten dependency fields of a BookReaderFragment: reader settings storage, the session,
 * several services, a ThreadReaderAPI, persistent storage and a BookshelfCoreThread. The providers
 * are captured once by the constructor or the static create factory. injectMembers then calls
 * get() on each provider in turn and routes the value through a static setter that assigns the
 * fragment's field directly. The setters are public and static, so one field can be set without
 * touching the other nine. Because the fields are written by direct access from this class, they
 * must not be private in the fragment.
 */
package com.dorlelio.easyreader.ui.book_reader;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.IssueService;
import com.dorlelio.easyreader.service.LexiconService;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BookReaderFragment_MembersInjector
    implements MembersInjector<BookReaderFragment> {
  /**
   * One provider per injected field. The providers are kept rather than their values, so every
   * injectMembers call performs a fresh get(), and whether the same object comes back depends on
   * how that provider is bound.
   */
  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<IssueService> issueServiceProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<BooksService> booksServiceProvider;

  private final Provider<TTSService> ttsServiceProvider;

  private final Provider<LexiconService> lexiconServiceProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  /**
   * Only stores the references; no provider is called here, so building the injector creates none
   * of the services.
   */
  public BookReaderFragment_MembersInjector(
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<IssueService> issueServiceProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<TTSService> ttsServiceProvider,
      Provider<LexiconService> lexiconServiceProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.issueServiceProvider = issueServiceProvider;
    this.readerServiceProvider = readerServiceProvider;
    this.booksServiceProvider = booksServiceProvider;
    this.ttsServiceProvider = ttsServiceProvider;
    this.lexiconServiceProvider = lexiconServiceProvider;
    this.threadReaderAPIProvider = threadReaderAPIProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
  }

  /**
   * Takes the same parameters in the same order as the constructor. Each has a distinct type
   * argument, so a misplaced argument fails to compile rather than filling the wrong field.
   */
  public static MembersInjector<BookReaderFragment> create(
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<IssueService> issueServiceProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<TTSService> ttsServiceProvider,
      Provider<LexiconService> lexiconServiceProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    return new BookReaderFragment_MembersInjector(readerSettingsStorageProvider, sessionModelProvider, issueServiceProvider, readerServiceProvider, booksServiceProvider, ttsServiceProvider, lexiconServiceProvider, threadReaderAPIProvider, persistentStorageModelProvider, bookshelfCoreThreadProvider);
  }

  /**
   * Runs the ten setters in the order the fields are declared, starting with reader settings
   * storage and ending with the bookshelf thread. A provider that throws leaves every later field
   * unassigned, while earlier fields keep their new values.
   */
  @Override
  public void injectMembers(BookReaderFragment instance) {
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectIssueService(instance, issueServiceProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
    injectTtsService(instance, ttsServiceProvider.get());
    injectLexiconService(instance, lexiconServiceProvider.get());
    injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    // The bookshelf thread is fetched from its provider like the service dependencies and stored
    // as a reference only; nothing here starts or otherwise touches that thread.
    injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
  }

  /**
   * Each static setter assigns unconditionally, so a later call, including a second injectMembers,
   * replaces the previous value, and a null argument is stored as null.
   */
  public static void injectReaderSettingsStorage(BookReaderFragment instance,
      ReaderSettingsStorage readerSettingsStorage) {
    instance.readerSettingsStorage = readerSettingsStorage;
  }

  public static void injectSessionModel(BookReaderFragment instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectIssueService(BookReaderFragment instance, IssueService issueService) {
    instance.issueService = issueService;
  }

  public static void injectReaderService(BookReaderFragment instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectBooksService(BookReaderFragment instance, BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectTtsService(BookReaderFragment instance, TTSService ttsService) {
    instance.ttsService = ttsService;
  }

  public static void injectLexiconService(BookReaderFragment instance,
      LexiconService lexiconService) {
    instance.lexiconService = lexiconService;
  }

  public static void injectThreadReaderAPI(BookReaderFragment instance,
      ThreadReaderAPI threadReaderAPI) {
    instance.threadReaderAPI = threadReaderAPI;
  }

  public static void injectPersistentStorageModel(BookReaderFragment instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectBookshelfCoreThread(BookReaderFragment instance,
      BookshelfCoreThread bookshelfCoreThread) {
    instance.bookshelfCoreThread = bookshelfCoreThread;
  }
}
