/*
 * Dagger factory that asks ExternalServiceModule for an OkHttpClient; it has no dependencies other
 * than the module.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ExternalServiceModule_ProvidesClientFactory implements Factory<OkHttpClient> {
  private final ExternalServiceModule module;

  public ExternalServiceModule_ProvidesClientFactory(ExternalServiceModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Calls the module on every request, so each call creates a new OkHttpClient.
    return providesClient(module);
  }

  public static ExternalServiceModule_ProvidesClientFactory create(ExternalServiceModule module) {
    return new ExternalServiceModule_ProvidesClientFactory(module);
  }

  public static OkHttpClient providesClient(ExternalServiceModule instance) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesClient());
  }
}
