/*
 * Keeps the app's persisted settings and caches behind one object that mostly hands each read and
 * write straight to the EasyReaderPreferences instance given to the constructor. Most methods are
 * synchronized on the instance, so calls through them run one at a time and read-modify-write
 * sequences are not interleaved. A few methods add logic of their own. The remote-voice getter
 * filters by the session's sign-in state. Download statuses are read as a set, changed through
 * DownloadsManager, written back and announced on the EventBus. Freemium download lists change
 * only when the injected SessionModel says the book's content provider has a download limit.
 */
package com.dorlelio.easyreader.model.persistent;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.mimeren.bookshelfCore.Book;
import com.mimeren.bookshelfCore.BookDownload;
import com.mimeren.bookshelfCore.Handle;
import com.jaredrummler.android.device.DeviceName;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice;
import com.dorlelio.easyreader.model.downloads_manager.DownloadStatus;
import com.dorlelio.easyreader.model.downloads_manager.DownloadsManager;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.ui.book_meta_info.events.DownloadStatusUpdated;
import com.dorlelio.easyreader.ui.book_meta_info.events.FinishedDownloadBook;
import com.dorlelio.easyreader.ui.book_meta_info.events.ShouldSyncBookProgressEvent;
import com.dorlelio.easyreader.ui.book_reader.ERLayoutEnum;
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERColorEnum;
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERItemEnum;
import com.dorlelio.easyreader.ui.help.enums.ERThemeEnum;
import com.dorlelio.easyreader.ui.mybooks.controller.sort.MyBooksSortOrder;
import com.dorlelio.easyreader.utils.Constants;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import net.openid.appauth.AuthState;

/**
 * This class provides a way to get and set data with persistence on disk.
 * The data is stored in EasyReaderPreferences.
 *
 * Methods should be synchronized to make sure they aren't called concurrently
 */
public class PersistentStorageModel {

    /**
     * Log tag for the freemium download messages written near the end of the class.
     */
    private String TAG = PersistentStorageModel.class.getSimpleName();
    /**
     * The store behind every getter and setter here. It is assigned once in the constructor and
     * never replaced.
     */
    private volatile EasyReaderPreferences erPrefs;

    /**
     * Filled by the injector call in the constructor. The TiBi sign-in check and the freemium
     * download-limit checks read it.
     */
    @Inject
    SessionModel sessionModel;

    public PersistentStorageModel(EasyReaderPreferences prefs) {
        // Injection runs before erPrefs is assigned, but both are set before the constructor
        // returns, so any method called on a finished instance has both fields.
        Injector.get().inject(this);
        erPrefs = prefs;
    }

    /**
     * A missing cache gives an empty list, never null. When the TiBi provider is not signed in,
     * the result is a new list built by the stream, so the stored cache keeps its RensaVio
     * entries. When signed in, the list from erPrefs is returned as it is.
     */
    public synchronized List<PaidVoice> getRemoteVoicesCached() {
        List<PaidVoice> voices = erPrefs.getRemoteVoicesCache();
        if (voices == null) {
            voices = new ArrayList<>();
        }

        // Hide RensaVio voices unless signed in to TiBi
        if (!sessionModel.isContentProviderSignedIn(Constants.ContentProviders.INSTANCE.getTIBI())) {
            // For example, a cache of three voices where one has getRensaVio() true yields a
            // two-voice list when TiBi is not signed in.
            voices = voices.stream().filter((v) -> !v.getRensaVio()).collect(Collectors.toList());
        }
        return voices;
    }

    /**
     * Filtering happens only on read in getRemoteVoicesCached, so the list passed here is handed
     * to erPrefs with any RensaVio voices still in it.
     */
    public synchronized void setRemoteVoicesCached(List<PaidVoice> voices) {
        erPrefs.setRemoteVoicesCache(voices);
    }

    public synchronized List<String> getPaidVoicesCached() {
        return erPrefs.getPaidVoicesCache();
    }

