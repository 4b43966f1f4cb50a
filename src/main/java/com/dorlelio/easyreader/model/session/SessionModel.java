/*
 * Holds the app's in-memory session state in one object: UI dialog flags, pending navigation
 * targets, search handles, login, OAuth and invite-code data, and per-book caches. Callers read
 * and write it through getters and setters. Every instance field is volatile, so a single
 * assignment made on one thread is seen by others, and many accessors are also synchronized on the
 * instance so compound steps do not interleave. Some methods do more than copy a value. Several
 * read a one-shot value and clear it, one hands out decreasing speak-test markers, and two decide
 * sign-in and download-limit status from the stored content provider list.
 */
package com.dorlelio.easyreader.model.session;

import android.content.Context;

import com.mimeren.bookshelfCore.Book;
import com.mimeren.bookshelfCore.Category;
import com.mimeren.bookshelfCore.ContentProvider;
import com.mimeren.bookshelfCore.Handle;
import com.mimeren.bookshelfCore.Magazine;
import com.dorlelio.easyreader.extensions.ContentProviderExtensionsKt;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.base.ReadingTime;
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice;
import com.dorlelio.easyreader.model.book_reader_navigation.TabType;
import com.dorlelio.easyreader.model.content_providers.ContentProvidersWrapper;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.utils.DolphinID;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.openid.appauth.AuthState;

/**
 * Shared session holder; one instance carries the state, and its monitor is the lock used by the
 * synchronized accessors.
 */
public class SessionModel {

    private static String TAG = "SessionModel";

    /**
     * Dialog and alert requests start false and stay set until a caller resets them through the
     * matching setter.
     */
    volatile boolean showAccountExpiredDialog = false;
    volatile boolean showPremiumExpiredDialog = false;
    volatile boolean showOutOfStorageDialog = false;
    volatile boolean showQRRequireLoginAlert = false;
    /**
     * No initializer, so it starts false; loginReason below starts null.
     */
    volatile boolean shouldLogoutBeVisible;
    volatile String myBooksFilterQuery = "";
    volatile LoginService.LoginReason loginReason;
    volatile boolean wasFullTextSettingsOpened = false;
    volatile boolean wasReaderContentSuccessfullyLoaded = false;
    volatile boolean shouldContinuePlaybackAfterAudioFocusIsBack = false;
    /**
     * Each search kind keeps its own current Handle. These start as new instances rather than
     * null, so their getters return non-null until a setter stores null.
     */
    volatile Handle lastMagazineSearchHandle = new Handle();
    volatile Handle currentLibraryBookSearchHandle = new Handle();
    volatile Handle currentImportSearchHandle = new Handle();
    volatile Handle currentRecentBooksSearchHandle = new Handle();
    volatile TabType currentTab = TabType.HEADINGS;
    /**
     * -1 is the initial value for heading, bookmark and page, meaning no navigation target has
     * been set yet.
     */
    volatile long navigateToHeadingNr = -1;
    volatile long navigateToBookmarkID = -1;
    volatile int navigateToPageNr = -1;
    /**
     * Maps a download reference id to the voice being downloaded. Every read and write goes
     * through code locked on this, because volatile covers only the map reference.
     */
    volatile HashMap<Long, PaidVoice> voicesDownloadingReferenceIdVoiceMap = new HashMap<>();
    volatile boolean initDone = false;
    volatile boolean mainActivityLaunched = false;
    volatile boolean wasReaderServiceInitialized = false;
    volatile boolean didExitFromAudioSettingsReinitSystemTTS = false;
    /**
     * Only ever decreased, through getNextSpeakTestMarker, so every marker it hands out is
     * negative.
     */
    volatile int currentSpeakTestMarker = 0;
    volatile boolean didNavigateFromSearch = false;
    volatile boolean didPickNewVoice = false;

    volatile boolean dolphinAccountRefreshed = false;
    volatile String currentSystemTTSEngine = "";

    /**
     * volatile here covers the map reference only. Entries put or read through its accessors lock
     * this.
     */
    volatile HashMap<String, Double> booksAudioLength = new HashMap<>();

    // Time of the last update per audio journal
    volatile HashMap<String, Long> audioJournals = new HashMap<>();

    /**
     * Content provider id to timeout. It is read only through getContentProviderOAuthTimeout,
     * which turns a missing id into 0.
     */
    volatile HashMap<String, Long> contentProviderOAuthTimeout = new HashMap<>();

