/*
 * Declares how the text-to-speech services are built for the app component. Each method constructs
 * one service with new and is marked @Singleton, so within one component each service is built
 * once and shared by every type that injects it.
 */
package com.dorlelio.easyreader.dagger.app_modules;

import android.content.Context;

import com.dorlelio.easyreader.service.RensaVioTTSService;
import com.dorlelio.easyreader.service.LexiconService;
import com.dorlelio.easyreader.service.SystemTTSService;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.service.VocalizerTTSService;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class TTSModule {

    @Provides
    @Singleton
    TTSService provideTTSService() {
        // Objects created here with new get no field injection from Dagger, so any @Inject fields
        // they hold are filled only if AppComponent.inject is called on them.
        return new TTSService();
    }

    @Provides
    @Singleton
    LexiconService provideLexiconService() {
        return new LexiconService();
    }

    /**
     * Vocalizer and RensaVio take the application Context from AppModule. The other services need
     * no arguments.
     */
    @Provides
    @Singleton
    VocalizerTTSService provideVocalizerService(Context context) {
        return new VocalizerTTSService(context);
    }

    @Provides
    @Singleton
    SystemTTSService provideSystemTTSService() {
        return new SystemTTSService();
    }

    @Provides
    @Singleton
    RensaVioTTSService provideRensaVioTTSService(Context context) {
        return new RensaVioTTSService(context);
    }

}
