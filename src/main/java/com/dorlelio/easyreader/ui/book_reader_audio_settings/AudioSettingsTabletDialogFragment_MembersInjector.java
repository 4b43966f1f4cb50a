/*
 * Assigns the four injected fields of an AudioSettingsTabletDialogFragment from Dagger providers.
 * The providers are stored at construction. Each injectMembers call fetches one value from every
 * provider and hands it to the matching static setter, which writes the dialog's package-visible
 * field directly. The setters are public, so a single field can also be filled without going
 * through injectMembers.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings;

import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.TTSService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AudioSettingsTabletDialogFragment_MembersInjector
    implements MembersInjector<AudioSettingsTabletDialogFragment> {
  /**
   * One provider per injected field; none of them is read until injectMembers runs.
   */
  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<TTSService> ttsServiceProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  public AudioSettingsTabletDialogFragment_MembersInjector(
      Provider<SessionModel> sessionModelProvider,
      Provider<TTSService> ttsServiceProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider) {
    this.sessionModelProvider = sessionModelProvider;
    this.ttsServiceProvider = ttsServiceProvider;
    this.readerServiceProvider = readerServiceProvider;
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
  }

  public static MembersInjector<AudioSettingsTabletDialogFragment> create(
      Provider<SessionModel> sessionModelProvider,
      Provider<TTSService> ttsServiceProvider,
      Provider<ReaderService> readerServiceProvider,
      Provider<ReaderSettingsStorage> readerSettingsStorageProvider) {
    // Each argument is a Provider of a different type, so a wrong argument order fails to compile.
    return new AudioSettingsTabletDialogFragment_MembersInjector(sessionModelProvider, ttsServiceProvider, readerServiceProvider, readerSettingsStorageProvider);
  }

  @Override
  public void injectMembers(AudioSettingsTabletDialogFragment instance) {
    // Fields are filled one after another. If a provider throws, every field after it stays unset.
    injectSessionModel(instance, sessionModelProvider.get());
    injectTtsService(instance, ttsServiceProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
  }

  public static void injectSessionModel(AudioSettingsTabletDialogFragment instance,
      SessionModel sessionModel) {
    // Writes the field directly, which needs a non-private field in the same package.
    instance.sessionModel = sessionModel;
  }

  public static void injectTtsService(AudioSettingsTabletDialogFragment instance,
      TTSService ttsService) {
    instance.ttsService = ttsService;
  }

  public static void injectReaderService(AudioSettingsTabletDialogFragment instance,
      ReaderService readerService) {
    // Replaces any ReaderService already set, so calling injectMembers again swaps in fresh
    // provider values.
    instance.readerService = readerService;
  }

  public static void injectReaderSettingsStorage(AudioSettingsTabletDialogFragment instance,
      ReaderSettingsStorage readerSettingsStorage) {
    // Filled last, after the session, TTS and reader fields.
    instance.readerSettingsStorage = readerSettingsStorage;
  }
}
