/*
 * Fills the PersistentStorageModel, SessionModel and ReaderService fields of TabHighlightsFragment
 * from Dagger providers. injectMembers calls get once on each provider per call, in that order,
 * and assigns the results through the static inject methods. Each static method writes exactly one
 * field by direct access and can also be called on its own to set that field.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TabHighlightsFragment_MembersInjector implements MembersInjector<TabHighlightsFragment> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<ReaderService> readerServiceProvider;

  public TabHighlightsFragment_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<ReaderService> readerServiceProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.readerServiceProvider = readerServiceProvider;
  }

  /**
   * A plain factory over the constructor. Its parameter order must match, since the three provider
   * types differ and each is tied to its own field.
   */
  public static MembersInjector<TabHighlightsFragment> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<ReaderService> readerServiceProvider) {
    return new TabHighlightsFragment_MembersInjector(persistentStorageModelProvider, sessionModelProvider, readerServiceProvider);
  }

  @Override
  public void injectMembers(TabHighlightsFragment instance) {
    // A fresh value is requested from every provider on each injectMembers call, so whether
    // instances are shared depends on how the providers are scoped.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
  }

  /**
   * Stores the given value without checks; null is assigned like any other value.
   */
  public static void injectPersistentStorageModel(TabHighlightsFragment instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectSessionModel(TabHighlightsFragment instance,
      SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectReaderService(TabHighlightsFragment instance,
      ReaderService readerService) {
    instance.readerService = readerService;
  }
}
