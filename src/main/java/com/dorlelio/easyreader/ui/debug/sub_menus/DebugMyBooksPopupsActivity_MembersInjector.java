/*
 * Gives a DebugMyBooksPopupsActivity its single injected dependency, the persistent storage model.
 * The Dagger provider is kept from construction and only called when injectMembers runs. A static
 * setter then writes the result into the activity field.
 */
package com.dorlelio.easyreader.ui.debug.sub_menus;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugMyBooksPopupsActivity_MembersInjector implements MembersInjector<DebugMyBooksPopupsActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public DebugMyBooksPopupsActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<DebugMyBooksPopupsActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new DebugMyBooksPopupsActivity_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(DebugMyBooksPopupsActivity instance) {
    // Queries the provider at injection time, so each activity instance gets what the provider
    // returns then.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(DebugMyBooksPopupsActivity instance,
      PersistentStorageModel persistentStorageModel) {
    // Writes the field directly, which requires it to be visible within this package.
    instance.persistentStorageModel = persistentStorageModel;
  }
}
