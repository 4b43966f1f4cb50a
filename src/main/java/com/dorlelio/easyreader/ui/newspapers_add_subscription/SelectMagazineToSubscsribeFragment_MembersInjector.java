/*
 * Injects the two fields of SelectMagazineToSubscsribeFragment, the session model and the
 * magazines service, each from its own provider. injectMembers asks both providers for a value on
 * every call and assigns the package-private fields directly, so a provider that returns a new
 * object gives each fragment its own instance.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription;

import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.MagazinesService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SelectMagazineToSubscsribeFragment_MembersInjector implements MembersInjector<SelectMagazineToSubscsribeFragment> {
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<MagazinesService> magazinesServiceProvider;

  public SelectMagazineToSubscsribeFragment_MembersInjector(Provider<SessionModel> sessionModelProvider,
      Provider<MagazinesService> magazinesServiceProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.magazinesServiceProvider = magazinesServiceProvider;
  }

  public static MembersInjector<SelectMagazineToSubscsribeFragment> create(
      Provider<SessionModel> sessionModelProvider,
      Provider<MagazinesService> magazinesServiceProvider) {
    return new SelectMagazineToSubscsribeFragment_MembersInjector(sessionModelProvider, magazinesServiceProvider);
  }

  @Override
  public void injectMembers(SelectMagazineToSubscsribeFragment instance) {
    // The session is set before the service; neither field is read until onCreateView, so both
    // must be filled by then.
    injectSessionModel(instance, sessionModelProvider.get());
    injectMagazinesService(instance, magazinesServiceProvider.get());
  }

  public static void injectSessionModel(SelectMagazineToSubscsribeFragment instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectMagazinesService(SelectMagazineToSubscsribeFragment instance,
      MagazinesService magazinesService) {
    instance.magazinesService = magazinesService;
  }
}
