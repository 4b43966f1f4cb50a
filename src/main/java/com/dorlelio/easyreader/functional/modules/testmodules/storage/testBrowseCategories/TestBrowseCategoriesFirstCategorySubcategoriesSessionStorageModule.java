/*
 * Supplies a session whose single book provider has a two-level category tree. Leaves are built
 * first so each builder can link to an already-built next sibling and first child. The root goes
 * into the provider, the provider is the only entry in the wrapper's list, and the wrapper becomes
 * the content providers of a new SessionModel.
 */
package com.dorlelio.easyreader.functional.modules.testmodules.storage.testBrowseCategories;

import com.mimeren.bookshelfCore.Category;
import com.mimeren.bookshelfCore.ContentProvider;
import com.dorlelio.easyreader.dagger.app_modules.SessionStorageModule;
import com.dorlelio.easyreader.extensions.CategoryExtJava;
import com.dorlelio.easyreader.extensions.ContentProviderExtJava;
import com.dorlelio.easyreader.model.content_providers.ContentProvidersWrapper;
import com.dorlelio.easyreader.model.session.SessionModel;

import java.util.ArrayList;

public class TestBrowseCategoriesFirstCategorySubcategoriesSessionStorageModule extends SessionStorageModule {

    @Override
    public SessionModel provideSessionModel() {
        SessionModel mSessionModel = new SessionModel();
        mSessionModel.setContentProviders(getMockData());
        return mSessionModel;
    }

    private ContentProvidersWrapper getMockData() {
        ContentProvidersWrapper wrapper = new ContentProvidersWrapper(new ContentProvider());

        ArrayList<ContentProvider> listOfCps = new ArrayList<>();

        // The resulting tree under the root is: Category with subcategories, whose children are
        // Subcategory 1 then Subcategory 2; its next sibling is Normal category with books. Only
        // the first top-level category has children.
        Category normalCategory = new CategoryExtJava.CategoryBuilder().setName("Normal category with books").build();
        Category subcategoryOfCategoryTwo= new CategoryExtJava.CategoryBuilder().setName("Subcategory 2").build();
        Category subCategoryOfCategoryOne= new CategoryExtJava.CategoryBuilder().setName("Subcategory 1").setNext(subcategoryOfCategoryTwo).build();
        Category categoryWithMoreCategories = new CategoryExtJava.CategoryBuilder().setName("Category with subcategories").setFirstChild(subCategoryOfCategoryOne).setNext(normalCategory).build();
        // The root gets a name and filter and links only to its first child; it has no sibling.
        Category category = new CategoryExtJava.CategoryBuilder().setName("name").setFilter("filter").setFirstChild(categoryWithMoreCategories).build();

        // Id, login status, type and default-enabled flag match the other browse-category modules,
        // so only the category tree differs between them.
        ContentProvider testContentProvider = new ContentProviderExtJava.ContentProviderBuilder()
                .setName("Library with two children categories - first with subcategories")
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
