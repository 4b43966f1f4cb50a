/*
 * Declares the single application-wide injection graph. Injector.initialize builds it through
 * DaggerAppComponent.builder() with an AppModule holding the EasyReaderApp, and callers reach it
 * through Injector.get(). TTSModule has a no-argument constructor, so Dagger can create it itself,
 * whereas AppModule's only constructor takes the application, so Injector must supply it. Because
 * the component is @Singleton, each @Singleton binding, such as the TTS services, Gson, Context
 * and SharedPreferences, exists once per component object. Each inject method performs member
 * injection: it fills the @Inject fields and methods of an object that has already been
 * constructed.
 */
package com.dorlelio.easyreader.dagger2;

import com.dorlelio.easyreader.dagger.app_modules.BooksModule;
import com.dorlelio.easyreader.dagger.app_modules.CategoriesModule;
import com.dorlelio.easyreader.dagger.app_modules.DownloadsModule;
import com.dorlelio.easyreader.dagger.app_modules.ExternalServiceModule;
import com.dorlelio.easyreader.dagger.app_modules.InitBookshelfModule;
import com.dorlelio.easyreader.dagger.app_modules.IssuesModule;
import com.dorlelio.easyreader.dagger.app_modules.LoginModule;
import com.dorlelio.easyreader.dagger.app_modules.MagazinesModule;
import com.dorlelio.easyreader.dagger.app_modules.PersistentStorageModule;
import com.dorlelio.easyreader.dagger.app_modules.ReaderModule;
import com.dorlelio.easyreader.dagger.app_modules.ReaderSettingsStorageModule;
import com.dorlelio.easyreader.dagger.app_modules.SessionStorageModule;
import com.dorlelio.easyreader.dagger.app_modules.TTSModule;
import com.dorlelio.easyreader.model.book_reader_streaming.ReaderStreamHTTP;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.TextReaderSettingsPreferences;
import com.dorlelio.easyreader.service.RensaVioTTSService;
import com.dorlelio.easyreader.service.ForegroundService;
import com.dorlelio.easyreader.service.LexiconService;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.SystemTTSService;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.service.VocalizerTTSService;
import com.dorlelio.easyreader.ui.account.AccountFragment;
import com.dorlelio.easyreader.ui.account.controller.AccountController;
import com.dorlelio.easyreader.ui.account.controller.OAuthLoginController;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.controller.GeneralLoginEventsController;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationController;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
import com.dorlelio.easyreader.ui.book_reader.controller.BookReaderController;
import com.dorlelio.easyreader.ui.book_reader.controller.GesturesController;
import com.dorlelio.easyreader.ui.book_reader.listener.SimpleFingerTapDetector;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AddVoiceActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AudioSettingsFragment;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AudioSettingsTabletDialogFragment;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.LexiconActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.MathSettingsActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.VoiceSettingsActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.controller.AddVoiceController;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.controller.AudioSettingsController;
import com.dorlelio.easyreader.ui.book_reader_navigation.BookNavigationActivity;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabHeadingsFragment;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabHighlightsFragment;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabNotesFragment;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabPagesFragment;
import com.dorlelio.easyreader.ui.book_reader_text_settings.TextSettingsActivity;
import com.dorlelio.easyreader.ui.book_reader_text_settings.controller.ListPopupWithTextAssociated;
import com.dorlelio.easyreader.ui.book_search.SearchBookFragment;
import com.dorlelio.easyreader.ui.book_search.adapter.SearchBookItemAdapter;
import com.dorlelio.easyreader.ui.common.adapters.AbstractBookItemAdapter;
import com.dorlelio.easyreader.ui.create_account.CreateAccountActivity;
import com.dorlelio.easyreader.ui.create_note.CreateEditNoteActivity;
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugLibraryActivity;
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugMyBooksPopupsActivity;
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugServersActivity;
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugSurveyActivity;
import com.dorlelio.easyreader.ui.deep_link.DeepLinkActivity;
import com.dorlelio.easyreader.ui.export_note.ExportNoteActivity;
import com.dorlelio.easyreader.ui.help.controller.HelpController;
import com.dorlelio.easyreader.ui.import_content.ImportContentActivity;
import com.dorlelio.easyreader.ui.intro.activities.IntroSigninActivity;
import com.dorlelio.easyreader.ui.intro.activities.IntroSignupActivity;
import com.dorlelio.easyreader.ui.intro.activities.IntroSignupOpenIdActivity;
import com.dorlelio.easyreader.ui.intro.activities.IntroUsernameActivity;
import com.dorlelio.easyreader.ui.intro.controller.IntroController;
import com.dorlelio.easyreader.ui.intro.controller.IntroPagerAccountController;
import com.dorlelio.easyreader.ui.intro.fragments.IntroPagerWelcomeFragment;
import com.dorlelio.easyreader.ui.library_books.LibraryBooksFragment;
import com.dorlelio.easyreader.ui.library_categories.LibraryCategoriesFragment;
import com.dorlelio.easyreader.ui.library_categories.LoginToLibraryFragment;
import com.dorlelio.easyreader.ui.library_categories.controller.login.CachedLoginController;
import com.dorlelio.easyreader.ui.library_categories.controller.login.LoginLibraryController;
import com.dorlelio.easyreader.ui.library_categories.controller.login.OAuthLibraryLoginController;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainDrawerController;
import com.dorlelio.easyreader.ui.main_drawer.controller.AudioJournalController;
import com.dorlelio.easyreader.ui.main_drawer.controller.ImportController;
import com.dorlelio.easyreader.ui.main_drawer.controller.MainActivityController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.LibraryEventsController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.LoginToBrowseLibrariesController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.MyNewspapersEventsController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.OtherEventsController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.SideMenuEventsController;
import com.dorlelio.easyreader.ui.manage_libraries.LibraryInformationActivity;
import com.dorlelio.easyreader.ui.manage_libraries.ManageLibrariesListFragment;
import com.dorlelio.easyreader.ui.my_texts.MyTextsFragment;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment;
import com.dorlelio.easyreader.ui.mybooks.controller.MyBooksController;
import com.dorlelio.easyreader.ui.mybooks.controller.RecentBooksController;
import com.dorlelio.easyreader.ui.newspapers.EditionsFragment;
import com.dorlelio.easyreader.ui.newspapers.MyNewspapersFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.ChooseLibraryForNewspaperFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.MagazineCategoryFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.SelectMagazineToSubscsribeFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.controller.AddSubscriptionController;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.events.AddSubscriptionEventHub;
import com.dorlelio.easyreader.ui.promo.PromoActivity;
import com.dorlelio.easyreader.ui.server_message.ServerMessageActivity;
import com.dorlelio.easyreader.ui.settings.AdvanceSearchActivity;
import com.dorlelio.easyreader.ui.settings.AppSettingsFragment;
import com.dorlelio.easyreader.ui.settings.ReaderSettingsActivity;
import com.dorlelio.easyreader.ui.settings.SortSettingsActivity;
import com.dorlelio.easyreader.ui.splash.SplashActivity;
import com.dorlelio.easyreader.ui.web.AiChatActivity;
import com.dorlelio.easyreader.ui.web.HelpEventsController;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Main component for the dagger dependency injection library
 * <p>
 * To inject dependencies into a specific type, add an inject method for that type here
 * <p>
 * Dependencies are provided by the modules listed in the {@link Component} annotation
 */
