/*
 * Dagger factory for ExternalResourceService: it resolves the OkHttpClient and Gson providers and
 * passes them to the module method named provideBooksService.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.google.gson.Gson;
import com.dorlelio.easyreader.service.ExternalResourceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class ExternalServiceModule_ProvideBooksServiceFactory implements Factory<ExternalResourceService> {
  private final ExternalServiceModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public ExternalServiceModule_ProvideBooksServiceFactory(ExternalServiceModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ExternalResourceService get() {
    // Each call resolves both providers and builds a new ExternalResourceService; this class keeps
    // no instance between calls.
    return provideBooksService(module, clientProvider.get(), gsonProvider.get());
  }

  public static ExternalServiceModule_ProvideBooksServiceFactory create(ExternalServiceModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new ExternalServiceModule_ProvideBooksServiceFactory(module, clientProvider, gsonProvider);
  }

  public static ExternalResourceService provideBooksService(ExternalServiceModule instance,
      OkHttpClient client, Gson gson) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideBooksService(client, gson));
  }
}
