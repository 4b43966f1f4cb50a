/*
 * Dagger module that supplies one BillingService per component through a @Singleton provider using
 * its no-argument constructor.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import android.content.Context;

import com.dorlelio.easyreader.service.BillingService;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class BillingModule {

  @Provides
  @Singleton
  public BillingService providesBillingService(final Context context) {
    return new BillingService();
  }
}
