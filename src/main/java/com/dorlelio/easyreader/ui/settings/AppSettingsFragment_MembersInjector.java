/*
 * Sets the single PersistentStorageModel field of an AppSettingsFragment. Each injectMembers call
 * asks the provider given at construction for a value and stores the result through the static
 * setter. Unlike the activity injectors here, it declares its own setter instead of calling
 * BaseActivity_MembersInjector.
 */
package com.dorlelio.easyreader.ui.settings;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AppSettingsFragment_MembersInjector implements MembersInjector<AppSettingsFragment> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public AppSettingsFragment_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<AppSettingsFragment> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new AppSettingsFragment_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(AppSettingsFragment instance) {
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(AppSettingsFragment instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
