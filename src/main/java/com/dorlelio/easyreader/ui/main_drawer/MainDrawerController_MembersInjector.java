/*
 * Fills a MainDrawerController's sessionModel, persistentStorageModel and booksService fields from
 * three providers kept since construction. Each injectMembers call asks every provider once, in
 * that order, and passes the result to the matching static setter, which assigns the field
 * directly.
 */
package com.dorlelio.easyreader.ui.main_drawer;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainDrawerController_MembersInjector implements MembersInjector<MainDrawerController> {
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<BooksService> booksServiceProvider;

  /**
   * Keeps the providers unresolved; nothing is fetched until injectMembers runs, and each run
   * fetches again.
   */
  public MainDrawerController_MembersInjector(Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BooksService> booksServiceProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.booksServiceProvider = booksServiceProvider;
  }

  public static MembersInjector<MainDrawerController> create(
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BooksService> booksServiceProvider) {
    return new MainDrawerController_MembersInjector(sessionModelProvider, persistentStorageModelProvider, booksServiceProvider);
  }

  @Override
  public void injectMembers(MainDrawerController instance) {
    // The session model is written first, so if a later get() fails it stays set while the
    // remaining fields keep their earlier values.
    injectSessionModel(instance, sessionModelProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
  }

  public static void injectSessionModel(MainDrawerController instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectPersistentStorageModel(MainDrawerController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  /**
   * This is a direct write, so booksService must be reachable from this package. Calling it alone
   * sets just this field and touches no provider.
   */
  public static void injectBooksService(MainDrawerController instance, BooksService booksService) {
    instance.booksService = booksService;
  }
}
