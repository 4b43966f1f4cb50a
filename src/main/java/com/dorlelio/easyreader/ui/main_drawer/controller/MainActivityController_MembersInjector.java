/*
 * Fills five fields of a MainActivityController: the books, issue and login services, the session
 * model and the persistent storage model. Providers passed to create or the constructor are stored
 * unresolved. injectMembers calls get() on each once and writes the values in that order through
 * the static setters, each of which does one direct field assignment. Those setters can also be
 * called on their own to set a single field.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.IssueService;
import com.dorlelio.easyreader.service.LoginService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivityController_MembersInjector implements MembersInjector<MainActivityController> {
  private final Provider<BooksService> booksServiceProvider;

  private final Provider<IssueService> issueServiceProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  /**
   * The five provider types are distinct, so a misordered argument list does not compile.
   */
  public MainActivityController_MembersInjector(Provider<BooksService> booksServiceProvider,
      Provider<IssueService> issueServiceProvider, Provider<LoginService> loginServiceProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.booksServiceProvider = booksServiceProvider;
    this.issueServiceProvider = issueServiceProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<MainActivityController> create(
      Provider<BooksService> booksServiceProvider, Provider<IssueService> issueServiceProvider,
      Provider<LoginService> loginServiceProvider, Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new MainActivityController_MembersInjector(booksServiceProvider, issueServiceProvider, loginServiceProvider, sessionModelProvider, persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(MainActivityController instance) {
    // Order matters only on failure: if loginServiceProvider.get() throws, booksService and
    // issueService are set while sessionModel and persistentStorageModel keep their prior values.
    injectBooksService(instance, booksServiceProvider.get());
    injectIssueService(instance, issueServiceProvider.get());
    injectLoginService(instance, loginServiceProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    // Two injectMembers calls on different controllers call this provider twice, one get() per
    // controller.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectBooksService(MainActivityController instance,
      BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectIssueService(MainActivityController instance,
      IssueService issueService) {
    instance.issueService = issueService;
  }

  public static void injectLoginService(MainActivityController instance,
      LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectSessionModel(MainActivityController instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectPersistentStorageModel(MainActivityController instance,
      PersistentStorageModel persistentStorageModel) {
    // This package-level write needs persistentStorageModel to be non-private, and the argument is
    // stored without a null check.
    instance.persistentStorageModel = persistentStorageModel;
  }
}
