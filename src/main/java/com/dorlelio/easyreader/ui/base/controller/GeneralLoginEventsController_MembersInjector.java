/*
 * Fills the three injected fields of GeneralLoginEventsController from Dagger providers.
 * injectMembers asks each provider for a value and assigns sessionModel, loginService and
 * persistentStorageModel in that order, writing straight into the controller's package-private
 * fields, which is why this class lives in the same package. create is a static factory equivalent
 * to the constructor, and the static inject methods let one field be set on its own.
 */
package com.dorlelio.easyreader.ui.base.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class GeneralLoginEventsController_MembersInjector implements MembersInjector<GeneralLoginEventsController> {
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public GeneralLoginEventsController_MembersInjector(
      Provider<SessionModel> sessionModelProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<GeneralLoginEventsController> create(
      Provider<SessionModel> sessionModelProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new GeneralLoginEventsController_MembersInjector(sessionModelProvider, loginServiceProvider, persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(GeneralLoginEventsController instance) {
    // get() is called once per injectMembers call, so whether controllers share the same
    // SessionModel or LoginService depends on how the providers are scoped.
    injectSessionModel(instance, sessionModelProvider.get());
    injectLoginService(instance, loginServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectSessionModel(GeneralLoginEventsController instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectLoginService(GeneralLoginEventsController instance,
      LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectPersistentStorageModel(GeneralLoginEventsController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
