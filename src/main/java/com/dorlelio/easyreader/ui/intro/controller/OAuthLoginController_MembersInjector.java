/*
 * Supplies an OAuthLoginController with four collaborators through Dagger: the login service,
 * session model, persistent storage model and bookshelf core thread. The constructor and create
 * hold one provider for each. injectMembers draws one value per provider and passes it to the
 * matching static setter, and each setter writes one field on the instance. Injection runs in
 * declaration order, login service first and bookshelf thread last, and no setter depends on
 * another's result.
 */
package com.dorlelio.easyreader.ui.intro.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OAuthLoginController_MembersInjector implements MembersInjector<OAuthLoginController> {
  // There is one provider per injected field, and their order here matches the constructor
  // parameters and the injection sequence.
  private final Provider<LoginService> loginServiceProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  public OAuthLoginController_MembersInjector(Provider<LoginService> loginServiceProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    this.loginServiceProvider = loginServiceProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
  }

  public static MembersInjector<OAuthLoginController> create(
      Provider<LoginService> loginServiceProvider, Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    return new OAuthLoginController_MembersInjector(loginServiceProvider, sessionModelProvider, persistentStorageModelProvider, bookshelfCoreThreadProvider);
  }

  @Override
  public void injectMembers(OAuthLoginController instance) {
    // Each get() call happens at injection time, so a provider that throws stops injection partway
    // and leaves the later fields untouched.
    injectLoginService(instance, loginServiceProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
  }

  public static void injectLoginService(OAuthLoginController instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectSessionModel(OAuthLoginController instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectPersistentStorageModel(OAuthLoginController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectBookshelfCoreThread(OAuthLoginController instance,
      BookshelfCoreThread bookshelfCoreThread) {
    // The thread object is assigned as given; nothing here starts it or checks its state.
    instance.bookshelfCoreThread = bookshelfCoreThread;
  }
}
