/*
 * Fills six dependency fields of an existing ForegroundService through Dagger's MembersInjector
 * contract. The constructor, or the static create factory, keeps one Provider per dependency. On
 * each call, injectMembers asks every Provider for a value in a fixed order: reader service,
 * session model, persistent storage, TTS service, reader settings storage, books service. It
 * writes each value through the matching static inject method. Those static methods can also be
 * called alone to set a single field. They write straight to the target's fields, so
 * ForegroundService must keep those fields reachable from this package.
 */
package com.dorlelio.easyreader.service;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ForegroundService_MembersInjector implements MembersInjector<ForegroundService> {
    /**
     * One Provider per injected field. Its get() is called on every injectMembers call and never
     * in the constructor, so whether the same object is reused depends on how each binding is
     * scoped.
     */
    private final Provider<com.dorlelio.easyreader.service.ReaderService> readerServiceProvider;

    private final Provider<com.dorlelio.easyreader.model.session.SessionModel> sessionModelProvider;

    private final Provider<com.dorlelio.easyreader.model.persistent.PersistentStorageModel> persistentStorageProvider;

    private final Provider<com.dorlelio.easyreader.service.TTSService> ttsServiceProvider;

    private final Provider<com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage> readerSettingsStorageProvider;

    private final Provider<com.dorlelio.easyreader.service.BooksService> booksServiceProvider;

    public ForegroundService_MembersInjector(Provider<com.dorlelio.easyreader.service.ReaderService> readerServiceProvider, Provider<com.dorlelio.easyreader.model.session.SessionModel> sessionModelProvider, Provider<com.dorlelio.easyreader.model.persistent.PersistentStorageModel> persistentStorageProvider, Provider<com.dorlelio.easyreader.service.TTSService> ttsServiceProvider, Provider<com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage> readerSettingsStorageProvider, Provider<com.dorlelio.easyreader.service.BooksService> booksServiceProvider) {  
        this.readerServiceProvider = readerServiceProvider;
        this.sessionModelProvider = sessionModelProvider;
        this.persistentStorageProvider = persistentStorageProvider;
        this.ttsServiceProvider = ttsServiceProvider;
        this.readerSettingsStorageProvider = readerSettingsStorageProvider;
        this.booksServiceProvider = booksServiceProvider;
      }

    /**
     * Only forwards to the constructor with the same parameter order; it adds no behaviour of its
     * own.
     */
    public static MembersInjector<ForegroundService> create(Provider<com.dorlelio.easyreader.service.ReaderService> readerServiceProvider, Provider<com.dorlelio.easyreader.model.session.SessionModel> sessionModelProvider, Provider<com.dorlelio.easyreader.model.persistent.PersistentStorageModel> persistentStorageProvider, Provider<com.dorlelio.easyreader.service.TTSService> ttsServiceProvider, Provider<com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage> readerSettingsStorageProvider, Provider<com.dorlelio.easyreader.service.BooksService> booksServiceProvider) {  
      return new com.dorlelio.easyreader.service.ForegroundService_MembersInjector(readerServiceProvider, sessionModelProvider, persistentStorageProvider, ttsServiceProvider, readerSettingsStorageProvider, booksServiceProvider);
    }

    /**
     * Each Provider's get() runs once per call. A Provider that throws stops the sequence, leaving
     * the fields later in the order unchanged.
     */
    @Override 
    public void injectMembers(ForegroundService instance) {  
    injectReaderService(instance, readerServiceProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
    injectPersistentStorage(instance, persistentStorageProvider.get());
    injectTtsService(instance, ttsServiceProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectBooksService(instance, booksServiceProvider.get());
  }

    /**
     * Direct field write with no null check, so a null argument is stored as is and replaces the
     * current value.
     */
    public static void injectReaderService(ForegroundService instance, ReaderService readerService) {  
    instance.readerService = readerService;
  }

    public static void injectSessionModel(ForegroundService instance, SessionModel sessionModel) {  
    instance.sessionModel = sessionModel;
  }

    public static void injectPersistentStorage(ForegroundService instance, PersistentStorageModel persistentStorage) {  
    instance.persistentStorage = persistentStorage;
  }

    public static void injectTtsService(ForegroundService instance, TTSService ttsService) {  
    instance.ttsService = ttsService;
  }

    public static void injectReaderSettingsStorage(ForegroundService instance, ReaderSettingsStorage readerSettingsStorage) {  
    instance.readerSettingsStorage = readerSettingsStorage;
  }

    /**
     * Last in injectMembers' order, so it is the field left unchanged if any earlier Provider
     * fails.
     */
    public static void injectBooksService(ForegroundService instance, BooksService booksService) {  
    instance.booksService = booksService;
  }
}
