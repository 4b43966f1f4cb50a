/*
 * Populates an ImportContentActivity from five stored Dagger providers, two of which supply a
 * PersistentStorageModel. injectMembers calls get once on each provider. The first storage model
 * goes through BaseActivity_MembersInjector into the base activity, and the session model follows.
 * The second storage model is written by this class's own helper into the field declared on
 * ImportContentActivity, the one forwardIntent passes to MainActivity. The bookshelf core thread
 * and ThreadReaderAPI come last. All of the static helpers assign fields directly, so those fields
 * must be reachable from this package.
 */
package com.dorlelio.easyreader.ui.import_content;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ImportContentActivity_MembersInjector implements MembersInjector<ImportContentActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;
 private final Provider<SessionModel> sessionModelProvider;
 /**
  * Feeds the activity's own persistentStorageModel field, kept apart from the provider above,
  * which goes to the base-class injector. The two may yield different objects.
  */
 private final Provider<PersistentStorageModel> activityPersistentStorageModelProvider;
 private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;
 private final Provider<ThreadReaderAPI> threadReaderAPIProvider;
 public ImportContentActivity_MembersInjector(Provider<PersistentStorageModel> persistentStorageModelProvider, Provider<SessionModel> sessionModelProvider, Provider<PersistentStorageModel> activityPersistentStorageModelProvider, Provider<BookshelfCoreThread> bookshelfCoreThreadProvider, Provider<ThreadReaderAPI> threadReaderAPIProvider) {
     this.persistentStorageModelProvider = persistentStorageModelProvider;
     this.sessionModelProvider = sessionModelProvider;
     this.activityPersistentStorageModelProvider = activityPersistentStorageModelProvider;
     this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
     this.threadReaderAPIProvider = threadReaderAPIProvider;
 } public static MembersInjector<ImportContentActivity> create(Provider<PersistentStorageModel> persistentStorageModelProvider, Provider<SessionModel> sessionModelProvider, Provider<PersistentStorageModel> activityPersistentStorageModelProvider, Provider<BookshelfCoreThread> bookshelfCoreThreadProvider, Provider<ThreadReaderAPI> threadReaderAPIProvider) {  return new ImportContentActivity_MembersInjector(persistentStorageModelProvider, sessionModelProvider, activityPersistentStorageModelProvider, bookshelfCoreThreadProvider, threadReaderAPIProvider);
 } @Override
 public void injectMembers(ImportContentActivity instance) {
   BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
   injectSessionModel(instance, sessionModelProvider.get());
   // The helper takes an ImportContentActivity, so the assignment targets the field declared on
   // that class, not one set by the base injector two lines earlier.
   injectPersistentStorageModel(instance, activityPersistentStorageModelProvider.get());
   injectBookshelfCoreThread(instance, bookshelfCoreThreadProvider.get());
   // Runs last, so every injected field is set once injectMembers returns, and forwardIntent needs
   // all of them before it starts MainActivity.
   injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
 } public static void injectSessionModel(ImportContentActivity instance, SessionModel sessionModel) {  instance.sessionModel = sessionModel;
 } public static void injectPersistentStorageModel(ImportContentActivity instance, PersistentStorageModel persistentStorageModel) {  instance.persistentStorageModel = persistentStorageModel;
 } public static void injectBookshelfCoreThread(ImportContentActivity instance, BookshelfCoreThread bookshelfCoreThread) {  instance.bookshelfCoreThread = bookshelfCoreThread;
 } public static void injectThreadReaderAPI(ImportContentActivity instance, ThreadReaderAPI threadReaderAPI) {  instance.threadReaderAPI = threadReaderAPI;
 }
}
