/*
 * Injects the three collaborators an AddSubscriptionActivity uses, a SessionModel, a LoginService
 * and a PersistentStorageModel, into its fields under Dagger member injection. Building the
 * injector, directly or through create, only stores the providers, and nothing is resolved until
 * injectMembers runs. That method then calls get() on each provider in turn and passes the result
 * to the matching static setter. Each setter is a bare field write with no checks, so a null
 * returned by a provider ends up in the field as null.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.LoginService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddSubscriptionActivity_MembersInjector
    implements MembersInjector<AddSubscriptionActivity> {
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public AddSubscriptionActivity_MembersInjector(
      Provider<SessionModel> sessionModelProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<AddSubscriptionActivity> create(
      Provider<SessionModel> sessionModelProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new AddSubscriptionActivity_MembersInjector(
        sessionModelProvider, loginServiceProvider, persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(AddSubscriptionActivity instance) {
    // The assignments run in a fixed order: session model, login service, then storage. An
    // exception from a later provider leaves the earlier fields already assigned.
    injectSessionModel(instance, sessionModelProvider.get());
    injectLoginService(instance, loginServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectSessionModel(AddSubscriptionActivity instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectLoginService(AddSubscriptionActivity instance,
      LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectPersistentStorageModel(AddSubscriptionActivity instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
