/*
 * Supplies RensaVioTTSService by combining TTSModule with a Context provider: get() resolves the
 * Context, then the static method passes it to the module and rejects a null result with
 * NullPointerException.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import android.content.Context;

import com.dorlelio.easyreader.service.RensaVioTTSService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds RensaVioTTSService through TTSModule. The Context is fetched from contextProvider on each
 * get(), not when the factory is created.
 */
public final class TTSModule_ProvideRensaVioTTSServiceFactory implements Factory<RensaVioTTSService> {
  private final TTSModule module;

  private final Provider<Context> contextProvider;

  public TTSModule_ProvideRensaVioTTSServiceFactory(TTSModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RensaVioTTSService get() {
    // Nothing is cached here: two get() calls construct two separate RensaVioTTSService objects,
    // each with whatever Context the provider returns at that moment.
    return provideRensaVioTTSService(module, contextProvider.get());
  }

  public static TTSModule_ProvideRensaVioTTSServiceFactory create(TTSModule module,
      Provider<Context> contextProvider) {
    return new TTSModule_ProvideRensaVioTTSServiceFactory(module, contextProvider);
  }

  /**
   * Being static, it can be called with an already resolved Context without creating a factory
   * object.
   */
  public static RensaVioTTSService provideRensaVioTTSService(TTSModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRensaVioTTSService(context));
  }
}
