/*
 * Fills the @Inject fields of BookNavigationActivity from Dagger providers. Each injectMembers
 * call calls get once on every provider and assigns in a fixed order. First comes the
 * PersistentStorageModel field declared in BaseActivity, through BaseActivity_MembersInjector.
 * Then come the reader service, the session model and the activity's own PersistentStorageModel
 * field. The static inject methods write one field each by direct access, so those fields must
 * stay visible to this package.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BookNavigationActivity_MembersInjector implements MembersInjector<BookNavigationActivity> {
  /**
   * This provider feeds the BaseActivity field. persistentStorageModelProvider2 feeds the field of
   * the same name declared in BookNavigationActivity.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<SessionModel> sessionModelProvider;

  /**
   * A second provider of the same type is kept because two fields in the class hierarchy each
   * receive their own get result.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider2;

  public BookNavigationActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ReaderService> readerServiceProvider, Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider2) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.readerServiceProvider = readerServiceProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.persistentStorageModelProvider2 = persistentStorageModelProvider2;
  }

  public static MembersInjector<BookNavigationActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ReaderService> readerServiceProvider, Provider<SessionModel> sessionModelProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider2) {
    // The argument order must match the constructor. Swapping the two PersistentStorageModel
    // providers would compile but exchange which field each one fills.
    return new BookNavigationActivity_MembersInjector(persistentStorageModelProvider, readerServiceProvider, sessionModelProvider, persistentStorageModelProvider2);
  }

  @Override
  public void injectMembers(BookNavigationActivity instance) {
    // The superclass field is set first, then the subclass fields, all from fresh provider get
    // calls.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider2.get());
  }

  /**
   * Writes only this field. Nothing is checked for null, so whatever the provider returned is
   * stored as is.
   */
  public static void injectReaderService(BookNavigationActivity instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectSessionModel(BookNavigationActivity instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectPersistentStorageModel(BookNavigationActivity instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
