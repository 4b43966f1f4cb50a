/*
 * Fills the injected fields of an AiChatActivity from three Dagger providers. The persistent
 * storage model goes through BaseActivity_MembersInjector, because that field belongs to the base
 * activity. The TTS service and the session model are assigned directly to fields on the activity
 * itself. The providers are kept, and get() is called on each of them once per injectMembers call.
 */
package com.dorlelio.easyreader.ui.web;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AiChatActivity_MembersInjector implements MembersInjector<AiChatActivity> {

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;
  private final Provider<TTSService> ttsServiceProvider;
  private final Provider<SessionModel> sessionModelProvider;

  public AiChatActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<TTSService> ttsServiceProvider,
      Provider<SessionModel> sessionModelProvider
  ) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.ttsServiceProvider = ttsServiceProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  /**
   * Factory with the same arguments as the constructor, which lets generated components build the
   * injector without calling the constructor directly.
   */
  public static MembersInjector<AiChatActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<TTSService> ttsServiceProvider,
      Provider<SessionModel> sessionModelProvider) {
    return new AiChatActivity_MembersInjector(
        persistentStorageModelProvider,
        ttsServiceProvider,
        sessionModelProvider);
  }

  @Override
  public void injectMembers(AiChatActivity instance) {
    // The base-class field is filled first through the base injector's static helper, so that the
    // field is set the same way as for other subclasses of BaseActivity.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectTtsService(instance, ttsServiceProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
  }

  /**
   * Static, so a component can assign the field without holding an injector instance. It writes
   * the non-private field directly.
   */
  public static void injectTtsService(AiChatActivity instance, TTSService ttsService) {
    instance.ttsService = ttsService;
  }

  public static void injectSessionModel(AiChatActivity instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
