/*
 * Fills a CachedLoginController's loginService field from a LoginService provider that stays
 * unresolved until injectMembers asks it, once per call.
 */
package com.dorlelio.easyreader.ui.library_categories.controller.login;

import com.dorlelio.easyreader.service.LoginService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CachedLoginController_MembersInjector implements MembersInjector<CachedLoginController> {
  private final Provider<LoginService> loginServiceProvider;

  public CachedLoginController_MembersInjector(Provider<LoginService> loginServiceProvider) {
    this.loginServiceProvider = loginServiceProvider;
  }

  public static MembersInjector<CachedLoginController> create(
      Provider<LoginService> loginServiceProvider) {
    return new CachedLoginController_MembersInjector(loginServiceProvider);
  }

  @Override
  public void injectMembers(CachedLoginController instance) {
    // Injecting two controllers calls get() twice, once for each controller.
    injectLoginService(instance, loginServiceProvider.get());
  }

  public static void injectLoginService(CachedLoginController instance,
      LoginService loginService) {
    // This is a direct write, so the field must be visible from this package, and no null check is
    // made.
    instance.loginService = loginService;
  }
}