@Component(modules = {
        AppModule.class,
        InitBookshelfModule.class,
        SessionStorageModule.class,
        PersistentStorageModule.class,
        LoginModule.class,
        BooksModule.class,
        ExternalServiceModule.class,
        DownloadsModule.class,
        CategoriesModule.class,
        MagazinesModule.class,
        IssuesModule.class,
        ReaderModule.class,
        ReaderSettingsStorageModule.class,
        TTSModule.class
})
@Singleton
public interface AppComponent {
    // Overloads are picked at compile time from the argument's declared type, so an object must be
    // passed with a type listed here; passing it as Object or as an unlisted type does not
    // compile. Every inject call depends on Injector.initialize having run first, because until
    // then Injector.get() returns null and calling inject on it throws NullPointerException.
    void inject(ReaderStreamHTTP readerStreamHTTP);

    // The argument must be a non-null instance, since injection assigns its @Inject fields
    // directly on that object.
    void inject(PersistentStorageModel persistentStorageModel);

    void inject(TextReaderSettingsPreferences textReaderSettingsPreferences);

    // These service types are also bound in TTSModule, where they are built with new; such
    // instances get no field injection from Dagger, so any @Inject fields they declare stay null
    // until one of these methods is called on them.
    void inject(RensaVioTTSService rensaVioTTSService);

