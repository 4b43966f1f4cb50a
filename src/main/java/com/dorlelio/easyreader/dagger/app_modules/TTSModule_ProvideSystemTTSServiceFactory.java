/*
 * Supplies SystemTTSService: get() hands the stored TTSModule to the static
 * provideSystemTTSService, which calls the module and throws NullPointerException if it returns
 * null. No instance is cached, so each get() yields a newly constructed service.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.service.SystemTTSService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TTSModule_ProvideSystemTTSServiceFactory implements Factory<SystemTTSService> {
  private final TTSModule module;

  public TTSModule_ProvideSystemTTSServiceFactory(TTSModule module) {
    this.module = module;
  }

  @Override
  public SystemTTSService get() {
    return provideSystemTTSService(module);
  }

  public static TTSModule_ProvideSystemTTSServiceFactory create(TTSModule module) {
    return new TTSModule_ProvideSystemTTSServiceFactory(module);
  }

  public static SystemTTSService provideSystemTTSService(TTSModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSystemTTSService());
  }
}
