/*
 * Supplies the TTSService binding by forwarding get() to the static provideTTSService, which calls
 * TTSModule.provideTTSService and throws NullPointerException on a null result. Each get()
 * constructs a fresh TTSService, and nothing is stored here.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.service.TTSService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TTSModule_ProvideTTSServiceFactory implements Factory<TTSService> {
  private final TTSModule module;

  public TTSModule_ProvideTTSServiceFactory(TTSModule module) {
    this.module = module;
  }

  @Override
  public TTSService get() {
    return provideTTSService(module);
  }

  public static TTSModule_ProvideTTSServiceFactory create(TTSModule module) {
    return new TTSModule_ProvideTTSServiceFactory(module);
  }

  public static TTSService provideTTSService(TTSModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTTSService());
  }
}
