/*
 * Builds a Dagger object graph for tests and fills the dependency fields of activities, fragments,
 * controllers, services and models passed to its inject methods. Control runs through the
 * Builder's setters, then build(), which creates a default for every module except AppModule, then
 * the component constructor, which calls initialize before initializeCategoriesAndMagazines so
 * that each provider a later statement reads already exists. Most providers are wrapped in
 * DoubleCheck, so one component hands out a single shared instance of those types for its whole
 * life. The BookshelfCoreThread provider and the bookshelfCoreThread() and loginService() helpers
 * are not cached and ask their modules again on every use. Each injection reads providers and
 * writes the values through the matching MembersInjector static methods, and where a target also
 * goes through BaseActivity_MembersInjector, that call comes first.
 */
package com.dorlelio.easyreader.dagger2.test;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dorlelio.easyreader.dagger.app_modules.BooksModule;
import com.dorlelio.easyreader.dagger.app_modules.BooksModule_ProvideBooksServiceFactory;
import com.dorlelio.easyreader.dagger.app_modules.CategoriesModule;
import com.dorlelio.easyreader.dagger.app_modules.CategoriesModule_ProvideCategoriesServiceFactory;
import com.dorlelio.easyreader.dagger.app_modules.DownloadsModule;
import com.dorlelio.easyreader.dagger.app_modules.DownloadsModule_ProvideDownloadsServiceFactory;
import com.dorlelio.easyreader.dagger.app_modules.ExternalServiceModule;
import com.dorlelio.easyreader.dagger.app_modules.ExternalServiceModule_ProvideBooksServiceFactory;
import com.dorlelio.easyreader.dagger.app_modules.ExternalServiceModule_ProvidesClientFactory;
import com.dorlelio.easyreader.dagger.app_modules.InitBookshelfModule;
import com.dorlelio.easyreader.dagger.app_modules.InitBookshelfModule_ProvideBookshelfCoreThreadFactory;
import com.dorlelio.easyreader.dagger.app_modules.InitBookshelfModule_ProvideBookshelfCoreThreadProviderFactory;
import com.dorlelio.easyreader.dagger.app_modules.InitBookshelfModule_ProvidesInitServiceFactory;
import com.dorlelio.easyreader.dagger.app_modules.IssuesModule;
import com.dorlelio.easyreader.dagger.app_modules.IssuesModule_ProvideIssueServiceFactory;
import com.dorlelio.easyreader.dagger.app_modules.LoginModule;
import com.dorlelio.easyreader.dagger.app_modules.LoginModule_ProvideLoginServiceFactory;
import com.dorlelio.easyreader.dagger.app_modules.MagazinesModule;
import com.dorlelio.easyreader.dagger.app_modules.MagazinesModule_ProvideMagazineServiceFactory;
import com.dorlelio.easyreader.dagger.app_modules.PersistentStorageModule;
import com.dorlelio.easyreader.dagger.app_modules.PersistentStorageModule_ProvidePersistentPreferencesFactory;
import com.dorlelio.easyreader.dagger.app_modules.PersistentStorageModule_ProvidePersistentStorageModelFactory;
import com.dorlelio.easyreader.dagger.app_modules.ReaderModule;
import com.dorlelio.easyreader.dagger.app_modules.ReaderModule_ProvideReaderServiceFactory;
import com.dorlelio.easyreader.dagger.app_modules.ReaderModule_ProvidesReaderPlaybackTimerFactory;
import com.dorlelio.easyreader.dagger.app_modules.ReaderModule_ProvidesReaderThreadFactory;
import com.dorlelio.easyreader.dagger.app_modules.ReaderModule_ProvidesThreadReaderAPIFactory;
import com.dorlelio.easyreader.dagger.app_modules.ReaderSettingsStorageModule;
import com.dorlelio.easyreader.dagger.app_modules.ReaderSettingsStorageModule_ProvidePersistentPreferencesFactory;
import com.dorlelio.easyreader.dagger.app_modules.ReaderSettingsStorageModule_ProvidePersistentStorageModelFactory;
import com.dorlelio.easyreader.dagger.app_modules.SessionStorageModule;
import com.dorlelio.easyreader.dagger.app_modules.SessionStorageModule_ProvideSessionModelFactory;
import com.dorlelio.easyreader.dagger.app_modules.TTSModule;
import com.dorlelio.easyreader.dagger.app_modules.TTSModule_ProvideRensaVioTTSServiceFactory;
import com.dorlelio.easyreader.dagger.app_modules.TTSModule_ProvideLexiconServiceFactory;
import com.dorlelio.easyreader.dagger.app_modules.TTSModule_ProvideSystemTTSServiceFactory;
import com.dorlelio.easyreader.dagger.app_modules.TTSModule_ProvideTTSServiceFactory;
import com.dorlelio.easyreader.dagger.app_modules.TTSModule_ProvideVocalizerServiceFactory;
import com.dorlelio.easyreader.dagger2.AppModule;
import com.dorlelio.easyreader.dagger2.AppModule_ProvideContextFactory;
import com.dorlelio.easyreader.dagger2.AppModule_ProvideSharedPrefsFactory;
import com.dorlelio.easyreader.dagger2.AppModule_ProvidesGsonFactory;
import com.dorlelio.easyreader.model.book_reader_streaming.ReaderStreamHTTP;
import com.dorlelio.easyreader.model.book_reader_streaming.ReaderStreamHTTP_MembersInjector;
import com.dorlelio.easyreader.model.persistent.EasyReaderPreferences;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel_MembersInjector;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.persistent.readersettings.TextReaderSettingsPreferences;
import com.dorlelio.easyreader.model.persistent.readersettings.TextReaderSettingsPreferences_MembersInjector;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.CategoriesService;
import com.dorlelio.easyreader.service.RensaVioTTSService;
import com.dorlelio.easyreader.service.RensaVioTTSService_MembersInjector;
import com.dorlelio.easyreader.service.DownloadService;
import com.dorlelio.easyreader.service.ExternalResourceService;
import com.dorlelio.easyreader.service.ForegroundService;
import com.dorlelio.easyreader.service.ForegroundService_MembersInjector;
import com.dorlelio.easyreader.service.IssueService;
import com.dorlelio.easyreader.service.LexiconService;
import com.dorlelio.easyreader.service.LexiconService_MembersInjector;
import com.dorlelio.easyreader.service.LoginService;
import com.dorlelio.easyreader.service.MagazinesService;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.ReaderService_MembersInjector;
import com.dorlelio.easyreader.service.SystemTTSService;
import com.dorlelio.easyreader.service.SystemTTSService_MembersInjector;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.service.TTSService_MembersInjector;
import com.dorlelio.easyreader.service.VocalizerTTSService;
import com.dorlelio.easyreader.service.VocalizerTTSService_MembersInjector;
import com.dorlelio.easyreader.service.bookshelf_library.BookShelfCoreThreadProvider;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.service.bookshelf_library.InitService;
import com.dorlelio.easyreader.service.reader.ReaderPlaybackTimer;
import com.dorlelio.easyreader.service.reader.ReaderThread;
import com.dorlelio.easyreader.ui.account.AccountFragment;
import com.dorlelio.easyreader.ui.account.AccountFragment_MembersInjector;
import com.dorlelio.easyreader.ui.account.controller.AccountController;
import com.dorlelio.easyreader.ui.account.controller.AccountController_MembersInjector;
import com.dorlelio.easyreader.ui.account.controller.OAuthLoginController;
import com.dorlelio.easyreader.ui.account.controller.OAuthLoginController_MembersInjector;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity_MembersInjector;
import com.dorlelio.easyreader.ui.base.controller.GeneralLoginEventsController;
import com.dorlelio.easyreader.ui.base.controller.GeneralLoginEventsController_MembersInjector;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity_MembersInjector;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationController;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationController_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader.controller.BookReaderController;
import com.dorlelio.easyreader.ui.book_reader.controller.BookReaderController_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader.controller.GesturesController;
import com.dorlelio.easyreader.ui.book_reader.controller.GesturesController_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader.listener.SimpleFingerTapDetector;
import com.dorlelio.easyreader.ui.book_reader.listener.SimpleFingerTapDetector_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AddVoiceActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AudioSettingsFragment;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AudioSettingsFragment_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AudioSettingsTabletDialogFragment;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AudioSettingsTabletDialogFragment_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.LexiconActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.LexiconActivity_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.MathSettingsActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.MathSettingsActivity_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.VoiceSettingsActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.VoiceSettingsActivity_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.controller.AddVoiceController;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.controller.AddVoiceController_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.controller.AudioSettingsController;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.controller.AudioSettingsController_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_navigation.BookNavigationActivity;
import com.dorlelio.easyreader.ui.book_reader_navigation.BookNavigationActivity_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabHeadingsFragment;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabHeadingsFragment_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabHighlightsFragment;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabHighlightsFragment_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabNotesFragment;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabNotesFragment_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabPagesFragment;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabPagesFragment_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_text_settings.TextSettingsActivity;
import com.dorlelio.easyreader.ui.book_reader_text_settings.TextSettingsActivity_MembersInjector;
import com.dorlelio.easyreader.ui.book_reader_text_settings.controller.ListPopupWithTextAssociated;
import com.dorlelio.easyreader.ui.book_reader_text_settings.controller.ListPopupWithTextAssociated_MembersInjector;
import com.dorlelio.easyreader.ui.book_search.SearchBookFragment;
import com.dorlelio.easyreader.ui.book_search.SearchBookFragment_MembersInjector;
import com.dorlelio.easyreader.ui.book_search.adapter.SearchBookItemAdapter;
import com.dorlelio.easyreader.ui.book_search.adapter.SearchBookItemAdapter_MembersInjector;
import com.dorlelio.easyreader.ui.common.adapters.AbstractBookItemAdapter;
import com.dorlelio.easyreader.ui.common.adapters.AbstractBookItemAdapter_MembersInjector;
import com.dorlelio.easyreader.ui.create_account.CreateAccountActivity;
import com.dorlelio.easyreader.ui.create_account.CreateAccountActivity_MembersInjector;
import com.dorlelio.easyreader.ui.create_note.CreateEditNoteActivity;
import com.dorlelio.easyreader.ui.create_note.CreateEditNoteActivity_MembersInjector;
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugLibraryActivity;
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugMyBooksPopupsActivity;
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugServersActivity;
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugServersActivity_MembersInjector;
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugSurveyActivity;
import com.dorlelio.easyreader.ui.deep_link.DeepLinkActivity;
import com.dorlelio.easyreader.ui.deep_link.DeepLinkActivity_MembersInjector;
import com.dorlelio.easyreader.ui.export_note.ExportNoteActivity;
import com.dorlelio.easyreader.ui.export_note.ExportNoteActivity_MembersInjector;
import com.dorlelio.easyreader.ui.help.controller.HelpController;
import com.dorlelio.easyreader.ui.help.controller.HelpController_MembersInjector;
import com.dorlelio.easyreader.ui.import_content.ImportContentActivity;
import com.dorlelio.easyreader.ui.import_content.ImportContentActivity_MembersInjector;
import com.dorlelio.easyreader.ui.intro.activities.IntroSigninActivity;
import com.dorlelio.easyreader.ui.intro.activities.IntroSigninActivity_MembersInjector;
import com.dorlelio.easyreader.ui.intro.activities.IntroSignupActivity;
import com.dorlelio.easyreader.ui.intro.activities.IntroSignupActivity_MembersInjector;
import com.dorlelio.easyreader.ui.intro.activities.IntroSignupOpenIdActivity;
import com.dorlelio.easyreader.ui.intro.activities.IntroSignupOpenIdActivity_MembersInjector;
import com.dorlelio.easyreader.ui.intro.activities.IntroUsernameActivity;
import com.dorlelio.easyreader.ui.intro.activities.IntroUsernameActivity_MembersInjector;
import com.dorlelio.easyreader.ui.intro.controller.IntroController;
import com.dorlelio.easyreader.ui.intro.controller.IntroController_MembersInjector;
import com.dorlelio.easyreader.ui.intro.controller.IntroPagerAccountController;
import com.dorlelio.easyreader.ui.intro.controller.IntroPagerAccountController_MembersInjector;
import com.dorlelio.easyreader.ui.intro.fragments.IntroPagerWelcomeFragment;
import com.dorlelio.easyreader.ui.intro.fragments.IntroPagerWelcomeFragment_MembersInjector;
import com.dorlelio.easyreader.ui.library_books.LibraryBooksFragment;
import com.dorlelio.easyreader.ui.library_books.LibraryBooksFragment_MembersInjector;
import com.dorlelio.easyreader.ui.library_categories.LibraryCategoriesFragment;
import com.dorlelio.easyreader.ui.library_categories.LibraryCategoriesFragment_MembersInjector;
import com.dorlelio.easyreader.ui.library_categories.LoginToLibraryFragment;
import com.dorlelio.easyreader.ui.library_categories.LoginToLibraryFragment_MembersInjector;
import com.dorlelio.easyreader.ui.library_categories.controller.login.CachedLoginController;
import com.dorlelio.easyreader.ui.library_categories.controller.login.CachedLoginController_MembersInjector;
import com.dorlelio.easyreader.ui.library_categories.controller.login.LoginLibraryController;
import com.dorlelio.easyreader.ui.library_categories.controller.login.LoginLibraryController_MembersInjector;
import com.dorlelio.easyreader.ui.library_categories.controller.login.OAuthLibraryLoginController;
import com.dorlelio.easyreader.ui.library_categories.controller.login.OAuthLibraryLoginController_MembersInjector;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity_MembersInjector;
import com.dorlelio.easyreader.ui.main_drawer.MainDrawerController;
import com.dorlelio.easyreader.ui.main_drawer.MainDrawerController_MembersInjector;
import com.dorlelio.easyreader.ui.main_drawer.controller.AudioJournalController;
import com.dorlelio.easyreader.ui.main_drawer.controller.AudioJournalController_MembersInjector;
import com.dorlelio.easyreader.ui.main_drawer.controller.ImportController;
import com.dorlelio.easyreader.ui.main_drawer.controller.ImportController_MembersInjector;
import com.dorlelio.easyreader.ui.main_drawer.controller.MainActivityController;
import com.dorlelio.easyreader.ui.main_drawer.controller.MainActivityController_MembersInjector;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.LibraryEventsController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.LibraryEventsController_MembersInjector;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.LoginToBrowseLibrariesController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.MyNewspapersEventsController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.MyNewspapersEventsController_MembersInjector;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.OtherEventsController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.OtherEventsController_MembersInjector;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.SideMenuEventsController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.SideMenuEventsController_MembersInjector;
import com.dorlelio.easyreader.ui.manage_libraries.LibraryInformationActivity;
import com.dorlelio.easyreader.ui.manage_libraries.LibraryInformationActivity_MembersInjector;
import com.dorlelio.easyreader.ui.manage_libraries.ManageLibrariesListFragment;
import com.dorlelio.easyreader.ui.manage_libraries.ManageLibrariesListFragment_MembersInjector;
import com.dorlelio.easyreader.ui.my_texts.MyTextsFragment;
import com.dorlelio.easyreader.ui.my_texts.MyTextsFragment_MembersInjector;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment_MembersInjector;
import com.dorlelio.easyreader.ui.mybooks.controller.MyBooksController;
import com.dorlelio.easyreader.ui.mybooks.controller.MyBooksController_MembersInjector;
import com.dorlelio.easyreader.ui.mybooks.controller.RecentBooksController;
import com.dorlelio.easyreader.ui.mybooks.controller.RecentBooksController_MembersInjector;
import com.dorlelio.easyreader.ui.newspapers.EditionsFragment;
import com.dorlelio.easyreader.ui.newspapers.EditionsFragment_MembersInjector;
import com.dorlelio.easyreader.ui.newspapers.MyNewspapersFragment;
import com.dorlelio.easyreader.ui.newspapers.MyNewspapersFragment_MembersInjector;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.AddSubscriptionActivity;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.ChooseLibraryForNewspaperFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.ChooseLibraryForNewspaperFragment_MembersInjector;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.MagazineCategoryFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.MagazineCategoryFragment_MembersInjector;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.SelectMagazineToSubscsribeFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.SelectMagazineToSubscsribeFragment_MembersInjector;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.controller.AddSubscriptionController;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.controller.AddSubscriptionController_MembersInjector;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.events.AddSubscriptionEventHub;
import com.dorlelio.easyreader.ui.promo.PromoActivity;
import com.dorlelio.easyreader.ui.promo.PromoActivity_MembersInjector;
import com.dorlelio.easyreader.ui.server_message.ServerMessageActivity;
import com.dorlelio.easyreader.ui.server_message.ServerMessageActivity_MembersInjector;
import com.dorlelio.easyreader.ui.settings.AdvanceSearchActivity;
import com.dorlelio.easyreader.ui.settings.AdvanceSearchActivity_MembersInjector;
import com.dorlelio.easyreader.ui.settings.AppSettingsFragment;
import com.dorlelio.easyreader.ui.settings.AppSettingsFragment_MembersInjector;
import com.dorlelio.easyreader.ui.settings.ReaderSettingsActivity;
import com.dorlelio.easyreader.ui.settings.ReaderSettingsActivity_MembersInjector;
import com.dorlelio.easyreader.ui.settings.SortSettingsActivity;
import com.dorlelio.easyreader.ui.settings.SortSettingsActivity_MembersInjector;
import com.dorlelio.easyreader.ui.splash.SplashActivity;
import com.dorlelio.easyreader.ui.splash.SplashActivity_MembersInjector;
import com.dorlelio.easyreader.ui.web.AiChatActivity;
import com.dorlelio.easyreader.ui.web.AiChatActivity_MembersInjector;
import com.dorlelio.easyreader.ui.web.HelpEventsController;
import com.dorlelio.easyreader.ui.web.HelpEventsController_MembersInjector;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;
import com.dorlelio.easyreader.utils.ThreadReaderAPI_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

