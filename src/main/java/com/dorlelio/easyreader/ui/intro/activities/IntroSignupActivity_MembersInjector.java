package com.dorlelio.easyreader.ui.intro.activities;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects IntroSignupActivity's storage model. The static helper lets callers assign a value
 * without a provider.
 */
public final class IntroSignupActivity_MembersInjector implements MembersInjector<IntroSignupActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public IntroSignupActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<IntroSignupActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new IntroSignupActivity_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(IntroSignupActivity instance) {
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(IntroSignupActivity instance,
      PersistentStorageModel persistentStorageModel) {
    // This is a plain field assignment, so the field cannot be private or final.
    instance.persistentStorageModel = persistentStorageModel;
  }
}
