/*
 * Supplies LexiconService by forwarding get() to the static provideLexiconService, which calls
 * TTSModule.provideLexiconService and rejects a null result with NullPointerException via
 * checkNotNullFromProvides. The factory keeps no instance, so each get() builds a new service.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.service.LexiconService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TTSModule_ProvideLexiconServiceFactory implements Factory<LexiconService> {
  private final TTSModule module;

  public TTSModule_ProvideLexiconServiceFactory(TTSModule module) {
    this.module = module;
  }

  @Override
  public LexiconService get() {
    return provideLexiconService(module);
  }

  public static TTSModule_ProvideLexiconServiceFactory create(TTSModule module) {
    return new TTSModule_ProvideLexiconServiceFactory(module);
  }

  public static LexiconService provideLexiconService(TTSModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLexiconService());
  }
}