/**
 * Silences warnings about unused members, unchecked conversions, overrides without the annotation
 * and fields that could be locals, and also the warning that a suppression is not needed, so the
 * long wiring below produces no warning noise.
 */
@SuppressWarnings({"unused", "unchecked", "MissingOverride", "FieldCanBeLocal", "RedundantSuppression"})
public final class DaggerTestComponent {

    // Private and not called anywhere in the class, so the outer type is never instantiated; it
    // only groups the static builder() entry point and the nested Builder and component types.
    private DaggerTestComponent() {
    }

    // Every call returns a new Builder whose module fields are all null, so two test setups share
    // no module objects and no cached instances unless the same module objects are passed to both
    // builders.
    public static Builder builder() {
        return new Builder();
    }

    // Collects module instances through chained setters in any order; the last call for a given
    // module wins. A field left null means use a default, which build() creates, except for
    // appModule, which build() requires.
    public static final class Builder {
        /**
         * The only module with no default. It is the source of the Context, SharedPreferences and
         * Gson providers that both preference stores, ReaderService, the bookshelf thread provider
         * and two speech engines depend on, so build() refuses to run without it.
         */
        private AppModule appModule;

        private InitBookshelfModule initBookshelfModule;

        private SessionStorageModule sessionStorageModule;

        private PersistentStorageModule persistentStorageModule;

        private LoginModule loginModule;

        private BooksModule booksModule;

        private ExternalServiceModule externalServiceModule;

        private DownloadsModule downloadsModule;

        private CategoriesModule categoriesModule;

        private MagazinesModule magazinesModule;

        private IssuesModule issuesModule;

        private ReaderModule readerModule;

        private ReaderSettingsStorageModule readerSettingsStorageModule;

        private TTSModule tTSModule;

