/*
 * Fills the injectable fields of a PromoActivity from two Providers. injectMembers first sets the
 * persistent storage model through BaseActivity_MembersInjector's setter, then sets the session
 * model through this class's own static setter. Both values are taken from their providers only
 * when injection runs, not when the injector is built.
 */
package com.dorlelio.easyreader.ui.promo;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PromoActivity_MembersInjector implements MembersInjector<PromoActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  public PromoActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<PromoActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider) {
    return new PromoActivity_MembersInjector(
        persistentStorageModelProvider, sessionModelProvider);
  }

  @Override
  public void injectMembers(PromoActivity instance) {
    // The persistent storage field is set through BaseActivity_MembersInjector because this class
    // declares no setter for it; only the session model setter lives here.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectSessionModel(PromoActivity instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
