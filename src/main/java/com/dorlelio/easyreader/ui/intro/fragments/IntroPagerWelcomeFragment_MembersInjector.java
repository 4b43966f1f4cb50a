/*
 * Gives an IntroPagerWelcomeFragment its persistent storage model through Dagger. The provider
 * passed to create or the constructor is kept. Each injectMembers call fetches one value from it
 * and stores it through the static injectPersistentStorageModel, which also works on its own.
 */
package com.dorlelio.easyreader.ui.intro.fragments;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IntroPagerWelcomeFragment_MembersInjector implements MembersInjector<IntroPagerWelcomeFragment> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public IntroPagerWelcomeFragment_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<IntroPagerWelcomeFragment> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new IntroPagerWelcomeFragment_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(IntroPagerWelcomeFragment instance) {
    // A new value is fetched on every call, so injecting the same fragment twice may replace its
    // model.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(IntroPagerWelcomeFragment instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
