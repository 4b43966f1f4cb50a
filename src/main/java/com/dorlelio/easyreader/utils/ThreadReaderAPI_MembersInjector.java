/*
 * Sets ThreadReaderAPI's persistentStorageModel field from a Dagger Provider.
 */
package com.dorlelio.easyreader.utils;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ThreadReaderAPI_MembersInjector implements MembersInjector<ThreadReaderAPI> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public ThreadReaderAPI_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<ThreadReaderAPI> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new ThreadReaderAPI_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(ThreadReaderAPI instance) {
    // Asks the provider on each call, so the instance gets whatever object the provider hands out
    // at that moment.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  /**
   * The static form assigns the field directly, so a value can be injected without a provider; the
   * field must be visible from this package.
   */
  public static void injectPersistentStorageModel(ThreadReaderAPI instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
