/*
 * Wires the app's objects together and hands them out. A Builder collects module instances.
 * AppComponentImpl turns them into a web of providers once, in its constructor, and its inject
 * methods push the providers' objects into activities, fragments, controllers, services and
 * helpers. Most providers are wrapped in DoubleCheck, so each creates its object lazily on the
 * first get() and returns that same object for the life of the component. The
 * bookshelf-core-thread provider, bookshelfCoreThread() and loginService() are not wrapped and
 * call their module method on every use. The shared Context, SharedPreferences and Gson feed two
 * separate storage chains: one ends in PersistentStorageModel and the other in
 * ReaderSettingsStorage.
 */
package com.dorlelio.easyreader.dagger2;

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
 * Holds the component implementation and its Builder. The private constructor means the only way
 * in is builder().
 */
public final class DaggerAppComponent {
	private DaggerAppComponent() {
	}

	/**
	 * Each call returns a new, empty Builder, so module choices made on one builder never leak
	 * into another.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Implements every AppComponent inject method. The provider fields below are written once,
	 * during construction, and are only read after that. Because of that, one component instance
	 * serves every injection with the same memoized objects.
	 */
	private static final class AppComponentImpl implements AppComponent {
		/**
		 * Kept because bookshelfCoreThread() calls the module's static provide method directly on
		 * each use, rather than going through a stored provider.
		 */
		private final InitBookshelfModule initBookshelfModule;

		/**
		 * Kept for loginService(), which calls the login module again on every call instead of
		 * caching a LoginService.
		 */
		private final LoginModule loginModule;

		private final AppComponentImpl appComponentImpl = this;

		/**
		 * A single Gson shared by both preference chains and by ExternalResourceService.
		 */
		private Provider<Gson> providesGsonProvider;

		/**
		 * SharedPreferences derived from the Context provider. Both EasyReaderPreferences and
		 * TextReaderSettingsPreferences are built over this one instance.
		 */
		private Provider<SharedPreferences> provideSharedPrefsProvider;

		/**
		 * Preferences behind PersistentStorageModel. This is separate from
		 * providePersistentPreferencesProvider2, which holds TextReaderSettingsPreferences.
		 */
		private Provider<EasyReaderPreferences> providePersistentPreferencesProvider;

		/**
		 * The most widely handed-out binding: most inject helpers below give out this one
		 * PersistentStorageModel, some of them twice, to a base-class field and a subclass field.
		 */
		private Provider<PersistentStorageModel> providePersistentStorageModelProvider;

		/**
		 * ReaderThread made from the reader module alone. It is consumed only by the ReaderService
		 * provider.
		 */
		private Provider<ReaderThread> providesReaderThreadProvider;

		/**
		 * Playback timer from the reader module. Like ReaderThread, it is only an input of
		 * ReaderService here.
		 */
		private Provider<ReaderPlaybackTimer> providesReaderPlaybackTimerProvider;

		/**
		 * ReaderService built at its first get() from ThreadReaderAPI, ReaderThread, Context and
		 * the playback timer, all memoized.
		 */
		private Provider<ReaderService> provideReaderServiceProvider;

		/**
		 * SessionModel made from the session module with no other inputs. Nearly every consumer in
		 * this component receives this one instance.
		 */
		private Provider<SessionModel> provideSessionModelProvider;

		/**
		 * Memoized BookShelfCoreThreadProvider. Every BookshelfCoreThread in this component is
		 * obtained from it, either through provideBookshelfCoreThreadProvider2 or through
		 * bookshelfCoreThread().
		 */
		private Provider<BookShelfCoreThreadProvider> provideBookshelfCoreThreadProvider;

		/**
		 * InitService built from the bookshelf provider. Only SplashActivity receives it.
		 */
		private Provider<InitService> providesInitServiceProvider;

		/**
		 * ThreadReaderAPI from the reader module. It is given to ReaderService at creation and to
		 * several activities, fragments and controllers.
		 */
		private Provider<ThreadReaderAPI> providesThreadReaderAPIProvider;

		/**
		 * OkHttpClient whose only consumer here is ExternalResourceService.
		 */
		private Provider<OkHttpClient> providesClientProvider;

		/**
		 * Despite its name, this holds ExternalResourceService, not BooksService. BooksService
		 * lives in provideBooksServiceProvider2.
		 */
		private Provider<ExternalResourceService> provideBooksServiceProvider;

		/**
		 * The one provider not wrapped in DoubleCheck. Each get() calls the module's
		 * provideBookshelfCoreThread again, with the memoized BookShelfCoreThreadProvider. The
		 * books, downloads, issues, categories and magazines services read it when each of them is
		 * first created.
		 */
		private Provider<BookshelfCoreThread> provideBookshelfCoreThreadProvider2;

		/**
		 * The BooksService binding, distinct from the ExternalResourceService held by
		 * provideBooksServiceProvider.
		 */
		private Provider<BooksService> provideBooksServiceProvider2;

		/**
		 * DownloadService, built from a BookshelfCoreThread, the app storage model and the
		 * session.
		 */
		private Provider<DownloadService> provideDownloadsServiceProvider;

		/**
		 * IssueService, built from a BookshelfCoreThread and the app storage model.
		 */
		private Provider<IssueService> provideIssueServiceProvider;

		/**
		 * Holds ReaderSettingsStorage despite the name. It is the reader-settings counterpart of
		 * providePersistentStorageModelProvider and is built from TextReaderSettingsPreferences.
		 */
		private Provider<ReaderSettingsStorage> providePersistentStorageModelProvider2;

		/**
		 * TextReaderSettingsPreferences. It is the first stage of the reader-settings chain and
		 * reads the same SharedPreferences as the app chain.
		 */
		private Provider<TextReaderSettingsPreferences> providePersistentPreferencesProvider2;

		/**
		 * TTSService made from the TTS module alone. Its voice back ends are supplied later
		 * through injectTTSService.
		 */
		private Provider<TTSService> provideTTSServiceProvider;

		/**
		 * LexiconService from the TTS module. Its members come from injectLexiconService.
		 */
		private Provider<LexiconService> provideLexiconServiceProvider;

		/**
		 * Context from AppModule, which is the root of most chains. It is the first provider
		 * assigned in initialize.
		 */
		private Provider<Context> provideContextProvider;

		/**
		 * CategoriesService, whose only input is a BookshelfCoreThread. LibraryCategoriesFragment
		 * is its sole consumer.
		 */
		private Provider<CategoriesService> provideCategoriesServiceProvider;

		/**
		 * MagazinesService, built from a BookshelfCoreThread and the app storage model.
		 */
		private Provider<MagazinesService> provideMagazineServiceProvider;

		/**
		 * SystemTTSService from the TTS module. It is one of the three back ends handed to
		 * TTSService.
		 */
		private Provider<SystemTTSService> provideSystemTTSServiceProvider;

		/**
		 * VocalizerTTSService, built from the TTS module and the Context. It is assigned in
		 * initialize2.
		 */
		private Provider<VocalizerTTSService> provideVocalizerServiceProvider;

		/**
		 * RensaVioTTSService, built the same way as the Vocalizer service. It is also assigned in
		 * initialize2.
		 */
		private Provider<RensaVioTTSService> provideRensaVioTTSServiceProvider;

		/**
		 * Stores the two modules that the unmemoized helpers need, then builds every provider. No
		 * app object is created here, because each DoubleCheck provider defers its instance to the
		 * first get().
		 */
		private AppComponentImpl(AppModule appModuleParam,
				InitBookshelfModule initBookshelfModuleParam,
				SessionStorageModule sessionStorageModuleParam,
				PersistentStorageModule persistentStorageModuleParam,
				LoginModule loginModuleParam, BooksModule booksModuleParam,
				ExternalServiceModule externalServiceModuleParam,
				DownloadsModule downloadsModuleParam,
				CategoriesModule categoriesModuleParam,
				MagazinesModule magazinesModuleParam,
				IssuesModule issuesModuleParam, ReaderModule readerModuleParam,
				ReaderSettingsStorageModule readerSettingsStorageModuleParam,
				TTSModule tTSModuleParam) {
			initBookshelfModule = initBookshelfModuleParam;
			loginModule = loginModuleParam;

			// initialize must run before initialize2. The Vocalizer and RensaVio providers built
			// in initialize2 capture provideContextProvider, which initialize assigns. Swapping
			// the two calls would hand those factories a null provider, and the failure would
			// surface at their first get().
			initialize(appModuleParam, initBookshelfModuleParam,
					sessionStorageModuleParam, persistentStorageModuleParam,
					loginModuleParam, booksModuleParam,
					externalServiceModuleParam, downloadsModuleParam,
					categoriesModuleParam, magazinesModuleParam,
					issuesModuleParam, readerModuleParam,
					readerSettingsStorageModuleParam, tTSModuleParam);
			initialize2(appModuleParam, initBookshelfModuleParam,
					sessionStorageModuleParam, persistentStorageModuleParam,
					loginModuleParam, booksModuleParam,
					externalServiceModuleParam, downloadsModuleParam,
					categoriesModuleParam, magazinesModuleParam,
					issuesModuleParam, readerModuleParam,
					readerSettingsStorageModuleParam, tTSModuleParam);

		}

		/**
		 * Calls the module method directly each time, passing the one memoized
		 * BookShelfCoreThreadProvider. Nothing here caches the returned BookshelfCoreThread, so
		 * whether callers share an instance is up to the module. Inject helpers and loginService()
		 * both call this.
		 */
		BookshelfCoreThread bookshelfCoreThread() {
			return InitBookshelfModule_ProvideBookshelfCoreThreadFactory
					.provideBookshelfCoreThread(initBookshelfModule,
							provideBookshelfCoreThreadProvider.get());
		}

