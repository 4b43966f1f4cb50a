/*
 * Supplies a session whose single book provider has three top-level categories, the last of which
 * carries a default_search render entry. The categories are built last-first so each setNext
 * receives an existing object. The root links to the first of them, the provider wraps the root,
 * and the provider is placed alone in the wrapper given to a new SessionModel.
 */
package com.dorlelio.easyreader.functional.modules.testmodules.storage.testBrowseCategories;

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

public class TestBrowseCategoriesOneDefaultSearchSessionStorageModule extends SessionStorageModule {

    @Override
    public SessionModel provideSessionModel() {
        SessionModel mSessionModel = new SessionModel();
        mSessionModel.setContentProviders(getMockData());
        return mSessionModel;
    }

    private ContentProvidersWrapper getMockData() {
        ContentProvidersWrapper wrapper = new ContentProvidersWrapper(new ContentProvider());

        ArrayList<ContentProvider> listOfCps = new ArrayList<>();

        // A single render node with key default_search and value 1 and a null next node; it is
        // attached only to the last sibling.
        RenderInfo renderInfo = new RenderInfo(StringUtils.toA("default_search"), StringUtils.toA("1"), null);
        // The provider name below counts two children while three siblings are built; this third
        // one is the only one given the default_search entry.
        Category superExtraCategory = new CategoryExtJava.CategoryBuilder().setName("Super extra books - but it won't be visible as it's a search").setRenderInfo(renderInfo).build();
        Category superCategory = new CategoryExtJava.CategoryBuilder().setName("Super books").setNext(superExtraCategory).build();
        Category extraCategory = new CategoryExtJava.CategoryBuilder().setName("Extra books").setNext(superCategory).build();
        // Sibling order under the root is Extra books, Super books, Super extra books, following
        // the setNext links from the first child.
        Category category = new CategoryExtJava.CategoryBuilder().setName("name").setFilter("filter").setFirstChild(extraCategory).build();

        ContentProvider testContentProvider = new ContentProviderExtJava.ContentProviderBuilder()
                .setName("Library with two children categories")
                .setId("Id1")
                .setRootCategory(category)
                .setLoginStatus(ContentProvider.LoginStatus.LoginCached)
                .setContentProviderType(ContentProvider.ContentProviderType.typeBooks)
                .setDefaultEnabled(true)
                .build();

        listOfCps.add(testContentProvider);

        wrapper.setListOfAll(listOfCps);
        return wrapper;
    }

}
