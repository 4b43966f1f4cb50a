/*
 * Injects PersistentStorageModel's sessionModel field: injectMembers takes a SessionModel from the
 * provider on each call, and the static injectSessionModel assigns it directly to the
 * package-visible field.
 */
package com.dorlelio.easyreader.model.persistent;

import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PersistentStorageModel_MembersInjector
    implements MembersInjector<PersistentStorageModel> {
  private final Provider<SessionModel> sessionModelProvider;

  public PersistentStorageModel_MembersInjector(Provider<SessionModel> sessionModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<PersistentStorageModel> create(
      Provider<SessionModel> sessionModelProvider) {
    return new PersistentStorageModel_MembersInjector(sessionModelProvider);
  }

  @Override
  public void injectMembers(PersistentStorageModel instance) {
    // A new get() on every injection, so the instance each call receives depends on the provider.
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectSessionModel(PersistentStorageModel instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
