/*
 * Provides persistent storage built from the injected SharedPreferences, Gson and Context. The
 * preferences provider wraps those three in an EasyReaderPreferences, and the model provider
 * builds a PersistentStorageModel on the preferences it receives, then resets it before handing it
 * out.
 */
package com.dorlelio.easyreader.functional.modules.testmodules.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dorlelio.easyreader.dagger.app_modules.PersistentStorageModule;
import com.dorlelio.easyreader.model.persistent.EasyReaderPreferences;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;

public class TestPersistentStorageModule extends PersistentStorageModule {
    @Override
    public PersistentStorageModel providePersistentStorageModel(EasyReaderPreferences easyReaderPreferences) {
        PersistentStorageModel persistentStorageModel = new PersistentStorageModel(easyReaderPreferences);
        // The reset runs before the return, so every consumer of this model only ever sees it
        // after resetAndSetEmptyValues has run.
        persistentStorageModel.resetAndSetEmptyValues();
        return persistentStorageModel;
    }

    @Override
    public EasyReaderPreferences providePersistentPreferences(SharedPreferences mPreferences,
                                                            Gson mGson,
                                                            Context mContext) {
        return new EasyReaderPreferences(mPreferences, mGson, mContext);
    }
}
