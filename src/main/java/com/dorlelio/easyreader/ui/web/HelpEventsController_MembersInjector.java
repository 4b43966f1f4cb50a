/*
 * Injects the persistent storage model into a HelpEventsController through Dagger. The provider is
 * kept, and get() is called on each injectMembers call, so the controller receives whatever
 * instance the provider returns at that moment.
 */
package com.dorlelio.easyreader.ui.web;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HelpEventsController_MembersInjector implements MembersInjector<HelpEventsController> {

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public HelpEventsController_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<HelpEventsController> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new HelpEventsController_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(HelpEventsController instance) {
    // Delegates to the static helper, which a component can also call directly without an injector
    // instance. The helper assigns the non-private field.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(HelpEventsController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
