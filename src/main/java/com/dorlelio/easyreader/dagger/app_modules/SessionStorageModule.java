/*
 * Dagger module that supplies one SessionModel per component, created with its no-argument
 * constructor.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.dorlelio.easyreader.model.session.SessionModel;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class SessionStorageModule {
    @Provides
    @Singleton
    public SessionModel provideSessionModel(){
        return new SessionModel();
    }
}
