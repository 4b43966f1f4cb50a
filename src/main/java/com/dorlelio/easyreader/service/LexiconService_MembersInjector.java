/*
 * Sets LexiconService's reader service and reader settings storage fields after construction,
 * following Dagger's MembersInjector contract. On each call, injectMembers asks each stored
 * Provider for a value, reader service first, and writes it via the static inject methods. Those
 * methods can also be called on their own to set a single field.
 */
package com.dorlelio.easyreader.service;

import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LexiconService_MembersInjector implements MembersInjector<LexiconService> {
  private final Provider<ReaderService> readerServiceProvider;

  private final Provider<ReaderSettingsStorage> readerSettingsStorageProvider;

  public LexiconService_MembersInjector(Provider<ReaderService> readerServiceProvider, Provider<ReaderSettingsStorage> readerSettingsStorageProvider) {  
    this.readerServiceProvider = readerServiceProvider;
    this.readerSettingsStorageProvider = readerSettingsStorageProvider;
  }

  public static MembersInjector<LexiconService> create(Provider<ReaderService> readerServiceProvider, Provider<ReaderSettingsStorage> readerSettingsStorageProvider) {  
    return new LexiconService_MembersInjector(readerServiceProvider, readerSettingsStorageProvider);
  }

  /**
   * If the reader service Provider throws, the reader settings storage field is left unchanged.
   */
  @Override 
  public void injectMembers(LexiconService instance) {  
    injectReaderService(instance, readerServiceProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
  }

  public static void injectReaderService(LexiconService instance, ReaderService readerService) {  
    instance.readerService = readerService;
  }

  public static void injectReaderSettingsStorage(LexiconService instance, ReaderSettingsStorage readerSettingsStorage) {  
    instance.readerSettingsStorage = readerSettingsStorage;
  }
}
