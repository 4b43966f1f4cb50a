/*
 * Fills an ImportController's booksService, persistentStorageModel and sessionModel fields from
 * three providers held since construction. injectMembers resolves the providers once each, in that
 * order, and hands every value to the matching static setter.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ImportController_MembersInjector implements MembersInjector<ImportController> {
  private final Provider<BooksService> booksServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  /**
   * Keeps providers, not values, so every later injectMembers call fetches again from them.
   */
  public ImportController_MembersInjector(Provider<BooksService> booksServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider) {
    this.booksServiceProvider = booksServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<ImportController> create(
      Provider<BooksService> booksServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider) {
    // Gives the same result as calling the constructor; no provider is touched here.
    return new ImportController_MembersInjector(booksServiceProvider, persistentStorageModelProvider, sessionModelProvider);
  }

  @Override
  public void injectMembers(ImportController instance) {
    // The books service is written first and the session model last, so a failing
    // sessionModelProvider.get() leaves the other two fields already set.
    injectBooksService(instance, booksServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectBooksService(ImportController instance, BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectPersistentStorageModel(ImportController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  /**
   * This is a single direct assignment that stores a null argument as is. A caller can use it to
   * set the session model without any provider.
   */
  public static void injectSessionModel(ImportController instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