    /**
     * These object references have no initializer and start null until their setters run.
     */
    volatile Category selectedNewspaperCategory;
    volatile Magazine selectedMagazine;
    volatile Book lastBookToDelete;
    volatile Book bookDownloadedOnBookInfoScreen;
    volatile Book bookToShowInBookInfoScreen;
    volatile boolean hideButtonsInBookInfoScreen;
    volatile String lastCPLoginId;
    volatile List<Magazine> subscribedMagazines;
    volatile ContentProvidersWrapper contentProviders;
    volatile boolean shouldShowContentProviderAnnouncement = false;

    /**
     * Keyed by content provider id, so storing a second book for the same provider replaces the
     * first. Reading an entry also removes it.
     */
    volatile HashMap<String, Book> booksToDownloadAfterOAuth = new HashMap<>();
    /**
     * Starts as an empty AppAuth AuthState, so getAuthState returns non-null before any set.
     */
    volatile AuthState authState = new AuthState();

    /**
     * An empty string means nothing is pending. getAndClearContentProviderIdFromOAuth puts it back
     * to empty after each read.
     */
    volatile String contentProviderIdFromOAuth = "";

    volatile String inviteCode = "";
    volatile String basicAccount = "";
    volatile String refreshToken = ""; // From invite code

    volatile boolean doInviteCodeFlow = false;
    volatile boolean launchInviteCodeFlow = false;

    /**
     * Null until setCurrentReaderContent stores content. lastReaderContentId below outlives it
     * when it is cleared.
     */
    volatile ReaderContent currentReaderContent = null;

    volatile boolean editTextSettings = false;

    volatile ContentProvider lastContentProviderToLogin = null;
    volatile String lastContentProviderToLoginUsername = "";
    volatile String lastContentProviderToLoginPassword = "";
    volatile String lastReaderContentId = "";
    volatile String currentContentId = "";
    volatile boolean openingRecentBook = false;


    /**
     * A one-shot message. Empty means none is pending, and
     * getAndClearLastHTTPStreamServerErrorMessage resets it to empty.
     */
    volatile String lastHTTPStreamServerErrorMessage = "";

    volatile boolean showLoginDialog = false;
    volatile boolean promoRedirectToMyAccount = false;

    /**
     * Built from zeros and nulls so getReadingTime returns a non-null object before any
     * setReadingTime call.
     */
    volatile ReadingTime readingTime = new ReadingTime(0,null, 0, null, 0, null);
    /**
     * Starts null, unlike the search handles, which start as fresh instances.
     */
    volatile Handle lastAudioJournalDeleteHandle = null;

     public boolean shouldShowAccountExpiredDialog() {
        return showAccountExpiredDialog;
    }

     public void setShowAccountExpiredDialog(boolean should) {
        showAccountExpiredDialog = should;
    }

     public boolean shouldShowPremiumExpiredDialog() {
        return showPremiumExpiredDialog;
    }

     public void setShowPremiumExpiredDialog(boolean should) {
        showPremiumExpiredDialog = should;
    }

     public boolean shouldShowOutOfStorageDialog() {
        return showOutOfStorageDialog;
    }

     public void setShowOutOfStorageDialog(boolean should) {
        showOutOfStorageDialog = should;
    }

     public boolean wasReaderServiceInitialized() {
        return wasReaderServiceInitialized;
    }

     /**
      * Setter overload of the getter above with the same name, told apart only by its boolean
      * parameter.
      */
     public void wasReaderServiceInitialized(boolean was) {
        wasReaderServiceInitialized = was;
    }

     public TabType getCurrentTab() {
        return currentTab;
    }

     public void setCurrentTab(TabType tab) {
        currentTab = tab;
    }

     public int getNavigateToPageNr() {
        return navigateToPageNr;
    }

     public void setNavigateToPageNr(int page) {
        navigateToPageNr = page;
    }

     /**
      * Scans the values linearly and matches the voice's id string, not the download reference
      * key. It returns true on the first match and false when none match or the map is empty. The
      * block locks this, so synchronized puts and removes cannot change the map mid-iteration.
      */
     public boolean isVoiceBeingDownloaded(String id) {
        synchronized (this) {
            for (Map.Entry<Long, PaidVoice> voice : voicesDownloadingReferenceIdVoiceMap.entrySet()) {
                if (voice.getValue().getId().equals(id)) {
                    return true;
                }
            }
            return false;
        }
    }

