/*
 * Supplies a GesturesController with its one dependency, a PersistentStorageModel, via Dagger's
 * MembersInjector. The provider is kept from construction and resolved inside injectMembers, which
 * hands the value to a static setter that assigns the controller's field directly, so that field
 * must not be private.
 */
package com.dorlelio.easyreader.ui.book_reader.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class GesturesController_MembersInjector
    implements MembersInjector<GesturesController> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public GesturesController_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<GesturesController> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new GesturesController_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(GesturesController instance) {
    // The provider is asked again on each injectMembers call, and the field is overwritten every
    // time.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(GesturesController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