    public synchronized void setPaidVoicesCached(List<String> paidVoicesCached) {
        erPrefs.setPaidVoicesCache(paidVoicesCached);
    }

    public synchronized MyBooksSortOrder getMyBooksSortOrder() {
        return erPrefs.getMyBooksSortOrder();
    }

    public synchronized void setMyBooksSortOrder(MyBooksSortOrder sortOrder) {
        erPrefs.setMyBooksSort(sortOrder);
    }

    public synchronized List<Integer> getMyBooksAllowedColorTag() {
        return erPrefs.getMyBooksAllowedColorTag();
    }
    public synchronized void setMyBooksAllowedColorTag(List<Integer> allowedColorTag) {
        erPrefs.setMyBooksAllowedColorTag(allowedColorTag);
    }

    public synchronized ERItemEnum getMyBooksSelectedColorTag() {
        return erPrefs.getMyBooksSelectedColorTag();
    }
    public synchronized void setMyBooksSelectedColorTag(ERItemEnum selectedColorTag) {
        erPrefs.setMyBooksSelectedColorTag(selectedColorTag);
    }

    public synchronized boolean hasLastReadBook() {
        return erPrefs.hasLastReadBook();
    }

    public synchronized ReaderContent getLastReadBookOrIssue() {
        return erPrefs.getLastReadBookOrIssue();
    }

    public void setLastReadBookOrIssue(ReaderContent book) {
        synchronized (this) {
            // A null book clears the stored entry through removeLastReadBook instead of being
            // passed on to the setter.
            if (book == null) {
                erPrefs.removeLastReadBook();
            } else {
                erPrefs.setLastReadBookOrIssue(book);
            }
        }
    }

    public synchronized void setLastEmailAddress(String address) {
        erPrefs.setLastEmailAddress(address);
    }

    public synchronized String getLastEmailAddress() {
        return erPrefs.getLastEmailAddress();
    }

    public synchronized void setLanguageMobileCode(int languageMobileCode) {
        erPrefs.setLanguageMobileCode(languageMobileCode);
    }

    public synchronized void setCountryCode(String countryCode) {
        erPrefs.setCountryCode(countryCode);
    }

    /**
     * Writes an empty country code and -1 as the language code through the same prefs setters that
     * setCountryCode and setLanguageMobileCode use.
     */
    public synchronized void resetAndSetEmptyValues() {
        erPrefs.setCountryCode("");
        erPrefs.setLanguageMobileCode(-1);
    }

    public synchronized DownloadStatus getDownloadStatusForBook(Book book) {
        // Both status lookups go through getCurrentDownloads, which stores an empty set first when
        // none exists, so DownloadsManager is handed that set instead of null.
        return DownloadsManager.INSTANCE.getBookDownloadStatus(getCurrentDownloads(), book);
    }

    public synchronized DownloadStatus getDownloadStatusForBookId(String bookId) {
        return DownloadsManager.INSTANCE.getBookDownloadStatus(getCurrentDownloads(), bookId);
    }

    public synchronized void updateDownloadStatus(Handle downloadHandle, BookDownload bookDownload) {
        // DownloadsManager returns the updated set, and the whole set is written back to erPrefs.
        // The write happens before the event is posted, so a subscriber reading the store
        // afterwards finds the new status.
        Set<DownloadStatus> newDownloadStatuses = DownloadsManager.INSTANCE.updateDownloadStatus(getCurrentDownloads(), bookDownload);
        erPrefs.setDownloads(newDownloadStatuses);
        EventBus.post(new DownloadStatusUpdated(downloadHandle, new DownloadStatus(bookDownload)));
    }

