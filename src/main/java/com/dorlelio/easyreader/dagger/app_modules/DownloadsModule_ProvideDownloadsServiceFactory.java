/*
 * Dagger factory that builds a DownloadService. get resolves the three dependency providers and
 * passes the results to DownloadsModule, and the static provideDownloadsService checks that the
 * module did not return null.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DownloadsModule_ProvideDownloadsServiceFactory implements Factory<DownloadService> {
  private final DownloadsModule module;

  /**
   * There is one provider per constructor argument of DownloadService, in the same order in which
   * provideDownloadsService passes them on.
   */
  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  public DownloadsModule_ProvideDownloadsServiceFactory(DownloadsModule module,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider) {
    this.module = module;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  @Override
  public DownloadService get() {
    // Resolves all three providers in argument order on every call and builds a new
    // DownloadService; nothing is cached here.
    return provideDownloadsService(module, bookshelfCoreThreadProvider.get(), persistentStorageModelProvider.get(), sessionModelProvider.get());
  }

  public static DownloadsModule_ProvideDownloadsServiceFactory create(DownloadsModule module,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider) {
    // Only wraps the module and providers; no provider is resolved until get is called.
    return new DownloadsModule_ProvideDownloadsServiceFactory(module, bookshelfCoreThreadProvider, persistentStorageModelProvider, sessionModelProvider);
  }

  public static DownloadService provideDownloadsService(DownloadsModule instance,
      BookshelfCoreThread bookshelfCoreThread, PersistentStorageModel persistentStorageModel,
      SessionModel sessionModel) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, instead
    // of letting a null service be injected.
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadsService(bookshelfCoreThread, persistentStorageModel, sessionModel));
  }
}
