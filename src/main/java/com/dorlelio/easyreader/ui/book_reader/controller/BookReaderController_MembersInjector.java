/*
 * Fills eight dependency fields of a BookReaderController: reader settings storage, the session,
 * the books, reader, issue, TTSService and lexicon services, and persistent storage. The
 * constructor or the static create factory stores one provider per field. injectMembers resolves
 * each provider and passes the value to a static setter that writes the controller's field by
 * direct access. The setters are public and static, so a single field can be set without running
 * the rest.
 */
package com.dorlelio.easyreader.ui.book_reader.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.IssueService;
import com.dorlelio.easyreader.service.LexiconService;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.TTSService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BookReaderController_MembersInjector
    implements MembersInjector<BookReaderController> {
  /**
   * Unlike the fragment's injector, this one has no ThreadReaderAPI or BookshelfCoreThread
   * provider, so the controller receives only these eight values.
   */
  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<BooksService> booksServiceProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<IssueService> issueServiceProvider;

  private final Provider<TTSService> ttsServiceProvider;

  private final Provider<LexiconService> lexiconServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  /**
   * Only stores the providers; no dependency is created until injectMembers calls get().
   */
  public BookReaderController_MembersInjector(
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<IssueService> issueServiceProvider,
      Provider<TTSService> ttsServiceProvider,
      Provider<LexiconService> lexiconServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.booksServiceProvider = booksServiceProvider;
    this.readerServiceProvider = readerServiceProvider;
    this.issueServiceProvider = issueServiceProvider;
    this.ttsServiceProvider = ttsServiceProvider;
    this.lexiconServiceProvider = lexiconServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  /**
   * Takes the same parameters in the same order as the constructor. Each Provider has its own type
   * argument, so an argument in the wrong slot is a compile error rather than a wrongly filled
   * field.
   */
  public static MembersInjector<BookReaderController> create(
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<IssueService> issueServiceProvider,
      Provider<TTSService> ttsServiceProvider,
      Provider<LexiconService> lexiconServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new BookReaderController_MembersInjector(readerSettingsStorageProvider, sessionModelProvider, booksServiceProvider, readerServiceProvider, issueServiceProvider, ttsServiceProvider, lexiconServiceProvider, persistentStorageModelProvider);
  }

  /**
   * Calls get() on every provider each time it runs, so injecting twice asks the providers twice.
   * Whether the controller then holds the same objects as before depends on how each provider is
   * bound.
   */
  @Override
  public void injectMembers(BookReaderController instance) {
    // The order is fixed, with reader settings storage first and persistent storage last. If a
    // provider throws, fields already set keep their new values and the remaining ones are left as
    // they were.
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectIssueService(instance, issueServiceProvider.get());
    injectTtsService(instance, ttsServiceProvider.get());
    injectLexiconService(instance, lexiconServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  /**
   * The setters assign without any check, so a null argument leaves the field null and any earlier
   * value is overwritten.
   */
  public static void injectReaderSettingsStorage(BookReaderController instance,
      ReaderSettingsStorage readerSettingsStorage) {
    instance.readerSettingsStorage = readerSettingsStorage;
  }

  public static void injectSessionModel(BookReaderController instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectBooksService(BookReaderController instance, BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectReaderService(BookReaderController instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectIssueService(BookReaderController instance,
      IssueService issueService) {
    instance.issueService = issueService;
  }

  public static void injectTtsService(BookReaderController instance, TTSService ttsService) {
    instance.ttsService = ttsService;
  }

  public static void injectLexiconService(BookReaderController instance,
      LexiconService lexiconService) {
    instance.lexiconService = lexiconService;
  }

  public static void injectPersistentStorageModel(BookReaderController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
