/*
 * Robolectric tests that start the app and drive it through the drawer to My Books, library book
 * pages, downloads, loans, sync and previews, all against a local host started before each test
 * and stopped after it. Each test gets a new launcher and main activity from the setup method and
 * steps through the app with helpers such as openMyBooks, bookInfo, download and borrow. Most of
 * these helpers first return to the main activity with backToMain, so tests can call them in any
 * order. Every wait goes through await, which runs the launcher until a condition holds on the
 * front activity and, if it never holds, fails with the texts then on screen. Dialogs and toasts
 * are read from Robolectric's record of the latest one shown.
 */
package com.dorlelio.easyreader.mybooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.EasyReaderApp;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.service.ForegroundService;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment;
import com.dorlelio.easyreader.ui.server_message.ServerMessageActivity;
import com.dorlelio.easyreader.ui.settings.SortSettingsActivity;
import com.dorlelio.easyreader.utils.Constants;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.MediaUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubs.android.Browser;
import stubs.android.Launcher;
import stubs.host.LocalHost;

/** My Books, book information and downloads, from the app's start against the local host. */
@RunWith(RobolectricTestRunner.class)
public class MyBooksJobsTest {
    /**
     * Started before each test and stopped after it; tests reach into its parts (dolphinId,
     * dataSync, library) to set up or check the server's side.
     */
    private LocalHost host;
    /**
     * Runs the app's activities for the tests; runUntil returns the front activity, and elsewhere
     * holds the intents read by tests that expect a browser to open.
     */
    private Launcher launcher;
    /**
     * The home activity from AppStartTest.startHome; most helpers look views up in it, so they
     * need it to be the front activity.
     */
    private MainActivity main;

    /**
     * The host is started before the app, so it is already up while startHome runs;
     * ForegroundService is registered as bindable before startHome for the same reason.
     */
    @Before public void start() throws Exception {
        host = LocalHost.start();
        launcher = new Launcher();
        Launcher.bindable(ForegroundService.class);
        main = AppStartTest.startHome(launcher);
    }

    @After public void stop() throws Exception {
        host.stop();
    }

