/*
 * Fills the persistentStorageModel field of an IntroActivity. injectMembers takes one value from
 * the stored provider on each call and passes it to the static setter, which other code can also
 * call with a ready value.
 */
package com.dorlelio.easyreader.ui.intro.activities;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class IntroActivity_MembersInjector implements MembersInjector<IntroActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public IntroActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<IntroActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new IntroActivity_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(IntroActivity instance) {
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(
      IntroActivity instance, PersistentStorageModel persistentStorageModel) {
    // This writes the field directly, so the field must stay visible from this package.
    instance.persistentStorageModel = persistentStorageModel;
  }
}