		/**
		 * Builds a LoginService on every call from a fresh bookshelfCoreThread() result, the
		 * shared SessionModel and the shared PersistentStorageModel. For example,
		 * injectMainActivity and injectAccountFragment each run provideLoginService once. Whether
		 * they end up with the same LoginService depends on the login module.
		 */
		LoginService loginService() {
			return LoginModule_ProvideLoginServiceFactory.provideLoginService(
					loginModule, bookshelfCoreThread(), provideSessionModelProvider.get(), providePersistentStorageModelProvider.get());
		}

		/**
		 * Assigns providers in dependency order. Each create call receives the current value of
		 * the provider fields it is given, so a field must be assigned before any line that passes
		 * it. For example, provideSharedPrefsProvider takes provideContextProvider, set just
		 * above; reversing the two would pass null into the factory.
		 */
		@SuppressWarnings("unchecked")
		private void initialize(final AppModule appModuleParam,
				InitBookshelfModule initBookshelfModuleParam,
				SessionStorageModule sessionStorageModuleParam,
				PersistentStorageModule persistentStorageModuleParam,
				LoginModule loginModuleParam, BooksModule booksModuleParam,
				ExternalServiceModule externalServiceModuleParam,
				DownloadsModule downloadsModuleParam,
				CategoriesModule categoriesModuleParam,
				MagazinesModule magazinesModuleParam,
				IssuesModule issuesModuleParam, ReaderModule readerModuleParam,
				ReaderSettingsStorageModule readerSettingsStorageModuleParam,
				TTSModule tTSModuleParam) {
			// Context comes only from AppModule, which is why build() insists on that module.
			// SharedPreferences, both preference chains, the bookshelf provider, ReaderService and
			// two voice back ends depend on this provider.
			this.provideContextProvider = DoubleCheck
					.provider(AppModule_ProvideContextFactory
							.create(appModuleParam));
			// On the first get(), pulls the Context and hands it to the module. Every later get()
			// returns that same SharedPreferences.
			this.provideSharedPrefsProvider = DoubleCheck
					.provider(AppModule_ProvideSharedPrefsFactory.create(
							appModuleParam, this.provideContextProvider));
			// Gson is made from AppModule alone, so it can sit anywhere before its first consumer,
			// the preferences provider below.
			this.providesGsonProvider = DoubleCheck
					.provider(AppModule_ProvidesGsonFactory
							.create(appModuleParam));
			// First stage of the app storage chain: SharedPreferences, Gson and Context go in,
			// EasyReaderPreferences comes out. All three inputs must already be assigned.
			this.providePersistentPreferencesProvider = DoubleCheck
					.provider(PersistentStorageModule_ProvidePersistentPreferencesFactory
							.create(persistentStorageModuleParam,
									this.provideSharedPrefsProvider,
									this.providesGsonProvider,
									this.provideContextProvider));
			// Second stage, wrapping the preferences. The first get() anywhere, such as the first
			// BaseActivity injection, creates Context, SharedPreferences, Gson,
			// EasyReaderPreferences and then this model, in dependency order. Later calls reuse
			// them all.
			this.providePersistentStorageModelProvider = DoubleCheck
					.provider(PersistentStorageModule_ProvidePersistentStorageModelFactory
							.create(persistentStorageModuleParam,
									this.providePersistentPreferencesProvider));
			// Both reader-module providers that follow have no inputs besides the module, and
			// exist so ReaderService can receive them.
			this.providesReaderThreadProvider = DoubleCheck
					.provider(ReaderModule_ProvidesReaderThreadFactory
							.create(readerModuleParam));
			this.providesReaderPlaybackTimerProvider = DoubleCheck
					.provider(ReaderModule_ProvidesReaderPlaybackTimerFactory
							.create(readerModuleParam));
			// The session has no dependencies, but it must be assigned before the bookshelf
			// provider, the downloads service and loginService() use it.
			this.provideSessionModelProvider = DoubleCheck
					.provider(SessionStorageModule_ProvideSessionModelFactory
							.create(sessionStorageModuleParam));
			// Needs context, session and app storage, which are all assigned above. InitService,
			// every BookshelfCoreThread, five services and each LoginService are derived from it.
			this.provideBookshelfCoreThreadProvider = DoubleCheck
					.provider(InitBookshelfModule_ProvideBookshelfCoreThreadProviderFactory
							.create(initBookshelfModuleParam,
									this.provideContextProvider,
									this.provideSessionModelProvider,
									this.providePersistentStorageModelProvider));
			// InitService depends only on the bookshelf provider just assigned.
			this.providesInitServiceProvider = DoubleCheck
					.provider(InitBookshelfModule_ProvidesInitServiceFactory
							.create(initBookshelfModuleParam,
									this.provideBookshelfCoreThreadProvider));
			// Assigned before the ReaderService provider because that factory receives this
			// field's value at create time.
			this.providesThreadReaderAPIProvider = DoubleCheck
					.provider(ReaderModule_ProvidesThreadReaderAPIFactory
							.create(readerModuleParam));
			// Combines four reader inputs and the Context. The first get() creates whichever of
			// them do not exist yet, then the ReaderService itself.
			this.provideReaderServiceProvider = DoubleCheck
					.provider(ReaderModule_ProvideReaderServiceFactory
							.create(readerModuleParam,
									this.providesThreadReaderAPIProvider,
									this.providesReaderThreadProvider,
									this.provideContextProvider,
									this.providesReaderPlaybackTimerProvider));
			// Network client for ExternalResourceService, made from the external-service module
			// alone.
			this.providesClientProvider = DoubleCheck
					.provider(ExternalServiceModule_ProvidesClientFactory
							.create(externalServiceModuleParam));
			// On its first get(), builds ExternalResourceService from the OkHttpClient and the
			// same Gson the preference chains use.
			this.provideBooksServiceProvider = DoubleCheck
					.provider(ExternalServiceModule_ProvideBooksServiceFactory
							.create(externalServiceModuleParam,
									this.providesClientProvider,
									this.providesGsonProvider));
			// The only provider assigned without DoubleCheck. It must follow
			// provideBookshelfCoreThreadProvider and come before the five services that take it.
			this.provideBookshelfCoreThreadProvider2 = InitBookshelfModule_ProvideBookshelfCoreThreadFactory
					.create(initBookshelfModuleParam,
							this.provideBookshelfCoreThreadProvider);
			// BooksService reads one BookshelfCoreThread when it is first created, and keeps
			// whatever instance the unmemoized provider returned at that moment.
			this.provideBooksServiceProvider2 = DoubleCheck
					.provider(BooksModule_ProvideBooksServiceFactory
							.create(booksModuleParam,
									this.provideBookshelfCoreThreadProvider2));
			// Needs a BookshelfCoreThread, app storage and session, all assigned above. It is
			// memoized, so every consumer shares one DownloadService.
			this.provideDownloadsServiceProvider = DoubleCheck
					.provider(DownloadsModule_ProvideDownloadsServiceFactory
							.create(downloadsModuleParam,
									this.provideBookshelfCoreThreadProvider2,
									this.providePersistentStorageModelProvider,
									this.provideSessionModelProvider));
			// Same shape as the downloads service without the session input.
			this.provideIssueServiceProvider = DoubleCheck
					.provider(IssuesModule_ProvideIssueServiceFactory
							.create(issuesModuleParam,
									this.provideBookshelfCoreThreadProvider2,
									this.providePersistentStorageModelProvider));
			// Start of the second storage chain. It is fed by the same SharedPreferences, Gson and
			// Context singletons as the first, so both chains sit on one preferences store while
			// producing different wrapper types.
			this.providePersistentPreferencesProvider2 = DoubleCheck
					.provider(ReaderSettingsStorageModule_ProvidePersistentPreferencesFactory
							.create(readerSettingsStorageModuleParam,
									this.provideSharedPrefsProvider,
									this.providesGsonProvider,
									this.provideContextProvider));
			// ReaderSettingsStorage wraps TextReaderSettingsPreferences. Its first get() builds
			// that preferences object if nothing else has.
			this.providePersistentStorageModelProvider2 = DoubleCheck
					.provider(ReaderSettingsStorageModule_ProvidePersistentStorageModelFactory
							.create(readerSettingsStorageModuleParam,
									this.providePersistentPreferencesProvider2));
			// Unlike the Vocalizer and RensaVio providers, this factory takes only the module and
			// no Context.
			this.provideTTSServiceProvider = DoubleCheck
					.provider(TTSModule_ProvideTTSServiceFactory
							.create(tTSModuleParam));
			// LexiconService from the TTS module alone.
			this.provideLexiconServiceProvider = DoubleCheck
					.provider(TTSModule_ProvideLexiconServiceFactory
							.create(tTSModuleParam));
			// CategoriesService reads a BookshelfCoreThread once, when it is first created.
			this.provideCategoriesServiceProvider = DoubleCheck
					.provider(CategoriesModule_ProvideCategoriesServiceFactory
							.create(categoriesModuleParam,
									this.provideBookshelfCoreThreadProvider2));
			// MagazinesService combines a BookshelfCoreThread with the app storage model.
			this.provideMagazineServiceProvider = DoubleCheck
					.provider(MagazinesModule_ProvideMagazineServiceFactory
							.create(magazinesModuleParam,
									this.provideBookshelfCoreThreadProvider2,
									this.providePersistentStorageModelProvider));
			// SystemTTSService is assigned here, in initialize, while the other two voice back
			// ends wait for initialize2.
			this.provideSystemTTSServiceProvider = DoubleCheck
					.provider(TTSModule_ProvideSystemTTSServiceFactory
							.create(tTSModuleParam));
		}

