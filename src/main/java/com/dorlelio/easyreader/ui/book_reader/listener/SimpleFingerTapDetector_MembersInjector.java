/*
 * Fills the persistentStorageModel field of a SimpleFingerTapDetector that already exists,
 * following Dagger's MembersInjector contract. The provider is kept from construction, and each
 * injectMembers call asks it for a value and passes that to the static setter. The setter can also
 * be called on its own to assign the field without a provider.
 */
package com.dorlelio.easyreader.ui.book_reader.listener;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SimpleFingerTapDetector_MembersInjector implements MembersInjector<SimpleFingerTapDetector> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public SimpleFingerTapDetector_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<SimpleFingerTapDetector> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new SimpleFingerTapDetector_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(SimpleFingerTapDetector instance) {
    // The provider is asked again on every call, so whether two detectors share one model depends
    // on how that provider is scoped.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(
      SimpleFingerTapDetector instance, PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
