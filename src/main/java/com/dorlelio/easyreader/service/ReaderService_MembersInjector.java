/*
 * Sets the session model, reader settings storage and persistent storage fields of an existing
 * ReaderService, following Dagger's MembersInjector contract. Providers are kept from the
 * constructor or the static create factory. On each call, injectMembers asks every Provider for a
 * value in that order and writes it through the matching static inject method. The static methods
 * write straight to the target's fields, so ReaderService must keep those fields reachable from
 * this package.
 */
package com.dorlelio.easyreader.service;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ReaderService_MembersInjector implements MembersInjector<ReaderService> {
    private final Provider<com.dorlelio.easyreader.model.session.SessionModel> sessionModelProvider;

    private final Provider<com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage> readerSettingsStorageProvider;

    private final Provider<com.dorlelio.easyreader.model.persistent.PersistentStorageModel> persistentStorageModelProvider;

    public ReaderService_MembersInjector(Provider<com.dorlelio.easyreader.model.session.SessionModel> sessionModelProvider, Provider<com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage> readerSettingsStorageProvider, Provider<com.dorlelio.easyreader.model.persistent.PersistentStorageModel> persistentStorageModelProvider) {  
        this.sessionModelProvider = sessionModelProvider;
        this.readerSettingsStorageProvider = readerSettingsStorageProvider;
        this.persistentStorageModelProvider = persistentStorageModelProvider;
      }

    /**
     * Only forwards to the constructor with the same argument order.
     */
    public static MembersInjector<ReaderService> create(Provider<com.dorlelio.easyreader.model.session.SessionModel> sessionModelProvider, Provider<com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage> readerSettingsStorageProvider, Provider<com.dorlelio.easyreader.model.persistent.PersistentStorageModel> persistentStorageModelProvider) {  
      return new com.dorlelio.easyreader.service.ReaderService_MembersInjector(sessionModelProvider, readerSettingsStorageProvider, persistentStorageModelProvider);
    }

    /**
     * A Provider that throws stops the sequence, so fields later in the order keep their previous
     * values.
     */
    @Override 
    public void injectMembers(ReaderService instance) {  
    injectSessionModel(instance, sessionModelProvider.get());
    injectReaderSettingsStorage(instance, readerSettingsStorageProvider.get());
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
  }

    /**
     * No null check: whatever is passed, including null, replaces the current field value.
     */
    public static void injectSessionModel(ReaderService instance, SessionModel sessionModel) {  
    instance.sessionModel = sessionModel;
  }

    public static void injectReaderSettingsStorage(ReaderService instance, ReaderSettingsStorage readerSettingsStorage) {  
    instance.readerSettingsStorage = readerSettingsStorage;
  }

    public static void injectPersistentStorageModel(ReaderService instance, PersistentStorageModel persistentStorageModel) {  
    instance.persistentStorageModel = persistentStorageModel;
  }
}
