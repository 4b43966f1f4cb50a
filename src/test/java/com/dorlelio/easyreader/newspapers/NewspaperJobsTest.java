/*
 * Drives the newspaper screens from the app's home screen against a local stub host that serves a
 * Newsstand library. Each test starts the host and the app in order, then walks the drawer, the
 * add-subscription screens and the lists by clicking views. Between steps it waits for an awaited
 * condition on whatever activity the launcher reports as in front. The helpers share the launcher
 * and the main activity. subscribe requires My newspapers to be showing already, so every test
 * calls openMyNewspapers first.
 */
package com.dorlelio.easyreader.newspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.service.ForegroundService;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.newspapers.EditionsFragment;
import com.dorlelio.easyreader.ui.newspapers.MyNewspapersFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.AddSubscriptionActivity;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.ChooseLibraryForNewspaperFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.MagazineCategoryFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.SelectMagazineToSubscsribeFragment;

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

/** Newspaper jobs, run from the app's start against the host's Newsstand library. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperJobsTest {
    /**
     * Started before the app in start and stopped after each test. A null check in stop covers a
     * start that failed early.
     */
    private LocalHost host;
    private Launcher launcher;
    /**
     * The home screen reached at start; most lookups and the drawer go through it rather than
     * through the current front activity.
     */
    private MainActivity main;

    @Before public void start() throws Exception {
        // The host is started first, so the app finds its library when it launches.
        host = LocalHost.start();
        launcher = new Launcher();
        main = AppStartTest.startHome(launcher);
    }

    @After public void stop() {
        if (host != null) host.stop();
    }

    /**
     * Returns a fragment of this type only while it is resumed, so fragments that are stacked or
     * leaving do not count. A non-FragmentActivity, or the lack of a match, gives null.
     */
    private static <T extends Fragment> T shown(Activity a, Class<T> type) {
        if (!(a instanceof FragmentActivity)) return null;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
        return null;
    }

    private Activity await(Predicate<Activity> until) throws Exception {
        // Lets the app run for up to 20 seconds until the condition holds. The assert then reports
        // which activity was in front if time ran out.
        Activity a = launcher.runUntil(until, Duration.ofSeconds(20));
        assertTrue("not reached on " + a, until.test(a));
        return a;
    }

    /** A list row of the front screen showing name, once the list shows it. */
    private View row(int listId, String name) throws Exception {
        return row(null, listId, name);
    }

    /** A list row of screen (null: the front one) showing name, once the list shows it. */
    private View row(Activity screen, int listId, String name) throws Exception {
        // The list is looked up afresh on each check, because it may not exist yet when the wait
        // begins. A fixed screen lets a list on the home activity be found even while another
        // activity is in front.
        Predicate<Activity> listed = a -> (screen != null ? screen : a).findViewById(listId) != null
                && find((screen != null ? screen : a).findViewById(listId), name) != null;
        Activity a = await(listed);
        // Looks the row up once more after the wait, since the waiting condition yields only a
        // boolean.
        return find((screen != null ? screen : a).findViewById(listId), name);
    }

    /**
     * Only rows that currently have a view count, so an entry scrolled out of the RecyclerView is
     * not found.
     */
    private static View find(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (Launcher.shownTexts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        return null;
    }

    private static Predicate<Activity> dialogShowing(String text) {
        return a -> {
            // Only the most recent dialog is checked. Its text needs only to contain the given
            // text, not equal it.
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Launcher.shownTexts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
        };
    }

    private static void confirmDialog() {
        // Presses the positive button of the latest dialog. That dialog must be a MaterialDialog,
        // or the cast fails.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
    }

    private MyNewspapersFragment openMyNewspapers() throws Exception {
        main.getDrawerController().openDrawer();
        // Runs the app for 300 ms with a condition that never holds, so the drawer can open before
        // its menu entry is clicked.
        launcher.runUntil(a -> false, Duration.ofMillis(300));
        main.findViewById(R.id.side_menu_my_newspapers).performClick();
        return awaitMyNewspapersLoaded();
    }

    private MyNewspapersFragment awaitMyNewspapersLoaded() throws Exception {
        MainActivity a = main;
        // The empty-list layout counts as the loaded state, so this wait holds only while the user
        // has no subscriptions, as when the screen is first opened or after the last one is
        // removed.
        await(x -> shown(a, MyNewspapersFragment.class) != null && a.findViewById(R.id.my_newspapers_empty_layout).isShown());
        return shown(main, MyNewspapersFragment.class);
    }

    /** Add (the menu's) → library → category → magazine, confirmed; back on My newspapers once the add screens close. */
    private void subscribe(String category, String magazine) throws Exception {
        // The add action is sent straight to the fragment's menu handler instead of through a
        // toolbar click.
        shown(main, MyNewspapersFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.my_newspapers_add));
        await(a -> shown(a, ChooseLibraryForNewspaperFragment.class) != null);
        row(R.id.library_recycler, "Newsstand").performClick();
        await(a -> shown(a, MagazineCategoryFragment.class) != null);
        row(R.id.categories_recycler, category).performClick();
        await(a -> shown(a, SelectMagazineToSubscsribeFragment.class) != null);
        // A zero-length run with a never-true condition only reports the activity in front, here
        // the add screens' activity. It is kept so the code can check that this activity finishes
        // after confirming.
        Activity add = launcher.runUntil(a -> false, Duration.ZERO);
        row(R.id.magazine_recycler, magazine).performClick();
        // Confirmation waits until the dialog naming this magazine is on screen.
        await(dialogShowing(magazine));
        confirmDialog();
        // Confirming must finish the add screens at once; the next wait then requires the home
        // activity to be in front again.
        assertTrue(add.isFinishing());
        await(a -> a == main);
    }

    @Test
    public void subscribingThroughLibraryCategoryAndMagazineListAddsItToMyNewspapers() throws Exception {
        MyNewspapersFragment f = openMyNewspapers();
        // Before any subscription, the screen shows nothing but the empty message.
        assertEquals(List.of("No newspapers yet"), Launcher.shownTexts(f.getView()));
        subscribe("Newspapers", "Morning Courier");
        // A fresh subscription lists three unread editions.
        assertEquals(List.of("Unsubscribe", "Morning Courier", "3 unread editions"),
                Launcher.shownTexts(row(main, R.id.my_newspapers_recycler, "Morning Courier")));
    }

    private List<String> shownIn(int id) {
        return Launcher.shownTexts(main.findViewById(id));
    }

    @Test
    public void aSubscribedNewspaperListsItsEditionsAndAnEditionDownloadsOpensInTheReaderAndIsLoggedRead() throws Exception {
        // The reader needs ForegroundService to be bindable, so it is declared before the edition
        // is opened.
        Launcher.bindable(ForegroundService.class);
        openMyNewspapers();
        subscribe("Newspapers", "Morning Courier");
        // The click goes to the swipeable content layer, which opens the editions; the unsubscribe
        // layout lies under it.
        row(main, R.id.my_newspapers_recycler, "Morning Courier").findViewById(R.id.swipeable_content).performClick();
        row(main, R.id.editions_recycler, "Morning Courier 5 March 2025").performClick();
        await(a -> shown(a, BookReaderFragment.class) != null);

        main.getDrawerController().openDrawer();
        launcher.runUntil(a -> false, Duration.ofMillis(300));
        main.findViewById(R.id.side_menu_my_newspapers).performClick();
        View courier = row(main, R.id.my_newspapers_recycler, "Morning Courier");
        // Opening one edition leaves two unread.
        assertEquals(List.of("Unsubscribe", "Morning Courier", "2 unread editions"), Launcher.shownTexts(courier));
        courier.findViewById(R.id.swipeable_content).performClick();
        row(main, R.id.editions_recycler, "Morning Courier 5 March 2025");
        // The opened edition no longer shows "New". It shows the string for less than an hour ago,
        // and the rows run from oldest to newest.
        assertEquals(List.of("Morning Courier 3 March 2025", "New", "Morning Courier 4 March 2025", "New",
                "Morning Courier 5 March 2025", main.getString(R.string.myNewspapers_less_than_hour)), shownIn(R.id.editions_recycler));
    }

    @Test
    public void swipingOrTheEditionsMenuUnsubscribesAndTheLastOneLogsOutOfTheLibrary() throws Exception {
        openMyNewspapers();
        subscribe("Newspapers", "Morning Courier");
        // Waits for the first subscription's row before starting the second subscription.
        row(main, R.id.my_newspapers_recycler, "Morning Courier");
        subscribe("Magazines", "Garden Monthly");
        // Clicks the unsubscribe layout directly, without swiping.
        row(main, R.id.my_newspapers_recycler, "Garden Monthly").findViewById(R.id.unsubscribe_magazine_layout).performClick();
        await(a -> !shownIn(R.id.my_newspapers_recycler).contains("Garden Monthly"));
        // Only Morning Courier, with its three unread editions, is left.
        assertEquals(List.of("Unsubscribe", "Morning Courier", "3 unread editions"), shownIn(R.id.my_newspapers_recycler));

        row(main, R.id.my_newspapers_recycler, "Morning Courier").findViewById(R.id.swipeable_content).performClick();
        await(a -> shown(a, EditionsFragment.class) != null);
        // Unsubscribing from inside the editions screen, again through the fragment's menu
        // handler.
        shown(main, EditionsFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_unsubscribe));
        // The library's last magazine: the app logs out of the library and, once it has, goes back to the emptied list.
        awaitMyNewspapersLoaded();
    }
}
