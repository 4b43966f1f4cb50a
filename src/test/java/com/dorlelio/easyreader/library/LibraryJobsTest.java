/*
 * Runs the library screens end to end under Robolectric against the local host's catalogue of two
 * libraries, "Open Shelf" and "Reading Club Library", the second with a notice and a login. Before
 * each test, home() starts the host and brings the app to its home screen through
 * AppStartTest.startHome. Steps act on views and dialogs and then call await, which runs the
 * launcher until a predicate on the front activity holds and fails otherwise. Views are found by
 * the texts they show, through Launcher.shownTexts. drawerLibraries must run before openLibrary,
 * since it opens the drawer whose rows openLibrary taps.
 */
package com.dorlelio.easyreader.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.service.DataSyncService;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity;
import com.dorlelio.easyreader.ui.library_books.LibraryBooksFragment;
import com.dorlelio.easyreader.ui.library_categories.LibraryCategoriesFragment;
import com.dorlelio.easyreader.ui.library_categories.LoginToLibraryFragment;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.manage_libraries.LibraryInformationActivity;
import com.dorlelio.easyreader.ui.manage_libraries.ManageLibrariesListFragment;
import com.dorlelio.easyreader.ui.server_message.ServerMessageActivity;
import com.dorlelio.easyreader.ui.settings.AdvanceSearchActivity;
import com.dorlelio.easyreader.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import stubs.android.Launcher;
import stubs.host.LocalHost;