        /**
         * Private so that instances come only from DaggerTestComponent.builder().
         */
        private Builder() {
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException for a null argument, so passing
         * null explicitly fails at once, unlike leaving the setter uncalled, which for every
         * module but this one means a default later.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Overrides the default InitBookshelfModule. Whatever object is stored here is also kept
         * as a field of the component, because bookshelfCoreThread() calls this module directly on
         * every use instead of going through a cached provider.
         */
        public Builder initBookshelfModule(InitBookshelfModule initBookshelfModule) {
            this.initBookshelfModule = Preconditions.checkNotNull(initBookshelfModule);
            return this;
        }

        /**
         * The SessionModel built from this module is cached once per component and handed to most
         * injected classes, so a module supplied here decides the session object they all share.
         */
        public Builder sessionStorageModule(SessionStorageModule sessionStorageModule) {
            this.sessionStorageModule = Preconditions.checkNotNull(sessionStorageModule);
            return this;
        }

        /**
         * This module combines the shared SharedPreferences, Gson and Context into
         * EasyReaderPreferences and then turns that into the cached PersistentStorageModel that
         * nearly every injector receives.
         */
        public Builder persistentStorageModule(PersistentStorageModule persistentStorageModule) {
            this.persistentStorageModule = Preconditions.checkNotNull(persistentStorageModule);
            return this;
        }

        /**
         * Also kept as a component field, since loginService() passes it to the module's provide
         * method each time a LoginService is needed; no provider stores the result.
         */
        public Builder loginModule(LoginModule loginModule) {
            this.loginModule = Preconditions.checkNotNull(loginModule);
            return this;
        }

        /**
         * The BooksService made from this module is cached, but its BookshelfCoreThread input
         * comes from the uncached provider, so the service keeps whichever thread object that
         * provider returned when the service was first created.
         */
        public Builder booksModule(BooksModule booksModule) {
            this.booksModule = Preconditions.checkNotNull(booksModule);
            return this;
        }

        /**
         * Feeds two cached providers: the OkHttpClient, and the ExternalResourceService built from
         * that client together with the component's shared Gson.
         */
        public Builder externalServiceModule(ExternalServiceModule externalServiceModule) {
            this.externalServiceModule = Preconditions.checkNotNull(externalServiceModule);
            return this;
        }

        /**
         * Its DownloadService is built from the uncached BookshelfCoreThread provider, the
         * PersistentStorageModel and the SessionModel, and then cached.
         */
        public Builder downloadsModule(DownloadsModule downloadsModule) {
            this.downloadsModule = Preconditions.checkNotNull(downloadsModule);
            return this;
        }

        /**
         * Wired in initializeCategoriesAndMagazines rather than initialize, after the
         * BookshelfCoreThread provider it depends on has been assigned.
         */
        public Builder categoriesModule(CategoriesModule categoriesModule) {
            this.categoriesModule = Preconditions.checkNotNull(categoriesModule);
            return this;
        }

        /**
         * Also wired in initializeCategoriesAndMagazines; its MagazinesService additionally
         * receives the cached PersistentStorageModel.
         */
        public Builder magazinesModule(MagazinesModule magazinesModule) {
            this.magazinesModule = Preconditions.checkNotNull(magazinesModule);
            return this;
        }

        /**
         * IssueService receives the uncached BookshelfCoreThread provider and the cached
         * PersistentStorageModel, and is itself cached.
         */
        public Builder issuesModule(IssuesModule issuesModule) {
            this.issuesModule = Preconditions.checkNotNull(issuesModule);
            return this;
        }

        /**
         * Supplies four cached providers: ThreadReaderAPI, ReaderThread and ReaderPlaybackTimer
         * from the module alone, and ReaderService built from those three plus Context.
         */
        public Builder readerModule(ReaderModule readerModule) {
            this.readerModule = Preconditions.checkNotNull(readerModule);
            return this;
        }

        /**
         * Builds TextReaderSettingsPreferences from the same SharedPreferences, Gson and Context
         * objects the persistent store uses, and the cached ReaderSettingsStorage on top of that.
         */
        public Builder readerSettingsStorageModule(
                ReaderSettingsStorageModule readerSettingsStorageModule) {
            this.readerSettingsStorageModule = Preconditions.checkNotNull(readerSettingsStorageModule);
            return this;
        }

        /**
         * Optional. This module feeds five providers. Only the Vocalizer and RensaVio services
         * receive Context; TTSService, SystemTTSService and LexiconService receive nothing but the
         * module.
         */
        public Builder tTSModule(TTSModule tTSModule) {
            this.tTSModule = Preconditions.checkNotNull(tTSModule);
            return this;
        }

        /**
         * Fills in missing modules and creates one component. Worked case: a builder given only
         * appModule reaches the constructor call with the supplied AppModule plus thirteen newly
         * made default modules. Defaults are written back into the builder's fields, so calling
         * build() a second time reuses those same module objects, yet each call makes a separate
         * TestComponentImpl whose cached providers, and therefore whose shared instances, are
         * independent of the first.
         */
        public TestComponent build() {
            // Throws IllegalStateException when appModule was never set, before any default is
            // created or any provider exists.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // Each remaining module falls back to a new instance made with its no-argument
            // constructor, so a test only has to set the modules it wants to replace.
            if (initBookshelfModule == null) {
                this.initBookshelfModule = new InitBookshelfModule();
            }
            if (sessionStorageModule == null) {
                this.sessionStorageModule = new SessionStorageModule();
            }
            if (persistentStorageModule == null) {
                this.persistentStorageModule = new PersistentStorageModule();
            }
            if (loginModule == null) {
                this.loginModule = new LoginModule();
            }
            if (booksModule == null) {
                this.booksModule = new BooksModule();
            }
            if (externalServiceModule == null) {
                this.externalServiceModule = new ExternalServiceModule();
            }
            if (downloadsModule == null) {
                this.downloadsModule = new DownloadsModule();
            }
            if (categoriesModule == null) {
                this.categoriesModule = new CategoriesModule();
            }
            if (magazinesModule == null) {
                this.magazinesModule = new MagazinesModule();
            }
            if (issuesModule == null) {
                this.issuesModule = new IssuesModule();
            }
            if (readerModule == null) {
                this.readerModule = new ReaderModule();
            }
            if (readerSettingsStorageModule == null) {
                this.readerSettingsStorageModule = new ReaderSettingsStorageModule();
            }
            if (tTSModule == null) {
                this.tTSModule = new TTSModule();
            }
            // Arguments follow the constructor's parameter order exactly; adding a module means
            // changing this call, the constructor and both initialize methods together, since all
            // of them take the same list.
            return new TestComponentImpl(appModule, initBookshelfModule, sessionStorageModule, persistentStorageModule, loginModule, booksModule, externalServiceModule, downloadsModule, categoriesModule, magazinesModule, issuesModule, readerModule, readerSettingsStorageModule, tTSModule);
        }
    }

    // Holds every provider for one component. The constructor creates all providers at once, but
    // they are lazy: no service, model or thread exists until an inject method or helper calls
    // get(). Providers wrapped in DoubleCheck keep the first value they produce; the one unwrapped
    // provider and the two helper methods produce a value per request.
    private static final class TestComponentImpl implements TestComponent {
        private final TestComponentImpl testComponentImpl = this;

        /**
         * Stored because bookshelfCoreThread() needs the module each time it runs; the other
         * modules are reachable only through the factories made during initialization.
         */
        private final InitBookshelfModule initBookshelfModule;

        /**
         * Stored for the same reason as initBookshelfModule: loginService() passes it to the
         * module's provide method on every call.
         */
        private final LoginModule loginModule;

        /**
         * Cached; the BooksService keeps the BookshelfCoreThread value it received from the
         * uncached provider when it was first created.
         */
        Provider<BooksService> provideBooksServiceProvider;

        Provider<ExternalResourceService> provideExternalResourceServiceProvider;

        /**
         * The cached BookShelfCoreThreadProvider object. The uncached thread provider, the
         * bookshelfCoreThread() helper and the InitService factory all read this one provider, so
         * every BookshelfCoreThread request is made with the same BookShelfCoreThreadProvider as
         * input.
         */
        Provider<BookShelfCoreThreadProvider> bookShelfCoreThreadProviderProvider;

        /**
         * The only provider field assigned without DoubleCheck: each get() calls the module's
         * provide method again. The cached books, issue, download, category and magazine services
         * each take one value from it at their own first creation.
         */
        Provider<BookshelfCoreThread> bookshelfCoreThreadProvider;

        Provider<CategoriesService> provideCategoriesServiceProvider;

        Provider<RensaVioTTSService> provideRensaVioTTSServiceProvider;

        Provider<Context> provideContextProvider;

        Provider<DownloadService> provideDownloadsServiceProvider;

        Provider<IssueService> provideIssueServiceProvider;

        Provider<LexiconService> provideLexiconServiceProvider;

        Provider<MagazinesService> provideMagazineServiceProvider;

        /**
         * Read only by the PersistentStorageModel provider; no injector here receives
         * EasyReaderPreferences directly.
         */
        Provider<EasyReaderPreferences> providePersistentPreferencesProvider;

        /**
         * Read only by the ReaderSettingsStorage provider; injectors receive the storage, not this
         * preferences object.
         */
        Provider<TextReaderSettingsPreferences> provideTextReaderSettingsPreferencesProvider;

        Provider<PersistentStorageModel> providePersistentStorageModelProvider;

        Provider<ReaderSettingsStorage> provideReaderSettingsStorageProvider;

        Provider<ReaderService> provideReaderServiceProvider;

        Provider<SessionModel> provideSessionModelProvider;

        /**
         * One cached SharedPreferences object, reached through this field by both preference
         * stores.
         */
        Provider<SharedPreferences> provideSharedPrefsProvider;

        Provider<SystemTTSService> provideSystemTTSServiceProvider;

        Provider<TTSService> provideTTSServiceProvider;

        Provider<VocalizerTTSService> provideVocalizerServiceProvider;

        /**
         * The same Gson instance reaches both preference stores and the ExternalResourceService,
         * since all three factories read this provider.
         */
        Provider<Gson> providesGsonProvider;

        /**
         * Read only by the ExternalResourceService provider.
         */
        Provider<OkHttpClient> providesClientProvider;

        /**
         * Only SplashActivity receives the InitService.
         */
        Provider<InitService> providesInitServiceProvider;

        /**
         * Read only as an input of the ReaderService provider; no injector here receives the timer
         * directly.
         */
        Provider<ReaderPlaybackTimer> providesReaderPlaybackTimerProvider;

        /**
         * Like the timer, read only as an input of ReaderService.
         */
        Provider<ReaderThread> providesReaderThreadProvider;

        Provider<ThreadReaderAPI> providesThreadReaderAPIProvider;

        /**
         * Only the two modules the helper methods need at call time are stored in fields; every
         * other module is handed straight to the factories inside the two initialize methods.
         */
        TestComponentImpl(AppModule appModuleParam,
                InitBookshelfModule initBookshelfModuleParam,
                SessionStorageModule sessionStorageModuleParam,
                PersistentStorageModule persistentStorageModuleParam,
                LoginModule loginModuleParam,
                BooksModule booksModuleParam,
                ExternalServiceModule externalServiceModuleParam,
                DownloadsModule downloadsModuleParam,
                CategoriesModule categoriesModuleParam,
                MagazinesModule magazinesModuleParam,
                IssuesModule issuesModuleParam,
                ReaderModule readerModuleParam,
                ReaderSettingsStorageModule readerSettingsStorageModuleParam,
                TTSModule tTSModuleParam) {
            this.initBookshelfModule = initBookshelfModuleParam;
            this.loginModule = loginModuleParam;
            // Must run first: it assigns bookshelfCoreThreadProvider and
            // providePersistentStorageModelProvider, which the next call reads.
            initialize(appModuleParam, initBookshelfModuleParam, sessionStorageModuleParam, persistentStorageModuleParam, loginModuleParam, booksModuleParam, externalServiceModuleParam, downloadsModuleParam, categoriesModuleParam, magazinesModuleParam, issuesModuleParam, readerModuleParam, readerSettingsStorageModuleParam, tTSModuleParam);
            // Reads fields that initialize sets; run before it, the category and magazine
            // factories would capture null providers and throw on their first get().
            initializeCategoriesAndMagazines(appModuleParam, initBookshelfModuleParam, sessionStorageModuleParam, persistentStorageModuleParam, loginModuleParam, booksModuleParam, externalServiceModuleParam, downloadsModuleParam, categoriesModuleParam, magazinesModuleParam, issuesModuleParam, readerModuleParam, readerSettingsStorageModuleParam, tTSModuleParam);

        }

