/*
 * Supplies MagazinesService by resolving a BookshelfCoreThread and a PersistentStorageModel from
 * providers and calling MagazinesModule.provideMagazineService with them. This factory does not
 * cache its result. The single-instance behaviour declared on the module method depends on the
 * component keeping what get returns.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.service.MagazinesService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MagazinesModule_ProvideMagazineServiceFactory implements Factory<MagazinesService> {
  private final MagazinesModule module;

  /**
   * Holds providers rather than values, so dependencies are looked up lazily at each get.
   */
  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public MagazinesModule_ProvideMagazineServiceFactory(MagazinesModule module,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.module = module;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  @Override
  public MagazinesService get() {
    // Both providers are asked on every call, thread first and then storage, before the module
    // method runs. A failure from either provider propagates out of get.
    return provideMagazineService(module, bookshelfCoreThreadProvider.get(), persistentStorageModelProvider.get());
  }

  public static MagazinesModule_ProvideMagazineServiceFactory create(MagazinesModule module,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new MagazinesModule_ProvideMagazineServiceFactory(module, bookshelfCoreThreadProvider, persistentStorageModelProvider);
  }

  /**
   * Static path for callers that already hold the two dependencies. It skips the providers.
   */
  public static MagazinesService provideMagazineService(MagazinesModule instance,
      BookshelfCoreThread bookshelfCoreThread,
      PersistentStorageModel persistentStorageModel) {
    // A null result from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideMagazineService(bookshelfCoreThread, persistentStorageModel));
  }
}
