/*
 * Fills the two model fields of an IntroController through Dagger. The constructor or create
 * stores one provider per field. injectMembers then asks each provider for a value and hands it to
 * the matching static setter, storage model first and session model second. The static setters can
 * also be called alone to set a single field, and because they write the fields directly, those
 * fields must stay visible to this package.
 */
package com.dorlelio.easyreader.ui.intro.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IntroController_MembersInjector implements MembersInjector<IntroController> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  public IntroController_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<IntroController> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider) {
    return new IntroController_MembersInjector(persistentStorageModelProvider, sessionModelProvider);
  }

  @Override
  public void injectMembers(IntroController instance) {
    // get() runs on every injection, so whether controllers share a model depends on how the
    // provider is scoped.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectPersistentStorageModel(IntroController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectSessionModel(IntroController instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