        /**
         * Calls the module's provide method directly on every call, passing the cached
         * BookShelfCoreThreadProvider; whether two calls give back the same BookshelfCoreThread
         * depends only on the module. Example: injectAccountFragment reaches this method twice,
         * once inside loginService() and once directly.
         */
        BookshelfCoreThread bookshelfCoreThread() {
            return InitBookshelfModule_ProvideBookshelfCoreThreadFactory.provideBookshelfCoreThread(initBookshelfModule, bookShelfCoreThreadProviderProvider.get());
        }

        /**
         * Builds a LoginService per call and stores nothing. Each call makes one
         * bookshelfCoreThread() request, while the SessionModel and PersistentStorageModel come
         * from cached providers, so every LoginService made by this component receives those same
         * two objects.
         */
        LoginService loginService() {
            return LoginModule_ProvideLoginServiceFactory.provideLoginService(loginModule, bookshelfCoreThread(), provideSessionModelProvider.get(), providePersistentStorageModelProvider.get());
        }

        /**
         * Creates every provider except the category and magazine ones, in dependency order: each
         * statement passes only fields assigned by earlier statements, so moving a statement above
         * one it reads would give its factory a null provider. DoubleCheck makes the first get()
         * build the value and every later get(), from any thread, return that same object, because
         * it uses double-checked locking.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final AppModule appModuleParam,
                final InitBookshelfModule initBookshelfModuleParam,
                final SessionStorageModule sessionStorageModuleParam,
                final PersistentStorageModule persistentStorageModuleParam,
                final LoginModule loginModuleParam,
                final BooksModule booksModuleParam,
                final ExternalServiceModule externalServiceModuleParam,
                final DownloadsModule downloadsModuleParam,
                final CategoriesModule categoriesModuleParam,
                final MagazinesModule magazinesModuleParam,
                final IssuesModule issuesModuleParam,
                final ReaderModule readerModuleParam,
                final ReaderSettingsStorageModule readerSettingsStorageModuleParam,
                final TTSModule tTSModuleParam) {
            // The Context provider is assigned inside the argument, so it exists before the
            // SharedPreferences factory captures it. This same cached Context provider is reused
            // by both preference stores, ReaderService, the BookShelfCoreThreadProvider and the
            // Vocalizer and RensaVio services.
            this.provideSharedPrefsProvider = DoubleCheck.provider(AppModule_ProvideSharedPrefsFactory.create(appModuleParam, this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam))));
            // Gson needs only the AppModule, so its position matters only relative to the three
            // providers below that read it.
            this.providesGsonProvider = DoubleCheck.provider(AppModule_ProvidesGsonFactory.create(appModuleParam));
            // On first use a chain runs: a PersistentStorageModel get() calls this provider, which
            // gets SharedPreferences (and through it Context), Gson and Context. All three are
            // cached, so the reader-settings store later receives these same objects.
            this.providePersistentPreferencesProvider = DoubleCheck.provider(PersistentStorageModule_ProvidePersistentPreferencesFactory.create(persistentStorageModuleParam, provideSharedPrefsProvider, providesGsonProvider, provideContextProvider));
            // Among the providers, the PersistentStorageModel depends only on
            // EasyReaderPreferences; it is cached and shared by most injectors and by several
            // factories below.
            this.providePersistentStorageModelProvider = DoubleCheck.provider(PersistentStorageModule_ProvidePersistentStorageModelFactory.create(persistentStorageModuleParam, providePersistentPreferencesProvider));
            // SessionModel depends on no other provider, so building it never builds Context,
            // preferences or any service.
            this.provideSessionModelProvider = DoubleCheck.provider(SessionStorageModule_ProvideSessionModelFactory.create(sessionStorageModuleParam));
            // ThreadReaderAPI, ReaderThread and the playback timer need only the ReaderModule and
            // are assigned here because the ReaderService factory two statements down takes all
            // three.
            this.providesThreadReaderAPIProvider = DoubleCheck.provider(ReaderModule_ProvidesThreadReaderAPIFactory.create(readerModuleParam));
            this.providesReaderThreadProvider = DoubleCheck.provider(ReaderModule_ProvidesReaderThreadFactory.create(readerModuleParam));
            this.providesReaderPlaybackTimerProvider = DoubleCheck.provider(ReaderModule_ProvidesReaderPlaybackTimerFactory.create(readerModuleParam));
            // ReaderService receives the same cached ThreadReaderAPI object that injectors get
            // directly, because both read this one provider.
            this.provideReaderServiceProvider = DoubleCheck.provider(ReaderModule_ProvideReaderServiceFactory.create(readerModuleParam, providesThreadReaderAPIProvider, providesReaderThreadProvider, provideContextProvider, providesReaderPlaybackTimerProvider));
            // The BookShelfCoreThreadProvider is built from the cached Context, SessionModel and
            // PersistentStorageModel, so it holds the same objects injectors receive; it must be
            // assigned before the uncached thread provider and the InitService provider that read
            // it.
            this.bookShelfCoreThreadProviderProvider = DoubleCheck.provider(InitBookshelfModule_ProvideBookshelfCoreThreadProviderFactory.create(initBookshelfModuleParam, provideContextProvider, provideSessionModelProvider, providePersistentStorageModelProvider));
            // TTSService depends only on the TTSModule here; its engine fields are written by
            // inject(TTSService), not by this factory.
            this.provideTTSServiceProvider = DoubleCheck.provider(TTSModule_ProvideTTSServiceFactory.create(tTSModuleParam));
            // Reads the same three cached providers as the persistent store above, so both stores
            // receive identical SharedPreferences, Gson and Context objects and differ only in the
            // module that combines them.
            this.provideTextReaderSettingsPreferencesProvider = DoubleCheck.provider(ReaderSettingsStorageModule_ProvidePersistentPreferencesFactory.create(readerSettingsStorageModuleParam, provideSharedPrefsProvider, providesGsonProvider, provideContextProvider));
            // ReaderSettingsStorage wraps the preferences built just above; the two statements
            // must stay in this order.
            this.provideReaderSettingsStorageProvider = DoubleCheck.provider(ReaderSettingsStorageModule_ProvidePersistentStorageModelFactory.create(readerSettingsStorageModuleParam, provideTextReaderSettingsPreferencesProvider));
            // Left without DoubleCheck, so this provider runs its factory on every get(). It must
            // be assigned before the books, issues and downloads providers below and before
            // initializeCategoriesAndMagazines, all of which capture it.
            this.bookshelfCoreThreadProvider = InitBookshelfModule_ProvideBookshelfCoreThreadFactory.create(initBookshelfModuleParam, bookShelfCoreThreadProviderProvider);
            // BooksService is cached, so it calls the uncached thread provider once, at its own
            // first creation.
            this.provideBooksServiceProvider = DoubleCheck.provider(BooksModule_ProvideBooksServiceFactory.create(booksModuleParam, bookshelfCoreThreadProvider));
            // IssueService combines the uncached thread provider with the cached
            // PersistentStorageModel and is cached itself.
            this.provideIssueServiceProvider = DoubleCheck.provider(IssuesModule_ProvideIssueServiceFactory.create(issuesModuleParam, bookshelfCoreThreadProvider, providePersistentStorageModelProvider));
            // LexiconService depends only on the TTSModule; its ReaderService and settings fields
            // come from inject(LexiconService).
            this.provideLexiconServiceProvider = DoubleCheck.provider(TTSModule_ProvideLexiconServiceFactory.create(tTSModuleParam));
            // DownloadService takes the uncached thread provider plus the cached
            // persistent-storage and session providers.
            this.provideDownloadsServiceProvider = DoubleCheck.provider(DownloadsModule_ProvideDownloadsServiceFactory.create(downloadsModuleParam, bookshelfCoreThreadProvider, providePersistentStorageModelProvider, provideSessionModelProvider));
            // SystemTTSService depends only on the TTSModule.
            this.provideSystemTTSServiceProvider = DoubleCheck.provider(TTSModule_ProvideSystemTTSServiceFactory.create(tTSModuleParam));
            // Vocalizer and RensaVio services receive the shared Context provider.
            // SystemTTSService and LexiconService do not.
            this.provideVocalizerServiceProvider = DoubleCheck.provider(TTSModule_ProvideVocalizerServiceFactory.create(tTSModuleParam, provideContextProvider));
            this.provideRensaVioTTSServiceProvider = DoubleCheck.provider(TTSModule_ProvideRensaVioTTSServiceFactory.create(tTSModuleParam, provideContextProvider));
            // InitService receives the provider of BookShelfCoreThreadProvider rather than a built
            // value, so creating it does not itself build that object.
            this.providesInitServiceProvider = DoubleCheck.provider(InitBookshelfModule_ProvidesInitServiceFactory.create(initBookshelfModuleParam, bookShelfCoreThreadProviderProvider));
            // The OkHttpClient depends only on the ExternalServiceModule and is cached, so one
            // client backs the ExternalResourceService.
            this.providesClientProvider = DoubleCheck.provider(ExternalServiceModule_ProvidesClientFactory.create(externalServiceModuleParam));
            // Combines the cached OkHttpClient with the Gson also used by the preference stores;
            // SplashActivity and LibraryInformationActivity are the injectors that receive the
            // result.
            this.provideExternalResourceServiceProvider = DoubleCheck.provider(ExternalServiceModule_ProvideBooksServiceFactory.create(externalServiceModuleParam, providesClientProvider, providesGsonProvider));

        }

        /**
         * Accepts the same full module list as initialize but reads only the categories and
         * magazines modules; the other parameters are not used here.
         */
        @SuppressWarnings("unchecked")
        private void initializeCategoriesAndMagazines(final AppModule appModuleParam,
                final InitBookshelfModule initBookshelfModuleParam,
                final SessionStorageModule sessionStorageModuleParam,
                final PersistentStorageModule persistentStorageModuleParam,
                final LoginModule loginModuleParam,
                final BooksModule booksModuleParam,
                final ExternalServiceModule externalServiceModuleParam,
                final DownloadsModule downloadsModuleParam,
                final CategoriesModule categoriesModuleParam,
                final MagazinesModule magazinesModuleParam,
                final IssuesModule issuesModuleParam,
                final ReaderModule readerModuleParam,
                final ReaderSettingsStorageModule readerSettingsStorageModuleParam,
                final TTSModule tTSModuleParam) {
            // Captures the uncached BookshelfCoreThread provider; CategoriesService is received
            // only by LibraryCategoriesFragment.
            this.provideCategoriesServiceProvider = DoubleCheck.provider(CategoriesModule_ProvideCategoriesServiceFactory.create(categoriesModuleParam, bookshelfCoreThreadProvider));
            // MagazinesService also gets the cached PersistentStorageModel; it is received by
            // MyNewspapersFragment, SelectMagazineToSubscsribeFragment and EditionsFragment.
            this.provideMagazineServiceProvider = DoubleCheck.provider(MagazinesModule_ProvideMagazineServiceFactory.create(magazinesModuleParam, bookshelfCoreThreadProvider, providePersistentStorageModelProvider));
        }

