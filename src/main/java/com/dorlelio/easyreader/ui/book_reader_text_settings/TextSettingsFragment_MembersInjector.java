/*
 * Sets the two injected fields of a TextSettingsFragment, settings storage and session model, from
 * Dagger providers. injectMembers asks each provider for an object in that order and passes it to
 * a static setter that assigns the field.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings;

import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TextSettingsFragment_MembersInjector implements MembersInjector<TextSettingsFragment> {
  private final Provider<ReaderSettingsStorage> settingsStorageProvider;

  private final Provider<SessionModel> sessionModelProvider;

  public TextSettingsFragment_MembersInjector(
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<SessionModel> sessionModelProvider) {
    // Only stores the providers; objects are fetched later in injectMembers.
    this.settingsStorageProvider = settingsStorageProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<TextSettingsFragment> create(
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<SessionModel> sessionModelProvider) {
    return new TextSettingsFragment_MembersInjector(settingsStorageProvider, sessionModelProvider);
  }

  @Override
  public void injectMembers(TextSettingsFragment instance) {
    // Runs before the fragment reads settingsStorage or sessionModel in its lifecycle methods.
    injectSettingsStorage(instance, settingsStorageProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectSettingsStorage(TextSettingsFragment instance,
      ReaderSettingsStorage settingsStorage) {
    // Direct field assignment, so the field must be non-private and reachable from this package.
    instance.settingsStorage = settingsStorage;
  }

  public static void injectSessionModel(TextSettingsFragment instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
