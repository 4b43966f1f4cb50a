/*
 * Injects the persistent storage model into a DebugSurveyActivity. The constructor or create holds
 * the Dagger provider. injectMembers fetches one object from it and the static setter stores it on
 * the activity's field.
 */
package com.dorlelio.easyreader.ui.debug.sub_menus;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugSurveyActivity_MembersInjector implements MembersInjector<DebugSurveyActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public DebugSurveyActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<DebugSurveyActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new DebugSurveyActivity_MembersInjector(persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(DebugSurveyActivity instance) {
    // The provider is called here, per injected activity, not when the injector is created.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectPersistentStorageModel(DebugSurveyActivity instance,
      PersistentStorageModel persistentStorageModel) {
    // Plain field write; the field cannot be private for this assignment to compile.
    instance.persistentStorageModel = persistentStorageModel;
  }
}
