/*
 * Dagger members injector for AccountController, with six providers, one per injected field,
 * including a ThreadReaderAPI that the fragment's injector lacks. injectMembers pulls a value from
 * each provider and assigns it directly to the controller's fields, which must therefore stay
 * accessible from this package. It never constructs a controller; it only fills fields on an
 * instance it is given.
 */
package com.dorlelio.easyreader.ui.account.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AccountController_MembersInjector implements MembersInjector<AccountController> {
  private final Provider<ReaderSettingsStorage> settingsStorageProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  /**
   * The parameter order differs from AccountFragment_MembersInjector (here settings storage comes
   * first), so the two injectors' constructors are not interchangeable even for the five types
   * they share.
   */
  public AccountController_MembersInjector(
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    this.settingsStorageProvider = settingsStorageProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
    this.threadReaderAPIProvider = threadReaderAPIProvider;
  }

  /**
   * Only forwards to the constructor; the providers are kept as given, so a null one fails with a
   * NullPointerException when injectMembers calls get on it.
   */
  public static MembersInjector<AccountController> create(
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    return new AccountController_MembersInjector(
        settingsStorageProvider,
        sessionModelProvider,
        persistentStorageModelProvider,
        loginServiceProvider,
        bookshelfCoreThreadProvider,
        threadReaderAPIProvider);
  }

  /**
   * The six get calls run in the listed order. If a provider throws, the fields before it are
   * already set and the ones after it keep their previous values.
   */
  @Override
  public void injectMembers(AccountController instance) {
    injectSettingsStorage(instance, settingsStorageProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectLoginService(instance, loginServiceProvider.get());
    injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
    injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
  }

  public static void injectSettingsStorage(
      AccountController instance, ReaderSettingsStorage settingsStorage) {
    instance.settingsStorage = settingsStorage;
  }

  public static void injectSessionModel(
      AccountController instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectPersistentStorageModel(
      AccountController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectLoginService(
      AccountController instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectBookshelfCoreThread(
      AccountController instance, BookshelfCoreThread bookshelfCoreThread) {
    instance.bookshelfCoreThread = bookshelfCoreThread;
  }

  /**
   * Sets only the ThreadReaderAPI field, overwriting any earlier value; like the other static
   * setters, it needs no injector instance.
   */
  public static void injectThreadReaderAPI(
      AccountController instance, ThreadReaderAPI threadReaderAPI) {
    instance.threadReaderAPI = threadReaderAPI;
  }
}
