/*
 * A Dagger members injector that fills the activity's injected fields from four providers.
 * injectMembers calls get on each provider once. It first sets the field declared in BaseActivity
 * through that class's own injector, then the three fields declared in the activity. Two providers
 * share the PersistentStorageModel type, one for the base field and one for the activity's
 * persistentModel, and the bindings decide whether they return the same object.
 */
package com.dorlelio.easyreader.ui.manage_libraries;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ExternalResourceService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LibraryInformationActivity_MembersInjector implements MembersInjector<LibraryInformationActivity> {
  /**
   * Feeds the base class field, which BaseActivity_MembersInjector sets.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  /**
   * A second provider of the same type, used only for the activity's own persistentModel field.
   */
  private final Provider<PersistentStorageModel> persistentModelProvider;

  private final Provider<ExternalResourceService> externalResourceServiceProvider;

  public LibraryInformationActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentModelProvider,
      Provider<ExternalResourceService> externalResourceServiceProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.persistentModelProvider = persistentModelProvider;
    this.externalResourceServiceProvider = externalResourceServiceProvider;
  }

  /**
   * Arguments go in the constructor's order; the two PersistentStorageModel providers share a
   * type, so swapping them would still compile.
   */
  public static MembersInjector<LibraryInformationActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentModelProvider,
      Provider<ExternalResourceService> externalResourceServiceProvider) {
    return new LibraryInformationActivity_MembersInjector(persistentStorageModelProvider, sessionModelProvider, persistentModelProvider, externalResourceServiceProvider);
  }

  @Override
  public void injectMembers(LibraryInformationActivity instance) {
    // The superclass field is set before the subclass fields, and each provider's get is called
    // once for each injection.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectPersistentModel(instance, persistentModelProvider.get());
    injectExternalResourceService(instance, externalResourceServiceProvider.get());
  }

  /**
   * These static setters assign package-private fields directly, so the activity's injected fields
   * must not be private.
   */
  public static void injectSessionModel(LibraryInformationActivity instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectPersistentModel(LibraryInformationActivity instance,
      PersistentStorageModel persistentModel) {
    instance.persistentModel = persistentModel;
  }

  public static void injectExternalResourceService(LibraryInformationActivity instance,
      ExternalResourceService externalResourceService) {
    instance.externalResourceService = externalResourceService;
  }
}
