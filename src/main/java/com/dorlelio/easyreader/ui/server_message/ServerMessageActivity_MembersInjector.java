/*
 * Fills the injectable fields of a ServerMessageActivity from two Providers. injectMembers sets
 * the base-class persistent storage model through BaseActivity_MembersInjector first, then the
 * session model through the static setter below. Each value is fetched from its provider at
 * injection time.
 */
package com.dorlelio.easyreader.ui.server_message;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ServerMessageActivity_MembersInjector implements MembersInjector<ServerMessageActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  public ServerMessageActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<ServerMessageActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider) {
    return new ServerMessageActivity_MembersInjector(
        persistentStorageModelProvider, sessionModelProvider);
  }

  @Override
  public void injectMembers(ServerMessageActivity instance) {
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
  }

  /**
   * Writes the field directly, so the activity's sessionModel must be visible from this package. A
   * caller that already holds a SessionModel can use this without any Provider.
   */
  public static void injectSessionModel(ServerMessageActivity instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
