/*
 * Supplies IssueService instances by pulling a BookshelfCoreThread and a PersistentStorageModel
 * from their providers and passing both to IssuesModule.provideIssueService. The component builds
 * this factory once through create and then calls get whenever an IssueService is requested. The
 * static provideIssueService serves callers that already hold both dependencies and do not need
 * the providers.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.service.IssueService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class IssuesModule_ProvideIssueServiceFactory implements Factory<IssueService> {
  private final IssuesModule module;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public IssuesModule_ProvideIssueServiceFactory(IssuesModule module,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.module = module;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  @Override
  public IssueService get() {
    // Nothing is cached here. Each call queries both providers again, left to right, and re-runs
    // the module method, so any reuse of one IssueService has to come from the module or the
    // component around this factory.
    return provideIssueService(module, bookshelfCoreThreadProvider.get(), persistentStorageModelProvider.get());
  }

  public static IssuesModule_ProvideIssueServiceFactory create(IssuesModule module,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new IssuesModule_ProvideIssueServiceFactory(module, bookshelfCoreThreadProvider, persistentStorageModelProvider);
  }

  public static IssueService provideIssueService(IssuesModule instance,
      BookshelfCoreThread bookshelfCoreThread,
      PersistentStorageModel persistentStorageModel) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null IssueService fails here rather than at an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideIssueService(bookshelfCoreThread, persistentStorageModel));
  }
}