     /**
      * Checks by the download reference key, unlike the overload above that matches the voice id
      * string.
      */
     public synchronized boolean isVoiceBeingDownloaded(long referenceId) {
        return voicesDownloadingReferenceIdVoiceMap.keySet().contains(referenceId);
    }

     public synchronized PaidVoice getDownloadVoice(long referenceId) {
        return voicesDownloadingReferenceIdVoiceMap.get(referenceId);
    }

     /**
      * Looks up the voice through getDownloadVoice and returns its id. Calling it re-enters the
      * same lock, which Java monitors allow.
      */
     public synchronized String getDownloadVoiceId(long referenceId) {
        return getDownloadVoice(referenceId).getId();
    }

     /**
      * Putting a voice under a reference id already present replaces the earlier voice.
      */
     public synchronized void putNewVoiceBeingDownloaded(long referenceId, PaidVoice newVoice) {
        voicesDownloadingReferenceIdVoiceMap.put(referenceId, newVoice);
    }

     /**
      * Returns the removed voice, or null when the reference id was not present.
      */
     public synchronized PaidVoice removeDownloadingVoice(long referenceId) {
        return voicesDownloadingReferenceIdVoiceMap.remove(referenceId);
    }

     public synchronized long getNavigateToHeadingNr() {
        return navigateToHeadingNr;
    }

     public synchronized long getNavigateToBookmarkId() {
        return navigateToBookmarkID;
    }

     public synchronized void setNavigateToBookmarkId(long bookmarkID) {
        navigateToBookmarkID = bookmarkID;
    }

     public synchronized void setNavigateToHeadingNr(long nr) {
        navigateToHeadingNr = nr;
    }

     public synchronized boolean wasFullTextSettingsOpened() {
        return wasFullTextSettingsOpened;
    }

     /**
      * Writes the same flag that wasFullTextSettingsOpened reads, despite the longer name.
      */
     public synchronized void setWasFullTextOrAudioSettingsOpened(boolean was) {
        wasFullTextSettingsOpened = was;
    }

     public synchronized boolean wasReaderContentSuccessfullyLoaded() {
        return wasReaderContentSuccessfullyLoaded;
    }

     public synchronized void setWasReaderContentSuccessfullyLoaded(boolean was) {
        wasReaderContentSuccessfullyLoaded = was;
    }

     public synchronized List<Magazine> getSubscribedMagazines() {
        return subscribedMagazines;
    }

     public synchronized void setSubscribedMagazines(List<Magazine> magazines) {
        subscribedMagazines = magazines;
    }

     public synchronized LoginService.LoginReason getLoginReason() {
        return loginReason;
    }

     public synchronized void setLoginReason(LoginService.LoginReason reason) {
        loginReason = reason;
    }

     public synchronized Magazine getSelectedMagazine() {
        return selectedMagazine;
    }

     public synchronized void setSelectedMagazine(Magazine magazine) {
        selectedMagazine = magazine;
    }

     public synchronized Book getLastBookToDelete() {
        return lastBookToDelete;
    }

     public synchronized void setLastBookToDelete(Book book) {
        lastBookToDelete = book;
    }

     public synchronized Book getBookDownloadedOnBookInfoScreen() {
        return bookDownloadedOnBookInfoScreen;
    }

     public synchronized void setBookDownloadedOnBookInfoScreen(Book book) {
        bookDownloadedOnBookInfoScreen = book;
    }

     public synchronized Book getBookToShowInBookInfoScreen() {
        return bookToShowInBookInfoScreen;
    }

     public synchronized void setBookToShowInBookInfoScreen(Book book) {
        bookToShowInBookInfoScreen = book;
    }

     public synchronized boolean getHideButtonsInBookInfoScreen() {
        return hideButtonsInBookInfoScreen;
    }

     public synchronized void setHideButtonsInBookInfoScreen(boolean hide) {
        hideButtonsInBookInfoScreen = hide;
    }

     public synchronized String getLastCPLoginId() {
        return lastCPLoginId;
    }

     public synchronized void setLastCPLoginId(String lastCPLoginId) {
        this.lastCPLoginId = lastCPLoginId;
    }

     public synchronized void setContentProviders(ContentProvidersWrapper contentProviders) {
        this.contentProviders = contentProviders;
    }

     public synchronized ContentProvidersWrapper getContentProviders() {
        return contentProviders;
    }