/** The libraries' jobs from the app's home screen, against the local host's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    /**
     * Its base URL is used to build the library links the screens are expected to show.
     */
    private LocalHost host;
    private Launcher launcher;
    private MainActivity main;

    @Before public void home() throws Exception {
        host = LocalHost.start();
        launcher = new Launcher();
        main = AppStartTest.startHome(launcher);
    }

    @After public void stop() {
        host.stop();
    }

    /**
     * Accepts a MainActivity holding a resumed fragment of the given type.
     */
    private static Predicate<Activity> showing(Class<? extends Fragment> type) {
        return a -> a instanceof MainActivity && shown((MainActivity) a, type) != null;
    }

    /**
     * isInstance checks the type before the cast, so the unchecked warning is suppressed; the
     * method returns the first resumed match, or null.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(MainActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isResumed()) return (T) f;
        return null;
    }

    private void await(Predicate<Activity> until) throws Exception {
        // runUntil returns the activity in front when it stops, so testing the predicate again
        // turns a 20-second timeout into a failure that names that activity.
        Activity front = launcher.runUntil(until, Duration.ofSeconds(20));
        assertTrue("not reached, front: " + front, until.test(front));
    }

    private List<String> drawerLibraries() throws Exception {
        // Robolectric draws no frames, so the drawer's slide-in never settles: it is opened at once, as a swipe ends.
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The 300 ms run lets the library rows fill in before their texts are read, for example
        // ["Open Shelf", "Reading Club Library"].
        launcher.runUntil(a -> false, Duration.ofMillis(300));
        return Launcher.shownTexts(main.findViewById(R.id.layout_for_libraries));
    }

    private void openLibrary(String name) throws Exception {
        ViewGroup rows = main.findViewById(R.id.layout_for_libraries);
        // Clicks each row whose texts contain name; if none matches, nothing is clicked and the
        // caller's next await fails.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (Launcher.shownTexts(rows.getChildAt(i)).contains(name)) rows.getChildAt(i).performClick();
        // The app closes the drawer on the new screen; its slide-out never ends without frames, so it is ended here.
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
    }

    private static Predicate<Activity> dialogShowing(String text) {
        return a -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Matches on a substring of any text in the latest dialog, and only while that dialog
            // is still showing.
            return d != null && d.isShowing() && Launcher.shownTexts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
        };
    }

    private static void dismissDialog() {
        // Closes the latest dialog without pressing any of its buttons.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void manageLibrariesSwitchesALibraryOutOfTheDrawerAndBackAndShowsItsInformation() throws Exception {
        // Opening the drawer puts the manage-libraries item on screen to be clicked.
        drawerLibraries();
        main.findViewById(R.id.side_menu_lib_manage_libraries).performClick();
        await(showing(ManageLibrariesListFragment.class));
        RecyclerView list = main.findViewById(R.id.manage_libraries_recycler);
        // Gives the list 300 ms to lay out its rows before they are searched.
        launcher.runUntil(a -> false, Duration.ofMillis(300));
        View club = row(list, "Reading Club Library");

        ((android.widget.CompoundButton) club.findViewById(R.id.switch_library_chosen_by_user)).setChecked(false);
        // Unchecking the switch is expected to disable the provider with id "reading-club" and
        // remove it from the drawer.
        assertFalse(DataSyncService.isProviderEnabled(StringUtils.toA("reading-club")));
        assertEquals(List.of("Open Shelf"), drawerLibraries());
        ((android.widget.CompoundButton) club.findViewById(R.id.switch_library_chosen_by_user)).setChecked(true);
        // Checking it again restores the library in its place after Open Shelf.
        assertEquals(List.of("Open Shelf", "Reading Club Library"), drawerLibraries());

        // Tapping a row opens the library's information screen, which is expected to show its web
        // link and its description.
        row(list, "Open Shelf").performClick();
        await(a -> a instanceof LibraryInformationActivity
                && Launcher.shownTexts(a.getWindow().getDecorView()).containsAll(List.of(
                        host.base + "web/libraries/open-shelf", "Free books in English and Swedish, open to everyone.")));
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (Launcher.shownTexts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        // Fails with the texts actually shown, so a missing row is reported along with what was
        // listed instead.
        throw new AssertionError(name + " not listed: " + Launcher.shownTexts(list));
    }

    @Test
    public void aLibraryWithLoginShowsItsNoticeRefusesEmptyAndWrongLoginsAndOpensOnTheRightOne() throws Exception {
        drawerLibraries();
        openLibrary("Reading Club Library");
        // This library first shows its lending notice; only after that dialog closes does the
        // login screen appear.
        await(dialogShowing("Books are lent for 21 days, at most 2 at a time."));
        dismissDialog();
        await(showing(LoginToLibraryFragment.class));

        // Empty fields, then a wrong password, then the right one: each attempt reuses the same
        // button, and each error dialog is dismissed before the next attempt.
        main.findViewById(R.id.button_login).performClick();
        await(dialogShowing(main.getString(R.string.general_login_login_fields_empty)));
        dismissDialog();

        ((EditText) main.findViewById(R.id.library_login_username)).setText("reader");
        ((EditText) main.findViewById(R.id.library_login_password)).setText("wrong");
        main.findViewById(R.id.button_login).performClick();
        await(dialogShowing(main.getString(R.string.general_login_error_title)));
        dismissDialog();

        ((EditText) main.findViewById(R.id.library_login_password)).setText("reader-pass");
        main.findViewById(R.id.button_login).performClick();
        await(showing(LibraryCategoriesFragment.class));
    }

    private List<String> shownIn(int id) {
        return Launcher.shownTexts(main.findViewById(id));
    }

    @Test
    public void categoriesListTheCatalogueWithItsSubLevelsAndADynamicMenuAnsweredByTheEngine() throws Exception {
        drawerLibraries();
        openLibrary("Open Shelf");
        // Waits for "Browse", the last of the top-level rows, before the whole list is compared.
        await(a -> showing(LibraryCategoriesFragment.class).test(a) && shownIn(R.id.categories_recycler).contains("Browse"));
        // The default search category is the search bar above the list, not a row of it.
        assertEquals(List.of("Fiction", "Non-fiction", "In Swedish", "Browse"), shownIn(R.id.categories_recycler));
        assertTrue(main.findViewById(R.id.library_search_bar).isShown());

        tapCategory("Browse");
        await(a -> shownIn(R.id.categories_recycler).equals(List.of("All books", "By author", "By word")));
        tapCategory("By author");
        await(a -> shownIn(R.id.categories_recycler).equals(List.of("Mara Linde", "Elsa Berg")));
        // From the authors' level, the back button is expected to bring back the top level, the
        // list that holds "Fiction".
        main.findViewById(R.id.category_back_button).performClick();
        await(a -> shownIn(R.id.categories_recycler).contains("Fiction"));
        // Walking the path again works because tapCategory waits for each level's row before
        // tapping it.
        tapCategory("Browse");
        tapCategory("By author");
        tapCategory("Mara Linde");
        await(booksListed(List.of("The Lighthouse Keeper")));
        assertEquals(List.of("The Lighthouse Keeper"), titles());
    }

    private void tapCategory(String name) throws Exception {
        // Waits for both the categories screen and the row, so a tap always lands on the level
        // that has just loaded.
        await(a -> showing(LibraryCategoriesFragment.class).test(a) && shownIn(R.id.categories_recycler).contains(name));
        row(main.findViewById(R.id.categories_recycler), name).performClick();
    }

    private Predicate<Activity> booksListed(List<String> titles) {
        // containsAll lets other titles be listed too; titles() is used where the exact list
        // matters.
        return a -> showing(LibraryBooksFragment.class).test(a) && shownIn(R.id.books_recycler).containsAll(titles);
    }

    private List<String> titles() {
        List<String> shown = shownIn(R.id.books_recycler);
        // Keeps only the catalogue's known book titles, in the order shown, so author lines and
        // other row texts drop out.
        shown.retainAll(List.of("The Lighthouse Keeper", "Notes on Rivers", "A Small Garden", "Sommarljus"));
        return shown;
    }

    private void search(String text) {
        EditText box = main.findViewById(R.id.search_edittext);
        box.setText(text);
        // Sends the search action as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchesFindOnlyMatchingTitlesOrShowTheEmptyStateAndACategoryListsItsBooksPageByPage() throws Exception {
        drawerLibraries();
        openLibrary("Open Shelf");
        await(a -> showing(LibraryCategoriesFragment.class).test(a) && shownIn(R.id.categories_recycler).contains("Browse"));
        search("garden");
        await(booksListed(List.of("A Small Garden")));
        assertEquals(List.of("A Small Garden"), titles());

        search("zebra");
        String none = main.getString(R.string.general_no_book_found);
        // A word matching no title is expected to show the placeholder with the no-book-found
        // text.
        await(a -> main.findViewById(R.id.placeholder_title).isShown() && shownIn(R.id.placeholder_view).contains(none));

        // Going back from the results returns to the categories, where Browse can be tapped again.
        main.getOnBackPressedDispatcher().onBackPressed();
        tapCategory("Browse");
        tapCategory("All books");
        // Open Shelf serves three books a page: the fourth comes with page 2, asked for as the list's end shows.
        await(booksListed(List.of("The Lighthouse Keeper")));
        assertFalse(titles().contains("Sommarljus"));
        RecyclerView list = main.findViewById(R.id.books_recycler);
        // Scrolls to the last position held so far: with three books on the first page, that is
        // position 2.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(booksListed(List.of("Sommarljus")));

        // Turned, the activity is made again: the category's list comes back instead of My Books.
        main.recreate();
        // recreate makes a new MainActivity; main is switched to the first front activity that
        // differs from the old one, so later helpers read the new screen.
        main = (MainActivity) launcher.runUntil(a -> a != main, Duration.ofSeconds(5));
        await(booksListed(List.of("The Lighthouse Keeper")));
    }

    @Test
    public void theAccessNoticeLinksToTheLibrarysRulesAndADownloadTheLibraryRefusesShowsItsMessage() throws Exception {
        drawerLibraries();
        openLibrary("Reading Club Library");
        await(dialogShowing("Books are lent for 21 days, at most 2 at a time."));
        // The notice's positive button opens the rules link outside the app, where the launcher
        // records it in elsewhere.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        await(a -> !launcher.elsewhere.isEmpty());
        assertEquals(host.base + "web/libraries/reading-club/rules", launcher.elsewhere.get(0).getDataString());
        await(showing(LoginToLibraryFragment.class));
        ((EditText) main.findViewById(R.id.library_login_username)).setText("reader");
        ((EditText) main.findViewById(R.id.library_login_password)).setText("reader-pass");
        main.findViewById(R.id.button_login).performClick();
        // After login this library's top level lists "All books" directly.
        tapCategory("All books");
        await(a -> showing(LibraryBooksFragment.class).test(a) && shownIn(R.id.books_recycler).contains("The Clockmaker's Apprentice"));
        row(main.findViewById(R.id.books_recycler), "The Clockmaker's Apprentice").performClick();
        await(a -> a instanceof BookInformationActivity && a.findViewById(R.id.book_action_download_book_layout).isShown());

        // Not on loan: the library refuses the file and the engine's download fails with the library's message.
        launcher.runUntil(a -> false, Duration.ZERO).findViewById(R.id.book_action_download_book_layout).performClick();
        // The expected title is serverMessage_title followed by two spaces and the library's name,
        // with the library's message and its web link shown below it.
        await(a -> a instanceof ServerMessageActivity && Launcher.shownTexts(a.getWindow().getDecorView()).containsAll(List.of(
                main.getString(R.string.serverMessage_title) + "  Reading Club Library", "the book is not on loan to you",
                host.base + "web/libraries/reading-club")));
    }

    @Test
    public void loggingOutFromTheCategoriesMenuMakesTheNextOpenAskForTheLoginAgain() throws Exception {
        drawerLibraries();
        openLibrary("Reading Club Library");
        await(dialogShowing("Books are lent for 21 days, at most 2 at a time."));
        dismissDialog();
        await(showing(LoginToLibraryFragment.class));
        ((EditText) main.findViewById(R.id.library_login_username)).setText("reader");
        ((EditText) main.findViewById(R.id.library_login_password)).setText("reader-pass");
        main.findViewById(R.id.button_login).performClick();
        await(showing(LibraryCategoriesFragment.class));

        // The logout item is sent straight to the fragment as a RoboMenuItem; the confirmation
        // dialog is expected to name the user "reader".
        shown(main, LibraryCategoriesFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.library_logout));
        await(dialogShowing("reader"));
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        // Once the categories screen is gone, opening the library again must show the notice and
        // the login screen once more.
        await(a -> !showing(LibraryCategoriesFragment.class).test(a));

        drawerLibraries();
        openLibrary("Reading Club Library");
        await(dialogShowing("Books are lent for 21 days, at most 2 at a time."));
        dismissDialog();
        await(showing(LoginToLibraryFragment.class));
    }

    /** Taps the clickable view holding the shown text, as a finger on that row would. */
    private static boolean tap(View v, String text) {
        // Needs an exact text match; from that TextView it climbs through the parents and clicks
        // the first one that has a click listener.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
                if (p.hasOnClickListeners()) return p.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void advancedSearchFiltersTheBooksListedToTheChosenLanguage() throws Exception {
        drawerLibraries();
        openLibrary("Open Shelf");
        tapCategory("Browse");
        tapCategory("All books");
        await(booksListed(List.of("The Lighthouse Keeper")));
        main.findViewById(R.id.advance_search_button).performClick();
        // The "Format" row shows that the settings list has filled in.
        await(a -> a instanceof AdvanceSearchActivity && Launcher.shownTexts(a.findViewById(R.id.settings_recycler)).contains("Format"));
        Activity advanced = launcher.runUntil(a -> false, Duration.ZERO);
        assertTrue(tap(advanced.findViewById(R.id.settings_recycler), "Language"));
        await(dialogShowing("Swedish"));
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Swedish"));
        // Saving through the menu returns to main, where only the Swedish title, Sommarljus, may
        // remain listed.
        advanced.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        await(a -> a == main && titles().equals(List.of("Sommarljus")));
    }

    @Test
    public void aHiddenInputMenuAsksTheUserAndTheEngineListsTheBooksMatchingTheAnswer() throws Exception {
        drawerLibraries();
        openLibrary("Open Shelf");
        tapCategory("Browse");
        tapCategory("By word");
        // The input message view marks the dialog that the By word menu opens to ask for a word.
        await(a -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.md_input_message) != null);
        MaterialDialog asked = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(asked).setText("river");
        // The answer "river" is confirmed, and the engine is expected to list only "Notes on
        // Rivers".
        DialogActionExtKt.getActionButton(asked, WhichButton.POSITIVE).performClick();
        await(booksListed(List.of("Notes on Rivers")));
        assertEquals(List.of("Notes on Rivers"), titles());
    }
}
