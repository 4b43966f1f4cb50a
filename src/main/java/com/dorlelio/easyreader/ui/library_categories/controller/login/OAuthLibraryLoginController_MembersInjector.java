/*
 * Fills three fields of an OAuthLibraryLoginController, loginService, sessionModel and
 * persistentStorageModel, from three providers held since construction. injectMembers resolves
 * each provider once, in that order, and hands each value to the matching static inject method,
 * which assigns the field directly. The static methods can also be called alone to set one field
 * with a value the caller already has.
 */
package com.dorlelio.easyreader.ui.library_categories.controller.login;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OAuthLibraryLoginController_MembersInjector implements MembersInjector<OAuthLibraryLoginController> {
  private final Provider<LoginService> loginServiceProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public OAuthLibraryLoginController_MembersInjector(
      Provider<LoginService> loginServiceProvider, Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.loginServiceProvider = loginServiceProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<OAuthLibraryLoginController> create(
      Provider<LoginService> loginServiceProvider, Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new OAuthLibraryLoginController_MembersInjector(loginServiceProvider, sessionModelProvider, persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(OAuthLibraryLoginController instance) {
    // Fields are set one after another with no rollback: if sessionModelProvider.get() throws,
    // loginService is already set and persistentStorageModel keeps its old value.
    injectLoginService(instance, loginServiceProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectLoginService(OAuthLibraryLoginController instance,
      LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectSessionModel(OAuthLibraryLoginController instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectPersistentStorageModel(OAuthLibraryLoginController instance,
      PersistentStorageModel persistentStorageModel) {
    // This is a plain field assignment, so the target field cannot be private, and a null argument
    // is stored as is.
    instance.persistentStorageModel = persistentStorageModel;
  }
}
