/*
 * A Dagger members injector that sets the fragment's two @Inject fields, sessionModel and
 * persistentStorageModel, from two providers. injectMembers calls get on each provider once per
 * call, and the bindings decide whether the same objects are shared with other screens.
 */
package com.dorlelio.easyreader.ui.manage_libraries;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ManageLibrariesListFragment_MembersInjector implements MembersInjector<ManageLibrariesListFragment> {
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public ManageLibrariesListFragment_MembersInjector(
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<ManageLibrariesListFragment> create(
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new ManageLibrariesListFragment_MembersInjector(sessionModelProvider, persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(ManageLibrariesListFragment instance) {
    // The session model is set first and the storage model second; neither depends on the other.
    injectSessionModel(instance, sessionModelProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  /**
   * These static setters write the fields directly, so the fragment's injected fields must not be
   * private.
   */
  public static void injectSessionModel(ManageLibrariesListFragment instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectPersistentStorageModel(ManageLibrariesListFragment instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
