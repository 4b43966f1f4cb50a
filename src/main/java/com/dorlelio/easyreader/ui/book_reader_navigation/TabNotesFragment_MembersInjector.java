/*
 * Fills the PersistentStorageModel, SessionModel and ReaderService fields of TabNotesFragment from
 * Dagger providers. injectMembers takes one value from each provider per call, in that order, and
 * assigns it through the matching static method. Each static method sets exactly one field
 * directly and can be used alone.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TabNotesFragment_MembersInjector implements MembersInjector<TabNotesFragment> {
  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<SessionModel> sessionModelProvider;

  private final Provider<ReaderService> readerServiceProvider;

  public TabNotesFragment_MembersInjector(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<ReaderService> readerServiceProvider) {
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.sessionModelProvider = sessionModelProvider;
    this.readerServiceProvider = readerServiceProvider;
  }

  /**
   * Wraps the constructor; the arguments are passed through in the same order.
   */
  public static MembersInjector<TabNotesFragment> create(
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<SessionModel> sessionModelProvider,
      Provider<ReaderService> readerServiceProvider) {
    return new TabNotesFragment_MembersInjector(persistentStorageModelProvider, sessionModelProvider, readerServiceProvider);
  }

  @Override
  public void injectMembers(TabNotesFragment instance) {
    // The assignment order follows the constructor parameters. Each provider is asked once per
    // injected fragment.
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
  }

  public static void injectPersistentStorageModel(TabNotesFragment instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  /**
   * Overwrites the field with whatever value is passed, including null.
   */
  public static void injectSessionModel(TabNotesFragment instance, SessionModel sessionModel) {
    instance.sessionModel = sessionModel;
  }

  public static void injectReaderService(TabNotesFragment instance, ReaderService readerService) {
    instance.readerService = readerService;
  }
}
