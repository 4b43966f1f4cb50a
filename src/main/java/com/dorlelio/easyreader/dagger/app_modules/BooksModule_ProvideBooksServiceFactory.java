/*
 * Dagger factory that creates a BooksService by resolving the core-thread provider and passing the
 * thread it gets to BooksModule, without caching anything itself.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BooksModule_ProvideBooksServiceFactory implements Factory<BooksService> {
  private final BooksModule module;

  private final Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

  public BooksModule_ProvideBooksServiceFactory(BooksModule module,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    this.module = module;
    this.bookshelfCoreThreadProvider = bookshelfCoreThreadProvider;
  }

  @Override
  public BooksService get() {
    // Each call resolves the provider again and builds a new BooksService.
    return provideBooksService(module, bookshelfCoreThreadProvider.get());
  }

  public static BooksModule_ProvideBooksServiceFactory create(BooksModule module,
      Provider<BookshelfCoreThread> bookshelfCoreThreadProvider) {
    return new BooksModule_ProvideBooksServiceFactory(module, bookshelfCoreThreadProvider);
  }

  public static BooksService provideBooksService(BooksModule instance,
      BookshelfCoreThread bookshelfCoreThread) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null service never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideBooksService(bookshelfCoreThread));
  }
}