        /**
         * Each public inject overload is chosen by the static type of its argument and forwards to
         * a private method that writes the fields; the instance that method returns is discarded
         * here.
         */
        @Override
        public void inject(ExportNoteActivity activity) {
            injectExportNoteActivity(activity);
        }

        @Override
        public void inject(DeepLinkActivity activity) {
            injectDeepLinkActivity(activity);
        }

        @Override
        public void inject(ServerMessageActivity activity) {
            injectServerMessageActivity(activity);
        }

        @Override
        public void inject(MathSettingsActivity activity) {
            injectMathSettingsActivity(activity);
        }

        @Override
        public void inject(CreateAccountActivity activity) {
            injectCreateAccountActivity(activity);
        }

        @Override
        public void inject(PromoActivity activity) {
            injectPromoActivity(activity);
        }

        @Override
        public void inject(AiChatActivity activity) {
            injectAiChatActivity(activity);
        }

        @Override
        public void inject(TextSettingsActivity activity) {
            injectTextSettingsActivity(activity);
        }

        @Override
        public void inject(ReaderSettingsActivity activity) {
            injectReaderSettingsActivity(activity);
        }

        @Override
        public void inject(AppSettingsFragment fragment) {
            injectAppSettingsFragment(fragment);
        }

        @Override
        public void inject(SortSettingsActivity activity) {
            injectSortSettingsActivity(activity);
        }

        @Override
        public void inject(AdvanceSearchActivity activity) {
            injectAdvanceSearchActivity(activity);
        }

        @Override
        public void inject(DebugSurveyActivity activity) {
            injectDebugSurveyActivity(activity);
        }

        @Override
        public void inject(DebugServersActivity activity) {
            injectDebugServersActivity(activity);
        }

        @Override
        public void inject(DebugLibraryActivity activity) {
            injectDebugLibraryActivity(activity);
        }

        @Override
        public void inject(DebugMyBooksPopupsActivity activity) {
            injectDebugMyBooksPopupsActivity(activity);
        }

        @Override
        public void inject(TabHighlightsFragment fragment) {
            injectTabHighlightsFragment(fragment);
        }

        @Override
        public void inject(AccountFragment fragment) {
            injectAccountFragment(fragment);
        }

        @Override
        public void inject(MainActivityController controller) {
            injectMainActivityController(controller);
        }

        @Override
        public void inject(MainDrawerController controller) {
            injectMainDrawerController(controller);
        }

        @Override
        public void inject(BookReaderController controller) {
            injectBookReaderController(controller);
        }

        @Override
        public void inject(SideMenuEventsController controller) {
            injectSideMenuEventsController(controller);
        }

        @Override
        public void inject(MyNewspapersEventsController controller) {
            injectMyNewspapersEventsController(controller);
        }

        @Override
        public void inject(LibraryEventsController controller) {
            injectLibraryEventsController(controller);
        }

        /**
         * No fields are written for this controller type; the call returns without touching the
         * object.
         */
        @Override
        public void inject(LoginToBrowseLibrariesController controller) {
        }

        @Override
        public void inject(OtherEventsController controller) {
            injectOtherEventsController(controller);
        }

        @Override
        public void inject(GeneralLoginEventsController controller) {
            injectGeneralLoginEventsController(controller);
        }

        @Override
        public void inject(RecentBooksController controller) {
            injectRecentBooksController(controller);
        }

        @Override
        public void inject(AddSubscriptionController controller) {
            injectAddSubscriptionController(controller);
        }

        @Override
        public void inject(OAuthLibraryLoginController controller) {
            injectOAuthLibraryLoginController(controller);
        }

        @Override
        public void inject(CachedLoginController controller) {
            injectCachedLoginController(controller);
        }

        @Override
        public void inject(LoginLibraryController controller) {
            injectLoginLibraryController(controller);
        }

        @Override
        public void inject(OAuthLoginController controller) {
            injectOAuthLoginController(controller);
        }

        @Override
        public void inject(BookInformationController controller) {
            injectBookInformationController(controller);
        }

        @Override
        public void inject(HelpController controller) {
            injectHelpController(controller);
        }

        @Override
        public void inject(AddVoiceController controller) {
            injectAddVoiceController(controller);
        }

        @Override
        public void inject(AudioSettingsController controller) {
            injectAudioSettingsController(controller);
        }

        @Override
        public void inject(MyBooksController controller) {
            injectMyBooksController(controller);
        }

        @Override
        public void inject(GesturesController controller) {
            injectGesturesController(controller);
        }

        @Override
        public void inject(AccountController controller) {
            injectAccountController(controller);
        }

        @Override
        public void inject(HelpEventsController controller) {
            injectHelpEventsController(controller);
        }

        @Override
        public void inject(AudioJournalController controller) {
            injectAudioJournalController(controller);
        }

        @Override
        public void inject(ImportController controller) {
            injectImportController(controller);
        }

        @Override
        public void inject(ForegroundService service) {
            injectForegroundService(service);
        }

        @Override
        public void inject(TTSService service) {
            injectTTSService(service);
        }

        @Override
        public void inject(SystemTTSService service) {
            injectSystemTTSService(service);
        }

        @Override
        public void inject(VocalizerTTSService service) {
            injectVocalizerTTSService(service);
        }

        @Override
        public void inject(RensaVioTTSService service) {
            injectRensaVioTTSService(service);
        }

        @Override
        public void inject(LexiconService service) {
            injectLexiconService(service);
        }

        @Override
        public void inject(ReaderService service) {
            injectReaderService(service);
        }

        /**
         * Writes only the SessionModel into the object passed in; that object need not be the one
         * the PersistentStorageModel provider caches.
         */
        @Override
        public void inject(PersistentStorageModel model) {
            injectPersistentStorageModel(model);
        }

        @Override
        public void inject(ReaderStreamHTTP http) {
            injectReaderStreamHTTP(http);
        }

        @Override
        public void inject(ListPopupWithTextAssociated associated) {
            injectListPopupWithTextAssociated(associated);
        }

        @Override
        public void inject(SearchBookItemAdapter adapter) {
            injectSearchBookItemAdapter(adapter);
        }

        /**
         * Like the PersistentStorageModel overload, this writes only the SessionModel into the
         * given preferences object.
         */
        @Override
        public void inject(TextReaderSettingsPreferences preferences) {
            injectTextReaderSettingsPreferences(preferences);
        }

        /**
         * Typed by the abstract adapter, so any subclass passed under this type gets these three
         * fields; SearchBookItemAdapter passed under its own type goes to a different overload
         * that writes only the settings storage.
         */
        @Override
        public void inject(AbstractBookItemAdapter adapter) {
            injectAbstractBookItemAdapter(adapter);
        }

        @Override
        public void inject(ThreadReaderAPI api) {
            injectThreadReaderAPI(api);
        }

        @Override
        public void inject(SimpleFingerTapDetector detector) {
            injectSimpleFingerTapDetector(detector);
        }

        /**
         * Overloads resolve by declared type: a SplashActivity declared as SplashActivity runs
         * injectSplashActivity and gets seven writes, while the same object declared as
         * BaseActivity gets only the PersistentStorageModel.
         */
        @Override
        public void inject(BaseActivity activity) {
            injectBaseActivity(activity);
        }

        @Override
        public void inject(SplashActivity activity) {
            injectSplashActivity(activity);
        }

        @Override
        public void inject(MainActivity activity) {
            injectMainActivity(activity);
        }

        @Override
        public void inject(MyBooksFragment fragment) {
            injectMyBooksFragment(fragment);
        }

        @Override
        public void inject(ImportContentActivity activity) {
            injectImportContentActivity(activity);
        }

        @Override
        public void inject(IntroSigninActivity activity) {
            injectIntroSigninActivity(activity);
        }

        @Override
        public void inject(IntroSignupActivity activity) {
            injectIntroSignupActivity(activity);
        }

        @Override
        public void inject(IntroSignupOpenIdActivity activity) {
            injectIntroSignupOpenIdActivity(activity);
        }

        @Override
        public void inject(IntroUsernameActivity activity) {
            injectIntroUsernameActivity(activity);
        }

        @Override
        public void inject(IntroController controller) {
            injectIntroController(controller);
        }

        @Override
        public void inject(IntroPagerAccountController controller) {
            injectIntroPagerAccountController(controller);
        }

        /**
         * Fully qualified because the account package's OAuthLoginController, imported by simple
         * name, has its own overload; an argument of this intro type is routed to
         * injectIntroOAuthLoginController.
         */
        @Override
        public void inject(com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController controller) {
            injectIntroOAuthLoginController(controller);
        }

        @Override
        public void inject(IntroPagerWelcomeFragment fragment) {
            injectIntroPagerWelcomeFragment(fragment);
        }

        @Override
        public void inject(LoginToLibraryFragment fragment) {
            injectLoginToLibraryFragment(fragment);
        }

        @Override
        public void inject(ManageLibrariesListFragment fragment) {
            injectManageLibrariesListFragment(fragment);
        }

        @Override
        public void inject(LibraryInformationActivity activity) {
            injectLibraryInformationActivity(activity);
        }

        @Override
        public void inject(LibraryCategoriesFragment fragment) {
            injectLibraryCategoriesFragment(fragment);
        }

        @Override
        public void inject(LibraryBooksFragment fragment) {
            injectLibraryBooksFragment(fragment);
        }

        @Override
        public void inject(BookInformationActivity activity) {
            injectBookInformationActivity(activity);
        }

        @Override
        public void inject(MyNewspapersFragment fragment) {
            injectMyNewspapersFragment(fragment);
        }

        @Override
        public void inject(ChooseLibraryForNewspaperFragment fragment) {
            injectChooseLibraryForNewspaperFragment(fragment);
        }

        @Override
        public void inject(SelectMagazineToSubscsribeFragment fragment) {
            injectSelectMagazineToSubscsribeFragment(fragment);
        }

        @Override
        public void inject(MagazineCategoryFragment fragment) {
            injectMagazineCategoryFragment(fragment);
        }

        @Override
        public void inject(AddSubscriptionActivity activity) {
            injectAddSubscriptionActivity(activity);
        }

        @Override
        public void inject(EditionsFragment fragment) {
            injectEditionsFragment(fragment);
        }

        @Override
        public void inject(BookReaderFragment fragment) {
            injectBookReaderFragment(fragment);
        }

        @Override
        public void inject(BookNavigationActivity activity) {
            injectBookNavigationActivity(activity);
        }

        /**
         * Like the LoginToBrowseLibrariesController overload, this leaves the hub unchanged.
         */
        @Override
        public void inject(AddSubscriptionEventHub hub) {
        }

        @Override
        public void inject(TabNotesFragment fragment) {
            injectTabNotesFragment(fragment);
        }

        @Override
        public void inject(AddVoiceActivity activity) {
            injectAddVoiceActivity(activity);
        }

