/*
 * Dagger members injector for AccountFragment: it holds one Provider per injected field, and
 * injectMembers asks each provider for a value and writes it straight into the matching field of
 * the given fragment. The fields are assigned directly rather than through setters. This works
 * only because they have package access and this class sits in the same package, so making them
 * private would break it. Providers are read in the order the fields are listed, once per
 * injectMembers call.
 */
package com.dorlelio.easyreader.ui.account;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AccountFragment_MembersInjector implements MembersInjector<AccountFragment> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<ReaderSettingsStorage> settingsStorageProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  public AccountFragment_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.settingsStorageProvider = settingsStorageProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
  }

  /**
   * Only wraps the constructor; the providers are stored as given with no null check, so a null
   * provider fails with a NullPointerException inside injectMembers.
   */
  public static MembersInjector<AccountFragment> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    return new AccountFragment_MembersInjector(
        persistentStorageModelProvider,
        sessionModelProvider,
        settingsStorageProvider,
        loginServiceProvider,
        bookshelfCoreThreadProvider);
  }

  /**
   * Each get() happens at injection time, so the provider decides whether the fragment receives a
   * shared object or a new one. Calling this twice overwrites all five fields.
   */
  @Override
  public void injectMembers(AccountFragment instance) {
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectSettingsStorage(instance, settingsStorageProvider.get());
    injectLoginService(instance, loginServiceProvider.get());
    injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
  }

  /**
   * The static setters assign one field each and can be used on their own, without an injector
   * instance.
   */
  public static void injectPersistentStorageModel(
      AccountFragment instance, PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectSessionModel(
      AccountFragment instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectSettingsStorage(
      AccountFragment instance, ReaderSettingsStorage settingsStorage) {
    instance.settingsStorage = settingsStorage;
  }

  public static void injectLoginService(
      AccountFragment instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectBookshelfCoreThread(
      AccountFragment instance, BookshelfCoreThread bookshelfCoreThread) {
    instance.bookshelfCoreThread = bookshelfCoreThread;
  }
}
