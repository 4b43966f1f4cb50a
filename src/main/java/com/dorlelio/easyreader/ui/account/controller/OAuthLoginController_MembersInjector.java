/*
 * Dagger members injector for OAuthLoginController with four providers: login service, session
 * model, persistent storage and bookshelf thread. Each is read once per injectMembers call and
 * assigned straight into the controller's package-visible fields. It fills an existing instance
 * and never creates one.
 */
package com.dorlelio.easyreader.ui.account.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OAuthLoginController_MembersInjector
    implements MembersInjector<OAuthLoginController> {
  private final Provider<LoginService> loginServiceProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  /**
   * The constructor and create share one parameter order starting with the login service, which
   * differs from the order in the other injectors.
   */
  public OAuthLoginController_MembersInjector(
      Provider<LoginService> loginServiceProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    this.loginServiceProvider = loginServiceProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
  }

  /**
   * Same as calling the constructor, with no extra state or checks.
   */
  public static MembersInjector<OAuthLoginController> create(
      Provider<LoginService> loginServiceProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    return new OAuthLoginController_MembersInjector(
        loginServiceProvider,
        sessionModelProvider,
        persistentStorageModelProvider,
        bookshelfCoreThreadProvider);
  }

  /**
   * Fields are set in the order login service, session, persistent storage, bookshelf thread. A
   * provider that throws leaves the later fields untouched, and a repeat call replaces all four.
   */
  @Override
  public void injectMembers(OAuthLoginController instance) {
    injectLoginService(instance, loginServiceProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
  }

  /**
   * Each static setter writes one field with no check, so passing null clears it.
   */
  public static void injectLoginService(
      OAuthLoginController instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectSessionModel(
      OAuthLoginController instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectPersistentStorageModel(
      OAuthLoginController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectBookshelfCoreThread(
      OAuthLoginController instance, BookshelfCoreThread bookshelfCoreThread) {
    instance.bookshelfCoreThread = bookshelfCoreThread;
  }
}