		/**
		 * Receives every module, as initialize does, but uses only the TTS module and the context
		 * provider set earlier.
		 */
		@SuppressWarnings("unchecked")
		private void initialize2(final AppModule appModuleParam,
				InitBookshelfModule initBookshelfModuleParam,
				SessionStorageModule sessionStorageModuleParam,
				PersistentStorageModule persistentStorageModuleParam,
				LoginModule loginModuleParam, BooksModule booksModuleParam,
				ExternalServiceModule externalServiceModuleParam,
				DownloadsModule downloadsModuleParam,
				CategoriesModule categoriesModuleParam,
				MagazinesModule magazinesModuleParam,
				IssuesModule issuesModuleParam, ReaderModule readerModuleParam,
				ReaderSettingsStorageModule readerSettingsStorageModuleParam,
				TTSModule tTSModuleParam) {
			// Memoized Vocalizer instance built from the TTS module and the Context. TTSService
			// receives it through injectTTSService.
			this.provideVocalizerServiceProvider = DoubleCheck
					.provider(TTSModule_ProvideVocalizerServiceFactory
							.create(tTSModuleParam, this.provideContextProvider));
			// Same as the Vocalizer provider: a memoized instance with context only. Its members
			// are filled by inject(RensaVioTTSService).
			this.provideRensaVioTTSServiceProvider = DoubleCheck
					.provider(TTSModule_ProvideRensaVioTTSServiceFactory
							.create(tTSModuleParam, this.provideContextProvider));
		}

		/**
		 * Each public inject override forwards to a private helper for the same type. The helper's
		 * return value is dropped because members are set in place on the object passed in.
		 */
		@Override
		public void inject(SplashActivity splashActivity) {
			injectSplashActivity(splashActivity);
		}

		@Override
		public void inject(MainActivity mainActivity) {
			injectMainActivity(mainActivity);
		}

		@Override
		public void inject(ImportContentActivity importContentActivity) {
			injectImportContentActivity(importContentActivity);
		}

		@Override
		public void inject(IntroSigninActivity introSigninActivity) {
			injectIntroSigninActivity(introSigninActivity);
		}

		@Override
		public void inject(IntroSignupActivity introSignupActivity) {
			injectIntroSignupActivity(introSignupActivity);
		}

		@Override
		public void inject(IntroSignupOpenIdActivity introSignupOpenIdActivity) {
			injectIntroSignupOpenIdActivity(introSignupOpenIdActivity);
		}

		@Override
		public void inject(IntroUsernameActivity introUsernameActivity) {
			injectIntroUsernameActivity(introUsernameActivity);
		}

		@Override
		public void inject(IntroController introController) {
			injectIntroController(introController);
		}

		@Override
		public void inject(IntroPagerAccountController introPagerAccountController) {
			injectIntroPagerAccountController(introPagerAccountController);
		}

		/**
		 * Takes the intro package's OAuthLoginController, a different class from the account
		 * OAuthLoginController handled further down. Java picks the override by the argument's
		 * static type.
		 */
		@Override
		public void inject(com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController introOAuthLoginController) {
			injectIntroOAuthLoginController(introOAuthLoginController);
		}

		@Override
		public void inject(IntroPagerWelcomeFragment introPagerWelcomeFragment) {
			injectIntroPagerWelcomeFragment(introPagerWelcomeFragment);
		}

		@Override
		public void inject(
				LibraryInformationActivity libraryInformationActivity) {
			injectLibraryInformationActivity(libraryInformationActivity);
		}

		@Override
		public void inject(BookInformationActivity bookInformationActivity) {
			injectBookInformationActivity(bookInformationActivity);
		}

		@Override
		public void inject(BookNavigationActivity bookNavigationActivity) {
			injectBookNavigationActivity(bookNavigationActivity);
		}

		@Override
		public void inject(AddVoiceActivity addVoiceActivity) {
			injectAddVoiceActivity(addVoiceActivity);
		}

		@Override
		public void inject(CreateEditNoteActivity createEditNoteActivity) {
			injectCreateEditNoteActivity(createEditNoteActivity);
		}

		@Override
		public void inject(ExportNoteActivity exportNoteActivity) {
			injectExportNoteActivity(exportNoteActivity);
		}

		@Override
		public void inject(LexiconActivity lexiconActivity) {
			injectLexiconActivity(lexiconActivity);
		}

		@Override
		public void inject(VoiceSettingsActivity voiceSettingsActivity) {
			injectVoiceSettingsActivity(voiceSettingsActivity);
		}

		@Override
		public void inject(DeepLinkActivity deepLinkActivity) {
			injectDeepLinkActivity(deepLinkActivity);
		}

		@Override
		public void inject(ServerMessageActivity serverMessageActivity) {
			injectServerMessageActivity(serverMessageActivity);
		}

		@Override
		public void inject(MathSettingsActivity mathSettingsActivity) {
			injectMathSettingsActivity(mathSettingsActivity);
		}

		@Override
		public void inject(CreateAccountActivity createAccountActivity) {
			injectCreateAccountActivity(createAccountActivity);
		}

		@Override
		public void inject(PromoActivity promoActivity) {
			injectPromoActivity(promoActivity);
		}

		@Override
		public void inject(AiChatActivity aiChatActivity) {
			injectAiChatActivity(aiChatActivity);
		}

		@Override
		public void inject(TextSettingsActivity textSettingsActivity) {
			injectTextSettingsActivity(textSettingsActivity);
		}

		@Override
		public void inject(ReaderSettingsActivity readerSettingsActivity) {
			injectReaderSettingsActivity(readerSettingsActivity);
		}

		@Override
		public void inject(AppSettingsFragment appSettingsFragment) {
			injectAppSettingsFragment(appSettingsFragment);
		}

		@Override
		public void inject(SortSettingsActivity sortSettingsActivity) {
			injectSortSettingsActivity(sortSettingsActivity);
		}

		@Override
		public void inject(AdvanceSearchActivity advanceSearchActivity) {
			injectAdvanceSearchActivity(advanceSearchActivity);
		}

		@Override
		public void inject(DebugSurveyActivity debugSurveyActivity) {
			injectDebugSurveyActivity(debugSurveyActivity);
		}

		@Override
		public void inject(DebugServersActivity debugServersActivity) {
			injectDebugServersActivity(debugServersActivity);
		}

		@Override
		public void inject(DebugLibraryActivity debugLibraryActivity) {
			injectDebugLibraryActivity(debugLibraryActivity);
		}

		@Override
		public void inject(DebugMyBooksPopupsActivity debugMyBooksActivity) {
			injectDebugMyBooksPopupsActivity(debugMyBooksActivity);
		}

		@Override
		public void inject(MyBooksFragment myBooksFragment) {
			injectMyBooksFragment(myBooksFragment);
		}

		@Override
		public void inject(LoginToLibraryFragment loginToLibraryFragment) {
			injectLoginToLibraryFragment(loginToLibraryFragment);
		}

		@Override
		public void inject(ManageLibrariesListFragment libariesListFragment) {
			injectManageLibrariesListFragment(libariesListFragment);
		}

		@Override
		public void inject(LibraryCategoriesFragment libraryCateogriesFragment) {
			injectLibraryCategoriesFragment(libraryCateogriesFragment);
		}

		@Override
		public void inject(LibraryBooksFragment libraryBooksFragment) {
			injectLibraryBooksFragment(libraryBooksFragment);
		}

		@Override
		public void inject(MyNewspapersFragment myNewspapersFragment) {
			injectMyNewspapersFragment(myNewspapersFragment);
		}

		@Override
		public void inject(
				ChooseLibraryForNewspaperFragment chooseLibraryForNewspaperFragment) {
			injectChooseLibraryForNewspaperFragment(chooseLibraryForNewspaperFragment);
		}

		@Override
		public void inject(
				SelectMagazineToSubscsribeFragment selectMagazineToSubscsribeFragment) {
			injectSelectMagazineToSubscsribeFragment(selectMagazineToSubscsribeFragment);
		}

		@Override
		public void inject(MagazineCategoryFragment magazineCategoryFragment) {
			injectMagazineCategoryFragment(magazineCategoryFragment);
		}

		@Override
		public void inject(EditionsFragment editionsFragment) {
			injectEditionsFragment(editionsFragment);
		}

		@Override
		public void inject(BookReaderFragment bookReaderFragment) {
			injectBookReaderFragment(bookReaderFragment);
		}

		@Override
		public void inject(TabNotesFragment tabNotesFragment) {
			injectTabNotesFragment(tabNotesFragment);
		}

		@Override
		public void inject(TabHighlightsFragment tabHighlightsFragment) {
			injectTabHighlightsFragment(tabHighlightsFragment);
		}

		@Override
		public void inject(MyTextsFragment myTextsFragment) {
			injectMyTextsFragment(myTextsFragment);
		}

		@Override
		public void inject(TabHeadingsFragment tabHeadingsFragment) {
			injectTabHeadingsFragment(tabHeadingsFragment);
		}

		@Override
		public void inject(TabPagesFragment tabPagesFragment) {
			injectTabPagesFragment(tabPagesFragment);
		}

		@Override
		public void inject(SearchBookFragment searchBookFragment) {
			injectSearchBookFragment(searchBookFragment);
		}

		@Override
		public void inject(
				AudioSettingsTabletDialogFragment audioSettingsTabletDialogFragment) {
			injectAudioSettingsTabletDialogFragment(audioSettingsTabletDialogFragment);
		}

		@Override
		public void inject(AudioSettingsFragment audioSettingsFragment) {
			injectAudioSettingsFragment(audioSettingsFragment);
		}

		@Override
		public void inject(AccountFragment accountFragment) {
			injectAccountFragment(accountFragment);
		}

		@Override
		public void inject(MainActivityController mainActivityController) {
			injectMainActivityController(mainActivityController);
		}

		@Override
		public void inject(MainDrawerController mainDrawerController) {
			injectMainDrawerController(mainDrawerController);
		}

