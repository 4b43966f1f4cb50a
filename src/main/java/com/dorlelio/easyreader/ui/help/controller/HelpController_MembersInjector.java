/*
 * Gives a HelpController its persistent storage model. injectMembers reads the stored Dagger
 * provider once per call and assigns the value through the static helper.
 */
package com.dorlelio.easyreader.ui.help.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HelpController_MembersInjector implements MembersInjector<HelpController> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;
 public HelpController_MembersInjector(Provider<PersistentStorageModel> persistentStorageModelProvider) {
     this.persistentStorageModelProvider = persistentStorageModelProvider;
 } public static MembersInjector<HelpController> create(Provider<PersistentStorageModel> persistentStorageModelProvider) {  return new HelpController_MembersInjector(persistentStorageModelProvider);
 } @Override
 public void injectMembers(HelpController instance) {
   // The provider is queried on every call, not at construction, and a second call overwrites the
   // field.
   injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
 } public static void injectPersistentStorageModel(HelpController instance, PersistentStorageModel persistentStorageModel) {  instance.persistentStorageModel = persistentStorageModel;
 }
}