     /**
      * Asks the wrapper for the providers matching only this id and requires exactly one result;
      * zero or several returns false. That one provider counts as signed in only when its status
      * is LoggedIn or LoginCached, and any other status returns false. A null id makes Set.of
      * throw NullPointerException.
      */
     public synchronized boolean isContentProviderSignedIn(String contentProviderID) {
        List<ContentProvider> cps = contentProviders.getContentProviders(Set.of(contentProviderID));

        if (cps.size() != 1) {
            return false;
        }

        Set<ContentProvider.LoginStatus> loginStatuses = Set.of
                (ContentProvider.LoginStatus.LoggedIn, ContentProvider.LoginStatus.LoginCached);

        return loginStatuses.contains(cps.get(0).GetLoginStatus());
    }

     /**
      * Returns true only when a download limit should apply. It returns false for a null id, a
      * premium login, no provider list, or an id the wrapper does not know. Otherwise the limit
      * applies only when both render info values checked below are blank.
      */
     public synchronized boolean shouldDoDownloadLimitForContentProvider(Context context, String contentProviderID) {
        if (contentProviderID == null || DolphinID.isLoggedInWithPremium(context)) {
            return false;
        }

        if (contentProviders == null) {
            return false;
        }

        ContentProvider contentProvider = contentProviders.getContentProvider(contentProviderID);
        if (contentProvider == null) {
            return false;
        }


        // If "sla" is blank, the "sla_no_limit_option_1" value is tried next. For example, a
        // provider with an empty "sla" but a non-blank fallback returns false, and one with both
        // blank returns true.
        String sla = ContentProviderExtensionsKt.getRenderInfoValue(contentProvider, "sla");
        if (sla.isBlank()) {
            sla = ContentProviderExtensionsKt.getRenderInfoValue(contentProvider, "sla_no_limit_option_1");
        }

        return sla.isBlank();
    }

     public synchronized boolean shouldLogoutBeVisible() {
        return shouldLogoutBeVisible;
    }

     public synchronized void setShouldLogoutBeVisible(boolean shouldLogoutBeVisible) {
        this.shouldLogoutBeVisible = shouldLogoutBeVisible;
    }

     public synchronized String getMyBooksFilterQuery() {
        return myBooksFilterQuery;
    }

     public synchronized void setMyBooksFilterQuery(String query) {
        myBooksFilterQuery = query;
    }

     public synchronized Category getSelectedNewspaperCategory() {
        return selectedNewspaperCategory;
    }

     public synchronized void setSelectedNewspaperCategory(Category selected) {
        selectedNewspaperCategory = selected;
    }

     public synchronized boolean isInitDone() {
        return initDone;
    }

     public synchronized void setInitDone(boolean initDone) {
        this.initDone = initDone;
    }

     public synchronized boolean isMainActivityLaunched() {
        return mainActivityLaunched;
    }

     public synchronized void setMainActivityLaunched(boolean launched) {
        mainActivityLaunched = launched;
    }

     public synchronized boolean didExitFromAudioSettingsReinitSystemTTS() {
        return didExitFromAudioSettingsReinitSystemTTS;
    }

     public synchronized void setDidExitFromAudioSettingsReinitSystemTTS(boolean didExit) {
        didExitFromAudioSettingsReinitSystemTTS = didExit;
    }

     /**
      * Pre-decrements, so starting from 0 the first call returns -1 and the next -2. Being
      * synchronized keeps two concurrent callers from getting the same marker.
      */
     public synchronized int getNextSpeakTestMarker() {
        return --currentSpeakTestMarker;
    }

     public AuthState getAuthState() {
        return authState;
    }

     public void setAuthState(AuthState authState) {
        this.authState = authState;
    }

     public synchronized void setShouldShowContentProviderAnnouncement(boolean show) {
        shouldShowContentProviderAnnouncement = show;
    }

     public synchronized boolean shouldShowContentProviderAnnouncement() {
        return shouldShowContentProviderAnnouncement;
    }

     public synchronized void setLastMagazineSearchHandle(Handle handle) {
        lastMagazineSearchHandle = handle;
    }

     public synchronized Handle getLastMagazineSearchHandle() {
        return lastMagazineSearchHandle;
    }

     /**
      * For non-null content, its id is copied into lastReaderContentId before it is stored.
      * Passing null clears the current content but leaves the last id, so getLastReaderContentId
      * still names the previous content.
      */
     public synchronized void setCurrentReaderContent(ReaderContent readerContent) {
        if (readerContent != null) {
            lastReaderContentId = readerContent.getId();
        }
        currentReaderContent = readerContent;
    }

