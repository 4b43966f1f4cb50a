/*
 * Overrides provideSessionModel so the session model is built in memory around a single books
 * library. getMockData creates a category with fixed name, filter and render info, sets it as the
 * root of one provider that has a cached login and is enabled by default, and stores that one-item
 * list as the full list of the wrapper that the session model receives.
 */
package com.dorlelio.easyreader.functional.modules.testmodules.storage.testLibrariesShowingBooksImmadietely;

import com.mimeren.bookshelfCore.Category;
import com.mimeren.bookshelfCore.ContentProvider;
import com.mimeren.bookshelfCore.RenderInfo;
import com.dorlelio.easyreader.dagger.app_modules.SessionStorageModule;
import com.dorlelio.easyreader.extensions.CategoryExtJava;
import com.dorlelio.easyreader.extensions.ContentProviderExtJava;
import com.dorlelio.easyreader.model.content_providers.ContentProvidersWrapper;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.utils.StringUtils;

import java.util.ArrayList;

public class TestLibraryShowingBooksImmadietelySessionStorageModule extends SessionStorageModule {

    @Override
    public SessionModel provideSessionModel() {
        SessionModel result = new SessionModel();
        result.setContentProviders(getMockData());
        return result;
    }

    private ContentProvidersWrapper getMockData(){
        // The wrapper is built around a default-constructed ContentProvider; the mock library
        // reaches it only through setListOfAll below.
        ContentProvidersWrapper result = new ContentProvidersWrapper(new ContentProvider());
        ArrayList<ContentProvider> contentProviders = new ArrayList<>();

        Category category = new CategoryExtJava.CategoryBuilder()
                .setName("name")
                .setFilter("filter")
                .setRenderInfo(new RenderInfo( StringUtils.toA("search_result_type"), StringUtils.toA("B"), null))
                .build();
        contentProviders.add(new ContentProviderExtJava.ContentProviderBuilder()
                .setName("Library showing books immadietely")
                .setId("Id1")
                .setRootCategory(category)
                .setLoginStatus(ContentProvider.LoginStatus.LoginCached)
                .setContentProviderType(ContentProvider.ContentProviderType.typeBooks)
                .setDefaultEnabled(true)
                .build()
        );

        // The list holds exactly one provider, so callers see a single library.
        result.setListOfAll(contentProviders);

        return result;
    }

}