		@Override
		public void inject(BookReaderController bookReaderController) {
			injectBookReaderController(bookReaderController);
		}

		@Override
		public void inject(SideMenuEventsController sideMenuEventsController) {
			injectSideMenuEventsController(sideMenuEventsController);
		}

		@Override
		public void inject(
				MyNewspapersEventsController myNewspapersEventsController) {
			injectMyNewspapersEventsController(myNewspapersEventsController);
		}

		@Override
		public void inject(LibraryEventsController libraryEventsController) {
			injectLibraryEventsController(libraryEventsController);
		}

		@Override
		public void inject(OtherEventsController otherEventsController) {
			injectOtherEventsController(otherEventsController);
		}

		@Override
		public void inject(
				GeneralLoginEventsController generalLoginEventsController) {
			injectGeneralLoginEventsController(generalLoginEventsController);
		}

		@Override
		public void inject(
				RecentBooksController mybooksRecentListForGridController) {
			injectRecentBooksController(mybooksRecentListForGridController);
		}

		@Override
		public void inject(
				AddSubscriptionController addSubscriptionController) {
			injectAddSubscriptionController(addSubscriptionController);
		}

		@Override
		public void inject(
				OAuthLibraryLoginController oAuthLibraryLoginController) {
			injectOAuthLibraryLoginController(oAuthLibraryLoginController);
		}

		@Override
		public void inject(CachedLoginController cachedLoginController) {
			injectCachedLoginController(cachedLoginController);
		}

		@Override
		public void inject(LoginLibraryController loginLibraryController) {
			injectLoginLibraryController(loginLibraryController);
		}

		/**
		 * This is the imported account-package OAuthLoginController, not the intro one handled
		 * above, and it goes to its own helper.
		 */
		@Override
		public void inject(OAuthLoginController oAuthLoginController) {
			injectOAuthLoginController(oAuthLoginController);
		}

		@Override
		public void inject(
				BookInformationController bookInformationController) {
			injectBookInformationController(bookInformationController);
		}

		@Override
		public void inject(HelpController helpController) {
			injectHelpController(helpController);
		}

		@Override
		public void inject(AddVoiceController addVoiceController) {
			injectAddVoiceController(addVoiceController);
		}

		@Override
		public void inject(AudioSettingsController audioSettingsController) {
			injectAudioSettingsController(audioSettingsController);
		}

		@Override
		public void inject(MyBooksController myBooksController) {
			injectMyBooksController(myBooksController);
		}

		@Override
		public void inject(GesturesController gesturesController) {
			injectGesturesController(gesturesController);
		}

		@Override
		public void inject(AccountController accountController) {
			injectAccountController(accountController);
		}

		@Override
		public void inject(HelpEventsController helpEventsController) {
			injectHelpEventsController(helpEventsController);
		}

		@Override
		public void inject(AudioJournalController audioJournalController) {
			injectAudioJournalController(audioJournalController);
		}

		@Override
		public void inject(ImportController importController) {
			injectImportController(importController);
		}

		@Override
		public void inject(ForegroundService foregroundService) {
			injectForegroundService(foregroundService);
		}

		@Override
		public void inject(TTSService ttsService) {
			injectTTSService(ttsService);
		}

		@Override
		public void inject(SystemTTSService systemTTSService) {
			injectSystemTTSService(systemTTSService);
		}

		@Override
		public void inject(VocalizerTTSService ttsService) {
			injectVocalizerTTSService(ttsService);
		}

		@Override
		public void inject(RensaVioTTSService ttsService) {
			injectRensaVioTTSService(ttsService);
		}

		@Override
		public void inject(LexiconService lexiconService) {
			injectLexiconService(lexiconService);
		}

		@Override
		public void inject(ReaderService readerService) {
			injectReaderService(readerService);
		}

		@Override
		public void inject(PersistentStorageModel persistentStorageModel) {
			injectPersistentStorageModel(persistentStorageModel);
		}

		@Override
		public void inject(ReaderStreamHTTP readerHTTP) {
			injectReaderStreamHTTP(readerHTTP);
		}

		@Override
		public void inject(
				ListPopupWithTextAssociated listPopupWithTextAssociated) {
			injectListPopupWithTextAssociated(listPopupWithTextAssociated);
		}

		@Override
		public void inject(
				SearchBookItemAdapter searchBookItemReaderViewHolder) {
			injectSearchBookItemAdapter(searchBookItemReaderViewHolder);
		}

		@Override
		public void inject(
				TextReaderSettingsPreferences textReaderSettingsPreferences) {
			injectTextReaderSettingsPreferences(textReaderSettingsPreferences);
		}

		@Override
		public void inject(AbstractBookItemAdapter abstractBookItemAdapter) {
			injectAbstractBookItemAdapter(abstractBookItemAdapter);
		}

		@Override
		public void inject(ThreadReaderAPI threadReaderAPI) {
			injectThreadReaderAPI(threadReaderAPI);
		}

		@Override
		public void inject(SimpleFingerTapDetector simpleFingerTapDetector) {
			injectSimpleFingerTapDetector(simpleFingerTapDetector);
		}

		/**
		 * Sets only the BaseActivity storage field. A subclass passed with static type
		 * BaseActivity lands here and gets none of its own fields.
		 */
		@Override
		public void inject(BaseActivity baseActivity) {
			injectBaseActivity(baseActivity);
		}

		@Override
		public void inject(LoginToBrowseLibrariesController controller) {}

		@Override
		public void inject(AddSubscriptionEventHub addSubscriptionEventHub) {}

		/**
		 * Sets BaseActivity's storage field first, then the SplashActivity fields. This is the
		 * only helper that hands out InitService, and one of two that hand out
		 * ExternalResourceService.
		 */
		private SplashActivity injectSplashActivity(SplashActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			SplashActivity_MembersInjector.injectInitService(instance,
					this.providesInitServiceProvider.get());
			// Receives the same PersistentStorageModel the base-class field got just above,
			// because the provider is memoized.
			SplashActivity_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			SplashActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			// bookshelfCoreThread() runs the module method afresh here rather than reading a
			// cached value.
			SplashActivity_MembersInjector.injectBookshelfCoreThread(instance,
					bookshelfCoreThread());
			SplashActivity_MembersInjector.injectThreadReaderAPI(instance,
					this.providesThreadReaderAPIProvider.get());
			// provideBooksServiceProvider holds ExternalResourceService. Its first get() also
			// creates the OkHttpClient and reuses the shared Gson.
			SplashActivity_MembersInjector
					.injectExternalResourceService(
							instance,
							this.provideBooksServiceProvider.get());
			return instance;
		}

		/**
		 * Gives MainActivity the broadest set of services among the activities: session, bookshelf
		 * thread, a LoginService, books, downloads, issues and reader. The first call creates the
		 * bookshelf chain if no earlier injection did.
		 */
		private MainActivity injectMainActivity(MainActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			MainActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			MainActivity_MembersInjector.injectBookshelfCoreThread(instance,
					bookshelfCoreThread());
			// loginService() calls bookshelfCoreThread() again internally, so this helper runs the
			// bookshelf module method twice: once just above and once here.
			MainActivity_MembersInjector.injectLoginService(instance,
					loginService());
			MainActivity_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			MainActivity_MembersInjector.injectDownloadService(instance,
					this.provideDownloadsServiceProvider.get());
			MainActivity_MembersInjector.injectIssueService(instance,
					this.provideIssueServiceProvider.get());
			MainActivity_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			return instance;
		}

		/**
		 * Follows SplashActivity's pattern without InitService or ExternalResourceService: base
		 * storage, then session, storage, a BookshelfCoreThread and ThreadReaderAPI.
		 */
		private ImportContentActivity injectImportContentActivity(
				ImportContentActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			ImportContentActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			ImportContentActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			ImportContentActivity_MembersInjector.injectBookshelfCoreThread(
					instance, bookshelfCoreThread());
			ImportContentActivity_MembersInjector.injectThreadReaderAPI(
					instance, this.providesThreadReaderAPIProvider.get());
			return instance;
		}

		/**
		 * The storage model reaches this activity under the name PersistentModel. It is the same
		 * memoized PersistentStorageModel the base field receives.
		 */
		private LibraryInformationActivity injectLibraryInformationActivity(
				LibraryInformationActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			LibraryInformationActivity_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			LibraryInformationActivity_MembersInjector.injectPersistentModel(
					instance, this.providePersistentStorageModelProvider.get());
			LibraryInformationActivity_MembersInjector
					.injectExternalResourceService(instance,
							this.provideBooksServiceProvider.get());
			return instance;
		}

