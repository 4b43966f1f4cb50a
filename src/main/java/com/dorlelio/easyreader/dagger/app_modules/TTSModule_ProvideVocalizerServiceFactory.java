/*
 * Supplies VocalizerTTSService from TTSModule plus a Context provider: get() first resolves the
 * Context, then the static method passes it to the module and throws NullPointerException if the
 * module returns null.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import android.content.Context;

import com.dorlelio.easyreader.service.VocalizerTTSService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TTSModule_ProvideVocalizerServiceFactory implements Factory<VocalizerTTSService> {
  private final TTSModule module;

  /**
   * Held as a Provider rather than a Context, so the Context is looked up at each get() and not
   * when the factory is built.
   */
  private final Provider<Context> contextProvider;

  public TTSModule_ProvideVocalizerServiceFactory(TTSModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public VocalizerTTSService get() {
    // Each call constructs a new VocalizerTTSService, and the Context is fetched before the module
    // is invoked.
    return provideVocalizerService(module, contextProvider.get());
  }

  public static TTSModule_ProvideVocalizerServiceFactory create(TTSModule module,
      Provider<Context> contextProvider) {
    return new TTSModule_ProvideVocalizerServiceFactory(module, contextProvider);
  }

  public static VocalizerTTSService provideVocalizerService(TTSModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideVocalizerService(context));
  }
}
