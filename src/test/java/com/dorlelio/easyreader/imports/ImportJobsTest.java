/*
 * Runs the app's import paths end to end under Robolectric: a book file from device storage, a
 * zipped DAISY book from the file picker, a text file opened by another app, shared text, and the
 * My texts screen. Before each test, start() launches the local host and the app to its home
 * screen and sets the host, launcher and main fields that every helper reads. Each step drives the
 * UI and then calls launcher.runUntil with a predicate on the front activity. Helpers build on
 * each other: fromDrawer opens a screen, pick taps a row of the latest list dialog, positive
 * confirms the latest MaterialDialog, and importedAndListed waits for the import's success dialog
 * and then for the title on screen.
 */
package com.dorlelio.easyreader.imports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.daimajia.swipe.SwipeLayout;
import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.service.ForegroundService;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
import com.dorlelio.easyreader.ui.import_content.ImportContentActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.my_texts.MyTextsFragment;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment;
import com.dorlelio.easyreader.ui.promo.PromoActivity;
import com.dorlelio.easyreader.utils.DolphinID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.android.Launcher;
import stubs.host.LocalHost;

/** Import from the device, open from another app, share text and My texts, with the app started. */
@RunWith(RobolectricTestRunner.class)
public class ImportJobsTest {
    /**
     * Local host started before each test and stopped after it in stop().
     */
    private LocalHost host;
    private Launcher launcher;
    private MainActivity main;
    /**
     * Used for preferences, storage paths and the clipboard, and as the context that sets the
     * class on intents sent from outside.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before public void start() throws Exception {
        // commit() writes the preference synchronously, so the value is stored before the app is
        // launched below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SERVER_ENVIRONMENT", 1).commit();
        host = LocalHost.start();
        launcher = new Launcher();
        Launcher.bindable(ForegroundService.class);
        // launch runs until AppStartTest.home accepts the front activity or 60 seconds pass; the
        // assert then checks the returned activity again and names it on failure.
        Activity a = launcher.launch(AppStartTest::home, Duration.ofSeconds(60));
        assertTrue("home not reached: " + a, AppStartTest.home(a));
        main = (MainActivity) a;
        Launcher.networkUp();
        // Waits up to 30 seconds for the session's content provider list to be non-null, so later
        // steps start with it loaded.
        launcher.runUntil(x -> main.getSessionModel().getContentProviders() != null, Duration.ofSeconds(30));
    }

    @After public void stop() {
        host.stop();
    }

    /**
     * True only for a MainActivity that has a resumed BookReaderFragment and a current reader
     * content; tests pass it as the condition that launch and runUntil wait for.
     */
    private static boolean reader(Activity a) {
        if (!(a instanceof MainActivity)) return false;
        for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof BookReaderFragment && f.isResumed()) return shown(a) != null;
        return false;
    }

    /**
     * Casts without a check: callers pass the activity only after reader(a) has accepted it.
     */
    private static ReaderContent shown(Activity a) {
        return ((MainActivity) a).getSessionModel().getCurrentReaderContent();
    }

    /** What another app does: starts the app's ImportContentActivity with its intent. */
    private Activity sendFromOtherApp(Intent intent, Predicate<Activity> until) throws Exception {
        // The explicit class makes the intent reach ImportContentActivity whatever its action, and
        // NEW_TASK is the flag Android requires for a start from outside an activity.
        intent.setClass(app, ImportContentActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launcher.launch(intent, until, Duration.ofSeconds(60));
    }

    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    private void idle(long millis) throws Exception {
        // A predicate that is never true makes runUntil keep the app running for the whole given
        // time.
        launcher.runUntil(a -> false, Duration.ofMillis(millis));
    }

    /** The texts of the dialogs on screen. */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        // getShownDialogs can include dialogs that have since been dismissed, so only those still
        // showing are read.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) texts.addAll(Launcher.shownTexts(d.getWindow().getDecorView()));
        return texts;
    }

    /** Taps the row of the shown list dialog whose text starts with label. */
    private void pick(String label) throws Exception {
        // Waits up to 20 seconds for the row to appear; if it never does, the assert below prints
        // every dialog text on screen.
        launcher.runUntil(a -> row(label) != null, Duration.ofSeconds(20));
        View row = row(label);
        assertNotNull(label + " not listed: " + dialogTexts(), row);
        row.performClick();
    }

    /**
     * Searches only the latest dialog, and only the rows the RecyclerView has laid out as
     * children; it returns null when no dialog is showing or no row's text starts with label.
     */
    private static View row(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView list = d == null || !d.isShowing() ? null : list(d.getWindow().getDecorView());
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            for (String t : Launcher.shownTexts(list.getChildAt(i))) if (t.startsWith(label)) return list.getChildAt(i);
        return null;
    }

    /**
     * Depth-first search that returns the first RecyclerView found under v, or null.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** Drawer, then the item with the given id, until its screen shows. */
    private void fromDrawer(int item, Class<? extends Fragment> screen) throws Exception {
        main.getDrawerController().openDrawer();
        // Waits 300 ms so the drawer's views can be clicked after it opens.
        idle(300);
        main.findViewById(item).performClick();
        launcher.runUntil(a -> screen.isInstance(main.getCurrentFragment()) && main.getCurrentFragment().isResumed(), Duration.ofSeconds(10));
        // After the screen is resumed, waits another 1.5 seconds so its contents can load before
        // callers read them.
        idle(1500);
    }

    /** My Books' import button, the device's storage, then the book whose title starts with title. */
    private void importFromDevice(String title) throws Exception {
        fromDrawer(R.id.side_menu_my_books, MyBooksFragment.class);
        Shadows.shadowOf(main).clickMenuItem(R.id.my_books_import);
        // The external-storage option's label is formatted with the argument 1.
        pick(main.getString(R.string.myBooks_import_options_item_external, 1));
        // Matches rows that start with the title followed by " - ", so "Pond" picks "Pond - …" and
        // not a row for "Ponder".
        pick(title + " - ");
    }

    /** The import's success dialog confirmed: My Books lists title. */
    private boolean importedAndListed(String title) throws Exception {
        String done = main.getString(R.string.import_message_book_success);
        launcher.runUntil(a -> dialogTexts().contains(done), Duration.ofSeconds(30));
        // The success dialog must be confirmed before My Books' list is read from the current
        // fragment.
        positive();
        launcher.runUntil(a -> Launcher.shownTexts(main.getCurrentFragment().requireView()).contains(title), Duration.ofSeconds(20));
        return Launcher.shownTexts(main.getCurrentFragment().requireView()).contains(title);
    }

    /** A file in the device's storage; under Robolectric the storage root the app finds is its external files dir. */
    private File onDevice(String name, byte[] content) throws Exception {
        // Under Robolectric this puts the file in the Download folder of the app's external files
        // dir; mkdirs creates Download when it is missing.
        File f = new File(app.getExternalFilesDir(null), "Download/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content);
        return f;
    }

    @Test
    public void aBookOnTheDeviceIsImportedIntoMyBooksOnlyOnce() throws Exception {
        onDevice("Pond.txt", "Ducks swim on the pond.".getBytes(StandardCharsets.UTF_8));
        importFromDevice("Pond");
        assertTrue(importedAndListed("Pond"));
        // A second import of the same file is expected to show the already-exists error rather
        // than a second entry.
        importFromDevice("Pond");
        String refused = main.getString(R.string.import_error_message_book_already_exists);
        launcher.runUntil(a -> dialogTexts().contains(refused), Duration.ofSeconds(30));
        assertTrue("not refused: " + dialogTexts(), dialogTexts().contains(refused));
    }

    @Test
    public void aZippedDaisyBookChosenAsAFileIsUnpackedIntoMyBooks() throws Exception {
        File zip = new File(app.getCacheDir(), "Birds.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            // The archive's only entry is Birds/ncc.html, whose meta tags give the title Birds and
            // the format Daisy 2.02.
            z.putNextEntry(new ZipEntry("Birds/ncc.html"));
            z.write("<html><head><meta name=\"dc:title\" content=\"Birds\" /><meta name=\"dc:format\" content=\"Daisy 2.02\" /></head></html>"
                    .getBytes(StandardCharsets.UTF_8));
        }
        fromDrawer(R.id.side_menu_my_books, MyBooksFragment.class);
        Shadows.shadowOf(main).clickMenuItem(R.id.my_books_import);
        // Picking the single-file option makes the app send a GET_CONTENT intent; the launcher
        // records it in elsewhere, and the last entry recorded is taken.
        pick(main.getString(R.string.myBooks_import_options_item_single));
        idle(300);
        Intent picker = launcher.elsewhere.get(launcher.elsewhere.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Sends the zip's file URI back to main as the picker's OK result, as if the user had
        // chosen it.
        Shadows.shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        assertTrue(importedAndListed("Birds"));
    }

    @Test
    public void freemiumImportsStopAtAPdfAndAtTheCountLimitWithThePromo() throws Exception {
        // The bytes are only a PDF header and end marker; the file's .pdf type is enough for this
        // step.
        onDevice("Chart.pdf", "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        importFromDevice("Chart");
        Activity a = launcher.runUntil(x -> x instanceof PromoActivity, Duration.ofSeconds(30));
        // The webpage extra shows which promo page opened: the PDF one.
        assertEquals("PROMO_PREMIUM_SIDELOAD_PDF", a.getIntent().getStringExtra("webpage"));
        a.finish();
        // After the promo is finished, the test waits for main to be in front again before going
        // on.
        launcher.runUntil(x -> x == main, Duration.ofSeconds(10));
        // With this device's imported-books counter set to 5, the import button itself is expected
        // to open the general sideload promo.
        main.getPersistentStorageModel().setImportedBooksFreemiumCounter(DolphinID.getID(main), 5);
        fromDrawer(R.id.side_menu_my_books, MyBooksFragment.class);
        Shadows.shadowOf(main).clickMenuItem(R.id.my_books_import);
        a = launcher.runUntil(x -> x instanceof PromoActivity, Duration.ofSeconds(30));
        assertEquals("PROMO_PREMIUM_SIDELOAD", a.getIntent().getStringExtra("webpage"));
    }

    @Test
    public void aTextFileOpenedFromAnotherAppIsImportedTranscodedAndRead() throws Exception {
        File f = new File(app.getCacheDir(), "Cafe.txt");
        // ISO-8859-1 stores é as the single byte 0xE9, which is not valid UTF-8, so the check on
        // the WebView's HTML shows the text was transcoded correctly.
        Files.write(f.toPath(), "Un caf\u00e9 pr\u00e8s de la fen\u00eatre.".getBytes(StandardCharsets.ISO_8859_1));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Activity a = sendFromOtherApp(view, ImportJobsTest::reader);
        assertTrue("reader not shown: " + a, reader(a));
        // The title expected is the file name without its .txt extension.
        assertEquals("Cafe", shown(a).getTitle());
        BookReaderFragment r = (BookReaderFragment) ((MainActivity) a).getCurrentFragment();
        android.webkit.WebView w = r.requireView().findViewById(R.id.webview);
        assertTrue(Shadows.shadowOf(w).getLastLoadDataWithBaseURL().data.contains("Un caf\u00e9 pr\u00e8s de la fen\u00eatre."));
    }

    /** A shared text opens in the reader as a My text; a blank one is dropped and its "Please wait" goes. */
    @Test
    public void sharedTextOpensInTheReaderAsAMyText() throws Exception {
        // A share of blanks stops at any MainActivity; two seconds later no "Please wait" progress
        // dialog may still be showing.
        sendFromOtherApp(share("   "), x -> x instanceof MainActivity);
        idle(2000);
        assertFalse(dialogTexts().toString(), dialogTexts().contains(main.getString(R.string.import_message_progress)));
        Activity a = sendFromOtherApp(share("A shared note about the weather."), ImportJobsTest::reader);
        assertTrue("reader not shown: " + a, reader(a));
        assertTrue(shown(a).isClipboardText());
        // For a short shared text the title is expected to be the whole text.
        assertEquals("A shared note about the weather.", shown(a).getTitle());
    }

    @Test
    public void sharingPastTheFreeTextLimitShowsThePromo() throws Exception {
        // The custom-texts counter for this device is set to 1 before sharing, and the share is
        // expected to open the promo instead of the reader.
        main.getPersistentStorageModel().setCustomTextsFreemiumCounter(DolphinID.getID(main), 1);
        Activity a = sendFromOtherApp(share("Another text"), x -> x instanceof PromoActivity);
        assertTrue("promo not shown: " + a, a instanceof PromoActivity);
    }

    /**
     * Returns an empty list unless My texts is the current, resumed fragment, so runUntil
     * predicates can call it during screen changes without requireView throwing.
     */
    private List<String> myTexts() {
        Fragment f = main.getCurrentFragment();
        return f instanceof MyTextsFragment && f.isResumed() ? Launcher.shownTexts(f.requireView().findViewById(R.id.my_texts_recycler)) : List.of();
    }

    /** The view with the given id in the row of My texts that shows title. */
    private View myText(String title, int id) {
        RecyclerView list = main.getCurrentFragment().requireView().findViewById(R.id.my_texts_recycler);
        for (int i = 0; i < list.getChildCount(); i++)
            if (Launcher.shownTexts(list.getChildAt(i)).contains(title)) return list.getChildAt(i).findViewById(id);
        return null;
    }

    private void positive() throws Exception {
        // The 300 ms wait lets the dialog show before its positive button is taken from the latest
        // dialog.
        idle(300);
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
    }

    @Test
    public void myTextsPastesOpensRenamesAndDeletesAText() throws Exception {
        // The clipboard is filled first: the add action offers its contents, and positive()
        // confirms the paste.
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "Buy milk and bread."));
        fromDrawer(R.id.side_menu_my_texts, MyTextsFragment.class);
        Shadows.shadowOf(main).clickMenuItem(R.id.my_texts_add);
        positive();
        launcher.runUntil(a -> myTexts().contains("Buy milk and bread."), Duration.ofSeconds(20));
        assertTrue(myTexts().toString(), myTexts().contains("Buy milk and bread."));

        // Tapping the row's content opens the text in the reader; going back must bring the list
        // back before the row is used again.
        myText("Buy milk and bread.", R.id.swipeable_content).performClick();
        Activity a = launcher.runUntil(ImportJobsTest::reader, Duration.ofSeconds(20));
        assertTrue("reader not shown: " + a, reader(a));
        assertTrue(shown(a).isClipboardText());
        main.onBackPressed();
        launcher.runUntil(x -> myTexts().contains("Buy milk and bread."), Duration.ofSeconds(20));

        myText("Buy milk and bread.", R.id.mytext_info_icon).performClick();
        idle(300);
        // The info icon opens an input dialog; the text entered and confirmed becomes the new
        // title.
        DialogInputExtKt.getInputField((MaterialDialog) ShadowDialog.getLatestDialog()).setText("Shopping");
        positive();
        launcher.runUntil(x -> myTexts().contains("Shopping"), Duration.ofSeconds(20));
        assertTrue(myTexts().toString(), myTexts().contains("Shopping"));

        ((SwipeLayout) myText("Shopping", R.id.swipe)).open();
        myText("Shopping", R.id.delete_my_text_layout).performClick();
        positive();
        launcher.runUntil(x -> !myTexts().contains("Shopping"), Duration.ofSeconds(20));
        assertFalse(myTexts().toString(), myTexts().contains("Shopping"));
    }
}
