package com.dorlelio.easyreader.ui.intro.activities;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class IntroUsernameActivity_MembersInjector implements MembersInjector<IntroUsernameActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  public IntroUsernameActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
    this.threadReaderAPIProvider = threadReaderAPIProvider;
  }

  public static MembersInjector<IntroUsernameActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider) {
    return new IntroUsernameActivity_MembersInjector(persistentStorageModelProvider, sessionModelProvider,
        bookshelfCoreThreadProvider, threadReaderAPIProvider);
  }

  @Override
  public void injectMembers(IntroUsernameActivity instance) {
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
    injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
  }

  public static void injectSessionModel(IntroUsernameActivity instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectBookshelfCoreThread(IntroUsernameActivity instance,
      BookshelfCoreThread bookshelfCoreThread) {
    instance.bookshelfCoreThread = bookshelfCoreThread;
  }

  public static void injectThreadReaderAPI(IntroUsernameActivity instance, ThreadReaderAPI threadReaderAPI) {
    instance.threadReaderAPI = threadReaderAPI;
  }
}