    /**
     * Climbs from a view such as a text label to its nearest clickable ancestor and clicks that;
     * if no ancestor is clickable, the topmost View parent gets the click.
     */
    static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Runs the launcher until the condition holds on the front activity or 20 seconds pass, then
     * asserts the condition again on that activity and returns it for the caller to cast.
     */
    private Activity await(Predicate<Activity> until) throws Exception {
        Activity front = launcher.runUntil(until, Duration.ofSeconds(20));
        // The latest dialog may already be dismissed, so its texts go into the failure message
        // only while it is showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("not reached, front: " + front + " " + Launcher.shownTexts(front.getWindow().getDecorView()) + ", dialog: "
                + (d != null && d.isShowing() ? Launcher.shownTexts(d.getWindow().getDecorView()) : "none") + ", toast: " + ShadowToast.getTextOfLatestToast(), until.test(front));
        return front;
    }

    /**
     * The condition is never true, so this always runs the full 500 ms and lets queued work such
     * as layout and list binding finish; it asserts nothing.
     */
    private void settle() throws Exception {
        launcher.runUntil(a -> false, Duration.ofMillis(500));
    }

    /** Drawer, My Books: the home of the books on the device. */
    private MyBooksFragment openMyBooks() throws Exception {
        // The drawer belongs to the main activity, so any Book information screen on top is closed
        // first.
        backToMain();
        // Passing false opens the drawer without animation, so its items can be clicked without
        // running frames first.
        drawer().openDrawer(GravityCompat.START, false);
        click(main.findViewById(R.id.side_menu_my_books));
        drawer().closeDrawer(GravityCompat.START, false);
        // Waits until the fragment is resumed with a view; the settle after it gives its list time
        // to fill.
        await(a -> myBooks() != null);
        settle();
        return myBooks();
    }

    private void backToMain() throws Exception {
        // An always-true condition with no time allowed just reports which activity is in front.
        Activity front = launcher.runUntil(a -> true, Duration.ZERO);
        if (front != main) { // back from Book information
            front.finish();
            await(a -> a == main);
        }
    }

    private DrawerLayout drawer() {
        return main.findViewById(R.id.drawer_layout);
    }

    /**
     * Returns null until a My Books fragment is both resumed and has a view, so a fragment still
     * being added or no longer resumed never counts.
     */
    private MyBooksFragment myBooks() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MyBooksFragment && f.isResumed() && f.getView() != null) return (MyBooksFragment) f;
        return null;
    }

    /**
     * Returns null when the list is missing, not a group or hidden; otherwise returns the first
     * child whose shown texts include one equal to the text, not just containing it.
     */
    private View listed(int list, String text) {
        View v = main.findViewById(list);
        if (!(v instanceof ViewGroup) || !v.isShown()) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++)
            if (Launcher.shownTexts(g.getChildAt(i)).contains(text)) return g.getChildAt(i);
        return null;
    }

    /** false, after scrolling a list on to its next rows (only the rows on screen are its children). */
    private static boolean scrolledOn(View list) {
        // Scrolls a shown RecyclerView down by 200 px and always returns false, so in a wait
        // written as found-or-scrolledOn each pass without the row scrolls on, and only the row
        // being found ends the wait.
        if (list instanceof RecyclerView && list.isShown()) list.scrollBy(0, 200);
        return false;
    }

    /** Drawer, the library, its category, the book's row: Book information. */
    private BookInformationActivity bookInfo(String library, String category, String title) throws Exception {
        backToMain();
        drawer().openDrawer(GravityCompat.START, false);
        await(a -> listed(R.id.layout_for_libraries, library) != null);
        // The row is looked up again instead of reused from the wait, since only its presence was
        // checked there.
        listed(R.id.layout_for_libraries, library).performClick();
        drawer().closeDrawer(GravityCompat.START, false);
        await(a -> listed(R.id.categories_recycler, category) != null);
        listed(R.id.categories_recycler, category).performClick();
        // A book further down than the rows on screen is reached by scrolling 200 px on each pass
        // of the wait.
        await(a -> listed(R.id.books_recycler, title) != null || scrolledOn(main.findViewById(R.id.books_recycler)));
        // Lets the last scroll and layout finish before the found row is clicked.
        settle();
        listed(R.id.books_recycler, title).performClick();
        // The title view being shown marks the page as loaded, not just the activity as started.
        return (BookInformationActivity) await(a -> a instanceof BookInformationActivity && shown(a, R.id.book_information_title));
    }

    /**
     * False both when the activity has no view with that id and when the view is hidden.
     */
    private static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    /** Downloads an Open Shelf book from its Book information. */
    private BookInformationActivity download(String category, String title) throws Exception {
        BookInformationActivity info = bookInfo("Open Shelf", category, title);
        // The open action taking the place of the download action marks the download as finished.
        await(a -> shown(a, R.id.book_action_download_book_layout));
        info.findViewById(R.id.book_action_download_book_layout).performClick();
        await(a -> shown(a, R.id.book_action_open_book_layout));
        return info;
    }

    /**
     * True only on the main activity, with the reader fragment current and the session's reader
     * content titled exactly as given.
     */
    private boolean reading(Activity a, String title) {
        return a == main && main.getCurrentFragment() instanceof BookReaderFragment && main.getSessionModel().getCurrentReaderContent() != null
                && title.equals(main.getSessionModel().getCurrentReaderContent().getTitle());
    }

    /**
     * Matches a substring of any shown text in the latest dialog, unlike listed, which needs an
     * exact text.
     */
    private static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Launcher.shownTexts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /** Borrows a Reading Club book from its Book information (the app then goes back to the library). */
    private void borrow(String title) throws Exception {
        // Only taps borrow and does not wait; each caller waits for the outcome it expects, a
        // return to the library or a refusal dialog.
        BookInformationActivity info = bookInfo("Reading Club Library", "All books", title);
        await(a -> shown(a, R.id.book_action_borrow_book_layout));
        info.findViewById(R.id.book_action_borrow_book_layout).performClick();
    }

    /**
     * Null unless the latest dialog is a MaterialDialog that is showing, so a wait written as
     * dialog() != null ends as soon as a confirmation appears.
     */
    private static MaterialDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() ? (MaterialDialog) d : null;
    }

    @Test public void myBooksWithNoBooksShowsTheEmptyState() throws Exception {
        View root = openMyBooks().getView();
        await(a -> root.findViewById(R.id.my_books_empty_layout).isShown());
        // With no books, the empty layout takes the list's place, so the list must be hidden.
        assertFalse(root.findViewById(R.id.my_books_recycler).isShown());
    }

    @Test public void myBooksListsTheDownloadedBooksWithTitleAndAuthor() throws Exception {
        download("Fiction", "The Lighthouse Keeper");
        openMyBooks();
        await(a -> listed(R.id.my_books_recycler, "The Lighthouse Keeper") != null);
        assertTrue(Launcher.shownTexts(listed(R.id.my_books_recycler, "The Lighthouse Keeper")).contains("Mara Linde"));
        assertFalse(main.findViewById(R.id.my_books_empty_layout).isShown());
    }

    /**
     * Reads the book_title of each row on screen, in list order; the isShown check makes the
     * result empty while the list is hidden, such as in the empty state.
     */
    private List<String> titles() {
        List<String> titles = new java.util.ArrayList<>();
        ViewGroup list = main.findViewById(R.id.my_books_recycler);
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.book_title)).getText().toString());
        return titles;
    }

    /**
     * Depth-first search for a shown TextView whose whole text equals the given one; returns the
     * first found in child order, or null.
     */
    private static View text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = text(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** The filter button, the sort row, the order's name in its list. */
    private void sortBy(int order) throws Exception {
        // Calls the fragment's menu handler directly with a Robolectric menu item for the filter
        // button, in place of a tap on the toolbar.
        myBooks().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.my_books_filter_button));
        Activity sort = await(a -> a instanceof SortSettingsActivity && text(a.getWindow().getDecorView(), a.getString(R.string.myBooks_sort_options)) != null);
        // Without premium the colour filter offers nothing to choose.
        View colours = text(sort.getWindow().getDecorView(), sort.getString(R.string.colorTag_title));
        while (!colours.isClickable() && colours.getParent() instanceof View && !(colours.getParent() instanceof RecyclerView)) colours = (View) colours.getParent();
        // The climb stops at the direct child of the RecyclerView, so the row itself, not the
        // list, is what must be unclickable and must name the premium requirement.
        assertFalse(colours.isClickable());
        assertTrue(Launcher.shownTexts(colours).contains(sort.getString(R.string.premium_requires_premium)));
        // Opens the dialog of sort orders; the next wait needs the order's name shown in it before
        // that name is clicked.
        click(text(sort.getWindow().getDecorView(), sort.getString(R.string.myBooks_sort_options)));
        await(a -> dialog() != null && text(dialog().getWindow().getDecorView(), sort.getString(order)) != null);
        click(text(dialog().getWindow().getDecorView(), sort.getString(order)));
        // Gives the choice time to be applied before the settings screen is closed and My Books
        // shows the list again.
        settle();
        sort.finish();
        await(a -> a == main);
    }

    @Test public void theSearchBarFiltersByTitleOrAuthorAsTypedAndTheSortSettingsOrderTheList() throws Exception {
        download("Fiction", "The Lighthouse Keeper");
        download("Non-fiction", "Notes on Rivers");
        openMyBooks();
        // Both downloads are listed before any filter is typed.
        await(a -> titles().size() == 2);
        EditText search = main.findViewById(R.id.search_edittext);
        // The lowercase "holm" matches only the author of Notes on Rivers, and "LIGHTHOUSE" only a
        // title, so the filter covers authors as well as titles and ignores case.
        search.setText("holm"); // Peter Holm
        await(a -> titles().equals(List.of("Notes on Rivers")));
        search.setText("LIGHTHOUSE");
        await(a -> titles().equals(List.of("The Lighthouse Keeper")));
        // Clearing the search brings both rows back before the orders are compared.
        search.setText("");
        sortBy(R.string.myBooks_sort_title);
        // By title, "Notes on Rivers" comes before "The Lighthouse Keeper", N before T.
        await(a -> titles().equals(List.of("Notes on Rivers", "The Lighthouse Keeper")));
        sortBy(R.string.myBooks_sort_author); // Mara Linde, Peter Holm
        // By author the order flips: "Mara Linde" sorts before "Peter Holm", M before P, so the
        // names are compared as written, first name first.
        await(a -> titles().equals(List.of("The Lighthouse Keeper", "Notes on Rivers")));
    }

    @Test public void tappingALocalBookOpensItInTheReader() throws Exception {
        download("Fiction", "The Lighthouse Keeper");
        openMyBooks();
        await(a -> listed(R.id.my_books_recycler, "The Lighthouse Keeper") != null);
        // The tap goes to the swipeable content inside the row, which is the part that opens the
        // book.
        listed(R.id.my_books_recycler, "The Lighthouse Keeper").findViewById(R.id.swipeable_content).performClick();
        await(a -> reading(a, "The Lighthouse Keeper"));
    }

    @Test public void removingABookFromMyBooksTakesItOffTheDeviceAndTheList() throws Exception {
        download("Fiction", "The Lighthouse Keeper");
        openMyBooks();
        await(a -> listed(R.id.my_books_recycler, "The Lighthouse Keeper") != null);
        // Lets the row finish its layout before its remove control is clicked.
        settle();
        listed(R.id.my_books_recycler, "The Lighthouse Keeper").findViewById(R.id.remove_my_book_layout).performClick();
        await(a -> dialog() != null);
        // Confirms the removal with the dialog's positive button.
        DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE).performClick();
        await(a -> main.findViewById(R.id.my_books_empty_layout).isShown());
        assertEquals(main.getString(R.string.general_delete_book_ok_message), ShadowToast.getTextOfLatestToast());
        // Opening My Books again shows the removal lasts beyond the list that was on screen.
        openMyBooks();
        await(a -> main.findViewById(R.id.my_books_empty_layout).isShown());
    }

    @Test public void pullToRefreshIsOffWithoutPremium() throws Exception {
        assertFalse(openMyBooks().getView().findViewById(R.id.my_books_refresh).isEnabled());
    }

    /** The user's finger pulls a list down from its top, through the window, and lets go; the spinner then settles. */
    private void pullDown(View list) throws Exception {
        // Twenty-one events step the finger 30 px every 30 ms, from 10 px below the list's top
        // down to 610 px, 50 px in from its left edge; the up event at 630 ms ends the pull.
        int[] at = new int[2];
        list.getLocationInWindow(at);
        View window = main.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        for (int y = 0; y <= 600; y += 30)
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, at[0] + 50, at[1] + 10 + y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 630, MotionEvent.ACTION_UP, at[0] + 50, at[1] + 610, 0));
        // The pull has gone past the trigger distance only if the layout is now refreshing.
        assertTrue(((SwipeRefreshLayout) list).isRefreshing());
        // Robolectric runs a view animation to its end without View.onAnimationEnd, which a drawn frame calls on the spinner.
        View spinner = ReflectionHelpers.getField(list, "mCircleView");
        // Waits until Robolectric has run the spinner's animation to its end before the frame's
        // end callback is called by hand.
        await(a -> spinner.getAnimation() == null);
        ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
    }

    /** Signed in with a premium account, pull-to-refresh in My Books brings the book the account's other device opened. */
    @Test public void withPremiumPullToRefreshBringsTheBooksOpenedOnAnotherDevice() throws Exception {
        // Registers an account on the second DolphinID server in the app's list; the JSON answer
        // carries the user's id and a token for each service.
        HttpURLConnection signUp = Browser.post(Constants.Server.INSTANCE.getDOLPHINID_SERVERS()[1] + "api/register", "email=reader@example.org&password=secret1");
        JsonObject account = JsonParser.parseString(new String(signUp.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String user = account.getAsJsonObject("user").get("id").getAsString();
        // Making the user premium on the host is what turns pull-to-refresh on for this account.
        host.dolphinId.premium.add(user);
        // Plays the account's other device: a direct connection to the second data sync server's
        // recent-books, carrying the account's data sync token, if the answer holds one.
        HttpURLConnection other = (HttpURLConnection) new URL(Constants.Server.INSTANCE.getDATASYNC_SERVERS()[1] + "recent-books").openConnection();
        for (JsonElement token : account.getAsJsonArray("tokens"))
            if (DolphinID.SERVICE_DATASYNC_ID.equals(token.getAsJsonObject().get("serviceId").getAsString()))
                other.setRequestProperty("x-access-token", token.getAsJsonObject().get("token").getAsString());

        // Installed before sign-in so the browser page that the login button sends out can be
        // filled in and followed.
        Browser.install();
        drawer().openDrawer(GravityCompat.START, false);
        click(main.findViewById(R.id.side_menu_account));
        drawer().closeDrawer(GravityCompat.START, false);
        await(a -> shown(a, R.id.button_login_and_logout));
        settle();
        main.findViewById(R.id.button_login_and_logout).performClick();
        // The login button leaves the app; its intent's data is the sign-in page to which the
        // credentials are submitted.
        await(a -> !launcher.elsewhere.isEmpty());
        Browser.follow(Browser.submit(launcher.elsewhere.get(0).getData(), "email=reader@example.org&password=secret1"));
        // The account's email in the main layout marks the sign-in as complete.
        await(a -> a == main && Launcher.shownTexts(main.findViewById(R.id.outer_layout)).contains("reader@example.org"));

        download("Fiction", "The Lighthouse Keeper");
        await(a -> host.dataSync.value(user, "recent-books", "lighthouse-keeper") != null);   // the download's own sync is done,
        launcher.runUntil(x -> false, Duration.ofSeconds(3));                                   // and the list it brought is written
        // HttpURLConnection refuses to give an output stream unless output is turned on first.
        other.setDoOutput(true);
        // Modified is sent in milliseconds and lastRead in seconds, both from the same moment.
        long now = System.currentTimeMillis();
        Map<String, Object> recent = Map.of("id", "notes-on-rivers", "title", "Notes on Rivers", "author", "Peter Holm", "providerid", "open-shelf",
                "mimetype", "text/html", "url", host.base + "library/files/open-shelf/notes-on-rivers/notes-on-rivers.xhtml", "lastRead", now / 1000);
        // The body is an items array with one entry named after the book, whose value is the
        // book's recent-books record.
        other.getOutputStream().write(new Gson().toJson(Map.of("items", List.of(Map.of("name", "notes-on-rivers", "modified", now, "value", recent))))
                .getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request, and 200 means the other device's book is
        // stored on the host.
        assertEquals(200, other.getResponseCode());
        View refresh = openMyBooks().getView().findViewById(R.id.my_books_refresh);
        await(a -> listed(R.id.my_books_recycler, "The Lighthouse Keeper") != null);
        assertTrue(refresh.isEnabled());
        // Before the pull, only the book downloaded here is listed.
        assertEquals(null, listed(R.id.my_books_recycler, "Notes on Rivers"));
        pullDown(refresh);
        // The book the other device opened appears only after the refresh.
        await(a -> listed(R.id.my_books_recycler, "Notes on Rivers") != null);
    }

    @Test public void bookInformationFromALibraryShowsTheBookAndFromMyBooksOffersOpenAndDelete() throws Exception {
        BookInformationActivity info = bookInfo("Open Shelf", "Fiction", "The Lighthouse Keeper");
        await(a -> shown(a, R.id.book_action_download_book_layout));
        // The library's page shows the title, author, description, library, year and publisher as
        // the host serves them.
        assertTrue(Launcher.shownTexts(info.getWindow().getDecorView()).containsAll(List.of("The Lighthouse Keeper", "Mara Linde",
                "A keeper climbs her lighthouse every evening, through storms and letters.", "Open Shelf", "2024", "Harbour Press")));
        assertTrue(shown(info, R.id.iv_book_cover));
        info.findViewById(R.id.book_action_download_book_layout).performClick();
        await(a -> shown(a, R.id.book_action_open_book_layout));
        openMyBooks();
        await(a -> listed(R.id.my_books_recycler, "The Lighthouse Keeper") != null);
        // The arrow in a My Books row opens Book information for the book on the device, where
        // open takes the place of download.
        listed(R.id.my_books_recycler, "The Lighthouse Keeper").findViewById(R.id.arrow_click_icon).performClick();
        BookInformationActivity local = (BookInformationActivity) await(a -> a instanceof BookInformationActivity && shown(a, R.id.book_action_open_book_layout));
        // Removal from the device is a menu item of that page, confirmed in the dialog that
        // follows.
        Shadows.shadowOf(local).clickMenuItem(R.id.book_information_remove_from_device);
        await(a -> dialog() != null);
        DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE).performClick();
        // After the removal the page closes back to the main activity, and My Books is then empty.
        await(a -> a == main);
        openMyBooks();
        await(a -> main.findViewById(R.id.my_books_empty_layout).isShown());
    }

    /**
     * Opens the Reading Club from the drawer without calling backToMain, so the main activity must
     * already be in front.
     */
    private void logInToTheReadingClub() throws Exception {
        drawer().openDrawer(GravityCompat.START, false);
        await(a -> listed(R.id.layout_for_libraries, "Reading Club Library") != null);
        listed(R.id.layout_for_libraries, "Reading Club Library").performClick();
        drawer().closeDrawer(GravityCompat.START, false);
        // The library's lending notice is dismissed before its login form can be used.
        await(a -> dialogSays("Books are lent for 21 days"));
        ShadowDialog.getLatestDialog().dismiss();
        await(a -> shown(a, R.id.library_login_username));
        ((EditText) main.findViewById(R.id.library_login_username)).setText("reader");
        ((EditText) main.findViewById(R.id.library_login_password)).setText("reader-pass");
        main.findViewById(R.id.button_login).performClick();
        // The All books category shows up only once the login has gone through.
        await(a -> listed(R.id.categories_recycler, "All books") != null);
    }

    @Test public void aDownloadTheLibraryRefusesShowsItsMessage() throws Exception {
        logInToTheReadingClub();
        BookInformationActivity info = bookInfo("Reading Club Library", "All books", "The Clockmaker's Apprentice");
        await(a -> shown(a, R.id.book_action_download_book_layout));
        info.findViewById(R.id.book_action_download_book_layout).performClick();
        // The library's refusal is shown on its own screen, with the host's own text.
        await(a -> a instanceof ServerMessageActivity && Launcher.shownTexts(a.getWindow().getDecorView()).contains("the book is not on loan to you"));
    }

    @Test public void borrowingPutsBooksOnLoanUntilTheLibraryAnswersNoMoreLoans() throws Exception {
        logInToTheReadingClub();
        for (String title : List.of("The Clockmaker's Apprentice", "Voices of the Harbour")) {
            // Each accepted loan returns the app to the library, now with a My loans category.
            borrow(title);
            await(a -> a == main && listed(R.id.categories_recycler, "My loans") != null);
        }
        borrow("Winter Recipes");
        // The third loan is refused at the library's limit of two, and the refusal stays on Book
        // information as a dialog.
        await(a -> a instanceof BookInformationActivity && dialogSays("You have borrowed 2 books, the most this library lends at once."));
        ShadowDialog.getLatestDialog().dismiss();
        backToMain();

        BookInformationActivity loaned = bookInfo("Reading Club Library", "My loans", "The Clockmaker's Apprentice");
        await(a -> shown(a, R.id.book_action_return_book_layout));
        // Returning the first loan again returns the app to the library.
        loaned.findViewById(R.id.book_action_return_book_layout).performClick();
        await(a -> a == main && listed(R.id.categories_recycler, "My loans") != null);
        listed(R.id.categories_recycler, "My loans").performClick();
        await(a -> listed(R.id.books_recycler, "Voices of the Harbour") != null);
        // Lets the list finish binding, so the missing row means the returned book is gone and not
        // that the list is still filling.
        settle();
        assertEquals(null, listed(R.id.books_recycler, "The Clockmaker's Apprentice"));
    }

    @Test public void downloadingABookMakesItLocalAndItOpensFromBookInformation() throws Exception {
        BookInformationActivity info = bookInfo("Open Shelf", "Non-fiction", "Notes on Rivers");
        await(a -> shown(a, R.id.book_action_download_book_layout));
        // Offline, the tap only warns; back online, the same button downloads.
        EasyReaderApp.isOnline = false;
        info.findViewById(R.id.book_action_download_book_layout).performClick();
        await(a -> dialogSays(info.getString(R.string.general_connection_issue_msg)));
        ShadowDialog.getLatestDialog().dismiss();
        // Brings the network back for the app before the same button is tapped again.
        Launcher.networkUp();
        info.findViewById(R.id.book_action_download_book_layout).performClick();
        await(a -> shown(a, R.id.book_action_open_book_layout));
        // The download text reads complete once the book is on the device.
        assertEquals(info.getString(R.string.general_download_complete), ((android.widget.TextView) info.findViewById(R.id.book_download_text)).getText().toString());
        info.findViewById(R.id.book_action_open_book_layout).performClick();
        await(a -> reading(a, "Notes on Rivers"));
    }

    /** On a slow line Book information shows the download's progress; aborted there, the transfer stops and the book stays remote. */
    @Test public void anAbortedDownloadStopsAndTheBookStaysRemote() throws Exception {
        // Slows the host to 50 bytes every tenth of a second, 500 bytes a second, so the download
        // is still running when abort is tapped.
        host.library.bytesPerTenthSecond = 50;
        BookInformationActivity info = bookInfo("Open Shelf", "Fiction", "The Lighthouse Keeper");
        await(a -> shown(a, R.id.book_action_download_book_layout));
        info.findViewById(R.id.book_action_download_book_layout).performClick();
        TextView progress = info.findViewById(R.id.book_download_text);
        // The pattern accepts 1 to 99 followed by a percent sign and a space, so abort is tapped
        // after the transfer has started and before it ends.
        await(a -> shown(a, R.id.button_abort_downloading) && progress.getText().toString().matches("[1-9]\\d?% .*"));
        info.findViewById(R.id.button_abort_downloading).performClick();
        await(a -> dialog() != null);
        // Confirms the abort in the dialog that follows.
        DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE).performClick();
        await(a -> shown(a, R.id.book_action_download_book_layout));
        // With download back and open absent, the book is not on the device, which My Books then
        // confirms.
        assertFalse(shown(info, R.id.book_action_open_book_layout));
        openMyBooks();
        await(a -> main.findViewById(R.id.my_books_empty_layout).isShown());
    }

    /** A book with a sample plays it from the host and stops on the second tap; a book that is a link opens in the browser. */
    @Test public void thePreviewPlaysTheSampleFromTheHostAndALinkBookOpensInTheBrowser() throws Exception {
        // Registers the sample's address with Robolectric's media player as 30 seconds long with
        // no preparation delay, so playing it can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.base + "library/samples/harbour-voices.mp3"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        logInToTheReadingClub();
        BookInformationActivity info = bookInfo("Reading Club Library", "All books", "Voices of the Harbour");
        await(a -> shown(a, R.id.book_action_preview_layout));
        info.findViewById(R.id.book_action_preview_layout).performClick();
        // Playing shows both in the media state and in the button's label, which switches to stop.
        await(a -> MediaUtils.isPlaying() && Launcher.shownTexts(a.findViewById(R.id.book_action_preview_layout)).contains(a.getString(R.string.branded_bookInfo_preview_stop)));
        info.findViewById(R.id.book_action_preview_layout).performClick();
        // The second tap stops playback and the label switches back to play.
        await(a -> !MediaUtils.isPlaying() && Launcher.shownTexts(a.findViewById(R.id.book_action_preview_layout)).contains(a.getString(R.string.branded_bookInfo_preview_play)));

        BookInformationActivity link = bookInfo("Reading Club Library", "All books", "Harbour Walks");
        await(a -> shown(a, R.id.book_action_open_hyper_link));
        link.findViewById(R.id.book_action_open_hyper_link).performClick();
        await(a -> !launcher.elsewhere.isEmpty());
        // The link book opens as a view intent for the host's web page of the book.
        assertEquals(android.content.Intent.ACTION_VIEW, launcher.elsewhere.get(0).getAction());
        assertEquals(host.base + "web/books/harbour-walks", launcher.elsewhere.get(0).getDataString());
    }
}
