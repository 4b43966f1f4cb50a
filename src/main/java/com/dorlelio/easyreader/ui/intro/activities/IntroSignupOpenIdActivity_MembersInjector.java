/*
 * Populates four fields of an IntroSignupOpenIdActivity (the storage model, the session model, the
 * bookshelf core thread and ThreadReaderAPI) from providers held since construction. injectMembers
 * requests one value from each provider and forwards it to the matching static setter. Those
 * setters are bare field writes and can be called on their own when the values already exist.
 */
package com.dorlelio.easyreader.ui.intro.activities;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class IntroSignupOpenIdActivity_MembersInjector implements MembersInjector<IntroSignupOpenIdActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  /**
   * The constructor holds the providers without calling them, so creating this injector does not
   * request any dependency.
   */
  public IntroSignupOpenIdActivity_MembersInjector(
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
   * This works the same as the constructor, and the argument order must match the four provider
   * types.
   */
  public static MembersInjector<IntroSignupOpenIdActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    return new IntroSignupOpenIdActivity_MembersInjector(persistentStorageModelProvider, sessionModelProvider,
        bookshelfCoreThreadProvider, threadReaderAPIProvider);
  }

  @Override
  public void injectMembers(IntroSignupOpenIdActivity instance) {
    // The four lookups run in a fixed sequence, so a provider that throws stops injection with
    // only the earlier fields assigned.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
    // get is called on every injection, so the provider's binding decides whether the activity
    // gets a fresh ThreadReaderAPI or a shared one.
    injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
  }

  public static void injectPersistentStorageModel(IntroSignupOpenIdActivity instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectSessionModel(IntroSignupOpenIdActivity instance, SessionModel sessionModel) {
    // Direct writes require these fields to be accessible from this package.
    instance.sessionModel = sessionModel;
  }

  public static void injectBookshelfCoreThread(IntroSignupOpenIdActivity instance,
      BookshelfCoreThread bookshelfCoreThread) {
    instance.bookshelfCoreThread = bookshelfCoreThread;
  }

  public static void injectThreadReaderAPI(IntroSignupOpenIdActivity instance, ThreadReaderAPI threadReaderAPI) {
    instance.threadReaderAPI = threadReaderAPI;
  }
}
