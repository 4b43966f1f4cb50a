/*
 * Sets the three injected fields of a MyBooksFragment from Dagger providers: books service,
 * persistent storage model and reader service. The constructor or create stores the providers.
 * Each injectMembers call takes one value from every provider, in that order, and assigns it
 * directly to the fragment's package-visible fields. The static per-field methods each do one
 * assignment, so a single field can be set without an injector instance.
 */
package com.dorlelio.easyreader.ui.mybooks;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.ReaderService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MyBooksFragment_MembersInjector implements MembersInjector<MyBooksFragment> {
  private final Provider<BooksService> booksServiceProvider;

  private final Provider<PersistentStorageModel> persistentStorageModelProvider;

  private final Provider<ReaderService> readerServiceProvider;

  public MyBooksFragment_MembersInjector(
      Provider<BooksService> booksServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ReaderService> readerServiceProvider) {
    this.booksServiceProvider = booksServiceProvider;
    this.persistentStorageModelProvider = persistentStorageModelProvider;
    this.readerServiceProvider = readerServiceProvider;
  }

  public static MembersInjector<MyBooksFragment> create(
      Provider<BooksService> booksServiceProvider,
      Provider<PersistentStorageModel> persistentStorageModelProvider,
      Provider<ReaderService> readerServiceProvider) {
    return new MyBooksFragment_MembersInjector(
        booksServiceProvider, persistentStorageModelProvider, readerServiceProvider);
  }

  @Override
  public void injectMembers(MyBooksFragment instance) {
    // Providers are asked on every call. An unscoped binding gives each fragment a new instance,
    // while a scoped binding gives a shared one.
    injectBooksService(instance, booksServiceProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
  }

  public static void injectBooksService(MyBooksFragment instance, BooksService booksService) {
    instance.booksService = booksService;
  }

  public static void injectPersistentStorageModel(
      MyBooksFragment instance, PersistentStorageModel persistentStorageModel) {
    instance.persistentStorageModel = persistentStorageModel;
  }

  public static void injectReaderService(MyBooksFragment instance, ReaderService readerService) {
    instance.readerService = readerService;
  }
}
