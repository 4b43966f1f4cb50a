/*
 * Sets the loginService field of a ShareLibraryLoginController from a javax.inject.Provider,
 * asking it for a value on each injectMembers call. The static setter assigns a given service
 * without using a provider.
 */
package com.dorlelio.easyreader.ui.library_categories.controller.login;

import com.dorlelio.easyreader.service.LoginService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareLibraryLoginController_MembersInjector
    implements MembersInjector<ShareLibraryLoginController> {
  private final Provider<LoginService> loginServiceProvider;

  public ShareLibraryLoginController_MembersInjector(Provider<LoginService> loginServiceProvider) {
    this.loginServiceProvider = loginServiceProvider;
  }

  public static MembersInjector<ShareLibraryLoginController> create(
      Provider<LoginService> loginServiceProvider) {
    return new ShareLibraryLoginController_MembersInjector(loginServiceProvider);
  }

  @Override
  public void injectMembers(ShareLibraryLoginController instance) {
    injectLoginService(instance, loginServiceProvider.get());
  }

  public static void injectLoginService(ShareLibraryLoginController instance,
      LoginService loginService) {
    // The field is written directly, so it must remain visible to this package.
    instance.loginService = loginService;
  }
}