		/**
		 * Books and downloads services both take the unmemoized bookshelf-thread provider. Each
		 * reads a BookshelfCoreThread only when it is first created, and later injections reuse
		 * the memoized services.
		 */
		private BookInformationActivity injectBookInformationActivity(
				BookInformationActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			BookInformationActivity_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			BookInformationActivity_MembersInjector.injectBooksService(
					instance, this.provideBooksServiceProvider2.get());
			BookInformationActivity_MembersInjector.injectDownloadService(
					instance, this.provideDownloadsServiceProvider.get());
			BookInformationActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Gives BookNavigationActivity the reader service, the session and a second reference to
		 * the app storage model.
		 */
		private BookNavigationActivity injectBookNavigationActivity(
				BookNavigationActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			BookNavigationActivity_MembersInjector.injectReaderService(
					instance, this.provideReaderServiceProvider.get());
			BookNavigationActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			BookNavigationActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Only the BaseActivity field is set. AddVoiceActivity itself receives nothing from this
		 * component.
		 */
		private AddVoiceActivity injectAddVoiceActivity(
				AddVoiceActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * The subclass storage field is set before reader service and session. Each value is a
		 * memoized singleton, so the order only decides which singleton is created first.
		 */
		private CreateEditNoteActivity injectCreateEditNoteActivity(
				CreateEditNoteActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			CreateEditNoteActivity_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			CreateEditNoteActivity_MembersInjector.injectReaderService(
					instance, this.provideReaderServiceProvider.get());
			CreateEditNoteActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * No subclass storage field here, so only the base field carries PersistentStorageModel,
		 * alongside session and reader service.
		 */
		private ExportNoteActivity injectExportNoteActivity(
				ExportNoteActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			ExportNoteActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			ExportNoteActivity_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			return instance;
		}

		/**
		 * Gets ReaderSettingsStorage from the second chain plus the TTS and lexicon services. The
		 * first get() on the reader-settings provider builds TextReaderSettingsPreferences over
		 * the shared SharedPreferences.
		 */
		private LexiconActivity injectLexiconActivity(LexiconActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			LexiconActivity_MembersInjector.injectReaderSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			LexiconActivity_MembersInjector.injectTtsService(instance,
					this.provideTTSServiceProvider.get());
			LexiconActivity_MembersInjector.injectLexiconService(instance,
					this.provideLexiconServiceProvider.get());
			return instance;
		}

		/**
		 * Like LexiconActivity but without the lexicon service: reader settings and TTS only.
		 */
		private VoiceSettingsActivity injectVoiceSettingsActivity(
				VoiceSettingsActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			VoiceSettingsActivity_MembersInjector.injectReaderSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			VoiceSettingsActivity_MembersInjector.injectTtsService(instance,
					this.provideTTSServiceProvider.get());
			return instance;
		}

		/**
		 * Gets session, a BookshelfCoreThread and ThreadReaderAPI, the same trio the intro
		 * activities receive.
		 */
		private DeepLinkActivity injectDeepLinkActivity(
				DeepLinkActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			DeepLinkActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			DeepLinkActivity_MembersInjector.injectBookshelfCoreThread(
					instance, bookshelfCoreThread());
			DeepLinkActivity_MembersInjector.injectThreadReaderAPI(instance,
					this.providesThreadReaderAPIProvider.get());
			return instance;
		}

		/**
		 * After the base storage field, the session is the only member.
		 */
		private ServerMessageActivity injectServerMessageActivity(
				ServerMessageActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			ServerMessageActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * Receives ThreadReaderAPI, ReaderService, TTSService and ReaderSettingsStorage. The first
		 * two are already linked, since ReaderService was built with that ThreadReaderAPI.
		 */
		private MathSettingsActivity injectMathSettingsActivity(
				MathSettingsActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			MathSettingsActivity_MembersInjector.injectThreadReaderAPI(
					instance, this.providesThreadReaderAPIProvider.get());
			MathSettingsActivity_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			MathSettingsActivity_MembersInjector.injectTtsService(instance,
					this.provideTTSServiceProvider.get());
			MathSettingsActivity_MembersInjector.injectReaderSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			return instance;
		}

		/**
		 * Calls bookshelfCoreThread() directly and again inside loginService(), so two module
		 * calls happen here, as in injectMainActivity.
		 */
		private CreateAccountActivity injectCreateAccountActivity(
				CreateAccountActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			CreateAccountActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			CreateAccountActivity_MembersInjector.injectBookshelfCoreThread(
					instance, bookshelfCoreThread());
			CreateAccountActivity_MembersInjector.injectThreadReaderAPI(
					instance, this.providesThreadReaderAPIProvider.get());
			CreateAccountActivity_MembersInjector.injectLoginService(instance,
					loginService());
			return instance;
		}

		/**
		 * Session only, beyond the base storage field.
		 */
		private PromoActivity injectPromoActivity(PromoActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			PromoActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * Gets the TTS service and the session. TTSService's voice back ends are filled only by a
		 * separate inject(TTSService) call.
		 */
		private AiChatActivity injectAiChatActivity(AiChatActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			AiChatActivity_MembersInjector.injectTtsService(instance,
					this.provideTTSServiceProvider.get());
			AiChatActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * Five subclass fields spanning both storage chains: ThreadReaderAPI, reader, TTS, reader
		 * settings and session.
		 */
		private TextSettingsActivity injectTextSettingsActivity(
				TextSettingsActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			TextSettingsActivity_MembersInjector.injectThreadReaderAPI(
					instance, this.providesThreadReaderAPIProvider.get());
			TextSettingsActivity_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			TextSettingsActivity_MembersInjector.injectTtsService(instance,
					this.provideTTSServiceProvider.get());
			TextSettingsActivity_MembersInjector.injectReaderSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			TextSettingsActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * Books, reader, reader settings and ThreadReaderAPI. The sort and advanced-search helpers
		 * below hand out the same four.
		 */
		private ReaderSettingsActivity injectReaderSettingsActivity(
				ReaderSettingsActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			ReaderSettingsActivity_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			ReaderSettingsActivity_MembersInjector.injectReaderService(
					instance, this.provideReaderServiceProvider.get());
			ReaderSettingsActivity_MembersInjector.injectReaderSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			ReaderSettingsActivity_MembersInjector.injectThreadReaderAPI(
					instance, this.providesThreadReaderAPIProvider.get());
			return instance;
		}

		/**
		 * A fragment, so there is no BaseActivity step. Its own injector carries the app storage
		 * model.
		 */
		private AppSettingsFragment injectAppSettingsFragment(
				AppSettingsFragment instance) {
			AppSettingsFragment_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Same four members as ReaderSettingsActivity, each from a memoized provider, so all three
		 * activities share them.
		 */
		private SortSettingsActivity injectSortSettingsActivity(
				SortSettingsActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			SortSettingsActivity_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			SortSettingsActivity_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			SortSettingsActivity_MembersInjector.injectReaderSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			SortSettingsActivity_MembersInjector.injectThreadReaderAPI(
					instance, this.providesThreadReaderAPIProvider.get());
			return instance;
		}

		/**
		 * Identical member set to the two settings activities above.
		 */
		private AdvanceSearchActivity injectAdvanceSearchActivity(
				AdvanceSearchActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			AdvanceSearchActivity_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			AdvanceSearchActivity_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			AdvanceSearchActivity_MembersInjector.injectReaderSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			AdvanceSearchActivity_MembersInjector.injectThreadReaderAPI(
					instance, this.providesThreadReaderAPIProvider.get());
			return instance;
		}

		/**
		 * Only the BaseActivity storage field is set.
		 */
		private DebugSurveyActivity injectDebugSurveyActivity(
				DebugSurveyActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Reader settings arrive under the name SettingsStorage. The login service is built anew
		 * by loginService() on each injection.
		 */
		private DebugServersActivity injectDebugServersActivity(
				DebugServersActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			DebugServersActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			DebugServersActivity_MembersInjector.injectSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			DebugServersActivity_MembersInjector.injectLoginService(instance,
					loginService());
			return instance;
		}

		/**
		 * Only the BaseActivity storage field is set.
		 */
		private DebugLibraryActivity injectDebugLibraryActivity(
				DebugLibraryActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Only the BaseActivity storage field is set.
		 */
		private DebugMyBooksPopupsActivity injectDebugMyBooksPopupsActivity(
				DebugMyBooksPopupsActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Fragments skip the BaseActivity step, so each fragment helper sets its own storage field
		 * where it has one. This one adds books and reader services.
		 */
		private MyBooksFragment injectMyBooksFragment(MyBooksFragment instance) {
			MyBooksFragment_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			MyBooksFragment_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			MyBooksFragment_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			return instance;
		}

		/**
		 * Session only. Logging in goes through controllers that receive LoginService, not through
		 * this fragment.
		 */
		private LoginToLibraryFragment injectLoginToLibraryFragment(
				LoginToLibraryFragment instance) {
			LoginToLibraryFragment_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * Session and app storage, both shared singletons.
		 */
		private ManageLibrariesListFragment injectManageLibrariesListFragment(
				ManageLibrariesListFragment instance) {
			ManageLibrariesListFragment_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			ManageLibrariesListFragment_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * The sole consumer of CategoriesService. The first call here creates that service and
		 * reads a BookshelfCoreThread for it.
		 */
		private LibraryCategoriesFragment injectLibraryCategoriesFragment(
				LibraryCategoriesFragment instance) {
			LibraryCategoriesFragment_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			LibraryCategoriesFragment_MembersInjector.injectCategoriesService(
					instance, this.provideCategoriesServiceProvider.get());
			return instance;
		}

		/**
		 * Gets session, books, downloads, app storage and reader. The first three service gets can
		 * each create a singleton if none exists yet.
		 */
		private LibraryBooksFragment injectLibraryBooksFragment(
				LibraryBooksFragment instance) {
			LibraryBooksFragment_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			LibraryBooksFragment_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			LibraryBooksFragment_MembersInjector.injectDownloadService(
					instance, this.provideDownloadsServiceProvider.get());
			LibraryBooksFragment_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			LibraryBooksFragment_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			return instance;
		}

		/**
		 * Combines a fresh LoginService with the shared MagazinesService and session.
		 */
		private MyNewspapersFragment injectMyNewspapersFragment(
				MyNewspapersFragment instance) {
			MyNewspapersFragment_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			MyNewspapersFragment_MembersInjector.injectLoginService(instance,
					loginService());
			MyNewspapersFragment_MembersInjector.injectMagazinesService(
					instance, this.provideMagazineServiceProvider.get());
			return instance;
		}

		/**
		 * Session only.
		 */
		private ChooseLibraryForNewspaperFragment injectChooseLibraryForNewspaperFragment(
				ChooseLibraryForNewspaperFragment instance) {
			ChooseLibraryForNewspaperFragment_MembersInjector
					.injectSessionModel(instance,
							this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * Session and MagazinesService, the same singleton MyNewspapersFragment gets.
		 */
		private SelectMagazineToSubscsribeFragment injectSelectMagazineToSubscsribeFragment(
				SelectMagazineToSubscsribeFragment instance) {
			SelectMagazineToSubscsribeFragment_MembersInjector
					.injectSessionModel(instance,
							this.provideSessionModelProvider.get());
			SelectMagazineToSubscsribeFragment_MembersInjector
					.injectMagazinesService(instance,
							this.provideMagazineServiceProvider.get());
			return instance;
		}

		/**
		 * Session only.
		 */
		private MagazineCategoryFragment injectMagazineCategoryFragment(
				MagazineCategoryFragment instance) {
			MagazineCategoryFragment_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * Needs magazines, issues and downloads together with a new LoginService. Magazines,
		 * issues and downloads each read a BookshelfCoreThread only when first created.
		 */
		private EditionsFragment injectEditionsFragment(EditionsFragment instance) {
			EditionsFragment_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			EditionsFragment_MembersInjector.injectMagazinesService(instance,
					this.provideMagazineServiceProvider.get());
			EditionsFragment_MembersInjector.injectLoginService(instance,
					loginService());
			EditionsFragment_MembersInjector.injectIssueService(instance,
					this.provideIssueServiceProvider.get());
			EditionsFragment_MembersInjector.injectDownloadService(instance,
					this.provideDownloadsServiceProvider.get());
			return instance;
		}

		/**
		 * The largest fragment injection: ten fields spanning both storage chains, reader, TTS,
		 * lexicon, issues, books, ThreadReaderAPI and a BookshelfCoreThread from a direct module
		 * call.
		 */
		private BookReaderFragment injectBookReaderFragment(
				BookReaderFragment instance) {
			BookReaderFragment_MembersInjector.injectReaderSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			BookReaderFragment_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			BookReaderFragment_MembersInjector.injectIssueService(instance,
					this.provideIssueServiceProvider.get());
			BookReaderFragment_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			BookReaderFragment_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			BookReaderFragment_MembersInjector.injectTtsService(instance,
					this.provideTTSServiceProvider.get());
			BookReaderFragment_MembersInjector.injectLexiconService(instance,
					this.provideLexiconServiceProvider.get());
			BookReaderFragment_MembersInjector.injectThreadReaderAPI(instance,
					this.providesThreadReaderAPIProvider.get());
			BookReaderFragment_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			BookReaderFragment_MembersInjector.injectBookshelfCoreThread(
					instance, bookshelfCoreThread());
			return instance;
		}

		/**
		 * App storage, session and reader service. The highlights helper below gets the same
		 * three.
		 */
		private TabNotesFragment injectTabNotesFragment(TabNotesFragment instance) {
			TabNotesFragment_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			TabNotesFragment_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			TabNotesFragment_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			return instance;
		}

		/**
		 * Same three members as the notes tab, in the same order.
		 */
		private TabHighlightsFragment injectTabHighlightsFragment(
				TabHighlightsFragment instance) {
			TabHighlightsFragment_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			TabHighlightsFragment_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			TabHighlightsFragment_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			return instance;
		}

		/**
		 * Session and app storage only.
		 */
		private MyTextsFragment injectMyTextsFragment(MyTextsFragment instance) {
			MyTextsFragment_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			MyTextsFragment_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			return instance;
		}

		/**
		 * Reader service and app storage. The pages tab below gets the same pair.
		 */
		private TabHeadingsFragment injectTabHeadingsFragment(
				TabHeadingsFragment instance) {
			TabHeadingsFragment_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			TabHeadingsFragment_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Reader service and app storage, matching the headings tab.
		 */
		private TabPagesFragment injectTabPagesFragment(TabPagesFragment instance) {
			TabPagesFragment_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			TabPagesFragment_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			return instance;
		}

		/**
		 * Gets both storage objects, reader settings and app storage, next to the reader service.
		 */
		private SearchBookFragment injectSearchBookFragment(
				SearchBookFragment instance) {
			SearchBookFragment_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			SearchBookFragment_MembersInjector.injectReaderSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			SearchBookFragment_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Session, TTS, reader and reader settings. Unlike AudioSettingsFragment below, it gets no
		 * app storage field.
		 */
		private AudioSettingsTabletDialogFragment injectAudioSettingsTabletDialogFragment(
				AudioSettingsTabletDialogFragment instance) {
			AudioSettingsTabletDialogFragment_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			AudioSettingsTabletDialogFragment_MembersInjector.injectTtsService(
					instance, this.provideTTSServiceProvider.get());
			AudioSettingsTabletDialogFragment_MembersInjector
					.injectReaderService(instance,
							this.provideReaderServiceProvider.get());
			AudioSettingsTabletDialogFragment_MembersInjector
					.injectReaderSettingsStorage(instance,
							this.providePersistentStorageModelProvider2.get());
			return instance;
		}

		/**
		 * Reader settings arrive as SettingsStorage, with app storage, session, TTS and reader
		 * alongside.
		 */
		private AudioSettingsFragment injectAudioSettingsFragment(
				AudioSettingsFragment instance) {
			AudioSettingsFragment_MembersInjector.injectSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			AudioSettingsFragment_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			AudioSettingsFragment_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			AudioSettingsFragment_MembersInjector.injectTtsService(instance,
					this.provideTTSServiceProvider.get());
			AudioSettingsFragment_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			return instance;
		}

		/**
		 * Both storage objects plus session, a fresh LoginService and a BookshelfCoreThread, so
		 * the bookshelf module method runs twice here.
		 */
		private AccountFragment injectAccountFragment(AccountFragment instance) {
			AccountFragment_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			AccountFragment_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			AccountFragment_MembersInjector.injectSettingsStorage(instance,
					this.providePersistentStorageModelProvider2.get());
			AccountFragment_MembersInjector.injectLoginService(instance,
					loginService());
			AccountFragment_MembersInjector.injectBookshelfCoreThread(instance,
					bookshelfCoreThread());
			return instance;
		}

		/**
		 * Gets books, issues, a new LoginService, session and app storage. It is the controller
		 * counterpart of MainActivity's set, without downloads or reader.
		 */
		private MainActivityController injectMainActivityController(
				MainActivityController instance) {
			MainActivityController_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			MainActivityController_MembersInjector.injectIssueService(instance,
					this.provideIssueServiceProvider.get());
			MainActivityController_MembersInjector.injectLoginService(instance,
					loginService());
			MainActivityController_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			MainActivityController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Session, app storage and books only.
		 */
		private MainDrawerController injectMainDrawerController(
				MainDrawerController instance) {
			MainDrawerController_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			MainDrawerController_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			MainDrawerController_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			return instance;
		}

		/**
		 * Eight members across both storage chains, reader, issues, TTS and lexicon. It matches
		 * BookReaderFragment minus ThreadReaderAPI and the bookshelf thread.
		 */
		private BookReaderController injectBookReaderController(
				BookReaderController instance) {
			BookReaderController_MembersInjector
					.injectReaderSettingsStorage(
							instance,
							this.providePersistentStorageModelProvider2
									.get());
			BookReaderController_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			BookReaderController_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			BookReaderController_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			BookReaderController_MembersInjector.injectIssueService(instance,
					this.provideIssueServiceProvider.get());
			BookReaderController_MembersInjector.injectTtsService(instance,
					this.provideTTSServiceProvider.get());
			BookReaderController_MembersInjector.injectLexiconService(instance,
					this.provideLexiconServiceProvider.get());
			BookReaderController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Gets a BookshelfCoreThread from a direct module call, besides session and app storage.
		 */
		private SideMenuEventsController injectSideMenuEventsController(
				SideMenuEventsController instance) {
			SideMenuEventsController_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			SideMenuEventsController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			SideMenuEventsController_MembersInjector.injectBookshelfCoreThread(
					instance, bookshelfCoreThread());
			return instance;
		}

		/**
		 * Session, issues and app storage.
		 */
		private MyNewspapersEventsController injectMyNewspapersEventsController(
				MyNewspapersEventsController instance) {
			MyNewspapersEventsController_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			MyNewspapersEventsController_MembersInjector.injectIssueService(
					instance, this.provideIssueServiceProvider.get());
			MyNewspapersEventsController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Session only.
		 */
		private LibraryEventsController injectLibraryEventsController(
				LibraryEventsController instance) {
			LibraryEventsController_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * Session, books, downloads, issues, reader and app storage, all memoized.
		 */
		private OtherEventsController injectOtherEventsController(
				OtherEventsController instance) {
			OtherEventsController_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			OtherEventsController_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			OtherEventsController_MembersInjector.injectDownloadService(
					instance, this.provideDownloadsServiceProvider.get());
			OtherEventsController_MembersInjector.injectIssueService(instance,
					this.provideIssueServiceProvider.get());
			OtherEventsController_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			OtherEventsController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Gets a LoginService built for this controller, plus session and app storage.
		 */
		private GeneralLoginEventsController injectGeneralLoginEventsController(
				GeneralLoginEventsController instance) {
			GeneralLoginEventsController_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			GeneralLoginEventsController_MembersInjector.injectLoginService(
					instance, loginService());
			GeneralLoginEventsController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Six members, including a new LoginService, next to books, downloads, reader, session and
		 * app storage.
		 */
		private RecentBooksController injectRecentBooksController(
				RecentBooksController instance) {
			RecentBooksController_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			RecentBooksController_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			RecentBooksController_MembersInjector.injectDownloadService(
					instance, this.provideDownloadsServiceProvider.get());
			RecentBooksController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			RecentBooksController_MembersInjector.injectLoginService(instance,
					loginService());
			RecentBooksController_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			return instance;
		}

		/**
		 * Session only.
		 */
		private AddSubscriptionController injectAddSubscriptionController(
				AddSubscriptionController instance) {
			AddSubscriptionController_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * LoginService first, then session and app storage.
		 */
		private OAuthLibraryLoginController injectOAuthLibraryLoginController(
				OAuthLibraryLoginController instance) {
			OAuthLibraryLoginController_MembersInjector.injectLoginService(
					instance, loginService());
			OAuthLibraryLoginController_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			OAuthLibraryLoginController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Its single member is a LoginService created for this call.
		 */
		private CachedLoginController injectCachedLoginController(
				CachedLoginController instance) {
			CachedLoginController_MembersInjector.injectLoginService(instance,
					loginService());
			return instance;
		}

		/**
		 * Its single member is a LoginService created for this call.
		 */
		private LoginLibraryController injectLoginLibraryController(
				LoginLibraryController instance) {
			LoginLibraryController_MembersInjector.injectLoginService(instance,
					loginService());
			return instance;
		}

		/**
		 * Mirrors the intro-package OAuth helper: LoginService, session, app storage and a
		 * BookshelfCoreThread, with two bookshelf module calls in all.
		 */
		private OAuthLoginController injectOAuthLoginController(
				OAuthLoginController instance) {
			OAuthLoginController_MembersInjector.injectLoginService(instance,
					loginService());
			OAuthLoginController_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			OAuthLoginController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			OAuthLoginController_MembersInjector.injectBookshelfCoreThread(
					instance, bookshelfCoreThread());
			return instance;
		}

		/**
		 * Six members, including a fresh LoginService, alongside books, downloads, reader, session
		 * and app storage.
		 */
		private BookInformationController injectBookInformationController(
				BookInformationController instance) {
			BookInformationController_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			BookInformationController_MembersInjector.injectBooksService(
					instance, this.provideBooksServiceProvider2.get());
			BookInformationController_MembersInjector.injectDownloadService(
					instance, this.provideDownloadsServiceProvider.get());
			BookInformationController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			BookInformationController_MembersInjector.injectLoginService(
					instance, loginService());
			BookInformationController_MembersInjector.injectReaderService(
					instance, this.provideReaderServiceProvider.get());
			return instance;
		}

		/**
		 * Base storage, then session, a BookshelfCoreThread and ThreadReaderAPI. The three other
		 * intro activity helpers follow the same sequence.
		 */
		private IntroSigninActivity injectIntroSigninActivity(IntroSigninActivity instance) {
			BaseActivity_MembersInjector.injectPersistentStorageModel(instance,
					this.providePersistentStorageModelProvider.get());
			IntroSigninActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			IntroSigninActivity_MembersInjector.injectBookshelfCoreThread(instance,
					bookshelfCoreThread());
			IntroSigninActivity_MembersInjector.injectThreadReaderAPI(instance,
					this.providesThreadReaderAPIProvider.get());
			return instance;
		}

		/**
		 * Same sequence as the sign-in activity.
		 */
		private IntroSignupActivity injectIntroSignupActivity(IntroSignupActivity instance) {
			BaseActivity_MembersInjector.injectPersistentStorageModel(instance,
					this.providePersistentStorageModelProvider.get());
			IntroSignupActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			IntroSignupActivity_MembersInjector.injectBookshelfCoreThread(instance,
					bookshelfCoreThread());
			IntroSignupActivity_MembersInjector.injectThreadReaderAPI(instance,
					this.providesThreadReaderAPIProvider.get());
			return instance;
		}

		/**
		 * Same sequence as the sign-in activity.
		 */
		private IntroSignupOpenIdActivity injectIntroSignupOpenIdActivity(IntroSignupOpenIdActivity instance) {
			BaseActivity_MembersInjector.injectPersistentStorageModel(instance,
					this.providePersistentStorageModelProvider.get());
			IntroSignupOpenIdActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			IntroSignupOpenIdActivity_MembersInjector.injectBookshelfCoreThread(instance,
					bookshelfCoreThread());
			IntroSignupOpenIdActivity_MembersInjector.injectThreadReaderAPI(instance,
					this.providesThreadReaderAPIProvider.get());
			return instance;
		}

		/**
		 * Same sequence as the sign-in activity.
		 */
		private IntroUsernameActivity injectIntroUsernameActivity(IntroUsernameActivity instance) {
			BaseActivity_MembersInjector.injectPersistentStorageModel(instance,
					this.providePersistentStorageModelProvider.get());
			IntroUsernameActivity_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			IntroUsernameActivity_MembersInjector.injectBookshelfCoreThread(instance,
					bookshelfCoreThread());
			IntroUsernameActivity_MembersInjector.injectThreadReaderAPI(instance,
					this.providesThreadReaderAPIProvider.get());
			return instance;
		}

		/**
		 * App storage and session only.
		 */
		private IntroController injectIntroController(IntroController instance) {
			IntroController_MembersInjector.injectPersistentStorageModel(instance,
					this.providePersistentStorageModelProvider.get());
			IntroController_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * App storage only.
		 */
		private IntroPagerAccountController injectIntroPagerAccountController(
				IntroPagerAccountController instance) {
			IntroPagerAccountController_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			return instance;
		}

		/**
		 * Fully qualified types keep this apart from the account OAuthLoginController helper.
		 * Members match that helper, with two bookshelf module calls in all.
		 */
		private com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController injectIntroOAuthLoginController(
				com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController instance) {
			com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController_MembersInjector.injectLoginService(instance,
					loginService());
			com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController_MembersInjector.injectPersistentStorageModel(instance,
					this.providePersistentStorageModelProvider.get());
			com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController_MembersInjector.injectBookshelfCoreThread(instance,
					bookshelfCoreThread());
			return instance;
		}

		/**
		 * App storage only.
		 */
		private IntroPagerWelcomeFragment injectIntroPagerWelcomeFragment(
				IntroPagerWelcomeFragment instance) {
			IntroPagerWelcomeFragment_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			return instance;
		}

		/**
		 * App storage only.
		 */
		private HelpController injectHelpController(HelpController instance) {
			HelpController_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			return instance;
		}

		/**
		 * App storage, TTS service and session.
		 */
		private AddVoiceController injectAddVoiceController(
				AddVoiceController instance) {
			AddVoiceController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			AddVoiceController_MembersInjector.injectTtsService(instance,
					this.provideTTSServiceProvider.get());
			AddVoiceController_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * Six members: reader settings as SettingsStorage, TTS, reader, lexicon, session and app
		 * storage.
		 */
		private AudioSettingsController injectAudioSettingsController(
				AudioSettingsController instance) {
			AudioSettingsController_MembersInjector.injectSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			AudioSettingsController_MembersInjector.injectTtsService(instance,
					this.provideTTSServiceProvider.get());
			AudioSettingsController_MembersInjector.injectReaderService(
					instance, this.provideReaderServiceProvider.get());
			AudioSettingsController_MembersInjector.injectLexiconService(
					instance, this.provideLexiconServiceProvider.get());
			AudioSettingsController_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			AudioSettingsController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Books, app storage, session and reader, the same set MyBooksFragment gets.
		 */
		private MyBooksController injectMyBooksController(
				MyBooksController instance) {
			MyBooksController_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			MyBooksController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			MyBooksController_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			MyBooksController_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			return instance;
		}

		/**
		 * App storage only.
		 */
		private GesturesController injectGesturesController(
				GesturesController instance) {
			GesturesController_MembersInjector
					.injectPersistentStorageModel(instance,
							this.providePersistentStorageModelProvider.get());
			return instance;
		}

		/**
		 * Both storage objects, session, a new LoginService, a BookshelfCoreThread and
		 * ThreadReaderAPI. It matches AccountFragment plus ThreadReaderAPI.
		 */
		private AccountController injectAccountController(
				AccountController instance) {
			AccountController_MembersInjector.injectSettingsStorage(instance,
					this.providePersistentStorageModelProvider2.get());
			AccountController_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			AccountController_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			AccountController_MembersInjector.injectLoginService(instance,
					loginService());
			AccountController_MembersInjector.injectBookshelfCoreThread(
					instance, bookshelfCoreThread());
			AccountController_MembersInjector.injectThreadReaderAPI(instance,
					this.providesThreadReaderAPIProvider.get());
			return instance;
		}

		/**
		 * App storage only.
		 */
		private HelpEventsController injectHelpEventsController(
				HelpEventsController instance) {
			HelpEventsController_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			return instance;
		}

		/**
		 * Session, books, downloads, a fresh LoginService, reader and app storage.
		 */
		private AudioJournalController injectAudioJournalController(
				AudioJournalController instance) {
			AudioJournalController_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			AudioJournalController_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			AudioJournalController_MembersInjector.injectDownloadService(
					instance, this.provideDownloadsServiceProvider.get());
			AudioJournalController_MembersInjector.injectLoginService(instance,
					loginService());
			AudioJournalController_MembersInjector.injectReaderService(
					instance, this.provideReaderServiceProvider.get());
			AudioJournalController_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Books, app storage and session.
		 */
		private ImportController injectImportController(
				ImportController instance) {
			ImportController_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			ImportController_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			ImportController_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * The app storage model arrives here under the name PersistentStorage. The service also
		 * gets reader, session, TTS, reader settings and books.
		 */
		private ForegroundService injectForegroundService(
				ForegroundService instance) {
			ForegroundService_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			ForegroundService_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			ForegroundService_MembersInjector.injectPersistentStorage(instance,
					this.providePersistentStorageModelProvider.get());
			ForegroundService_MembersInjector.injectTtsService(instance,
					this.provideTTSServiceProvider.get());
			ForegroundService_MembersInjector.injectReaderSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			ForegroundService_MembersInjector.injectBooksService(instance,
					this.provideBooksServiceProvider2.get());
			return instance;
		}

		/**
		 * Wires the three voice back ends into TTSService alongside reader, session and both
		 * storage objects. The first call creates the Vocalizer and RensaVio singletons, whose
		 * providers exist only after initialize2.
		 */
		private TTSService injectTTSService(TTSService instance) {
			TTSService_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			TTSService_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			TTSService_MembersInjector.injectSystemTTSService(instance,
					this.provideSystemTTSServiceProvider.get());
			TTSService_MembersInjector.injectVocalizerTTSService(instance,
					this.provideVocalizerServiceProvider.get());
			TTSService_MembersInjector.injectRensaVioTTSService(instance,
					this.provideRensaVioTTSServiceProvider.get());
			TTSService_MembersInjector.injectReaderSettingsStorage(instance,
					this.providePersistentStorageModelProvider2.get());
			TTSService_MembersInjector.injectPersistentStorageModel(instance,
					this.providePersistentStorageModelProvider.get());
			return instance;
		}

		/**
		 * Reader settings, app storage and session. This sets members only on the object passed
		 * in.
		 */
		private SystemTTSService injectSystemTTSService(
				SystemTTSService instance) {
			SystemTTSService_MembersInjector
					.injectReaderSettingsStorage(
							instance,
							this.providePersistentStorageModelProvider2
									.get());
			SystemTTSService_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			SystemTTSService_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * App storage, reader and session. The RensaVio helper below sets the same three.
		 */
		private VocalizerTTSService injectVocalizerTTSService(
				VocalizerTTSService instance) {
			VocalizerTTSService_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			VocalizerTTSService_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			VocalizerTTSService_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * Same three members as the Vocalizer helper.
		 */
		private RensaVioTTSService injectRensaVioTTSService(
				RensaVioTTSService instance) {
			RensaVioTTSService_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			RensaVioTTSService_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			RensaVioTTSService_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * Reader service and reader settings only.
		 */
		private LexiconService injectLexiconService(LexiconService instance) {
			LexiconService_MembersInjector.injectReaderService(instance,
					this.provideReaderServiceProvider.get());
			LexiconService_MembersInjector.injectReaderSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			return instance;
		}

		/**
		 * Supplies session and both storage objects through member injection. This is separate
		 * from the ThreadReaderAPI, ReaderThread, Context and timer that the module provider
		 * passes when it builds a ReaderService.
		 */
		private ReaderService injectReaderService(ReaderService instance) {
			ReaderService_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			ReaderService_MembersInjector.injectReaderSettingsStorage(instance,
					this.providePersistentStorageModelProvider2.get());
			ReaderService_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			return instance;
		}

		/**
		 * Adds the session to a PersistentStorageModel. The model's own provider gives it only
		 * EasyReaderPreferences.
		 */
		private PersistentStorageModel injectPersistentStorageModel(
				PersistentStorageModel instance) {
			PersistentStorageModel_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * Session only.
		 */
		private ReaderStreamHTTP injectReaderStreamHTTP(ReaderStreamHTTP instance) {
			ReaderStreamHTTP_MembersInjector.injectSessionModel(instance,
					this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * Reader settings arrive as SettingsStorage. This is its single member.
		 */
		private ListPopupWithTextAssociated injectListPopupWithTextAssociated(
				ListPopupWithTextAssociated instance) {
			ListPopupWithTextAssociated_MembersInjector
					.injectSettingsStorage(
							instance,
							this.providePersistentStorageModelProvider2
									.get());
			return instance;
		}

		/**
		 * Reader settings arrive as SettingsStorage. This is its single member.
		 */
		private SearchBookItemAdapter injectSearchBookItemAdapter(
				SearchBookItemAdapter instance) {
			SearchBookItemAdapter_MembersInjector.injectSettingsStorage(
					instance, this.providePersistentStorageModelProvider2.get());
			return instance;
		}

		/**
		 * Adds the session to a TextReaderSettingsPreferences. Its provider supplies
		 * SharedPreferences, Gson and Context at creation instead.
		 */
		private TextReaderSettingsPreferences injectTextReaderSettingsPreferences(
				TextReaderSettingsPreferences instance) {
			TextReaderSettingsPreferences_MembersInjector
					.injectSessionModel(instance,
							this.provideSessionModelProvider.get());
			return instance;
		}

		/**
		 * App storage, session and reader service.
		 */
		private AbstractBookItemAdapter injectAbstractBookItemAdapter(
				AbstractBookItemAdapter instance) {
			AbstractBookItemAdapter_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			AbstractBookItemAdapter_MembersInjector.injectSessionModel(
					instance, this.provideSessionModelProvider.get());
			AbstractBookItemAdapter_MembersInjector.injectReaderService(
					instance, this.provideReaderServiceProvider.get());
			return instance;
		}

		/**
		 * App storage only, added to a ThreadReaderAPI whose provider takes just the reader
		 * module.
		 */
		private ThreadReaderAPI injectThreadReaderAPI(ThreadReaderAPI instance) {
			ThreadReaderAPI_MembersInjector.injectPersistentStorageModel(
					instance, this.providePersistentStorageModelProvider.get());
			return instance;
		}

		/**
		 * App storage only.
		 */
		private SimpleFingerTapDetector injectSimpleFingerTapDetector(
				SimpleFingerTapDetector instance) {
			SimpleFingerTapDetector_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}

		/**
		 * Sets the one base-class field that every activity helper above also sets first.
		 */
		private BaseActivity injectBaseActivity(BaseActivity instance) {
			BaseActivity_MembersInjector
					.injectPersistentStorageModel(
							instance,
							this.providePersistentStorageModelProvider
									.get());
			return instance;
		}
	}

	/**
	 * Collects module instances before build(). Only AppModule is required; every other module
	 * falls back to a no-arg instance.
	 */
	public static final class Builder {
		/**
		 * The one module with no default. It is the sole source of Context, SharedPreferences and
		 * Gson.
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

		private Builder() {
		}

		/**
		 * Rejects null with checkNotNull, so an explicit null fails here instead of falling back
		 * to a default in build().
		 */
		public Builder appModule(AppModule appModule) {
			this.appModule = Preconditions.checkNotNull(appModule);
			return this;
		}

		/**
		 * Supplying a module replaces the default instance build() would otherwise create. The
		 * same holds for each setter below.
		 */
		public Builder initBookshelfModule(
				InitBookshelfModule initBookshelfModule) {
			this.initBookshelfModule = Preconditions
					.checkNotNull(initBookshelfModule);
			return this;
		}

		public Builder sessionStorageModule(
				SessionStorageModule sessionStorageModule) {
			this.sessionStorageModule = Preconditions
					.checkNotNull(sessionStorageModule);
			return this;
		}

		public Builder persistentStorageModule(
				PersistentStorageModule persistentStorageModule) {
			this.persistentStorageModule = Preconditions
					.checkNotNull(persistentStorageModule);
			return this;
		}

		/**
		 * The module passed here is the one loginService() uses on every call.
		 */
		public Builder loginModule(LoginModule loginModule) {
			this.loginModule = Preconditions.checkNotNull(loginModule);
			return this;
		}

		public Builder booksModule(BooksModule booksModule) {
			this.booksModule = Preconditions.checkNotNull(booksModule);
			return this;
		}

		public Builder externalServiceModule(
				ExternalServiceModule externalServiceModule) {
			this.externalServiceModule = Preconditions
					.checkNotNull(externalServiceModule);
			return this;
		}

		public Builder downloadsModule(DownloadsModule downloadsModule) {
			this.downloadsModule = Preconditions.checkNotNull(downloadsModule);
			return this;
		}

		public Builder categoriesModule(CategoriesModule categoriesModule) {
			this.categoriesModule = Preconditions
					.checkNotNull(categoriesModule);
			return this;
		}

		public Builder magazinesModule(MagazinesModule magazinesModule) {
			this.magazinesModule = Preconditions.checkNotNull(magazinesModule);
			return this;
		}

		public Builder issuesModule(IssuesModule issuesModule) {
			this.issuesModule = Preconditions.checkNotNull(issuesModule);
			return this;
		}

		/**
		 * This module supplies ReaderThread, the playback timer, ThreadReaderAPI and
		 * ReaderService.
		 */
		public Builder readerModule(ReaderModule readerModule) {
			this.readerModule = Preconditions.checkNotNull(readerModule);
			return this;
		}

		public Builder readerSettingsStorageModule(
				ReaderSettingsStorageModule readerSettingsStorageModule) {
			this.readerSettingsStorageModule = Preconditions
					.checkNotNull(readerSettingsStorageModule);
			return this;
		}

		/**
		 * This module supplies TTSService, LexiconService and all three voice back ends.
		 */
		public Builder tTSModule(TTSModule tTSModule) {
			this.tTSModule = Preconditions.checkNotNull(tTSModule);
			return this;
		}

		/**
		 * Each call returns a new component with its own providers, so memoized objects are per
		 * component. Defaults written into this builder's fields are reused if build() runs again.
		 */
		public AppComponent build() {
			// Throws IllegalStateException when appModule was never set, before any default is
			// filled in.
			Preconditions.checkBuilderRequirement(appModule, AppModule.class);
			// A missing module is replaced by a no-arg instance stored back into the field, so a
			// later build() from this builder reuses it.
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
			// Argument order must match the AppComponentImpl constructor. Every parameter has a
			// distinct type, so a swapped pair would not compile.
			return new AppComponentImpl(appModule, initBookshelfModule,
					sessionStorageModule, persistentStorageModule, loginModule,
					booksModule, externalServiceModule, downloadsModule,
					categoriesModule, magazinesModule, issuesModule,
					readerModule, readerSettingsStorageModule, tTSModule);
		}
	}
}
