/*
 * Overrides only the preferences provider, building EasyReaderPreferences straight from the
 * injected SharedPreferences, Gson and Context. The model provider is inherited unchanged, so
 * unlike TestPersistentStorageModule no reset is run here.
 */
package com.dorlelio.easyreader.functional.modules.testmodules.storage.testBrowseCategories;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dorlelio.easyreader.dagger.app_modules.PersistentStorageModule;
import com.dorlelio.easyreader.model.persistent.EasyReaderPreferences;

public class TestBrowseCategoriesPersistentStorageModule extends PersistentStorageModule {

    @Override
    public EasyReaderPreferences providePersistentPreferences(SharedPreferences mPreferences,
                                                            Gson mGson,
                                                            Context mContext) {
        return new EasyReaderPreferences(mPreferences, mGson, mContext);
    }
}
