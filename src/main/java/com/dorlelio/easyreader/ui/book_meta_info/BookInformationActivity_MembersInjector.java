/*
 * Dagger members injector that fills the @Inject fields of BookInformationActivity from providers.
 * injectMembers first sets what BaseActivity_MembersInjector handles for the base class, then this
 * class's own fields, calling get() on each provider. Two PersistentStorageModel providers are
 * taken: the first feeds the base-class injection, the second the field declared in
 * BookInformationActivity.
 */
package com.dorlelio.easyreader.ui.book_meta_info;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BookInformationActivity_MembersInjector implements MembersInjector<BookInformationActivity> {
  /**
   * Feeds only the base-class injection through BaseActivity_MembersInjector.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<BooksService> booksServiceProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  /**
   * Feeds the persistentStorageModel field declared in BookInformationActivity itself.
   */
  private final Provider<PersistentStorageModel> persistentStorageModelProvider2;

  public BookInformationActivity_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider2) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.booksServiceProvider = booksServiceProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.persistentStorageModelProvider2 = persistentStorageModelProvider2;
  }

  /**
   * Static factory equal to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<BookInformationActivity> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<BooksService> booksServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider2) {
    return new BookInformationActivity_MembersInjector(persistentStorageModelProvider, sessionModelProvider, booksServiceProvider, downloadServiceProvider, persistentStorageModelProvider2);
  }

  @Override
  public void injectMembers(BookInformationActivity instance) {
    // Base-class injection comes first, then the subclass fields, superclass before subclass.
    BaseActivity_MembersInjector.injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
    injectDownloadService(instance, downloadServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider2.get());
  }

  /**
   * These setters assign package-private fields directly, which works because this class shares
   * the activity's package; those fields therefore cannot be private.
   */
  public static void injectSessionModel(BookInformationActivity instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectBooksService(BookInformationActivity instance, BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectDownloadService(BookInformationActivity instance,
      DownloadService downloadService) {
    instance.downloadService = downloadService;
  }

  public static void injectPersistentStorageModel(BookInformationActivity instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
