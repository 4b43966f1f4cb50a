/*
 * Fills a TextSettingsTabletDialogFragment's settingsStorage and sessionModel fields for Dagger
 * member injection. The injector keeps one Provider per dependency, and injectMembers takes a
 * value from each and hands it to a static setter that writes the field directly. The setters can
 * also be called on their own to assign values without the providers.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings;

import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TextSettingsTabletDialogFragment_MembersInjector
    implements MembersInjector<TextSettingsTabletDialogFragment> {
  private final Provider<ReaderSettingsStorage> settingsStorageProvider;

  private final Provider<SessionModel> sessionModelProvider;

  public TextSettingsTabletDialogFragment_MembersInjector(
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<SessionModel> sessionModelProvider) {
    this.settingsStorageProvider = settingsStorageProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<TextSettingsTabletDialogFragment> create(
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<SessionModel> sessionModelProvider) {
    return new TextSettingsTabletDialogFragment_MembersInjector(
        settingsStorageProvider, sessionModelProvider);
  }

  @Override
  public void injectMembers(TextSettingsTabletDialogFragment instance) {
    // Storage is fetched and assigned before the session model, so if the second provider throws,
    // the fragment keeps only settingsStorage set.
    injectSettingsStorage(instance, settingsStorageProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
  }

  public static void injectSettingsStorage(TextSettingsTabletDialogFragment instance,
      ReaderSettingsStorage settingsStorage) {
    instance.settingsStorage = settingsStorage;
  }

  public static void injectSessionModel(TextSettingsTabletDialogFragment instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
