/*
 * Sets the settingsStorage field of an existing ListPopupWithTextAssociated from a
 * ReaderSettingsStorage provider kept since construction. injectMembers asks the provider for a
 * value on every call and passes it to the static setter, which assigns the field directly. The
 * setter can also be used alone to set the field without a provider.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.controller;

import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ListPopupWithTextAssociated_MembersInjector implements MembersInjector<ListPopupWithTextAssociated> {
  private final Provider<ReaderSettingsStorage> settingsStorageProvider;

  public ListPopupWithTextAssociated_MembersInjector(
      Provider<ReaderSettingsStorage> settingsStorageProvider) {
    this.settingsStorageProvider = settingsStorageProvider;
  }

  public static MembersInjector<ListPopupWithTextAssociated> create(
      Provider<ReaderSettingsStorage> settingsStorageProvider) {
    return new ListPopupWithTextAssociated_MembersInjector(settingsStorageProvider);
  }

  @Override
  public void injectMembers(ListPopupWithTextAssociated instance) {
    injectSettingsStorage(instance, settingsStorageProvider.get());
  }

  public static void injectSettingsStorage(ListPopupWithTextAssociated instance,
      ReaderSettingsStorage settingsStorage) {
    instance.settingsStorage = settingsStorage;
  }
}
