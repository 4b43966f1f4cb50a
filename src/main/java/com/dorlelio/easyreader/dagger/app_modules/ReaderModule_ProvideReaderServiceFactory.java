/*
 * Supplies ReaderService by resolving four dependencies from providers: a ThreadReaderAPI, a
 * ReaderThread, a Context and a ReaderPlaybackTimer. It passes them to
 * ReaderModule.provideReaderService in that order. The component creates the factory through
 * create and calls get when a ReaderService is requested. The static method serves callers that
 * already hold all four.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import android.content.Context;

import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.reader.ReaderPlaybackTimer;
import com.dorlelio.easyreader.service.reader.ReaderThread;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ReaderModule_ProvideReaderServiceFactory implements Factory<ReaderService> {
  private final ReaderModule module;

  /**
   * The three reader-related providers here correspond to the other singleton bindings declared in
   * ReaderModule.
   */
  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  private final Provider<ReaderThread> readerThreadProvider;

  private final Provider<Context> ctxProvider;

  private final Provider<ReaderPlaybackTimer> readerPlaybackTimerProvider;

  public ReaderModule_ProvideReaderServiceFactory(ReaderModule module,
      Provider<ThreadReaderAPI> threadReaderAPIProvider,
      Provider<ReaderThread> readerThreadProvider, Provider<Context> ctxProvider,
      Provider<ReaderPlaybackTimer> readerPlaybackTimerProvider) {
    this.module = module;
    this.threadReaderAPIProvider = threadReaderAPIProvider;
    this.readerThreadProvider = readerThreadProvider;
    this.ctxProvider = ctxProvider;
    this.readerPlaybackTimerProvider = readerPlaybackTimerProvider;
  }

  @Override
  public ReaderService get() {
    // The providers are asked left to right: API, thread, context, then timer. Each call repeats
    // the lookups and re-runs the module method, so any sharing of one ReaderService comes from
    // outside this factory.
    return provideReaderService(module, threadReaderAPIProvider.get(), readerThreadProvider.get(), ctxProvider.get(), readerPlaybackTimerProvider.get());
  }

  public static ReaderModule_ProvideReaderServiceFactory create(ReaderModule module,
      Provider<ThreadReaderAPI> threadReaderAPIProvider,
      Provider<ReaderThread> readerThreadProvider, Provider<Context> ctxProvider,
      Provider<ReaderPlaybackTimer> readerPlaybackTimerProvider) {
    return new ReaderModule_ProvideReaderServiceFactory(module, threadReaderAPIProvider, readerThreadProvider, ctxProvider, readerPlaybackTimerProvider);
  }

  /**
   * Static path that takes the four dependencies directly and skips the providers.
   */
  public static ReaderService provideReaderService(ReaderModule instance,
      ThreadReaderAPI threadReaderAPI, ReaderThread readerThread, Context ctx,
      ReaderPlaybackTimer readerPlaybackTimer) {
    // Throws a NullPointerException if ReaderModule.provideReaderService returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideReaderService(threadReaderAPI, readerThread, ctx, readerPlaybackTimer));
  }
}
