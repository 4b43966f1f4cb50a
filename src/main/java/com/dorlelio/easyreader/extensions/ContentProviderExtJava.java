/*
 * Connects Java code to ContentProvider, whose text fields are byte arrays. Strings go in through
 * StringUtils.toA and come back out through StringUtils.toS. A provider can be made in one call
 * with create, or step by step with ContentProviderBuilder, whose setters store converted values
 * until build passes them all to the constructor. The getters read one field of an existing
 * provider and convert it back to a String.
 */
package com.dorlelio.easyreader.extensions;

import com.mimeren.bookshelfCore.Category;
import com.mimeren.bookshelfCore.ContentProvider;
import com.dorlelio.easyreader.utils.StringUtils;

public class ContentProviderExtJava {

    /**
     * Converts name, id and cachedUserName with StringUtils.toA. It passes every other argument to
     * the constructor unchanged, in the same order build uses.
     */
    public static ContentProvider create(
            String name,
            String id,
            boolean defaultEnabled,
            ContentProvider.LoginStatus loginStatus,
            String cachedUserName,
            ContentProvider nextContentProvider,
            Category rootCategory,
            ContentProvider.ContentProviderType contentProviderType
    ) {
        return new ContentProvider(
                StringUtils.toA(name),
                StringUtils.toA(id),
                defaultEnabled,
                loginStatus,
                StringUtils.toA(cachedUserName),
                nextContentProvider,
                rootCategory,
                contentProviderType
        );
    }

    /**
     * Each of the three getters reads the raw byte field from the provider and returns it
     * converted by StringUtils.toS.
     */
    public static String getName(ContentProvider contentProvider) {
        return StringUtils.toS(contentProvider.GetName());
    }

    public static String getId(ContentProvider contentProvider) {
        return StringUtils.toS(contentProvider.GetId());
    }

    public static String getCachedUserName(ContentProvider contentProvider) {
        return StringUtils.toS(contentProvider.GetCachedUserName());
    }

    /**
     * Fields start as null or false, and any setter that is not called leaves that default for
     * build. Setters return this so calls can be chained, and calling the same setter again
     * replaces the earlier value.
     */
    public static class ContentProviderBuilder {
        private byte[] name;
        private byte[] id;
        private boolean defaultEnabled;
        private ContentProvider.LoginStatus loginStatus;
        private byte[] cachedUserName;
        private ContentProvider nextContentProvider;
        private Category category;
        private ContentProvider.ContentProviderType contentProviderType;

        public ContentProviderBuilder setNextContentProvider(ContentProvider contentProvider) {
            this.nextContentProvider = contentProvider;
            return this;
        }

        public ContentProviderBuilder setName(String name) {
            this.name = StringUtils.toA(name);
            return this;
        }

        public ContentProviderBuilder setId(String id) {
            this.id = StringUtils.toA(id);
            return this;
        }

        public ContentProviderBuilder setDefaultEnabled(boolean defaultEnabled) {
            this.defaultEnabled = defaultEnabled;
            return this;
        }

        public ContentProviderBuilder setLoginStatus(ContentProvider.LoginStatus loginStatus) {
            this.loginStatus = loginStatus;
            return this;
        }

        public ContentProviderBuilder setCachedUserName(String cachedUserName) {
            this.cachedUserName = StringUtils.toA(cachedUserName);
            return this;
        }

        public ContentProviderBuilder setRootCategory(Category rootCategory) {
            this.category = rootCategory;
            return this;
        }

        public ContentProviderBuilder setContentProviderType(ContentProvider.ContentProviderType type) {
            this.contentProviderType = type;
            return this;
        }

        /**
         * Creates a new ContentProvider from the current field values on each call, so one builder
         * can produce several providers. The category field fills the root category argument.
         */
        public ContentProvider build() {
            return new ContentProvider(
                    this.name,
                    this.id,
                    this.defaultEnabled,
                    this.loginStatus,
                    this.cachedUserName,
                    this.nextContentProvider,
                    this.category,
                    this.contentProviderType
            );
        }
    }

}
