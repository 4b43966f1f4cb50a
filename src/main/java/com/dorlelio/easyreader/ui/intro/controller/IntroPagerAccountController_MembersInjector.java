/*
 * Fills the single persistent storage field of an IntroPagerAccountController through Dagger.
 * create and the constructor keep the provider. Each injectMembers call takes one value from it
 * and assigns it through injectPersistentStorageModel, which can also be used on its own.
 */
package com.dorlelio.easyreader.ui.intro.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IntroPagerAccountController_MembersInjector implements MembersInjector<IntroPagerAccountController> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public IntroPagerAccountController_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<IntroPagerAccountController> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new IntroPagerAccountController_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(IntroPagerAccountController instance) {
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(IntroPagerAccountController instance,
      PersistentStorageModel persistentStorageModel) {
    // Assigns whatever it is given, null included, straight to the field, so that field must
    // remain reachable from this package.
    instance.persistentStorageModel = persistentStorageModel;
  }
}