    /**
     * Remove a finished DownloadStatus from EasyReaderPrefs and fire an event for listeners of
     * downloads.
     */
    public synchronized void finishDownload(Handle downloadHandle, Book book, BookDownload bookDownload, boolean canceledDownloadTask) {
        // Unlike updateDownloadStatus, the events are posted before the status is removed, so the
        // entry is still in the stored set at the moment of posting.
        EventBus.post(new FinishedDownloadBook(downloadHandle, book, bookDownload, canceledDownloadTask));
        // Only a download that was not canceled asks for a progress sync; a canceled one gets just
        // the FinishedDownloadBook event.
        if (!canceledDownloadTask) {
            EventBus.post(new ShouldSyncBookProgressEvent(book));
        }
        // The book's entry is dropped from the current set, and the resulting set replaces the
        // stored one.
        Set<DownloadStatus> newDownloadStatuses = DownloadsManager.INSTANCE.removeDownloadStatus(getCurrentDownloads(), book);
        erPrefs.setDownloads(newDownloadStatuses);
    }

    public synchronized Set<DownloadStatus> getCurrentDownloads() {
        // When nothing is stored, an empty set is written first. The returned set is then what
        // erPrefs gives back after that write, not the local HashSet object itself.
        if (erPrefs.getDownloads() == null) {
            erPrefs.setDownloads(new HashSet<>());
        }

        return erPrefs.getDownloads();
    }

    public synchronized void clearCurrentDownloads() {
        // Stores null rather than an empty set; the next getCurrentDownloads call replaces it with
        // an empty set.
        erPrefs.setDownloads(null);
    }

    public boolean isBookDownloading(String bookId) {
        synchronized (this) {
            // equals is called on bookId, so bookId must not be null. The loop returns true at the
            // first status whose getBookId matches, and false when the set is empty or nothing
            // matches.
            for (DownloadStatus download : getCurrentDownloads()) {
                if (bookId.equals(download.getBookId())) return true;
            }
        }
        return false;
    }

    public synchronized void setDolphinIdProfile(DolphinID.Profile profile) {
        erPrefs.setDolphinIdProfile(profile);
    }

    public synchronized DolphinID.Profile getDolphinIdProfile() {
        return erPrefs.getDolphinIdProfile();
    }

    public synchronized String getInstanceId() {
        return erPrefs.getAppInstanceId();
    }

    public synchronized void setDeviceInfo(DeviceName.DeviceInfo deviceInfo) {
        erPrefs.setDeviceInfo(deviceInfo);
    }

    public synchronized DeviceName.DeviceInfo getDeviceInfo() {
        return erPrefs.getDeviceInfo();
    }

    public synchronized void setSeenIntro() {
        erPrefs.setHasSeenIntro(true);
    }

    public synchronized boolean hasSeenIntro() {
        return erPrefs.hasSeenIntro();
    }

    public synchronized void setCurrentVersionCode(int code) {
        erPrefs.setCurrentVersionCode(code);
    }

    public synchronized int getCurrentVersionCode() {
        return erPrefs.getCurrentVersionCode();
    }

    public synchronized void setContentProviderOAuthLoggedOut(String cpid, boolean loggedOut) {
        // Read-modify-write of the whole map: the map returned by erPrefs is changed and then
        // written back, so getContentProviderLoggedOut must return a non-null map.
        Map<String, Boolean> contentProviderLoggedOut = erPrefs.getContentProviderLoggedOut();
        contentProviderLoggedOut.put(cpid, loggedOut);
        erPrefs.setContentProviderLoggedOut(contentProviderLoggedOut);
    }

    public synchronized boolean getContentProviderOAuthLoggedOut(String cpid) {
        Boolean loggedOut = erPrefs.getContentProviderLoggedOut().get(cpid);
        // A cpid with no entry counts as logged out. For example, a cpid never passed to the
        // setter returns true, and one set to false returns false.
        return loggedOut != null ? loggedOut : true;
    }

    public synchronized void setContentProviderAuthState(String cpid, AuthState authState) {
        erPrefs.setContentProviderAuthState(cpid, authState);
    }

    public synchronized AuthState getContentProviderAuthState(String cpid) {
        return erPrefs.getContentProviderAuthState(cpid);
    }

    public synchronized HashMap<String, Pair<Double, Double>> getFutureReadingProgresses() {
        return erPrefs.getFutureReadingProgresses();
    }

