/*
 * Assigns the settingsStorage field of an existing SearchBookItemAdapter from a
 * ReaderSettingsStorage provider held since construction. Each injectMembers call fetches a value
 * from the provider and passes it to the static setter, which writes the field directly. The
 * setter can also be called alone to set the field without a provider.
 */
package com.dorlelio.easyreader.ui.book_search.adapter;

import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SearchBookItemAdapter_MembersInjector implements MembersInjector<SearchBookItemAdapter> {
  private final Provider<ReaderSettingsStorage> settingsStorageProvider;

  public SearchBookItemAdapter_MembersInjector(
      Provider<ReaderSettingsStorage> settingsStorageProvider) {
    this.settingsStorageProvider = settingsStorageProvider;
  }

  public static MembersInjector<SearchBookItemAdapter> create(
      Provider<ReaderSettingsStorage> settingsStorageProvider) {
    return new SearchBookItemAdapter_MembersInjector(settingsStorageProvider);
  }

  @Override
  public void injectMembers(SearchBookItemAdapter instance) {
    injectSettingsStorage(instance, settingsStorageProvider.get());
  }

  public static void injectSettingsStorage(SearchBookItemAdapter instance,
      ReaderSettingsStorage settingsStorage) {
    instance.settingsStorage = settingsStorage;
  }
}
