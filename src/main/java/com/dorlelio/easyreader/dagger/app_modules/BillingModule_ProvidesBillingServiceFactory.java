/*
 * Dagger factory that builds a BillingService on each get call by passing a Context from
 * contextProvider to BillingModule.providesBillingService. The static helper wraps the module's
 * result in Preconditions.checkNotNullFromProvides, so a null result throws instead of reaching
 * injection sites. create is a static shorthand for the constructor, and the module and provider
 * it receives are held for later get calls.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import android.content.Context;

import com.dorlelio.easyreader.service.BillingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_ProvidesBillingServiceFactory implements Factory<BillingService> {
  private final BillingModule module;

  private final Provider<Context> contextProvider;

  public BillingModule_ProvidesBillingServiceFactory(
      BillingModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BillingService get() {
    return providesBillingService(module, contextProvider.get());
  }

  public static BillingModule_ProvidesBillingServiceFactory create(
      BillingModule module, Provider<Context> contextProvider) {
    return new BillingModule_ProvidesBillingServiceFactory(module, contextProvider);
  }

  public static BillingService providesBillingService(BillingModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesBillingService(context));
  }
}
