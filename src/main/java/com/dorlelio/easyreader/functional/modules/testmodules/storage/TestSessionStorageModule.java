/*
 * Builds a session model pre-filled with one book content provider. getMockData creates a root
 * category whose render info comes from generateRenderInfoValues, builds a single provider around
 * that category and stores it as the only entry in a ContentProvidersWrapper. provideSessionModel
 * hands that wrapper to a new SessionModel.
 */
package com.dorlelio.easyreader.functional.modules.testmodules.storage;

import android.util.Pair;

import com.mimeren.bookshelfCore.Category;
import com.mimeren.bookshelfCore.ContentProvider;
import com.mimeren.bookshelfCore.RenderInfo;
import com.dorlelio.easyreader.dagger.app_modules.SessionStorageModule;
import com.dorlelio.easyreader.extensions.ContentProviderExtJava;
import com.dorlelio.easyreader.model.content_providers.ContentProvidersWrapper;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.utils.StringUtils;

import java.util.ArrayList;

public class TestSessionStorageModule extends SessionStorageModule {

    @Override
    public SessionModel provideSessionModel() {
        SessionModel mSessionModel = new SessionModel();
        mSessionModel.setContentProviders(getMockData());
        return mSessionModel;
    }

    /**
     * Chains the pairs into a linked RenderInfo in which each new node points to the one built
     * before it. The returned head therefore holds the last pair and the tail is the RenderInfo
     * from the no-argument constructor; for example, pairs A, B, C yield C, then B, then A, then
     * that empty node. An empty list returns just the empty node.
     */
    public static RenderInfo generateRenderInfoValues(ArrayList<Pair<String, String>> values) {
        RenderInfo renderInfo = new RenderInfo();
        for (Pair<String, String> entry : values) {
            RenderInfo tempRenderInfo = new RenderInfo(StringUtils.toA(entry.first),
                    StringUtils.toA(entry.second), renderInfo);
            renderInfo = tempRenderInfo;
        }
        return renderInfo;
    }

    private ContentProvidersWrapper getMockData() {
        // A default-constructed ContentProvider goes to the wrapper constructor, separate from the
        // list set below.
        ContentProvidersWrapper wrapper = new ContentProvidersWrapper(new ContentProvider());
        ArrayList<ContentProvider> listOfContentProviders = new ArrayList<>();
        // The anonymous ArrayList subclass fills itself in its initializer; because
        // generateRenderInfoValues reverses the order, category_banner_image becomes the head of
        // the chain and url_textonly sits just before the empty tail.
        Category category = new Category(StringUtils.toA("name"), StringUtils.toA("filter"),
                generateRenderInfoValues(new ArrayList<Pair<String, String>>() {
                    {
                        add(new Pair<>("url_textonly", ""));
                        add(new Pair<>("website", ""));
                        add(new Pair<>("category_banner_image", "http://www.userlogos.org/files/logos/sampleuser/alaTest_Iphone01a.png"));
                    }
                }), null, null);
        // No next provider is set, and the list below holds only this one entry.
        ContentProvider contentProvider =new ContentProviderExtJava.ContentProviderBuilder()
                .setName("Name 1")
                .setId("Id1")
                .setDefaultEnabled(true)
                .setLoginStatus(ContentProvider.LoginStatus.LoginNotRequired)
                .setCachedUserName("Cached username")
                .setNextContentProvider(null)
                .setRootCategory(category)
                .setContentProviderType(ContentProvider.ContentProviderType.typeBooks)
                .build();
        listOfContentProviders.add(contentProvider);
        wrapper.setListOfAll(listOfContentProviders);
        return wrapper;
    }
}
