/*
 * Fills SplashActivity's injected fields from seven providers. injectMembers first fills the base
 * class's storage field through BaseActivity's injector, then assigns each of this class's fields
 * directly. The static inject methods write package-private fields, so those fields in
 * SplashActivity must stay non-private and in this package.
 */
package com.dorlelio.easyreader.ui.splash;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ExternalResourceService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.service.bookshelf_library.InitService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  /**
   * Supplies the storage model for the BaseActivity field.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<InitService> initServiceProvider;

  /**
   * Supplies the storage model for SplashActivity's own field. get is called on each of the two
   * providers separately, so the two fields can receive different instances unless the binding
   * returns a shared one.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider2;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  private final Provider<ExternalResourceService> externalResourceServiceProvider;

  /**
   * Both storage providers have the same type, so swapping their order still compiles but switches
   * which field each one fills. Callers must keep the order of create.
   */
  public SplashActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<InitService> initServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider2,
      Provider<SessionModel> sessionModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider,
      Provider<ExternalResourceService> externalResourceServiceProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.initServiceProvider = initServiceProvider;
    this.persistentStorageModelProvider2 = persistentStorageModelProvider2;
    this.sessionModelProvider = sessionModelProvider;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
    this.threadReaderAPIProvider = threadReaderAPIProvider;
    this.externalResourceServiceProvider = externalResourceServiceProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<InitService> initServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider2,
      Provider<SessionModel> sessionModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider,
      Provider<ExternalResourceService> externalResourceServiceProvider) {
    return new SplashActivity_MembersInjector(
        persistentStorageModelProvider, initServiceProvider, persistentStorageModelProvider2, sessionModelProvider, bookshelfCoreThreadProvider, threadReaderAPIProvider, externalResourceServiceProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The base class field is filled first, before any of the subclass fields below.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectInitService(instance, initServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider2.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
    injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
    injectExternalResourceService(instance, externalResourceServiceProvider.get());
  }

  public static void injectInitService(SplashActivity instance, InitService initService) {
    instance.initService = initService;
  }

  public static void injectPersistentStorageModel(SplashActivity instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectSessionModel(SplashActivity instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectBookshelfCoreThread(SplashActivity instance,
      BookshelfCoreThread bookshelfCoreThread) {
    instance.bookshelfCoreThread = bookshelfCoreThread;
  }

  public static void injectThreadReaderAPI(SplashActivity instance,
      ThreadReaderAPI threadReaderAPI) {
    instance.threadReaderAPI = threadReaderAPI;
  }

  public static void injectExternalResourceService(SplashActivity instance,
      ExternalResourceService externalResourceService) {
    instance.externalResourceService = externalResourceService;
  }
}
