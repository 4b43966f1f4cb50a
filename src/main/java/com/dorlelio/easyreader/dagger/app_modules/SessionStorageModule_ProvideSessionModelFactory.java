/*
 * Supplies SessionModel for injection by wrapping a SessionStorageModule: get() forwards to the
 * static provideSessionModel, which calls the module's method. The factory caches nothing, so
 * every get() asks the module again.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionStorageModule_ProvideSessionModelFactory implements Factory<SessionModel> {
  private final SessionStorageModule module;

  public SessionStorageModule_ProvideSessionModelFactory(SessionStorageModule module) {
    this.module = module;
  }

  @Override
  public SessionModel get() {
    return provideSessionModel(module);
  }

  public static SessionStorageModule_ProvideSessionModelFactory create(SessionStorageModule module) {
    return new SessionStorageModule_ProvideSessionModelFactory(module);
  }

  public static SessionModel provideSessionModel(SessionStorageModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a null
    // SessionModel never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionModel());
  }
}
