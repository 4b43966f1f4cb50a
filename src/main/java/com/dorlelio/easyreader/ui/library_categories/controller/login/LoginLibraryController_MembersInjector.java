/*
 * Writes a LoginService into a LoginLibraryController's loginService field. The provider given to
 * create or the constructor is only called when injectMembers runs.
 */
package com.dorlelio.easyreader.ui.library_categories.controller.login;

import com.dorlelio.easyreader.service.LoginService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LoginLibraryController_MembersInjector implements MembersInjector<LoginLibraryController> {
  private final Provider<LoginService> loginServiceProvider;

  public LoginLibraryController_MembersInjector(Provider<LoginService> loginServiceProvider) {
    this.loginServiceProvider = loginServiceProvider;
  }

  public static MembersInjector<LoginLibraryController> create(
      Provider<LoginService> loginServiceProvider) {
    return new LoginLibraryController_MembersInjector(loginServiceProvider);
  }

  @Override
  public void injectMembers(LoginLibraryController instance) {
    // The value comes from one get() call per injection, so whether controllers share an instance
    // depends on how the provider is bound.
    injectLoginService(instance, loginServiceProvider.get());
  }

  public static void injectLoginService(LoginLibraryController instance,
      LoginService loginService) {
    instance.loginService = loginService;
  }
}