     public synchronized ReaderContent getCurrentReaderContent() {
        return currentReaderContent;
    }

     public synchronized void setEditTextSettings(boolean edit) {editTextSettings = edit;}

     public synchronized boolean didEditTextSettings() {return editTextSettings;}

     public synchronized void setDidNavigateFromSearch(boolean fromSearch) {
        didNavigateFromSearch = fromSearch;
    }

     public synchronized boolean didNavigateFromSearch() {return didNavigateFromSearch;}

     /**
      * These are not synchronized. They rely only on the volatile field for visibility, which is
      * enough for one assignment or one read.
      */
     public void setDidPickNewVoice(boolean newVoice) {didPickNewVoice = newVoice;}

     public boolean didPickNewVoice() {return didPickNewVoice;}

     public synchronized void setCurrentLibraryBookSearchHandle(Handle handle) {
        currentLibraryBookSearchHandle = handle;
    }

     public synchronized Handle getCurrentLibraryBookSearchHandle() {return currentLibraryBookSearchHandle;}

     public synchronized void setCurrentImportSearchHandle(Handle handle) {
        currentImportSearchHandle = handle;
    }

     public synchronized Handle getCurrentImportSearchHandle() {return currentImportSearchHandle;}

     public synchronized void setCurrentRecentBooksSearchHandle(Handle handle) {
        currentRecentBooksSearchHandle = handle;
    }

     public synchronized Handle getCurrentRecentBooksSearchHandle() {return currentRecentBooksSearchHandle;}

     public void setLastContentProviderToLogin(ContentProvider lastContentProviderToLogin) {
        this.lastContentProviderToLogin = lastContentProviderToLogin;
    }

     public ContentProvider getLastContentProviderToLogin() {
        return lastContentProviderToLogin;
    }

     public void setLastContentProviderToLoginUsername(String newUsername) {
        this.lastContentProviderToLoginUsername = newUsername;
    }

     public String getLastContentProviderToLoginUsername() {
        return lastContentProviderToLoginUsername;
    }

     public void setLastContentProviderToLoginPassword(String newPassword) {
        this.lastContentProviderToLoginPassword = newPassword;
    }

     public String getLastContentProviderToLoginPassword() {
        return lastContentProviderToLoginPassword;
    }

     /**
      * One pending book per provider; a later call for the same provider overwrites it.
      */
     public synchronized void setBookToDownloadAfterOAuth(String contentProviderId, Book book) {
        booksToDownloadAfterOAuth.put(contentProviderId, book);
    }

     /**
      * Removes as it reads, so a second call for the same provider returns null until the setter
      * runs again.
      */
     public synchronized Book getBookToDownloadAfterOAuth(String contentProviderId) {
        return booksToDownloadAfterOAuth.remove(contentProviderId);
    }

     public void setInviteCode(String code) {
        this.inviteCode = code;
    }

     public String getInviteCode() {
        return inviteCode;
    }

     public boolean getShowLoginDialog() {
        return showLoginDialog;
    }

     public void setShowLoginDialog(boolean newShowLoginDialogValue) {
        showLoginDialog = newShowLoginDialogValue;
    }

     public String getBasicAccount() {
        return basicAccount;
    }

     public void setBasicAccount(String newBasicAccount) {
        if (newBasicAccount != null) {
            basicAccount = newBasicAccount;
        } else {
            basicAccount = null;
        }
    }

     public void setInviteCodeLoginRefreshToken(String newRefreshToken) {
        refreshToken = newRefreshToken;
    }

     public String getInviteCodeLoginRefreshToken() {
        return refreshToken;
    }

     public void setDoInviteCodeFlow(boolean newDoInviteCodeFlow) {
        doInviteCodeFlow = newDoInviteCodeFlow;
    }

     public boolean getDoInviteCodeFlow() {
        return doInviteCodeFlow;
    }

     public void setLaunchInviteCodeFlow(boolean launchInviteCodeFlow) {
        this.launchInviteCodeFlow = launchInviteCodeFlow;
    }

     public boolean getLaunchInviteCodeFlow() {
        return launchInviteCodeFlow;
    }

     public String getLastReaderContentId() { return lastReaderContentId; }

     public void setCurrentContentId(String id) { currentContentId = id; }

