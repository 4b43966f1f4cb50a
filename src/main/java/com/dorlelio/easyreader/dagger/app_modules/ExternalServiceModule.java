/*
 * Dagger module holding one shared OkHttpClient with default settings, and one
 * ExternalResourceService built from that client and the Gson instance the graph supplies.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import com.google.gson.Gson;
import com.dorlelio.easyreader.service.ExternalResourceService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Module
public class ExternalServiceModule {

    @Provides
    @Singleton
    OkHttpClient providesClient(){
        return new OkHttpClient();
    }

    @Provides
    @Singleton
    ExternalResourceService provideBooksService(OkHttpClient client, Gson gson){
        return new ExternalResourceService(client, gson);
    }


}
