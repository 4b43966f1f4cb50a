/*
 * Supplies a session whose single book provider has three top-level categories and a root carrying
 * a banner-image render entry. The categories are built last-first so each setNext gets an
 * existing object, the root links to the first, and the provider holding the root is the only
 * entry in the wrapper given to a new SessionModel.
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

public class TestBrowseCategoriesSessionStorageModule extends SessionStorageModule {

    @Override
    public SessionModel provideSessionModel() {
        SessionModel mSessionModel = new SessionModel();
        mSessionModel.setContentProviders(getMockData());
        return mSessionModel;
    }

    private ContentProvidersWrapper getMockData() {
        ContentProvidersWrapper wrapper = new ContentProvidersWrapper(new ContentProvider());

        ArrayList<ContentProvider> listOfCps = new ArrayList<>();

        // The variable names do not follow the order: the chain from the root's first child is
        // Extra books, Super books, Super extra books.
        Category extraCategory = new CategoryExtJava.CategoryBuilder().setName("Super extra books").build();
        Category superCategory = new CategoryExtJava.CategoryBuilder().setName("Super books").setNext(extraCategory).build();
        Category superSuperCategory = new CategoryExtJava.CategoryBuilder().setName("Extra books").setNext(superCategory).build();
        // The root's single render node maps category_banner_image to default.png, with no further
        // nodes.
        Category category = new CategoryExtJava.CategoryBuilder().setName("name").setFilter("filter").setRenderInfo(new RenderInfo(StringUtils.toA("category_banner_image"), StringUtils.toA("default.png"), null)).setFirstChild(superSuperCategory).build();

        // Like the other browse-category modules, it uses LoginCached and typeBooks and is enabled
        // by default.
        ContentProvider testContentProvider = new ContentProviderExtJava.ContentProviderBuilder()
                .setName("Library with three children categories")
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
