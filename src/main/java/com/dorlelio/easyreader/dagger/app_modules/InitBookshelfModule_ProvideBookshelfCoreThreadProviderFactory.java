/*
 * Dagger factory for BookShelfCoreThreadProvider: it resolves the context, the SessionModel and
 * the PersistentStorageModel, then lets InitBookshelfModule build the provider, which also creates
 * its first thread.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import android.content.Context;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookShelfCoreThreadProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InitBookshelfModule_ProvideBookshelfCoreThreadProviderFactory implements Factory<BookShelfCoreThreadProvider> {
  private final InitBookshelfModule module;

  /**
   * One provider per argument of the module method, passed on in the same order.
   */
  private final Provider<Context> ctxProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public InitBookshelfModule_ProvideBookshelfCoreThreadProviderFactory(InitBookshelfModule module,
      Provider<Context> ctxProvider, Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  @Override
  public BookShelfCoreThreadProvider get() {
    // Each direct call builds another BookShelfCoreThreadProvider, and through the module it also
    // creates another first thread.
    return provideBookshelfCoreThreadProvider(module, ctxProvider.get(), sessionModelProvider.get(), persistentStorageModelProvider.get());
  }

  public static InitBookshelfModule_ProvideBookshelfCoreThreadProviderFactory create(
      InitBookshelfModule module, Provider<Context> ctxProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    // Only wraps its arguments; no provider is resolved until get is called.
    return new InitBookshelfModule_ProvideBookshelfCoreThreadProviderFactory(module, ctxProvider, sessionModelProvider, persistentStorageModelProvider);
  }

  public static BookShelfCoreThreadProvider provideBookshelfCoreThreadProvider(
      InitBookshelfModule instance, Context ctx, SessionModel sessionModel,
      PersistentStorageModel persistentStorageModel) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideBookshelfCoreThreadProvider(ctx, sessionModel, persistentStorageModel));
  }
}