    public synchronized void registerFutureReadingProgress(String id, double remoteProgress, double localProgress) {
        // Entries added here are read back together through getFutureReadingProgresses and dropped
        // together by clearFutureReadingProgresses.
        erPrefs.registerFutureReadingProgress(id, remoteProgress, localProgress);
    }

    public synchronized void clearFutureReadingProgresses() {
        erPrefs.clearFutureReadingProgresses();
    }

    public synchronized void setWordHighlightStatusForTTSEngine(String engine, boolean status) {
        erPrefs.setWordHighlightStatusForTTSEngine(engine, status);
    }

    public synchronized boolean getWordHighlightStatusForTTSEngine(String engine) {
        return erPrefs.getWordHighlightStatusForTTSEngine(engine);
    }

    /**
     * Used to set/get the Dolphin ID login CPID
     */
    public synchronized void setDolphinIdLoginCPID(String lastCpidThatLoggedInToDolphinId) {
    	erPrefs.setDolphinIdLoginCPID(lastCpidThatLoggedInToDolphinId);
    }

    public synchronized String getDolphinIdLoginCPID() {
    	return erPrefs.getDolphinIdLoginCPID();
    }

    /**
     * Update the survey id.
     */
    public synchronized void setSurveyID(String s) {
        erPrefs.setSurveyID(s);
    }

    public synchronized String getSurveyID() {
        return erPrefs.getSurveyID();
    }

    /**
     * Update the survey to next date by app.
     */
    public synchronized void setSurveyNextDate(Date d) {
        erPrefs.setSurveyNextDate(d);
    }

    public synchronized Date getSurveyNextDate() {
        return erPrefs.getSurveyNextDate();
    }

    /**
     * Update the survey last date by customer.
     */
    public synchronized void setSurveyLastDate(Date d) {
        erPrefs.setSurveyLastDate(d);
    }

    public synchronized Date getSurveyLastDate() {
        return erPrefs.getSurveyLastDate();
    }

    /**
     * Update the last action of customer.
     */
    public synchronized void setSurveyLastAction(String s) {
        erPrefs.setSurveyLastAction(s);
    }

    public synchronized String getSurveyLastAction() {
        return erPrefs.getSurveyLastAction();
    }

    /**
     * Whether the PDF layout is active or not
     */
    public synchronized void setPdfLayoutActive(boolean value) {
        erPrefs.setPdfLayoutActive(value);
    }

    public synchronized boolean isPdfLayoutActive() {
        return erPrefs.getPdfLayoutActive();
    }

    public synchronized void setSelectedLayout(ERLayoutEnum layout) {
        erPrefs.setSelectedLayout(layout);
    }

    public synchronized ERLayoutEnum getSelectedLayout() {
        return erPrefs.getSelectedLayout();
    }

    public synchronized void setPreviousWebLayout(ERLayoutEnum layout) {
        erPrefs.setPreviousWebLayout(layout);
    }

    public synchronized ERLayoutEnum getPreviousWebLayout() {
        return erPrefs.getPreviousWebLayout();
    }

    public synchronized void setReaderNotifyAutoSwitchToAccessibilityView(Boolean notifyAutoSwitchToAccessibilityView) {
        erPrefs.setReaderNotifySwitchToAccessibilityView(notifyAutoSwitchToAccessibilityView);
    }

    public synchronized Boolean isReaderNotifyAutoSwitchToAccessibilityView() {
        return erPrefs.getReaderNotifySwitchToAccessibilityView();
    }

    public synchronized void setIDUsingTTSAudio(String idUsingTTSAudio) {
        erPrefs.setIDUsingTTSAudio(idUsingTTSAudio);
    }

    public synchronized String getIDUsingTTSAudio() {
        return erPrefs.getIDUsingTTSAudio();
    }

    public synchronized void setServerEnvironment(int environment) {
        erPrefs.setServerEnvironment(environment);
    }

    public synchronized int getServerEnvironment() {
        return erPrefs.getServerEnvironment();
    }

