/*
 * Fills the three injected fields of a MyNewspapersFragment (session model, login service and
 * magazines service) from Dagger providers. The providers are stored at construction, and
 * injectMembers resolves each one and assigns it through a static inject method.
 */
package com.dorlelio.easyreader.ui.newspapers;

import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.MagazinesService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MyNewspapersFragment_MembersInjector implements MembersInjector<MyNewspapersFragment> {
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<MagazinesService> magazinesServiceProvider;

  public MyNewspapersFragment_MembersInjector(
      Provider<SessionModel> sessionModelProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<MagazinesService> magazinesServiceProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.magazinesServiceProvider = magazinesServiceProvider;
  }

  public static MembersInjector<MyNewspapersFragment> create(
      Provider<SessionModel> sessionModelProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<MagazinesService> magazinesServiceProvider) {
    return new MyNewspapersFragment_MembersInjector(
        sessionModelProvider, loginServiceProvider, magazinesServiceProvider);
  }

  /**
   * One get() per provider, in the order session, login, magazines; an exception from a provider
   * leaves the fields after it unassigned.
   */
  @Override
  public void injectMembers(MyNewspapersFragment instance) {
    injectSessionModel(instance, sessionModelProvider.get());
    injectLoginService(instance, loginServiceProvider.get());
    injectMagazinesService(instance, magazinesServiceProvider.get());
  }

  /**
   * Plain field assignment with no null check; the fragment's field must not be private for this
   * to compile.
   */
  public static void injectSessionModel(MyNewspapersFragment instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectLoginService(
      MyNewspapersFragment instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectMagazinesService(
      MyNewspapersFragment instance, MagazinesService magazinesService) {
    instance.magazinesService = magazinesService;
  }
}
