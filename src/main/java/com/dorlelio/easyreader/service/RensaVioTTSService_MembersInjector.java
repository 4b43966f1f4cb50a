/*
 * On each call, injectMembers pulls one value from each stored Provider and writes it through its
 * static inject method: persistent storage model first, then reader service, then session model.
 * Calling it again repeats all three get() calls and overwrites the fields. The static create
 * factory and the constructor take the same three providers in the same order.
 */
package com.dorlelio.easyreader.service;

import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the three injected fields of RensaVioTTSService after the object exists. Those fields must
 * stay non-private so the static setters below can reach them.
 */
public final class RensaVioTTSService_MembersInjector implements MembersInjector<RensaVioTTSService> {
    /**
     * Kept for the injector's lifetime; get() is called on it once per injectMembers call, never
     * during construction.
     */
    private final Provider<com.dorlelio.easyreader.model.persistent.PersistentStorageModel> persistentStorageModelProvider;

    private final Provider<com.dorlelio.easyreader.service.ReaderService> readerServiceProvider;

    private final Provider<com.dorlelio.easyreader.model.session.SessionModel> sessionModelProvider;

    public RensaVioTTSService_MembersInjector(Provider<com.dorlelio.easyreader.model.persistent.PersistentStorageModel> persistentStorageModelProvider, Provider<com.dorlelio.easyreader.service.ReaderService> readerServiceProvider, Provider<com.dorlelio.easyreader.model.session.SessionModel> sessionModelProvider) {  
        this.persistentStorageModelProvider = persistentStorageModelProvider;
        this.readerServiceProvider = readerServiceProvider;
        this.sessionModelProvider = sessionModelProvider;
      }

    public static MembersInjector<RensaVioTTSService> create(Provider<com.dorlelio.easyreader.model.persistent.PersistentStorageModel> persistentStorageModelProvider, Provider<com.dorlelio.easyreader.service.ReaderService> readerServiceProvider, Provider<com.dorlelio.easyreader.model.session.SessionModel> sessionModelProvider) {  
      return new com.dorlelio.easyreader.service.RensaVioTTSService_MembersInjector(persistentStorageModelProvider, readerServiceProvider, sessionModelProvider);
    }

    /**
     * If readerServiceProvider throws, the persistent storage model has already been set and the
     * session model is left unchanged.
     */
    @Override 
    public void injectMembers(RensaVioTTSService instance) {  
    injectPersistentStorageModel(instance, persistentStorageModelProvider.get());
    injectReaderService(instance, readerServiceProvider.get());
    injectSessionModel(instance, sessionModelProvider.get());
  }

    /**
     * Static, so one field can be set without touching the other two providers; a null argument is
     * written as is.
     */
    public static void injectPersistentStorageModel(RensaVioTTSService instance, PersistentStorageModel persistentStorageModel) {  
    instance.persistentStorageModel = persistentStorageModel;
  }

    public static void injectReaderService(RensaVioTTSService instance, ReaderService readerService) {  
    instance.readerService = readerService;
  }

    public static void injectSessionModel(RensaVioTTSService instance, SessionModel sessionModel) {  
    instance.sessionModel = sessionModel;
  }
}
