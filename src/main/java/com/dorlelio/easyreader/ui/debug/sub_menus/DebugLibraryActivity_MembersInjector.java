/*
 * Supplies a DebugLibraryActivity with its one injected field, the persistent storage model. A
 * Dagger provider is stored on construction and queried in injectMembers. The result is assigned
 * directly to the activity's field.
 */
package com.dorlelio.easyreader.ui.debug.sub_menus;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugLibraryActivity_MembersInjector implements MembersInjector<DebugLibraryActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public DebugLibraryActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<DebugLibraryActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new DebugLibraryActivity_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(DebugLibraryActivity instance) {
    // The provider is asked for an object only at injection time, once per injected activity.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(DebugLibraryActivity instance,
      PersistentStorageModel persistentStorageModel) {
    // Direct assignment, so the field must be non-private and reachable from this package.
    instance.persistentStorageModel = persistentStorageModel;
  }
}
