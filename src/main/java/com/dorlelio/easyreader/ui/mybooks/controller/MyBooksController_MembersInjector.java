/*
 * Fills the four injected fields of a MyBooksController from Dagger providers. The constructor, or
 * the static create factory, stores one provider per dependency without calling any of them.
 * Later, injectMembers asks each provider for a value and passes it to the matching static inject
 * method, which assigns the controller's field directly. The static inject methods can also be
 * called alone to set a single field from a value already in hand.
 */
package com.dorlelio.easyreader.ui.mybooks.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MyBooksController_MembersInjector implements MembersInjector<MyBooksController> {
  private final Provider<BooksService> booksServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<ReaderService> readerServiceProvider;

  /**
   * Only keeps the providers, so no dependency is resolved until injectMembers runs.
   */
  public MyBooksController_MembersInjector(
      Provider<BooksService> booksServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<ReaderService> readerServiceProvider) {
    this.booksServiceProvider = booksServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.readerServiceProvider = readerServiceProvider;
  }

  public static MembersInjector<MyBooksController> create(
      Provider<BooksService> booksServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<ReaderService> readerServiceProvider) {
    return new MyBooksController_MembersInjector(
        booksServiceProvider,
        persistentStorageModelProvider,
        sessionModelProvider,
        readerServiceProvider);
  }

  /**
   * Calls get() once per provider, so whether the controller receives a shared or a fresh object
   * depends on how each provider was bound. The order is books, persistent storage, session,
   * reader; if a provider throws, the fields after it stay unset while the earlier ones keep their
   * values.
   */
  @Override
  public void injectMembers(MyBooksController instance) {
    injectBooksService(instance, booksServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
  }

  /**
   * Writes straight into the field, which therefore cannot be private in MyBooksController;
   * nothing is checked, so a null value is stored as given.
   */
  public static void injectBooksService(
      MyBooksController instance, BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectPersistentStorageModel(
      MyBooksController instance, PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectSessionModel(MyBooksController instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectReaderService(
      MyBooksController instance, ReaderService readerService) {
    instance.readerService = readerService;
  }
}