    void inject(ForegroundService foregroundService);

    // Calling inject again on the same object reassigns every @Inject field: @Singleton bindings
    // hand back the same instances, while unscoped bindings build new objects.
    void inject(LexiconService lexiconService);

    void inject(ReaderService readerService);

    void inject(SystemTTSService systemTTSService);

    void inject(TTSService ttsService);

    void inject(VocalizerTTSService vocalizerTTSService);

    // An injected fragment and its controller, such as AccountFragment and AccountController,
    // receive the same instance for any @Singleton binding they both request, so state held in
    // that instance is shared between them.
    void inject(AccountFragment accountFragment);

    void inject(AccountController accountController);

    void inject(OAuthLoginController oauthLoginController);

    // Member injection follows the declared parameter type: a subclass of BaseActivity passed
    // under this type gets only the @Inject members declared in BaseActivity and its superclasses.
    // A subclass passed under its own listed type resolves to its own overload, which also covers
    // the inherited members.
    void inject(BaseActivity baseActivity);

    void inject(GeneralLoginEventsController generalLoginEventsController);

    void inject(BookInformationActivity bookInformationActivity);

    void inject(BookInformationController bookInformationController);

    // Fragments and activities are created by the platform, not by Dagger, so their @Inject fields
    // are empty until this call returns; any code that reads them must run afterwards.
    void inject(BookReaderFragment bookReaderFragment);

    void inject(BookReaderController bookReaderController);

    void inject(GesturesController gesturesController);

    void inject(SimpleFingerTapDetector simpleFingerTapDetector);

    void inject(AddVoiceActivity addVoiceActivity);

    void inject(AudioSettingsFragment audioSettingsFragment);

    void inject(AudioSettingsTabletDialogFragment audioSettingsTabletDialogFragment);

    void inject(LexiconActivity lexiconActivity);

    void inject(MathSettingsActivity mathSettingsActivity);

    void inject(VoiceSettingsActivity voiceSettingsActivity);

    void inject(AddVoiceController addVoiceController);

    void inject(AudioSettingsController audioSettingsController);

    void inject(BookNavigationActivity bookNavigationActivity);

    void inject(TabHeadingsFragment tabHeadingsFragment);

    void inject(TabHighlightsFragment tabHighlightsFragment);

    void inject(TabNotesFragment tabNotesFragment);

    void inject(TabPagesFragment tabPagesFragment);

    void inject(TextSettingsActivity textSettingsActivity);

    void inject(ListPopupWithTextAssociated listPopupWithTextAssociated);

    void inject(SearchBookFragment searchBookFragment);

    void inject(SearchBookItemAdapter searchBookItemAdapter);

    // This overload applies to any object passed under the type AbstractBookItemAdapter, and it
    // fills only the members visible from that type. SearchBookItemAdapter, passed under its own
    // type, resolves to its own overload above.
    void inject(AbstractBookItemAdapter abstractBookItemAdapter);

    void inject(CreateAccountActivity createAccountActivity);

    void inject(CreateEditNoteActivity createEditNoteActivity);

    // Debug screens draw from the same graph as the other screens, so they receive the same
    // singleton instances, and any change they make to those shared objects is seen across the
    // app.
    void inject(DebugLibraryActivity debugLibraryActivity);

    void inject(DebugMyBooksPopupsActivity debugMyBooksPopupsActivity);

    void inject(DebugServersActivity debugServersActivity);

    void inject(DebugSurveyActivity debugSurveyActivity);

    void inject(DeepLinkActivity deepLinkActivity);

    void inject(ExportNoteActivity exportNoteActivity);

    void inject(HelpController helpController);

