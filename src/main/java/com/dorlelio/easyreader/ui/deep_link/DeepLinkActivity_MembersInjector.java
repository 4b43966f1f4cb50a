/*
 * Wires a DeepLinkActivity with its storage model, session model, bookshelf core thread and
 * ThreadReaderAPI, each taken from its own Dagger provider. The constructor and the create factory
 * keep the providers, and injectMembers later calls get on each one, in field order. The storage
 * model is passed to the base activity's injector, which owns that field. The other three are
 * assigned by static helpers on this class that write the activity's fields directly. Code that
 * already holds the objects can call those helpers on their own to set a single field without
 * touching the providers.
 */
package com.dorlelio.easyreader.ui.deep_link;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DeepLinkActivity_MembersInjector implements MembersInjector<DeepLinkActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;
 private final Provider<SessionModel> sessionModelProvider;
 private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;
 private final Provider<ThreadReaderAPI> threadReaderAPIProvider;
 /**
  * Stores the providers untouched, so a missing dependency surfaces only when injectMembers first
  * calls get, not when the injector is built.
  */
 public DeepLinkActivity_MembersInjector(Provider<PersistentStorageModel> persistentStorageModelProvider, Provider<SessionModel> sessionModelProvider, Provider<BookshelfCoreThread> bookshelfCoreThreadProvider, Provider<ThreadReaderAPI> threadReaderAPIProvider) {
     this.persistentStorageModelProvider = persistentStorageModelProvider;
     this.sessionModelProvider = sessionModelProvider;
     this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
     this.threadReaderAPIProvider = threadReaderAPIProvider;
 } public static MembersInjector<DeepLinkActivity> create(Provider<PersistentStorageModel> persistentStorageModelProvider, Provider<SessionModel> sessionModelProvider, Provider<BookshelfCoreThread> bookshelfCoreThreadProvider, Provider<ThreadReaderAPI> threadReaderAPIProvider) {  return new DeepLinkActivity_MembersInjector(persistentStorageModelProvider, sessionModelProvider, bookshelfCoreThreadProvider, threadReaderAPIProvider);
 } @Override
 public void injectMembers(DeepLinkActivity instance) {
   // The base-class field is filled before the activity's own fields, and each provider is queried
   // exactly once per call.
   BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
   injectSessionModel(instance, sessionModelProvider.get());
   injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
   injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
 } public static void injectSessionModel(DeepLinkActivity instance, SessionModel sessionModel) {  instance.sessionModel = sessionModel;
 } public static void injectBookshelfCoreThread(DeepLinkActivity instance, BookshelfCoreThread bookshelfCoreThread) {  instance.bookshelfCoreThread = bookshelfCoreThread;
 } public static void injectThreadReaderAPI(DeepLinkActivity instance, ThreadReaderAPI threadReaderAPI) {  instance.threadReaderAPI = threadReaderAPI;
 }
}
