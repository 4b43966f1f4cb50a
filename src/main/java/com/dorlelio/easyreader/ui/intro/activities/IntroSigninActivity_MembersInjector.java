package com.dorlelio.easyreader.ui.intro.activities;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injector for IntroSigninActivity. It holds only the provider, so one instance can serve
 * many activities.
 */
public final class IntroSigninActivity_MembersInjector implements MembersInjector<IntroSigninActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public IntroSigninActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<IntroSigninActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new IntroSigninActivity_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(IntroSigninActivity instance) {
    // Looks up the provider again on each injection, so a recreated activity gets whatever the
    // binding's scope hands out.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(IntroSigninActivity instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
