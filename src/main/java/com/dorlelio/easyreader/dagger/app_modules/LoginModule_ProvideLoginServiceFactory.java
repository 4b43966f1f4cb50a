/*
 * Supplies LoginService instances by resolving three dependencies from their providers: the
 * BookshelfCoreThread, the SessionModel and the PersistentStorageModel. It then hands them to
 * LoginModule.provideLoginService. The component creates the factory through create with the
 * module and the three providers, and it calls get on each request.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LoginModule_ProvideLoginServiceFactory implements Factory<LoginService> {
  private final LoginModule module;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  /**
   * Held as a Provider rather than a SessionModel, so the session object is resolved at each get
   * rather than when the factory is built.
   */
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public LoginModule_ProvideLoginServiceFactory(LoginModule module,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.module = module;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  @Override
  public LoginService get() {
    // The arguments are evaluated left to right, so the thread provider is asked first, then the
    // session provider, then the storage provider. No result is kept between calls.
    return provideLoginService(module, bookshelfCoreThreadProvider.get(), sessionModelProvider.get(), persistentStorageModelProvider.get());
  }

  public static LoginModule_ProvideLoginServiceFactory create(LoginModule module,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new LoginModule_ProvideLoginServiceFactory(module, bookshelfCoreThreadProvider, sessionModelProvider, persistentStorageModelProvider);
  }

  /**
   * Static path for callers that already hold the three dependencies. It bypasses the providers
   * and still applies the null check.
   */
  public static LoginService provideLoginService(LoginModule instance,
      BookshelfCoreThread bookshelfCoreThread, SessionModel sessionModel,
      PersistentStorageModel persistentStorageModel) {
    // Throws a NullPointerException when LoginModule.provideLoginService returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginService(bookshelfCoreThread, sessionModel, persistentStorageModel));
  }
}
