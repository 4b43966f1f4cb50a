/*
 * Dagger factory for InitService: it resolves the BookShelfCoreThreadProvider and passes the
 * provider itself, not a single thread, to the module.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.service.bookshelf_library.BookShelfCoreThreadProvider;
import com.dorlelio.easyreader.service.bookshelf_library.InitService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InitBookshelfModule_ProvidesInitServiceFactory implements Factory<InitService> {
  private final InitBookshelfModule module;

  private final Provider<BookShelfCoreThreadProvider> providerProvider;

  public InitBookshelfModule_ProvidesInitServiceFactory(InitBookshelfModule module,
      Provider<BookShelfCoreThreadProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public InitService get() {
    // Each call resolves the provider and builds a new InitService; nothing is cached here.
    return providesInitService(module, providerProvider.get());
  }

  public static InitBookshelfModule_ProvidesInitServiceFactory create(InitBookshelfModule module,
      Provider<BookShelfCoreThreadProvider> providerProvider) {
    return new InitBookshelfModule_ProvidesInitServiceFactory(module, providerProvider);
  }

  public static InitService providesInitService(InitBookshelfModule instance,
      BookShelfCoreThreadProvider provider) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesInitService(provider));
  }
}
