/*
 * Dagger members injector for BaseActivity with a single provider, whose value injectMembers
 * writes directly into the activity's package-visible persistentStorageModel field.
 */
package com.dorlelio.easyreader.ui.base.activities;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public BaseActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new BaseActivity_MembersInjector(persistentStorageModelProvider);
  }

  /**
   * The provider is read on every call, so injecting the same activity twice may assign a
   * different object, depending on the provider.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(
      BaseActivity instance, PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
