/*
 * Dagger factory that builds a CategoriesService by resolving the core-thread provider and handing
 * the thread it gets to CategoriesModule; it keeps no instance of its own.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.service.CategoriesService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CategoriesModule_ProvideCategoriesServiceFactory implements Factory<CategoriesService> {
  private final CategoriesModule module;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  public CategoriesModule_ProvideCategoriesServiceFactory(CategoriesModule module,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    this.module = module;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
  }

  @Override
  public CategoriesService get() {
    // Every call resolves the provider anew and returns a new CategoriesService.
    return provideCategoriesService(module, bookshelfCoreThreadProvider.get());
  }

  public static CategoriesModule_ProvideCategoriesServiceFactory create(
      CategoriesModule module, Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    return new CategoriesModule_ProvideCategoriesServiceFactory(module, bookshelfCoreThreadProvider);
  }

  public static CategoriesService provideCategoriesService(CategoriesModule instance,
      BookshelfCoreThread bookshelfCoreThread) {
    // The module method has package access, and checkNotNullFromProvides throws a
    // NullPointerException if it returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCategoriesService(bookshelfCoreThread));
  }
}