    public synchronized void setPopupRateAppNextDate(Date d) {
        erPrefs.setPopupRateAppNextDate(d);
    }

    public synchronized Date getPopupRateAppNextDate() {
        return erPrefs.getPopupRateAppNextDate();
    }

    public synchronized void setPopupPromoDate(Date d) {
        erPrefs.setPopupPromoDate(d);
    }

    public synchronized Date getPopupPromoDate() {
        return erPrefs.getPopupPromoDate();
    }

    public synchronized void setNextPopupDate(Date d) {
        erPrefs.setNextPopupDate(d);
    }

    public synchronized Date getNextPopupDate() {
        return erPrefs.getNextPopupDate();
    }

    public synchronized void setContentProviderOAuthTimeout(String contentProviderId, int timeout) {
        // The timeout is taken as an int but read back through getContentProviderOAuthTimeout as a
        // long. hasContentProviderOAuthTimedOut leaves the timed-out test to erPrefs.
        erPrefs.setContentProviderOAuthTimeout(contentProviderId, timeout);
    }

    public synchronized long getContentProviderOAuthTimeout(String contentProviderId) {
        return erPrefs.getContentProviderOAuthTimeout(contentProviderId);
    }

    public synchronized boolean hasContentProviderOAuthTimedOut(String contentProviderId) {
        return erPrefs.hasContentProviderOAuthTimedOut(contentProviderId);
    }

     /**
     * Set the freemium custom texts counter for a content provider
     * @param contentProviderId the content provider id of the freemium content provider
     * @param counter the counter value to store
     */
    public synchronized void setCustomTextsFreemiumCounter(String contentProviderId, Integer counter) {
        // The counter is boxed here, while getCustomTextsFreemiumCounter returns a primitive int.
        erPrefs.setCustomTextsFreemiumCounter(contentProviderId, counter);
    }

    public synchronized int getCustomTextsFreemiumCounter(String contentProviderId) {
        return erPrefs.getCustomTextsFreemiumCounter(contentProviderId);
    }

    /**
     * Set the freemium imported books counter for a content provider
     * @param contentProviderId the content provider id of the freemium content provider
     * @param counter the counter value to store
     */
    public synchronized void setImportedBooksFreemiumCounter(String contentProviderId, Integer counter) {
        erPrefs.setImportedBooksFreemiumCounter(contentProviderId, counter);
    }

    public synchronized int getImportedBooksFreemiumCounter(String contentProviderId) {
        return erPrefs.getImportedBooksFreemiumCounter(contentProviderId);
    }

    public synchronized void setIsOrganisationUser(Boolean isOrganisationUser) {
        erPrefs.setIsOrganisationUser(isOrganisationUser);
    }

    public synchronized Boolean getIsOrganisationUser() {
        return erPrefs.getIsOrganisationUser();
    }

    public synchronized void migratePersistentStorage(SessionModel sessionModel) {
        // Uses the SessionModel passed in, not the injected sessionModel field.
        erPrefs.migratePersistentStorage(sessionModel);
    }

    public synchronized void setShowWelcome(Boolean showWelcome) {
        erPrefs.setWelcomeShown(showWelcome);
    }

    public synchronized boolean getShowWelcome() {
        return erPrefs.getWelcomeShown();
    }

    public synchronized void setLibraryList(String libraryListJsonString) {
        erPrefs.setLibraryList(libraryListJsonString);
    }

    public synchronized String getLibraryList() {
        return erPrefs.getLibraryList();
    }

    public void setLibraryAdvanceSearch(String searchId, Map<String, String> advanceSearchParams) {
        // This method and the forwarders after it, up to the book-highlight sort order, are not
        // synchronized and call erPrefs without holding the instance lock.
        erPrefs.setLibraryAdvanceSearch(searchId, advanceSearchParams);
    }

    public Map<String, String> getLibraryAdvanceSearch(String searchId) {
        return erPrefs.getLibraryAdvanceSearch(searchId);
    }

