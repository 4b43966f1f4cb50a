/*
 * Fills the dependencies of a CreateEditNoteActivity: one persistent storage value for the base
 * activity, a second for the activity's own field of the same name, plus reader service and
 * session. Providers are stored at construction, and injectMembers pulls one value from each in
 * declaration order. The base-activity value goes through BaseActivity_MembersInjector, while the
 * other three are assigned on the instance directly.
 */
package com.dorlelio.easyreader.ui.create_note;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CreateEditNoteActivity_MembersInjector
    implements MembersInjector<CreateEditNoteActivity> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  /**
   * Feeds the storage field declared in CreateEditNoteActivity itself, separate from the one set
   * through the base activity's injector. Whether both providers return the same object depends on
   * their bindings.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider2;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<SessionModel> sessionModelProvider;

  public CreateEditNoteActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider2,
      Provider<ReaderService> readerServiceProvider,
      Provider<SessionModel> sessionModelProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.persistentStorageModelProvider2 = persistentStorageModelProvider2;
    this.readerServiceProvider = readerServiceProvider;
    this.sessionModelProvider = sessionModelProvider;
  }

  public static MembersInjector<CreateEditNoteActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider2,
      Provider<ReaderService> readerServiceProvider,
      Provider<SessionModel> sessionModelProvider) {
    return new CreateEditNoteActivity_MembersInjector(
        persistentStorageModelProvider,
        persistentStorageModelProvider2,
        readerServiceProvider,
        sessionModelProvider);
  }

  @Override
  public void injectMembers(CreateEditNoteActivity instance) {
    // The first provider goes to the base activity's setter and the second to the subclass field,
    // so each field gets its own get() call.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    instance.persistentStorageModel = persistentStorageModelProvider2.get();
    instance.readerService = readerServiceProvider.get();
    instance.sessionModel = sessionModelProvider.get();
  }

  /**
   * Because the parameter's static type is CreateEditNoteActivity, this writes only the field
   * declared there and leaves the base activity's storage field as it was.
   */
  public static void injectPersistentStorageModel(CreateEditNoteActivity instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectReaderService(CreateEditNoteActivity instance, ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectSessionModel(CreateEditNoteActivity instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }
}
