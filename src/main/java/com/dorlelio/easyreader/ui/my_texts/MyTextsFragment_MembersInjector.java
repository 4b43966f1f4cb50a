/*
 * Sets the two injected fields of a MyTextsFragment from Dagger providers. The constructor or
 * create keeps the providers. Each injectMembers call then takes one value from each provider,
 * session model first and then persistent storage model, and writes it straight into the
 * fragment's package-visible field. The static per-field methods do one assignment each, so a
 * field can be set without an injector instance.
 */
package com.dorlelio.easyreader.ui.my_texts;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MyTextsFragment_MembersInjector implements MembersInjector<MyTextsFragment> {
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public MyTextsFragment_MembersInjector(
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<MyTextsFragment> create(
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new MyTextsFragment_MembersInjector(sessionModelProvider, persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(MyTextsFragment instance) {
    // Values are fetched on every call. An unscoped binding gives this fragment its own instance,
    // while a scoped binding hands back the shared one.
    injectSessionModel(instance, sessionModelProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectSessionModel(MyTextsFragment instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectPersistentStorageModel(
      MyTextsFragment instance, PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
