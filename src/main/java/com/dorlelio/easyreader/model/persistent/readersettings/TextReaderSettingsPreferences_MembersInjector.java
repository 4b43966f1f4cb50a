/*
 * Sets the sessionModel field of a TextReaderSettingsPreferences: create or the constructor keeps
 * a Provider, and each injectMembers call asks it for a SessionModel and assigns it through
 * injectSessionModel.
 */
package com.dorlelio.easyreader.model.persistent.readersettings;

import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TextReaderSettingsPreferences_MembersInjector implements MembersInjector<TextReaderSettingsPreferences> {
  private final Provider<SessionModel> sessionModelProvider;

  public TextReaderSettingsPreferences_MembersInjector(Provider<SessionModel> sessionModelProvider) {
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<TextReaderSettingsPreferences> create(
      Provider<SessionModel> sessionModelProvider) {
    return new TextReaderSettingsPreferences_MembersInjector(sessionModelProvider);
  }

  @Override
  public void injectMembers(TextReaderSettingsPreferences instance) {
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectSessionModel(TextReaderSettingsPreferences instance,
      SessionModel sessionModel) {
    // Writes the package-private field directly, which is why this class sits in the same package
    // as TextReaderSettingsPreferences.
    instance.sessionModel = sessionModel;
  }
}
