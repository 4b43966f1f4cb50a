/*
 * Fills the four injected fields of a TextSettingsController from Dagger providers. The
 * constructor or create stores one provider per field. injectMembers then asks each provider for
 * an object and hands it to a static setter that writes the field directly. The order is reader
 * service, settings storage, session model, then persistent storage. Each static setter can also
 * be called alone to set a single field.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TextSettingsController_MembersInjector implements MembersInjector<TextSettingsController> {
  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<ReaderSettingsStorage> settingsStorageProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  /**
   * Providers are only stored here; no object is created until injectMembers runs.
   */
  public TextSettingsController_MembersInjector(
      Provider<ReaderService> readerServiceProvider,
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.readerServiceProvider = readerServiceProvider;
    this.settingsStorageProvider = settingsStorageProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<TextSettingsController> create(
      Provider<ReaderService> readerServiceProvider,
      Provider<ReaderSettingsStorage> settingsStorageProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new TextSettingsController_MembersInjector(readerServiceProvider, settingsStorageProvider, sessionModelProvider, persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(TextSettingsController instance) {
    // Each provider is queried at injection time, once per injected instance, so every
    // TextSettingsController gets whatever its provider returns at that moment.
    injectReaderService(instance, readerServiceProvider.get());
    injectSettingsStorage(instance, settingsStorageProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectReaderService(TextSettingsController instance,
      ReaderService readerService) {
    // The field is written directly, so it must be visible within this package; making it private
    // would break this assignment.
    instance.readerService = readerService;
  }

  public static void injectSettingsStorage(TextSettingsController instance,
      ReaderSettingsStorage settingsStorage) {
    instance.settingsStorage = settingsStorage;
  }

  public static void injectSessionModel(TextSettingsController instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectPersistentStorageModel(TextSettingsController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
