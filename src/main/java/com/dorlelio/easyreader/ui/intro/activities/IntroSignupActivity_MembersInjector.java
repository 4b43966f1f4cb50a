/*
 * Injects the persistent storage model, the session model, the bookshelf core thread and
 * ThreadReaderAPI into an IntroSignupActivity. The constructor keeps a provider for each one.
 * injectMembers calls the providers one after another and passes each result to its static setter,
 * which does nothing but assign the field. Callers that already hold the objects can skip the
 * providers and use the setters directly.
 */
package com.dorlelio.easyreader.ui.intro.activities;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class IntroSignupActivity_MembersInjector implements MembersInjector<IntroSignupActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  /**
   * This only stores the providers; no dependency is obtained until injection.
   */
  public IntroSignupActivity_MembersInjector(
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
   * Calling this is the same as calling the constructor with the same four providers.
   */
  public static MembersInjector<IntroSignupActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    return new IntroSignupActivity_MembersInjector(persistentStorageModelProvider, sessionModelProvider,
        bookshelfCoreThreadProvider, threadReaderAPIProvider);
  }

  @Override
  public void injectMembers(IntroSignupActivity instance) {
    // Each get happens once per injectMembers call, in this order. A failure partway leaves the
    // earlier fields set and the later ones unset.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
    injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
  }

  public static void injectPersistentStorageModel(IntroSignupActivity instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectSessionModel(IntroSignupActivity instance, SessionModel sessionModel) {
    // Plain assignments like this one need the target fields to be reachable from this package.
    instance.sessionModel = sessionModel;
  }

  public static void injectBookshelfCoreThread(IntroSignupActivity instance,
      BookshelfCoreThread bookshelfCoreThread) {
    // The value is stored as passed, null included.
    instance.bookshelfCoreThread = bookshelfCoreThread;
  }

  public static void injectThreadReaderAPI(IntroSignupActivity instance, ThreadReaderAPI threadReaderAPI) {
    instance.threadReaderAPI = threadReaderAPI;
  }
}
