/*
 * Assembles Magazine objects through a chained builder. String setters convert their values to
 * byte arrays with StringUtils.toA, flags and object references are stored as given, and build
 * hands everything to the Magazine constructor.
 */
package com.dorlelio.easyreader.extensions;

import com.mimeren.bookshelfCore.Handle;
import com.mimeren.bookshelfCore.Issue;
import com.mimeren.bookshelfCore.Magazine;
import com.mimeren.bookshelfCore.MetaNvp;
import com.dorlelio.easyreader.utils.StringUtils;

public class MagazineExtJava {

    /**
     * When build runs, unset string and object fields are still null and unset flags are still
     * false. Calling a setter again overwrites the previous value.
     */
    public static class MagazineBuilder {
        private byte[] name;
        private byte[] id;
        private byte[] language;
        private byte[] contentProviderId;
        private byte[] userId;
        private boolean isSubscribed;
        private boolean canUnsubscribe;
        private Handle handle;
        private MetaNvp metaNvp;
        private Issue firstIssue;
        /**
         * Passed as the constructor's last argument, and left null when setNextMagazine is never
         * called.
         */
        private Magazine next;

        public MagazineBuilder setName(String name) {
            this.name = StringUtils.toA(name);
            return this;
        }

        public MagazineBuilder setId(String id) {
            this.id = StringUtils.toA(id);
            return this;
        }

        public MagazineBuilder setLanguage(String language) {
            this.language = StringUtils.toA(language);
            return this;
        }

        public MagazineBuilder setContentProviderId(String contentProviderId) {
            this.contentProviderId = StringUtils.toA(contentProviderId);
            return this;
        }

        public MagazineBuilder setUserId(String userId) {
            this.userId = StringUtils.toA(userId);
            return this;
        }

        public MagazineBuilder setIsSubscribed(boolean isSubscribed) {
            this.isSubscribed = isSubscribed;
            return this;
        }

        public MagazineBuilder setCanUnSubscribe(boolean canUnsubscribe) {
            this.canUnsubscribe = canUnsubscribe;
            return this;
        }

        public MagazineBuilder setHandle(Handle handle) {
            this.handle = handle;
            return this;
        }

        public MagazineBuilder setMetaNVP(MetaNvp metaNvp) {
            this.metaNvp = metaNvp;
            return this;
        }

        public MagazineBuilder setFirstIssue(Issue firstIssue) {
            this.firstIssue = firstIssue;
            return this;
        }

        public MagazineBuilder setNextMagazine(Magazine nextMagazine) {
            this.next = nextMagazine;
            return this;
        }

        /**
         * The constructor takes id before name, the reverse of the setter and field order. Both
         * are byte arrays, so swapping these two arguments would still compile but would store the
         * id as the name and the name as the id. Each call builds a new Magazine from the current
         * fields.
         */
        public Magazine build() {
            return new Magazine(
                    this.id,
                    this.name,
                    this.language,
                    this.contentProviderId,
                    this.userId,
                    this.isSubscribed,
                    this.canUnsubscribe,
                    this.handle,
                    this.metaNvp,
                    this.firstIssue,
                    this.next
            );
        }
    }
}
