/*
 * Supplies a CreateAccountActivity with five dependencies: persistent storage, session, bookshelf
 * core thread, reader API and login service. The constructor or create keeps one provider per
 * dependency. injectMembers reads each provider once and writes the results into the activity.
 * Persistent storage is handed to BaseActivity_MembersInjector's setter rather than assigned here,
 * while the other four fields are set on the instance directly. The static inject methods set a
 * single field with a value the caller already has.
 */
package com.dorlelio.easyreader.ui.create_account;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CreateAccountActivity_MembersInjector implements MembersInjector<CreateAccountActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  /**
   * Like the other providers, it is resolved once per injectMembers call, and the activity keeps
   * whatever instance the provider returns at that moment.
   */
  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  private final Provider<LoginService> loginServiceProvider;

  public CreateAccountActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider,
      Provider<LoginService> loginServiceProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
    this.threadReaderAPIProvider = threadReaderAPIProvider;
    this.loginServiceProvider = loginServiceProvider;
  }

  public static MembersInjector<CreateAccountActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider,
      Provider<LoginService> loginServiceProvider) {
    return new CreateAccountActivity_MembersInjector(
        persistentStorageModelProvider,
        sessionModelProvider,
        bookshelfCoreThreadProvider,
        threadReaderAPIProvider,
        loginServiceProvider);
  }

  @Override
  public void injectMembers(CreateAccountActivity instance) {
    // Storage goes first and through the base activity's injector. The remaining four are assigned
    // inline, which has the same effect as calling this class's static setters in that order.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    instance.sessionModel = sessionModelProvider.get();
    instance.bookshelfCoreThread = bookshelfCoreThreadProvider.get();
    instance.threadReaderAPI = threadReaderAPIProvider.get();
    instance.loginService = loginServiceProvider.get();
  }

  /**
   * injectMembers does not call these setters; it assigns the same fields inline, so changing a
   * setter does not change full injection.
   */
  public static void injectSessionModel(CreateAccountActivity instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectBookshelfCoreThread(CreateAccountActivity instance,
      BookshelfCoreThread bookshelfCoreThread) {
    instance.bookshelfCoreThread = bookshelfCoreThread;
  }

  public static void injectThreadReaderAPI(CreateAccountActivity instance, ThreadReaderAPI threadReaderAPI) {
    instance.threadReaderAPI = threadReaderAPI;
  }

  public static void injectLoginService(CreateAccountActivity instance, LoginService loginService) {
    instance.loginService = loginService;
  }
}
