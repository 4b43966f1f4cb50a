/*
 * Provides a fluent builder for the core Category. Names and filters are converted with
 * StringUtils.toA, while render info and child and sibling links pass straight through. Each
 * setter returns the builder so calls chain, and build reads whatever has been set.
 */
package com.dorlelio.easyreader.extensions;

import com.mimeren.bookshelfCore.Category;
import com.mimeren.bookshelfCore.RenderInfo;
import com.dorlelio.easyreader.utils.StringUtils;

public class CategoryExtJava {
    public static class CategoryBuilder {
        /**
         * Fields left unset stay null and are passed to Category as null.
         */
        private byte[] name;
        private byte[] filter;
        private RenderInfo renderInfo;
        private Category firstChild;
        private Category next;

        public CategoryBuilder setName(String name) {
            this.name = StringUtils.toA(name);
            return this;
        }

        public CategoryBuilder setFilter(String filter) {
            this.filter = StringUtils.toA(filter);
            return this;
        }

        public CategoryBuilder setRenderInfo(RenderInfo renderInfo) {
            this.renderInfo = renderInfo;
            return this;
        }

        public CategoryBuilder setFirstChild(Category firstChild) {
            this.firstChild = firstChild;
            return this;
        }

        public CategoryBuilder setNext(Category next) {
            this.next = next;
            return this;
        }

        /**
         * Each call creates a new Category from the current fields, so one builder can produce
         * several categories.
         */
        public Category build() {
            return new Category(name, filter, renderInfo, firstChild, next);
        }
    }
}