    public void setLibraryAdvanceSearchText(String searchId, Pair<String, String> searchText) {
        erPrefs.setLibraryAdvanceSearchText(searchId, searchText);
    }

    public Pair<String, String> getLibraryAdvanceSearchText(String searchId) {
        return erPrefs.getLibraryAdvanceSearchText(searchId);
    }

    public void setDolphinDrmCopyCharsUsed(String contentProviderId, int charsUsed) {
        erPrefs.setDolphinDrmCopyCharsUsed(contentProviderId, charsUsed);
    }

    public int getDolphinDrmCopyCharsUsed(String contentProviderId) {
        return erPrefs.getDolphinDrmCopyCharsUsed(contentProviderId);
    }

    public void setAppTheme(ERThemeEnum appTheme) {
        erPrefs.setAppTheme(appTheme);
    }

    public ERThemeEnum getAppTheme() {
        return erPrefs.getAppTheme();
    }

    public void setBookHighlightsSortOrder(ERColorEnum bookHighlightSortOrder) {
        erPrefs.setBookHighlightsSortOrder(bookHighlightSortOrder);
    }

    public ERColorEnum getBookHighlightsSortOrder() {
        return erPrefs.getBookHighlightsSortOrder();
    }

    public void addBookToFreemiumDownloadListForCp(Context context, Book book) {
        // Adding and removing share updateFreemiumDownloadListForCp and differ only in the boolean
        // passed.
        updateFreemiumDownloadListForCp(context, book, true);
    }

    public void removeBookFromFreemiumDownloadListForCp(Context context, Book book) {
        updateFreemiumDownloadListForCp(context, book, false);
    }

    private void updateFreemiumDownloadListForCp(Context context, Book book, boolean adding) {
        // A null book is logged as a warning and ignored, so nothing is stored.
        if (book == null) {
            Log.w(TAG, String.format("Tried to %s a book, but it was null.", adding?"add":"remove"));
            return;
        }
        String cp = StringUtils.toS(book.GetContentProviderId());
        // Nothing is stored or logged unless the session applies a download limit to this content
        // provider. Both the provider and the book id are turned into strings with StringUtils.toS
        // before they reach erPrefs.
        if (sessionModel.shouldDoDownloadLimitForContentProvider(context, cp)) {
            if (adding) {
                erPrefs.addBookToFreemiumDownloadListForCp(cp, StringUtils.toS(book.GetId()));
            } else {
                erPrefs.removeBookFromFreemiumDownloadListForCp(cp, StringUtils.toS(book.GetId()));
            }
            // Calls the public method below, which checks the limit again and writes its own log
            // line, so one update produces two info messages.
            int nbBooksRemaining = getFreemiumCanDownloadBookForCp(context, book);
            Log.i(TAG, String.format("Non-SLA downloads from: %s is now %d as we %s: %s",
                    cp, nbBooksRemaining, adding?"added":"removed", StringUtils.toS(book.GetId())));

        }
    }

    /**
     * @param book the book whose content provider is checked for download limitations
     * @return the freemium download count for the book's content provider, or 0 when no download limit applies
     */
    public int getFreemiumCanDownloadBookForCp(Context context, Book book) {
        // The book is dereferenced directly, so unlike updateFreemiumDownloadListForCp this method
        // needs a non-null book.
        String cpid = StringUtils.toS(book.GetContentProviderId());

        if (sessionModel.shouldDoDownloadLimitForContentProvider(context, cpid)) {
            // The whole book is passed to erPrefs rather than the cpid computed above.
            int nbBooksLeft = erPrefs.getFreemiumDownloadCountForCp(book);
            Log.i(TAG, String.format("Non-SLA downloads from: %s is currently %d", cpid, nbBooksLeft));
            return nbBooksLeft;
        } else {
            Log.i(TAG, String.format("SLA or filtered download from: %s, no download limit applied.", cpid));
            // The same 0 that a limited provider with a zero count would return, so callers that
            // must tell the two apart have to check the session's limit themselves.
            return 0;
        }
    }

}
