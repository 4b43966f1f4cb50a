/*
 * Fills the five injectable fields of an AddVoiceActivity instance from providers. create and the
 * constructor just store the five providers. injectMembers asks each provider for a value on every
 * call and assigns the values in a fixed order: the external resource service, persistent storage,
 * TTS, billing and finally the session model. Each static inject method writes one field directly,
 * so the target fields must be visible from this package, and any one of these methods can be
 * called on its own to set a single dependency.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BillingService;
import com.dorlelio.easyreader.service.ExternalResourceService;
import com.dorlelio.easyreader.service.TTSService;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AddVoiceActivity_MembersInjector implements MembersInjector<AddVoiceActivity> {
  /**
   * Providers are only held here; none is called until injectMembers runs.
   */
  private final Provider<ExternalResourceService> externalResourceServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<TTSService> ttsServiceProvider;

  private final Provider<BillingService> billingServiceProvider;

  private final Provider<SessionModel> sessionModelProvider;

  public AddVoiceActivity_MembersInjector(
      Provider<ExternalResourceService> externalResourceServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<TTSService> ttsServiceProvider, Provider<BillingService> billingServiceProvider,
      Provider<SessionModel> sessionModelProvider) {
    this.externalResourceServiceProvider = externalResourceServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.ttsServiceProvider = ttsServiceProvider;
    this.billingServiceProvider = billingServiceProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<AddVoiceActivity> create(
      Provider<ExternalResourceService> externalResourceServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<TTSService> ttsServiceProvider, Provider<BillingService> billingServiceProvider,
      Provider<SessionModel> sessionModelProvider) {
    // Same effect as the constructor; this is the factory entry point.
    return new AddVoiceActivity_MembersInjector(externalResourceServiceProvider, persistentStorageModelProvider, ttsServiceProvider, billingServiceProvider, sessionModelProvider);
  }

  @Override
  public void injectMembers(AddVoiceActivity instance) {
    // get() is called once per field on every injection, so whether two activities share an
    // instance depends on each provider's scope.
    injectExternalResourceService(instance, externalResourceServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectTtsService(instance, ttsServiceProvider.get());
    injectBillingService(instance, billingServiceProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
  }

  /**
   * The annotation records the fully qualified field that this method writes.
   */
  @InjectedFieldSignature("com.dorlelio.easyreader.ui.book_reader_audio_settings.AddVoiceActivity.externalResourceService")
  public static void injectExternalResourceService(AddVoiceActivity instance,
      ExternalResourceService externalResourceService) {
    // A plain assignment, so a null from the provider is stored as null and any earlier value is
    // overwritten.
    instance.externalResourceService = externalResourceService;
  }

  @InjectedFieldSignature("com.dorlelio.easyreader.ui.book_reader_audio_settings.AddVoiceActivity.persistentStorageModel")
  public static void injectPersistentStorageModel(AddVoiceActivity instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  @InjectedFieldSignature("com.dorlelio.easyreader.ui.book_reader_audio_settings.AddVoiceActivity.ttsService")
  public static void injectTtsService(AddVoiceActivity instance, TTSService ttsService) {
    instance.ttsService = ttsService;
  }

  @InjectedFieldSignature("com.dorlelio.easyreader.ui.book_reader_audio_settings.AddVoiceActivity.billingService")
  public static void injectBillingService(AddVoiceActivity instance,
      BillingService billingService) {
    instance.billingService = billingService;
  }

  @InjectedFieldSignature("com.dorlelio.easyreader.ui.book_reader_audio_settings.AddVoiceActivity.sessionModel")
  public static void injectSessionModel(AddVoiceActivity instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
