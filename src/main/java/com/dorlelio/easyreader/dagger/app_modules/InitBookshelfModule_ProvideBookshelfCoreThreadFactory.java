/*
 * Dagger factory for BookshelfCoreThread: it resolves the BookShelfCoreThreadProvider and asks the
 * module for that provider's current thread.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.service.bookshelf_library.BookShelfCoreThreadProvider;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InitBookshelfModule_ProvideBookshelfCoreThreadFactory implements Factory<BookshelfCoreThread> {
  private final InitBookshelfModule module;

  private final Provider<BookShelfCoreThreadProvider> providerProvider;

  public InitBookshelfModule_ProvideBookshelfCoreThreadFactory(InitBookshelfModule module,
      Provider<BookShelfCoreThreadProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public BookshelfCoreThread get() {
    // Nothing is stored here, so each call returns whatever thread is current at that moment.
    return provideBookshelfCoreThread(module, providerProvider.get());
  }

  public static InitBookshelfModule_ProvideBookshelfCoreThreadFactory create(
      InitBookshelfModule module, Provider<BookShelfCoreThreadProvider> providerProvider) {
    return new InitBookshelfModule_ProvideBookshelfCoreThreadFactory(module, providerProvider);
  }

  public static BookshelfCoreThread provideBookshelfCoreThread(InitBookshelfModule instance,
      BookShelfCoreThreadProvider provider) {
    // Throws a NullPointerException if getCurrentThread returns null, so a null thread is never
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideBookshelfCoreThread(provider));
  }
}
