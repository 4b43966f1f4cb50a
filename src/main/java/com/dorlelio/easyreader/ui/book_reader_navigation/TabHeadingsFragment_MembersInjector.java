/*
 * Fills the ReaderService and PersistentStorageModel fields of TabHeadingsFragment from Dagger
 * providers. Each injectMembers call takes one fresh value from each provider, the reader service
 * first. The static methods each write a single field directly.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TabHeadingsFragment_MembersInjector implements MembersInjector<TabHeadingsFragment> {
  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  public TabHeadingsFragment_MembersInjector(Provider<ReaderService> readerServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    this.readerServiceProvider = readerServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
  }

  public static MembersInjector<TabHeadingsFragment> create(
      Provider<ReaderService> readerServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider) {
    return new TabHeadingsFragment_MembersInjector(readerServiceProvider, persistentStorageModelProvider);
  }

  @Override
  public void injectMembers(TabHeadingsFragment instance) {
    // getBaseFragmentHelper reads persistentStorageModel, so both fields must be set before the
    // fragment's base class asks for its helper.
    injectReaderService(instance, readerServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

  public static void injectReaderService(TabHeadingsFragment instance, ReaderService readerService) {
    instance.readerService = readerService;
  }

  public static void injectPersistentStorageModel(TabHeadingsFragment instance,
      PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }
}
