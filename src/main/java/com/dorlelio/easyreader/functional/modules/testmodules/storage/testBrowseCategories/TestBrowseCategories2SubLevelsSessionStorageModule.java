/*
 * Supplies a session whose single book provider has a category tree three levels deep below the
 * root. Categories are built leaves first, because each builder takes its next sibling and first
 * child as objects that already exist. The root is then attached to the provider, the provider is
 * placed alone in the wrapper's list, and the wrapper is handed to a new SessionModel.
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

public class TestBrowseCategories2SubLevelsSessionStorageModule extends SessionStorageModule {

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
        // Subcategory 1 with even more subategories (itself holding Sub SubCategory 1 then Sub
        // SubCategory 2) and then Subcategory 2; its next sibling is Normal category with books.
        // The variable names do not match these positions, so read the setNext and setFirstChild
        // calls instead.
        Category normalCategory = new CategoryExtJava.CategoryBuilder().setName("Normal category with books").build();
        Category subcategoryOfCategoryTwo= new CategoryExtJava.CategoryBuilder().setName("Subcategory 2").build();
        Category subCategoryOfSubCategoryOne = new CategoryExtJava.CategoryBuilder().setName("Sub SubCategory 2").build();
        Category subSubCategoryOfCategoryOne = new CategoryExtJava.CategoryBuilder().setName("Sub SubCategory 1").setNext(subCategoryOfSubCategoryOne).build();
        Category subCategoryOfCategoryOne = new CategoryExtJava.CategoryBuilder().setName("Subcategory 1 with even more subategories").setNext(subcategoryOfCategoryTwo).setFirstChild(subSubCategoryOfCategoryOne).build();
        Category categoryWithMoreCategories = new CategoryExtJava.CategoryBuilder().setName("Category with subcategories").setFirstChild(subCategoryOfCategoryOne).setNext(normalCategory).build();
        // Only the root carries a filter; every category below it sets just a name and links.
        Category category = new CategoryExtJava.CategoryBuilder().setName("name").setFilter("filter").setFirstChild(categoryWithMoreCategories).build();


        // Uses LoginCached where TestSessionStorageModule uses LoginNotRequired, and sets no
        // cached user name or next provider.
        ContentProvider testContentProvider = new ContentProviderExtJava.ContentProviderBuilder()
                .setName("Library with two children categories - first with subcategories and more subcategories")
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
