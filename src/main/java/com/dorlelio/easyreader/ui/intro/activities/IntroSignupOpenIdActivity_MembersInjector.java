package com.dorlelio.easyreader.ui.intro.activities;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injector for IntroSignupOpenIdActivity. The activity's persistentStorageModel stays null
 * until injectMembers runs.
 */
public final class IntroSignupOpenIdActivity_MembersInjector implements MembersInjector<IntroSignupOpenIdActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public IntroSignupOpenIdActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<IntroSignupOpenIdActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new IntroSignupOpenIdActivity_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(IntroSignupOpenIdActivity instance) {
    // Each call pulls from the provider, so injecting again may replace the earlier instance
    // unless the binding is scoped.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(IntroSignupOpenIdActivity instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
