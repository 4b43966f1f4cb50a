/*
 * Fills the injectable fields of a MathSettingsActivity from five Dagger providers. The providers
 * are stored at construction and are only asked for values inside injectMembers, which calls get()
 * on each once per injection and passes the result to a static setter. The PersistentStorageModel
 * goes through BaseActivity_MembersInjector. The other four are written straight onto
 * package-visible fields of the activity.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MathSettingsActivity_MembersInjector implements MembersInjector<MathSettingsActivity> {
  /**
   * This is the only provider whose field is set through the base-class injector rather than by a
   * setter in this class.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<ThreadReaderAPI> threadReaderAPIProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<TTSService> ttsServiceProvider;

  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  public MathSettingsActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider,
      Provider<ReaderService> readerServiceProvider, Provider<TTSService> ttsServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.threadReaderAPIProvider = threadReaderAPIProvider;
    this.readerServiceProvider = readerServiceProvider;
    this.ttsServiceProvider = ttsServiceProvider;
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
  }

  /**
   * Gives the same result as calling the constructor with the same five providers in the same
   * order.
   */
  public static MembersInjector<MathSettingsActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ThreadReaderAPI> threadReaderAPIProvider,
      Provider<ReaderService> readerServiceProvider, Provider<TTSService> ttsServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider) {
    return new MathSettingsActivity_MembersInjector(persistentStorageModelProvider, threadReaderAPIProvider, readerServiceProvider, ttsServiceProvider, readerSettingsStorageProvider);
  }

  @Override
  public void injectMembers(MathSettingsActivity instance) {
    // The base-class field is set first, then the four fields of MathSettingsActivity in the order
    // the providers were declared.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectThreadReaderAPI(instance, threadReaderAPIProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectTtsService(instance, ttsServiceProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
  }

  /**
   * Each setter assigns without checks, so a null from a provider is stored as is. Because they
   * are public and static, they can also set a single field outside injectMembers.
   */
  public static void injectThreadReaderAPI(MathSettingsActivity instance,
      ThreadReaderAPI threadReaderAPI) {
    instance.threadReaderAPI = threadReaderAPI;
  }

  public static void injectReaderService(MathSettingsActivity instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectTtsService(MathSettingsActivity instance, TTSService ttsService) {
    instance.ttsService = ttsService;
  }

  public static void injectReaderSettingsStorage(MathSettingsActivity instance,
      ReaderSettingsStorage readerSettingsStorage) {
    instance.readerSettingsStorage = readerSettingsStorage;
  }
}