        @Override
        public void inject(CreateEditNoteActivity activity) {
            injectCreateEditNoteActivity(activity);
        }

        @Override
        public void inject(MyTextsFragment fragment) {
            injectMyTextsFragment(fragment);
        }

        @Override
        public void inject(TabHeadingsFragment fragment) {
            injectTabHeadingsFragment(fragment);
        }

        @Override
        public void inject(TabPagesFragment fragment) {
            injectTabPagesFragment(fragment);
        }

        @Override
        public void inject(SearchBookFragment fragment) {
            injectSearchBookFragment(fragment);
        }

        @Override
        public void inject(AudioSettingsTabletDialogFragment fragment) {
            injectAudioSettingsTabletDialogFragment(fragment);
        }

        @Override
        public void inject(AudioSettingsFragment fragment) {
            injectAudioSettingsFragment(fragment);
        }

        @Override
        public void inject(LexiconActivity activity) {
            injectLexiconActivity(activity);
        }

        @Override
        public void inject(VoiceSettingsActivity activity) {
            injectVoiceSettingsActivity(activity);
        }

        /**
         * Writes the BaseActivity field first, then the subclass fields. On a fresh component the
         * ReaderService get() here also builds ThreadReaderAPI, ReaderThread, Context and the
         * playback timer, since its factory needs all four.
         */
        private ExportNoteActivity injectExportNoteActivity(ExportNoteActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            ExportNoteActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            ExportNoteActivity_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            return instance;
        }

        /**
         * Makes one bookshelfCoreThread() request for this activity; the ThreadReaderAPI is the
         * component's cached one, the same object ReaderService holds.
         */
        private DeepLinkActivity injectDeepLinkActivity(DeepLinkActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            DeepLinkActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            DeepLinkActivity_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            DeepLinkActivity_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            return instance;
        }

