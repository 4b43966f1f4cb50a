/*
 * Fills four fields of an IntroSigninActivity: the persistent storage model, the session model,
 * the bookshelf core thread and ThreadReaderAPI. One provider per field is kept from construction.
 * injectMembers asks each provider for a value and hands it to the matching static setter. The
 * static setters also let a caller place single values without providers, since each one is only a
 * plain field assignment.
 */
package com.dorlelio.easyreader.ui.intro.activities;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class IntroSigninActivity_MembersInjector implements MembersInjector<IntroSigninActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  /**
   * The providers are stored as given and are not called until injectMembers runs, so building the
   * injector obtains none of the dependencies.
   */
  public IntroSigninActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
    this.threadReaderAPIProvider = threadReaderAPIProvider;
  }

  /**
   * This static factory takes the same arguments, in the same order, as the constructor.
   */
  public static MembersInjector<IntroSigninActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    return new IntroSigninActivity_MembersInjector(persistentStorageModelProvider, sessionModelProvider,
        bookshelfCoreThreadProvider, threadReaderAPIProvider);
  }

  @Override
  public void injectMembers(IntroSigninActivity instance) {
    // Fields are set in this fixed order. If a provider's get throws, the fields before it are
    // already assigned and the ones after it are left untouched.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
    injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
  }

  public static void injectPersistentStorageModel(IntroSigninActivity instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectSessionModel(IntroSigninActivity instance, SessionModel sessionModel) {
    // Each setter writes the field directly, so these fields cannot be private in
    // IntroSigninActivity.
    instance.sessionModel = sessionModel;
  }

  public static void injectBookshelfCoreThread(IntroSigninActivity instance,
      BookshelfCoreThread bookshelfCoreThread) {
    instance.bookshelfCoreThread = bookshelfCoreThread;
  }

  public static void injectThreadReaderAPI(IntroSigninActivity instance, ThreadReaderAPI threadReaderAPI) {
    instance.threadReaderAPI = threadReaderAPI;
  }
}
