/*
 * Populates six fields of an existing TextSettingsActivity from Dagger providers held since
 * construction. injectMembers pulls one value from each provider and writes it. The persistent
 * storage model goes through BaseActivity_MembersInjector's setter, so that field is written the
 * same way the base activity's injector writes it. The other five values use the static setters
 * here, each of which assigns one field of the activity directly.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TextSettingsActivity_MembersInjector implements MembersInjector<TextSettingsActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<TTSService> ttsServiceProvider;

  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  private final Provider<SessionModel> sessionModelProvider;

  public TextSettingsActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider,
      Provider<ReaderService> readerServiceProvider, Provider<TTSService> ttsServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<SessionModel> sessionModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.threadReaderAPIProvider = threadReaderAPIProvider;
    this.readerServiceProvider = readerServiceProvider;
    this.ttsServiceProvider = ttsServiceProvider;
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  /**
   * Static factory equivalent to the constructor. Every parameter is a differently typed Provider,
   * so swapping two arguments fails to compile rather than binding the wrong dependency.
   */
  public static MembersInjector<TextSettingsActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider,
      Provider<ReaderService> readerServiceProvider, Provider<TTSService> ttsServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider,
      Provider<SessionModel> sessionModelProvider) {
    return new TextSettingsActivity_MembersInjector(persistentStorageModelProvider, threadReaderAPIProvider, readerServiceProvider, ttsServiceProvider, readerSettingsStorageProvider, sessionModelProvider);
  }

  @Override
  public void injectMembers(TextSettingsActivity instance) {
    // The base-class field is set first through the base injector, then the fields this activity
    // declares. Each get() is called once per injectMembers call, and if one throws, the fields
    // after it stay unset.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectTtsService(instance, ttsServiceProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
  }

  /**
   * Each static setter writes one field with no null check, so passing null leaves that field
   * null. The setters let a caller set a single dependency without supplying the whole provider
   * set.
   */
  public static void injectThreadReaderAPI(TextSettingsActivity instance,
      ThreadReaderAPI threadReaderAPI) {
    instance.threadReaderAPI = threadReaderAPI;
  }

  public static void injectReaderService(TextSettingsActivity instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectTtsService(TextSettingsActivity instance, TTSService ttsService) {
    instance.ttsService = ttsService;
  }

  public static void injectReaderSettingsStorage(TextSettingsActivity instance,
      ReaderSettingsStorage readerSettingsStorage) {
    instance.readerSettingsStorage = readerSettingsStorage;
  }

  public static void injectSessionModel(TextSettingsActivity instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
