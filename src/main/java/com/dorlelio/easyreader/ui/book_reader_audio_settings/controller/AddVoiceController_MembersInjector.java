/*
 * Sets the PersistentStorageModel, TTSService and SessionModel fields of an AddVoiceController
 * from three Dagger providers. Unlike the activity injectors, all three fields are set by this
 * class's own setters and none through a base-class injector. injectMembers calls get() on each
 * provider once per call, in declaration order.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.controller;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.TTSService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddVoiceController_MembersInjector implements MembersInjector<AddVoiceController> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<TTSService> ttsServiceProvider;

  private final Provider<SessionModel> sessionModelProvider;

  /**
   * Only stores the providers; no value is requested until injectMembers runs.
   */
  public AddVoiceController_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<TTSService> ttsServiceProvider, Provider<SessionModel> sessionModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.ttsServiceProvider = ttsServiceProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  /**
   * Same result as the constructor with the providers in the same order.
   */
  public static MembersInjector<AddVoiceController> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<TTSService> ttsServiceProvider, Provider<SessionModel> sessionModelProvider) {
    return new AddVoiceController_MembersInjector(persistentStorageModelProvider, ttsServiceProvider, sessionModelProvider);
  }

  @Override
  public void injectMembers(AddVoiceController instance) {
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectTtsService(instance, ttsServiceProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
  }

  /**
   * Each static setter writes one package-visible field directly and can be used to set that field
   * alone.
   */
  public static void injectPersistentStorageModel(AddVoiceController instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectTtsService(AddVoiceController instance, TTSService ttsService) {
    instance.ttsService = ttsService;
  }

  public static void injectSessionModel(AddVoiceController instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