    void inject(ImportContentActivity importContentActivity);

    void inject(IntroSigninActivity introSigninActivity);

    void inject(IntroSignupActivity introSignupActivity);

    void inject(IntroSignupOpenIdActivity introSignupOpenIdActivity);

    void inject(IntroUsernameActivity introUsernameActivity);

    void inject(IntroController introController);

    void inject(IntroPagerAccountController introPagerAccountController);

    // Fully qualified because a different class with the same simple name,
    // com.dorlelio.easyreader.ui.account.controller.OAuthLoginController, is imported for the
    // earlier overload. The two are separate overloads, told apart only by their type.
    void inject(com.dorlelio.easyreader.ui.intro.controller.OAuthLoginController introOAuthLoginController);

    void inject(IntroPagerWelcomeFragment introPagerWelcomeFragment);

    void inject(LibraryBooksFragment libraryBooksFragment);

    void inject(LibraryCategoriesFragment libraryCategoriesFragment);

    void inject(LoginToLibraryFragment loginToLibraryFragment);

    void inject(CachedLoginController cachedLoginController);

    void inject(LoginLibraryController loginLibraryController);

    void inject(OAuthLibraryLoginController oauthLoginLibraryController);

    // If a type listed here requests a binding that no module in the annotation supplies and no
    // @Inject constructor covers, the component fails to compile rather than failing at run time.
    // A type bound twice across the listed modules is likewise a compile error.
    void inject(MainActivity mainActivity);

    void inject(MainDrawerController mainDrawerController);

    void inject(AudioJournalController audioJournalController);

    void inject(ImportController importController);

    void inject(MainActivityController mainActivityController);

    // Parameter names play no part in overload selection, so only the parameter type decides which
    // members of the event controller are filled.
    void inject(LibraryEventsController libraryEventsController);

    void inject(LoginToBrowseLibrariesController loginToBrowseLibraryController);

    void inject(MyNewspapersEventsController myNewspapersEventsController);

    void inject(OtherEventsController otherEventsController);

    void inject(SideMenuEventsController sideMenuEventsController);

    void inject(LibraryInformationActivity libraryInformationActivity);

    void inject(ManageLibrariesListFragment manageLibrariesListFragment);

    void inject(MyTextsFragment myTextsFragment);

    void inject(MyBooksFragment myBooksFragment);

    void inject(MyBooksController myBooksController);

    void inject(RecentBooksController recentBooksController);

    // Screens that share an injected singleton, such as EditionsFragment and MyNewspapersFragment
    // if both request the same @Singleton type, see one object and its current state rather than
    // separate copies.
    void inject(EditionsFragment editionsFragment);

    void inject(MyNewspapersFragment myNewspapersFragment);

    void inject(ChooseLibraryForNewspaperFragment chooseLibraryForNewspaperFragment);

    void inject(MagazineCategoryFragment magazineCategoryFragment);

    void inject(SelectMagazineToSubscsribeFragment selectMagazineToSubscsribeFragment);

    void inject(AddSubscriptionController addSubscriptionController);

    // Each new AddSubscriptionEventHub object needs its own inject call, since injecting one
    // instance leaves any other instance of the same class untouched.
    void inject(AddSubscriptionEventHub addSubscriptionEventHub);

    void inject(PromoActivity promoActivity);

    void inject(ServerMessageActivity serverMessageActivity);

    // Any settings screen that injects SharedPreferences gets AppModule's single
    // default-preferences object, so values written through it in one screen are read back through
    // the same object in the others.
    void inject(AdvanceSearchActivity advanceSearchActivity);

    void inject(AppSettingsFragment appSettingsFragment);

    void inject(ReaderSettingsActivity readerSettingsActivity);

    void inject(SortSettingsActivity sortSettingsActivity);

    void inject(SplashActivity splashActivity);

    void inject(AiChatActivity aiChatActivity);

    void inject(HelpEventsController helpEventsController);

    // Plain helper objects such as ThreadReaderAPI are created with new and are not injected by
    // Dagger on their own; they must call this overload themselves, for example from their
    // constructor as in the Injector example.
    void inject(ThreadReaderAPI threadReaderAPI);
}
