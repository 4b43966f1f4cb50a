/*
 * Declares a singleton-scoped Dagger component built from the application module and thirteen
 * feature modules. Because it extends AppComponent, it can be used anywhere an AppComponent is
 * expected. Each inject method is a members-injection method. For each one, Dagger generates code
 * that takes an activity or fragment and fills that object's @Inject members from the bindings the
 * listed modules provide. A caller must build the component and call the matching inject before
 * the screen reads its injected fields, since until then those fields keep their default values.
 */
package com.dorlelio.easyreader.dagger2.test;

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
import com.dorlelio.easyreader.dagger2.AppComponent;
import com.dorlelio.easyreader.dagger2.AppModule;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AddVoiceActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AudioSettingsFragment;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AudioSettingsTabletDialogFragment;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.LexiconActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.VoiceSettingsActivity;
import com.dorlelio.easyreader.ui.book_reader_navigation.BookNavigationActivity;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabHeadingsFragment;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabNotesFragment;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabPagesFragment;
import com.dorlelio.easyreader.ui.book_search.SearchBookFragment;
import com.dorlelio.easyreader.ui.create_note.CreateEditNoteActivity;
import com.dorlelio.easyreader.ui.import_content.ImportContentActivity;
import com.dorlelio.easyreader.ui.library_books.LibraryBooksFragment;
import com.dorlelio.easyreader.ui.library_categories.LibraryCategoriesFragment;
import com.dorlelio.easyreader.ui.library_categories.LoginToLibraryFragment;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.manage_libraries.LibraryInformationActivity;
import com.dorlelio.easyreader.ui.manage_libraries.ManageLibrariesListFragment;
import com.dorlelio.easyreader.ui.my_texts.MyTextsFragment;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment;
import com.dorlelio.easyreader.ui.newspapers.EditionsFragment;
import com.dorlelio.easyreader.ui.newspapers.MyNewspapersFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.AddSubscriptionActivity;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.ChooseLibraryForNewspaperFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.MagazineCategoryFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.SelectMagazineToSubscsribeFragment;
import com.dorlelio.easyreader.ui.splash.SplashActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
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
public interface TestComponent extends AppComponent {
    // Redeclaring the AppComponent methods with @Override makes the compiler check that each
    // signature still matches the parent. Dagger injects by the declared parameter type, so
    // passing a subclass of BookInformationActivity fills only the members known to this type and
    // its supertypes.
    @Override
    void inject(BookInformationActivity activity);

    // Fragments go through the same mechanism as activities: the instance passed in has its fields
    // set in place, and nothing is returned.
    @Override
    void inject(BookReaderFragment fragment);

    @Override
    void inject(AddVoiceActivity activity);

    @Override
    void inject(AudioSettingsFragment fragment);

    @Override
    void inject(AudioSettingsTabletDialogFragment fragment);

    @Override
    void inject(LexiconActivity activity);

    @Override
    void inject(VoiceSettingsActivity activity);

    @Override
    void inject(BookNavigationActivity activity);

    @Override
    void inject(TabHeadingsFragment fragment);

    @Override
    void inject(TabNotesFragment fragment);

    @Override
    void inject(TabPagesFragment fragment);

    @Override
    void inject(SearchBookFragment fragment);

    @Override
    void inject(CreateEditNoteActivity activity);

    @Override
    void inject(ImportContentActivity activity);

    @Override
    void inject(LibraryBooksFragment fragment);

    @Override
    void inject(LibraryCategoriesFragment fragment);

    @Override
    void inject(LoginToLibraryFragment fragment);

    // The drawer host activity is injected through its own method, separate from the fragments it
    // shows, so each of those fragments needs its own inject call as well.
    @Override
    void inject(MainActivity activity);

    @Override
    void inject(LibraryInformationActivity activity);

    @Override
    void inject(ManageLibrariesListFragment fragment);

    @Override
    void inject(MyTextsFragment fragment);

    @Override
    void inject(MyBooksFragment fragment);

    @Override
    void inject(EditionsFragment fragment);

    @Override
    void inject(MyNewspapersFragment fragment);

    // This declaration has no @Override, so the compiler does not check it against AppComponent.
    // It still becomes a members-injection method of the generated component.
    void inject(AddSubscriptionActivity activity);

    @Override
    void inject(ChooseLibraryForNewspaperFragment fragment);

    @Override
    void inject(MagazineCategoryFragment fragment);

    @Override
    void inject(SelectMagazineToSubscsribeFragment fragment);

    // As with every method here, calling it more than once on the same activity simply sets the
    // fields again from the same component.
    @Override
    void inject(SplashActivity activity);
}