        /**
         * Gets only the BaseActivity storage model and the cached SessionModel.
         */
        private ServerMessageActivity injectServerMessageActivity(ServerMessageActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            ServerMessageActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * All four subclass values are cached. The first ReaderSettingsStorage get() builds
         * TextReaderSettingsPreferences from the SharedPreferences and Gson already shared with
         * the persistent store.
         */
        private MathSettingsActivity injectMathSettingsActivity(MathSettingsActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            MathSettingsActivity_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            MathSettingsActivity_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            MathSettingsActivity_MembersInjector.injectTtsService(instance, provideTTSServiceProvider.get());
            MathSettingsActivity_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            return instance;
        }

        /**
         * Reaches the BookshelfCoreThread module method twice: once through bookshelfCoreThread()
         * for the activity's own field and once inside loginService(). Both requests use the same
         * cached BookShelfCoreThreadProvider as input.
         */
        private CreateAccountActivity injectCreateAccountActivity(CreateAccountActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            CreateAccountActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            CreateAccountActivity_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            CreateAccountActivity_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            CreateAccountActivity_MembersInjector.injectLoginService(instance, loginService());
            return instance;
        }

        /**
         * Same two writes as ServerMessageActivity: the BaseActivity storage model and the cached
         * SessionModel.
         */
        private PromoActivity injectPromoActivity(PromoActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            PromoActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Both subclass values are cached, so this activity shares its TTSService with every other
         * receiver in the component.
         */
        private AiChatActivity injectAiChatActivity(AiChatActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            AiChatActivity_MembersInjector.injectTtsService(instance, provideTTSServiceProvider.get());
            AiChatActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * All six values come from cached providers, so this activity shares each of them with
         * every other object injected by this component.
         */
        private TextSettingsActivity injectTextSettingsActivity(TextSettingsActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            TextSettingsActivity_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            TextSettingsActivity_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            TextSettingsActivity_MembersInjector.injectTtsService(instance, provideTTSServiceProvider.get());
            TextSettingsActivity_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            TextSettingsActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * If this is the first BooksService request on the component, that get() also pulls one
         * value from the uncached BookshelfCoreThread provider, which the BooksService then keeps.
         */
        private ReaderSettingsActivity injectReaderSettingsActivity(ReaderSettingsActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            ReaderSettingsActivity_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            ReaderSettingsActivity_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            ReaderSettingsActivity_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            ReaderSettingsActivity_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            return instance;
        }

        /**
         * Writes the PersistentStorageModel through AppSettingsFragment's own injector; there is
         * no BaseActivity call for this type.
         */
        private AppSettingsFragment injectAppSettingsFragment(AppSettingsFragment instance) {
            AppSettingsFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Same four cached dependencies, in the same order, as ReaderSettingsActivity and
         * AdvanceSearchActivity.
         */
        private SortSettingsActivity injectSortSettingsActivity(SortSettingsActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            SortSettingsActivity_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            SortSettingsActivity_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            SortSettingsActivity_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            SortSettingsActivity_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            return instance;
        }

        /**
         * Identical wiring to SortSettingsActivity; all values are cached.
         */
        private AdvanceSearchActivity injectAdvanceSearchActivity(AdvanceSearchActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            AdvanceSearchActivity_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            AdvanceSearchActivity_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            AdvanceSearchActivity_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            AdvanceSearchActivity_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            return instance;
        }

        /**
         * Gets only the BaseActivity storage model.
         */
        private DebugSurveyActivity injectDebugSurveyActivity(DebugSurveyActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * The injector method named injectSettingsStorage receives the cached
         * ReaderSettingsStorage. loginService() builds a new LoginService for this activity and
         * makes one BookshelfCoreThread module request inside it.
         */
        private DebugServersActivity injectDebugServersActivity(DebugServersActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            DebugServersActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            DebugServersActivity_MembersInjector.injectSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            DebugServersActivity_MembersInjector.injectLoginService(instance, loginService());
            return instance;
        }

        /**
         * Gets only the BaseActivity storage model.
         */
        private DebugLibraryActivity injectDebugLibraryActivity(DebugLibraryActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Gets only the BaseActivity storage model.
         */
        private DebugMyBooksPopupsActivity injectDebugMyBooksPopupsActivity(
                DebugMyBooksPopupsActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Uses its own injector for the storage model, then the cached SessionModel and
         * ReaderService.
         */
        private TabHighlightsFragment injectTabHighlightsFragment(TabHighlightsFragment instance) {
            TabHighlightsFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            TabHighlightsFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            TabHighlightsFragment_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            return instance;
        }

        /**
         * Worked count: loginService() runs first and makes one BookshelfCoreThread module request
         * for the LoginService, then bookshelfCoreThread() makes a second for the fragment's own
         * field; both requests pass the same cached BookShelfCoreThreadProvider.
         */
        private AccountFragment injectAccountFragment(AccountFragment instance) {
            AccountFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            AccountFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            AccountFragment_MembersInjector.injectSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            AccountFragment_MembersInjector.injectLoginService(instance, loginService());
            AccountFragment_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            return instance;
        }

        /**
         * BooksService and IssueService are cached and each took a thread value from the uncached
         * provider when first built, while loginService() makes a LoginService for this controller
         * alone.
         */
        private MainActivityController injectMainActivityController(
                MainActivityController instance) {
            MainActivityController_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            MainActivityController_MembersInjector.injectIssueService(instance, provideIssueServiceProvider.get());
            MainActivityController_MembersInjector.injectLoginService(instance, loginService());
            MainActivityController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            MainActivityController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Three cached values; nothing here is built per call.
         */
        private MainDrawerController injectMainDrawerController(MainDrawerController instance) {
            MainDrawerController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            MainDrawerController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            MainDrawerController_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            return instance;
        }

        /**
         * Receives eight values, all from cached providers, so two BookReaderController objects
         * injected by one component hold identical references.
         */
        private BookReaderController injectBookReaderController(BookReaderController instance) {
            BookReaderController_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            BookReaderController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            BookReaderController_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            BookReaderController_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            BookReaderController_MembersInjector.injectIssueService(instance, provideIssueServiceProvider.get());
            BookReaderController_MembersInjector.injectTtsService(instance, provideTTSServiceProvider.get());
            BookReaderController_MembersInjector.injectLexiconService(instance, provideLexiconServiceProvider.get());
            BookReaderController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * One bookshelfCoreThread() request per injection; SessionModel and the storage model are
         * cached.
         */
        private SideMenuEventsController injectSideMenuEventsController(
                SideMenuEventsController instance) {
            SideMenuEventsController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            SideMenuEventsController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            SideMenuEventsController_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            return instance;
        }

        /**
         * Three cached values, including the IssueService shared with MainActivity and the reader
         * screens.
         */
        private MyNewspapersEventsController injectMyNewspapersEventsController(
                MyNewspapersEventsController instance) {
            MyNewspapersEventsController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            MyNewspapersEventsController_MembersInjector.injectIssueService(instance, provideIssueServiceProvider.get());
            MyNewspapersEventsController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Receives only the cached SessionModel.
         */
        private LibraryEventsController injectLibraryEventsController(
                LibraryEventsController instance) {
            LibraryEventsController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Six values, all cached; no per-call module requests happen here.
         */
        private OtherEventsController injectOtherEventsController(OtherEventsController instance) {
            OtherEventsController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            OtherEventsController_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            OtherEventsController_MembersInjector.injectDownloadService(instance, provideDownloadsServiceProvider.get());
            OtherEventsController_MembersInjector.injectIssueService(instance, provideIssueServiceProvider.get());
            OtherEventsController_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            OtherEventsController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * loginService() builds a LoginService for this controller; the SessionModel and storage
         * model it also gets are the same objects that LoginService was built with.
         */
        private GeneralLoginEventsController injectGeneralLoginEventsController(
                GeneralLoginEventsController instance) {
            GeneralLoginEventsController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            GeneralLoginEventsController_MembersInjector.injectLoginService(instance, loginService());
            GeneralLoginEventsController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Five cached values plus one LoginService built for this controller, which makes one
         * BookshelfCoreThread module request.
         */
        private RecentBooksController injectRecentBooksController(RecentBooksController instance) {
            RecentBooksController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            RecentBooksController_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            RecentBooksController_MembersInjector.injectDownloadService(instance, provideDownloadsServiceProvider.get());
            RecentBooksController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            RecentBooksController_MembersInjector.injectLoginService(instance, loginService());
            RecentBooksController_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            return instance;
        }

        /**
         * Receives only the cached SessionModel.
         */
        private AddSubscriptionController injectAddSubscriptionController(
                AddSubscriptionController instance) {
            AddSubscriptionController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Its LoginService, SessionModel and storage model follow the same pattern as
         * GeneralLoginEventsController: the service is built per call, the other two are cached.
         */
        private OAuthLibraryLoginController injectOAuthLibraryLoginController(
                OAuthLibraryLoginController instance) {
            OAuthLibraryLoginController_MembersInjector.injectLoginService(instance, loginService());
            OAuthLibraryLoginController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            OAuthLibraryLoginController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Receives only a LoginService, built for this call.
         */
        private CachedLoginController injectCachedLoginController(CachedLoginController instance) {
            CachedLoginController_MembersInjector.injectLoginService(instance, loginService());
            return instance;
        }

        /**
         * Like CachedLoginController, receives only a LoginService built for this call.
         */
        private LoginLibraryController injectLoginLibraryController(LoginLibraryController instance) {
            LoginLibraryController_MembersInjector.injectLoginService(instance, loginService());
            return instance;
        }

        /**
         * Same four fields as the intro package's OAuthLoginController, through this package's
         * injector class; one BookshelfCoreThread request happens inside loginService() and a
         * second for the controller's own field.
         */
        private OAuthLoginController injectOAuthLoginController(OAuthLoginController instance) {
            OAuthLoginController_MembersInjector.injectLoginService(instance, loginService());
            OAuthLoginController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            OAuthLoginController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            OAuthLoginController_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            return instance;
        }

        /**
         * Five cached values plus a LoginService built for this controller.
         */
        private BookInformationController injectBookInformationController(
                BookInformationController instance) {
            BookInformationController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            BookInformationController_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            BookInformationController_MembersInjector.injectDownloadService(instance, provideDownloadsServiceProvider.get());
            BookInformationController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            BookInformationController_MembersInjector.injectLoginService(instance, loginService());
            BookInformationController_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            return instance;
        }

        /**
         * The four intro activities share this pattern: the BaseActivity storage model, the cached
         * SessionModel, one bookshelfCoreThread() request and the cached ThreadReaderAPI.
         */
        private IntroSigninActivity injectIntroSigninActivity(IntroSigninActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            IntroSigninActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            IntroSigninActivity_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            IntroSigninActivity_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            return instance;
        }

        /**
         * Same writes as IntroSigninActivity, through IntroSignupActivity's injector.
         */
        private IntroSignupActivity injectIntroSignupActivity(IntroSignupActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            IntroSignupActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            IntroSignupActivity_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            IntroSignupActivity_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            return instance;
        }

        /**
         * Same writes as IntroSigninActivity, through IntroSignupOpenIdActivity's injector.
         */
        private IntroSignupOpenIdActivity injectIntroSignupOpenIdActivity(IntroSignupOpenIdActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            IntroSignupOpenIdActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            IntroSignupOpenIdActivity_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            IntroSignupOpenIdActivity_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            return instance;
        }

        /**
         * Same writes as IntroSigninActivity, through IntroUsernameActivity's injector.
         */
        private IntroUsernameActivity injectIntroUsernameActivity(IntroUsernameActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            IntroUsernameActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            IntroUsernameActivity_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            IntroUsernameActivity_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            return instance;
        }

        /**
         * Two cached values: the storage model and the SessionModel.
         */
        private IntroController injectIntroController(IntroController instance) {
            IntroController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            IntroController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Receives only the cached storage model.
         */
        private IntroPagerAccountController injectIntroPagerAccountController(IntroPagerAccountController instance) {
            IntroPagerAccountController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Targets the intro package's OAuthLoginController, so its MembersInjector is also named
         * with the full package to keep it apart from the account one.
         */
        private com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController injectIntroOAuthLoginController(
                com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController instance) {
            com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController_MembersInjector.injectLoginService(instance, loginService());
            com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            return instance;
        }

        /**
         * Receives only the cached storage model.
         */
        private IntroPagerWelcomeFragment injectIntroPagerWelcomeFragment(IntroPagerWelcomeFragment instance) {
            IntroPagerWelcomeFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Receives only the cached storage model.
         */
        private HelpController injectHelpController(HelpController instance) {
            HelpController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Three cached values; the TTSService is the same object other audio screens receive.
         */
        private AddVoiceController injectAddVoiceController(AddVoiceController instance) {
            AddVoiceController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            AddVoiceController_MembersInjector.injectTtsService(instance, provideTTSServiceProvider.get());
            AddVoiceController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Six cached values including both TTSService and LexiconService. This method writes
         * nothing into the TTSService it hands over; that object's own fields are set only when it
         * is passed to inject(TTSService).
         */
        private AudioSettingsController injectAudioSettingsController(
                AudioSettingsController instance) {
            AudioSettingsController_MembersInjector.injectSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            AudioSettingsController_MembersInjector.injectTtsService(instance, provideTTSServiceProvider.get());
            AudioSettingsController_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            AudioSettingsController_MembersInjector.injectLexiconService(instance, provideLexiconServiceProvider.get());
            AudioSettingsController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            AudioSettingsController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Four cached values; no per-call module requests.
         */
        private MyBooksController injectMyBooksController(MyBooksController instance) {
            MyBooksController_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            MyBooksController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            MyBooksController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            MyBooksController_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            return instance;
        }

        /**
         * Receives only the cached storage model.
         */
        private GesturesController injectGesturesController(GesturesController instance) {
            GesturesController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Like injectAccountFragment, makes two BookshelfCoreThread module requests, one inside
         * loginService() and one direct, and adds the cached ThreadReaderAPI.
         */
        private AccountController injectAccountController(AccountController instance) {
            AccountController_MembersInjector.injectSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            AccountController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            AccountController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            AccountController_MembersInjector.injectLoginService(instance, loginService());
            AccountController_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            AccountController_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            return instance;
        }

        /**
         * Receives only the cached storage model.
         */
        private HelpEventsController injectHelpEventsController(HelpEventsController instance) {
            HelpEventsController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Five cached values plus a LoginService built for this controller.
         */
        private AudioJournalController injectAudioJournalController(AudioJournalController instance) {
            AudioJournalController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            AudioJournalController_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            AudioJournalController_MembersInjector.injectDownloadService(instance, provideDownloadsServiceProvider.get());
            AudioJournalController_MembersInjector.injectLoginService(instance, loginService());
            AudioJournalController_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            AudioJournalController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Three cached values: BooksService, storage model and SessionModel.
         */
        private ImportController injectImportController(ImportController instance) {
            ImportController_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            ImportController_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            ImportController_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Six cached values; the storage model goes through ForegroundService's
         * injectPersistentStorage method.
         */
        private ForegroundService injectForegroundService(ForegroundService instance) {
            ForegroundService_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            ForegroundService_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            ForegroundService_MembersInjector.injectPersistentStorage(instance, providePersistentStorageModelProvider.get());
            ForegroundService_MembersInjector.injectTtsService(instance, provideTTSServiceProvider.get());
            ForegroundService_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            ForegroundService_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            return instance;
        }

        /**
         * The three engine services are cached. Every TTSService passed here shares the same
         * SystemTTSService, VocalizerTTSService and RensaVioTTSService objects.
         */
        private TTSService injectTTSService(TTSService instance) {
            // ReaderService and SessionModel are written before the engine services; since all
            // seven values are cached, the order only decides which provider chain is built first
            // on a fresh component.
            TTSService_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            TTSService_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            TTSService_MembersInjector.injectSystemTTSService(instance, provideSystemTTSServiceProvider.get());
            TTSService_MembersInjector.injectVocalizerTTSService(instance, provideVocalizerServiceProvider.get());
            TTSService_MembersInjector.injectRensaVioTTSService(instance, provideRensaVioTTSServiceProvider.get());
            TTSService_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            TTSService_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Unlike VocalizerTTSService and RensaVioTTSService, this engine gets
         * ReaderSettingsStorage and no ReaderService.
         */
        private SystemTTSService injectSystemTTSService(SystemTTSService instance) {
            SystemTTSService_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            SystemTTSService_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            SystemTTSService_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Same three cached values as RensaVioTTSService: storage model, ReaderService and
         * SessionModel.
         */
        private VocalizerTTSService injectVocalizerTTSService(VocalizerTTSService instance) {
            VocalizerTTSService_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            VocalizerTTSService_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            VocalizerTTSService_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Same three cached values as VocalizerTTSService.
         */
        private RensaVioTTSService injectRensaVioTTSService(RensaVioTTSService instance) {
            RensaVioTTSService_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            RensaVioTTSService_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            RensaVioTTSService_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Writes the cached ReaderService and ReaderSettingsStorage into the given LexiconService;
         * the LexiconService factory itself takes only the TTSModule.
         */
        private LexiconService injectLexiconService(LexiconService instance) {
            LexiconService_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            LexiconService_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            return instance;
        }

        /**
         * Writes SessionModel, ReaderSettingsStorage and the storage model into the ReaderService
         * passed in; none of these three is among the inputs the ReaderService factory receives.
         */
        private ReaderService injectReaderService(ReaderService instance) {
            ReaderService_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            ReaderService_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            ReaderService_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Writes only the cached SessionModel.
         */
        private PersistentStorageModel injectPersistentStorageModel(PersistentStorageModel instance) {
            PersistentStorageModel_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Writes only the cached SessionModel.
         */
        private ReaderStreamHTTP injectReaderStreamHTTP(ReaderStreamHTTP instance) {
            ReaderStreamHTTP_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Writes only the cached ReaderSettingsStorage.
         */
        private ListPopupWithTextAssociated injectListPopupWithTextAssociated(
                ListPopupWithTextAssociated instance) {
            ListPopupWithTextAssociated_MembersInjector.injectSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            return instance;
        }

        /**
         * Writes only the cached ReaderSettingsStorage; the three AbstractBookItemAdapter fields
         * are set only when the adapter is injected under that type.
         */
        private SearchBookItemAdapter injectSearchBookItemAdapter(SearchBookItemAdapter instance) {
            SearchBookItemAdapter_MembersInjector.injectSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            return instance;
        }

        /**
         * Writes only the cached SessionModel.
         */
        private TextReaderSettingsPreferences injectTextReaderSettingsPreferences(
                TextReaderSettingsPreferences instance) {
            TextReaderSettingsPreferences_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Three cached values for any adapter passed under the abstract type.
         */
        private AbstractBookItemAdapter injectAbstractBookItemAdapter(
                AbstractBookItemAdapter instance) {
            AbstractBookItemAdapter_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            AbstractBookItemAdapter_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            AbstractBookItemAdapter_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            return instance;
        }

        /**
         * Writes the storage model into the ThreadReaderAPI passed in; the cached ThreadReaderAPI
         * is built by the ReaderModule from the module alone.
         */
        private ThreadReaderAPI injectThreadReaderAPI(ThreadReaderAPI instance) {
            ThreadReaderAPI_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Receives only the cached storage model.
         */
        private SimpleFingerTapDetector injectSimpleFingerTapDetector(
                SimpleFingerTapDetector instance) {
            SimpleFingerTapDetector_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * The one write every BaseActivity subtype gets; subtype methods above repeat it before
         * their own writes.
         */
        private BaseActivity injectBaseActivity(BaseActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Writes the storage model twice, through BaseActivity's injector and SplashActivity's,
         * and both receive the same cached object. It is the only receiver of InitService, and its
         * ExternalResourceService get() on a fresh component also builds the OkHttpClient and
         * reuses the shared Gson.
         */
        private SplashActivity injectSplashActivity(SplashActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            SplashActivity_MembersInjector.injectInitService(instance, providesInitServiceProvider.get());
            SplashActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            SplashActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            SplashActivity_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            SplashActivity_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            SplashActivity_MembersInjector.injectExternalResourceService(instance, provideExternalResourceServiceProvider.get());
            return instance;
        }

        /**
         * Worked count: bookshelfCoreThread() and loginService() make two BookshelfCoreThread
         * module requests; if BooksService, DownloadService and IssueService are each created for
         * the first time here, each pulls one more from the uncached provider, so a fresh
         * component can reach that module method five times during this one injection.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            MainActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            MainActivity_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            MainActivity_MembersInjector.injectLoginService(instance, loginService());
            MainActivity_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            MainActivity_MembersInjector.injectDownloadService(instance, provideDownloadsServiceProvider.get());
            MainActivity_MembersInjector.injectIssueService(instance, provideIssueServiceProvider.get());
            MainActivity_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            return instance;
        }

        /**
         * Three cached values; no BaseActivity call for this type.
         */
        private MyBooksFragment injectMyBooksFragment(MyBooksFragment instance) {
            MyBooksFragment_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            MyBooksFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            MyBooksFragment_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            return instance;
        }

        /**
         * Writes the storage model twice, once per injector, with the same cached object, and
         * makes one bookshelfCoreThread() request.
         */
        private ImportContentActivity injectImportContentActivity(ImportContentActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            ImportContentActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            ImportContentActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            ImportContentActivity_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            ImportContentActivity_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            return instance;
        }

        /**
         * Receives only the cached SessionModel.
         */
        private LoginToLibraryFragment injectLoginToLibraryFragment(LoginToLibraryFragment instance) {
            LoginToLibraryFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Two cached values: SessionModel and storage model.
         */
        private ManageLibrariesListFragment injectManageLibrariesListFragment(
                ManageLibrariesListFragment instance) {
            ManageLibrariesListFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            ManageLibrariesListFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * The storage model reaches both BaseActivity's field and, through injectPersistentModel,
         * this activity's own; both get the same cached object, along with the cached
         * ExternalResourceService.
         */
        private LibraryInformationActivity injectLibraryInformationActivity(
                LibraryInformationActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            LibraryInformationActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            LibraryInformationActivity_MembersInjector.injectPersistentModel(instance, providePersistentStorageModelProvider.get());
            LibraryInformationActivity_MembersInjector.injectExternalResourceService(instance, provideExternalResourceServiceProvider.get());
            return instance;
        }

        /**
         * Receives the cached CategoriesService, whose first creation pulls one value from the
         * uncached BookshelfCoreThread provider.
         */
        private LibraryCategoriesFragment injectLibraryCategoriesFragment(
                LibraryCategoriesFragment instance) {
            LibraryCategoriesFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            LibraryCategoriesFragment_MembersInjector.injectCategoriesService(instance, provideCategoriesServiceProvider.get());
            return instance;
        }

        /**
         * Five cached values, including the DownloadService shared with the book information
         * screens.
         */
        private LibraryBooksFragment injectLibraryBooksFragment(LibraryBooksFragment instance) {
            LibraryBooksFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            LibraryBooksFragment_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            LibraryBooksFragment_MembersInjector.injectDownloadService(instance, provideDownloadsServiceProvider.get());
            LibraryBooksFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            LibraryBooksFragment_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            return instance;
        }

        /**
         * Writes the storage model through both injectors with the same cached object, plus three
         * other cached values.
         */
        private BookInformationActivity injectBookInformationActivity(
                BookInformationActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            BookInformationActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            BookInformationActivity_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            BookInformationActivity_MembersInjector.injectDownloadService(instance, provideDownloadsServiceProvider.get());
            BookInformationActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * MagazinesService's first creation pulls one thread value and the cached storage model;
         * loginService() builds a LoginService for this fragment.
         */
        private MyNewspapersFragment injectMyNewspapersFragment(MyNewspapersFragment instance) {
            MyNewspapersFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            MyNewspapersFragment_MembersInjector.injectLoginService(instance, loginService());
            MyNewspapersFragment_MembersInjector.injectMagazinesService(instance, provideMagazineServiceProvider.get());
            return instance;
        }

        /**
         * Receives only the cached SessionModel.
         */
        private ChooseLibraryForNewspaperFragment injectChooseLibraryForNewspaperFragment(
                ChooseLibraryForNewspaperFragment instance) {
            ChooseLibraryForNewspaperFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Two cached values: SessionModel and MagazinesService.
         */
        private SelectMagazineToSubscsribeFragment injectSelectMagazineToSubscsribeFragment(
                SelectMagazineToSubscsribeFragment instance) {
            SelectMagazineToSubscsribeFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            SelectMagazineToSubscsribeFragment_MembersInjector.injectMagazinesService(instance, provideMagazineServiceProvider.get());
            return instance;
        }

        /**
         * Receives only the cached SessionModel.
         */
        private MagazineCategoryFragment injectMagazineCategoryFragment(
                MagazineCategoryFragment instance) {
            MagazineCategoryFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Gets only the BaseActivity storage model.
         */
        private AddSubscriptionActivity injectAddSubscriptionActivity(
                AddSubscriptionActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Five fields: four cached services and models, plus a LoginService built for this
         * fragment.
         */
        private EditionsFragment injectEditionsFragment(EditionsFragment instance) {
            EditionsFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            EditionsFragment_MembersInjector.injectMagazinesService(instance, provideMagazineServiceProvider.get());
            EditionsFragment_MembersInjector.injectLoginService(instance, loginService());
            EditionsFragment_MembersInjector.injectIssueService(instance, provideIssueServiceProvider.get());
            EditionsFragment_MembersInjector.injectDownloadService(instance, provideDownloadsServiceProvider.get());
            return instance;
        }

        /**
         * Of its ten writes, only the BookshelfCoreThread comes from a per-call module request;
         * the other nine come from cached providers.
         */
        private BookReaderFragment injectBookReaderFragment(BookReaderFragment instance) {
            BookReaderFragment_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            BookReaderFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            BookReaderFragment_MembersInjector.injectIssueService(instance, provideIssueServiceProvider.get());
            BookReaderFragment_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            BookReaderFragment_MembersInjector.injectBooksService(instance, provideBooksServiceProvider.get());
            BookReaderFragment_MembersInjector.injectTtsService(instance, provideTTSServiceProvider.get());
            BookReaderFragment_MembersInjector.injectLexiconService(instance, provideLexiconServiceProvider.get());
            BookReaderFragment_MembersInjector.injectThreadReaderAPI(instance, providesThreadReaderAPIProvider.get());
            BookReaderFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            BookReaderFragment_MembersInjector.injectBookshelfCoreThread(instance, bookshelfCoreThread());
            return instance;
        }

        /**
         * Writes the storage model through both injectors with the same cached object, plus
         * ReaderService and SessionModel.
         */
        private BookNavigationActivity injectBookNavigationActivity(BookNavigationActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            BookNavigationActivity_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            BookNavigationActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            BookNavigationActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Three cached values through TabNotesFragment's own injector.
         */
        private TabNotesFragment injectTabNotesFragment(TabNotesFragment instance) {
            TabNotesFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            TabNotesFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            TabNotesFragment_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            return instance;
        }

        /**
         * Gets only the BaseActivity storage model.
         */
        private AddVoiceActivity injectAddVoiceActivity(AddVoiceActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Writes the storage model through both injectors with the same cached object, then
         * ReaderService and SessionModel.
         */
        private CreateEditNoteActivity injectCreateEditNoteActivity(CreateEditNoteActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            CreateEditNoteActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            CreateEditNoteActivity_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            CreateEditNoteActivity_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            return instance;
        }

        /**
         * Two cached values: SessionModel and storage model.
         */
        private MyTextsFragment injectMyTextsFragment(MyTextsFragment instance) {
            MyTextsFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            MyTextsFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Two cached values: ReaderService and storage model.
         */
        private TabHeadingsFragment injectTabHeadingsFragment(TabHeadingsFragment instance) {
            TabHeadingsFragment_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            TabHeadingsFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Same two cached values as TabHeadingsFragment.
         */
        private TabPagesFragment injectTabPagesFragment(TabPagesFragment instance) {
            TabPagesFragment_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            TabPagesFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Three cached values: ReaderService, ReaderSettingsStorage and storage model.
         */
        private SearchBookFragment injectSearchBookFragment(SearchBookFragment instance) {
            SearchBookFragment_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            SearchBookFragment_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            SearchBookFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            return instance;
        }

        /**
         * Four cached values; no storage model is written here, unlike AudioSettingsFragment.
         */
        private AudioSettingsTabletDialogFragment injectAudioSettingsTabletDialogFragment(
                AudioSettingsTabletDialogFragment instance) {
            AudioSettingsTabletDialogFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            AudioSettingsTabletDialogFragment_MembersInjector.injectTtsService(instance, provideTTSServiceProvider.get());
            AudioSettingsTabletDialogFragment_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            AudioSettingsTabletDialogFragment_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            return instance;
        }

        /**
         * Five cached values, including the storage model that the tablet dialog variant does not
         * get.
         */
        private AudioSettingsFragment injectAudioSettingsFragment(AudioSettingsFragment instance) {
            AudioSettingsFragment_MembersInjector.injectSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            AudioSettingsFragment_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            AudioSettingsFragment_MembersInjector.injectSessionModel(instance, provideSessionModelProvider.get());
            AudioSettingsFragment_MembersInjector.injectTtsService(instance, provideTTSServiceProvider.get());
            AudioSettingsFragment_MembersInjector.injectReaderService(instance, provideReaderServiceProvider.get());
            return instance;
        }

        /**
         * Three cached subclass values plus the BaseActivity storage model; the LexiconService is
         * the same object the reader screens receive.
         */
        private LexiconActivity injectLexiconActivity(LexiconActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            LexiconActivity_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            LexiconActivity_MembersInjector.injectTtsService(instance, provideTTSServiceProvider.get());
            LexiconActivity_MembersInjector.injectLexiconService(instance, provideLexiconServiceProvider.get());
            return instance;
        }

        /**
         * Two cached subclass values plus the BaseActivity storage model.
         */
        private VoiceSettingsActivity injectVoiceSettingsActivity(VoiceSettingsActivity instance) {
            BaseActivity_MembersInjector.injectPersistentStorageModel(instance, providePersistentStorageModelProvider.get());
            VoiceSettingsActivity_MembersInjector.injectReaderSettingsStorage(instance, provideReaderSettingsStorageProvider.get());
            VoiceSettingsActivity_MembersInjector.injectTtsService(instance, provideTTSServiceProvider.get());
            return instance;
        }
    }
}