     public String getCurrentContentId() { return currentContentId; }

     public boolean isOpeningRecentBook() {
        return openingRecentBook;
    }

     public void setOpeningRecentBook(boolean openingRecentBook) {
        this.openingRecentBook = openingRecentBook;
    }

     /**
      * Stores the current wall-clock time as milliseconds since the epoch.
      */
     public void updateLastClosedReader() {
        lastClosedReader = new Date().getTime();
    }

     /**
      * Elapsed milliseconds between now and the last stored close time. Before any
      * updateLastClosedReader call the field is 0, so the result equals the current epoch time in
      * milliseconds.
      */
     public long getMillisSinceLastClosedReader() {
        Date now = new Date();
        return now.getTime() - lastClosedReader;
    }

    /**
     * Declared after its accessors; field order has no effect on how the methods use it.
     */
    volatile long lastClosedReader;

     /**
      * Empty messages are ignored, so they cannot overwrite a message that has not been read yet.
      */
     public synchronized void setLastHTTPStreamServerErrorMessage(String message) {
        if (!message.isEmpty()) {
            lastHTTPStreamServerErrorMessage = message;
        }
    }

     /**
      * Reads and clears under one lock, so when two callers race only one gets the message and the
      * other gets an empty string.
      */
     public synchronized String getAndClearLastHTTPStreamServerErrorMessage() {
        String message = lastHTTPStreamServerErrorMessage;
        lastHTTPStreamServerErrorMessage = "";
        return message;
    }

     public boolean isDolphinAccountRefreshed() {
        return dolphinAccountRefreshed;
    }

     public void setDolphinAccountRefreshed(boolean dolphinAccountRefreshed) {
        this.dolphinAccountRefreshed = dolphinAccountRefreshed;
    }

     public String getCurrentSystemTTSEngine() {
        return currentSystemTTSEngine;
    }

     public void setCurrentSystemTTSEngine(String engine) {
        currentSystemTTSEngine = engine;
    }

     /**
      * Same read-and-clear pattern as the error message: the first caller gets the id, and later
      * callers get an empty string until it is set again.
      */
     public synchronized String getAndClearContentProviderIdFromOAuth() {
        String cpID = contentProviderIdFromOAuth;
        contentProviderIdFromOAuth = "";
        return cpID;
    }

     public synchronized void setContentProviderIdFromOAuth(String contentProviderIdFromOAuth) {
        this.contentProviderIdFromOAuth = contentProviderIdFromOAuth;
    }

     /**
      * A missing id yields 0 instead of null, so unboxing into the long return value does not
      * throw.
      */
     public long getContentProviderOAuthTimeout(String contentProviderId) {
        Long timeout = contentProviderOAuthTimeout.get(contentProviderId);
        return timeout != null ? timeout : 0L;
    }

     /**
      * Returns null for a book whose audio length has not been stored.
      */
     public synchronized Double getBookAudioLength(String bookId) {
        return booksAudioLength.get(bookId);
    }

     /**
      * Storing again for the same book id replaces the earlier length.
      */
     public synchronized void setBookAudioLength(String bookId, Double audioLength) {
        booksAudioLength.put(bookId, audioLength);
    }

     public boolean getLoginQRAlert() { return showQRRequireLoginAlert; }

     public void setLoginQRAlert(boolean shouldAlert) {showQRRequireLoginAlert = shouldAlert; }

     public boolean getPromoRedirectToMyAccount() { return promoRedirectToMyAccount; }

     public void setPromoRedirectToMyAccount(boolean promoRedirectToMyAccount) {
        this.promoRedirectToMyAccount = promoRedirectToMyAccount;
    }

     public ReadingTime getReadingTime(){ return readingTime; }

     public void setReadingTime(ReadingTime readingTime) { this.readingTime = readingTime; }

     public Handle getLastAudioJournalDeleteHandle() { return lastAudioJournalDeleteHandle; }

     public void setLastAudioJournalDeleteHandle(Handle newHandle) {lastAudioJournalDeleteHandle = newHandle; }

    // null means no update has been recorded for this book yet
     public Long getAudioJournalLastUpdate(String bookId) {
        return audioJournals.get(bookId);
    }

     /**
      * Stamps the current time in milliseconds as this book's last update, replacing any earlier
      * stamp.
      */
     public void setAudioJournalLastUpdate(String bookId) {
        audioJournals.put(bookId, System.currentTimeMillis());
    }
}
