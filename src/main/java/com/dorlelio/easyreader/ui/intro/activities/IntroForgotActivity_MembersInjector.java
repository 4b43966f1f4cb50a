/*
 * Sets the persistentStorageModel field of an IntroForgotActivity in one of two ways: through
 * injectMembers, which asks the held provider for a value every time it runs, or through the
 * static setter, given an existing model.
 */
package com.dorlelio.easyreader.ui.intro.activities;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class IntroForgotActivity_MembersInjector implements MembersInjector<IntroForgotActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public IntroForgotActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<IntroForgotActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new IntroForgotActivity_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(IntroForgotActivity instance) {
    // The provider is asked again on each injection, so whether activities share one model depends
    // on how that provider is bound.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(IntroForgotActivity instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
