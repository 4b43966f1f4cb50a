/*
 * Tests the reader's tools end to end on a small three-heading HTML book with three page breaks.
 * Each test opens the book through the import screen, which makes the reader appear on the main
 * activity. The tests then go through the options menu to the navigation, search and export
 * screens and check the results through the main activity's ReaderService. Speech is slowed so
 * that reading aloud stays on the first word, and the tests signal document-ready by hand. Premium
 * is switched on where a test needs highlights or export. The launcher's run-until helper is
 * called after each action, so the app's queued work can run before the next check.
 */
package com.dorlelio.easyreader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.model.book_reader_navigation.BookmarkNote;
import com.dorlelio.easyreader.service.ForegroundService;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
import com.dorlelio.easyreader.ui.book_reader_navigation.BookNavigationActivity;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabHighlightsFragment;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabNotesFragment;
import com.dorlelio.easyreader.ui.book_reader_navigation.TabPagesFragment;
import com.dorlelio.easyreader.ui.book_search.SearchBookActivity;
import com.dorlelio.easyreader.ui.create_note.CreateEditNoteActivity;
import com.dorlelio.easyreader.ui.export_note.ExportNoteActivity;
import com.dorlelio.easyreader.ui.import_content.ImportContentActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.android.Launcher;
import stubs.android.ShadowLoadingWebView;
import stubs.host.LocalHost;
import stubs.speech.ShadowSpeakingTextToSpeech;

/** Book tools: headings and pages, bookmarks and notes, highlights, export, search in the book. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLoadingWebView.class)
public class BookToolsJobsTest {
    /**
     * The book has one h1 and two h2 headings. Each heading is followed by a pagebreak span titled
     * 1, 2 or 3, and then by a paragraph. The headings, pages and search tests all rely on this
     * exact text.
     */
    private static final String BOOK = "<html><body><h1>Walk</h1><span class=\"pagebreak\" title=\"1\"/>"
            + "<p>The first sentence. The second sentence.</p><h2>Hill</h2><span class=\"pagebreak\" title=\"2\"/>"
            + "<p>Up the hill we go.</p><h2>River</h2><span class=\"pagebreak\" title=\"3\"/><p>The river runs by the hill.</p></body></html>";
    private LocalHost host;
    private final Launcher launcher = new Launcher();
    /**
     * Holds the default speech speed so that stop can restore it for later tests.
     */
    private final long word = ShadowSpeakingTextToSpeech.millisPerWord;

    @Before public void start() throws Exception {
        // Writes SERVER_ENVIRONMENT with commit(), which writes at once, before the host and the
        // app start, so the launching app can read the value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
        host = LocalHost.start();
        ShadowSpeakingTextToSpeech.millisPerWord = 60_000;   // the opened book is read aloud: keep the reader on its first word
        Launcher.bindable(ForegroundService.class);
        // Starts the app and waits up to 60 seconds for the home screen.
        assertTrue(AppStartTest.home(launcher.launch(AppStartTest::home, Duration.ofSeconds(60))));
    }

    @After public void stop() {
        host.stop();
        // Restores the speech speed that start changed.
        ShadowSpeakingTextToSpeech.millisPerWord = word;
    }

    /** The user opens the book file with the app; the reader shows it. */
    private BookReaderFragment open() throws Exception {
        // The book is written to the app's cache as Walk.html; its name is the title that
        // reopening later looks for in My Books.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Walk.html");
        Files.write(f.toPath(), BOOK.getBytes(StandardCharsets.UTF_8));
        // setup() drives the import activity into its resumed state with the VIEW intent, as if
        // the user had opened the file with the app.
        Robolectric.buildActivity(ImportContentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(f))).setup();
        return shown();
    }

    private BookReaderFragment shown() throws Exception {
        BookReaderFragment r = reader(launcher.runUntil(x -> reader(x) != null, Duration.ofSeconds(30)));
        assertNotNull("reader not shown", r);
        // Sends the onDocumentReady call through the reader service, as the page's script would,
        // then runs the app 300 ms so the reader can act on it.
        service(r).initiateReaderEvalJsCallFromJavascript(new String[]{"onDocumentReady"});
        launcher.runUntil(x -> false, Duration.ofMillis(300));
        return r;
    }

    /**
     * Only a resumed BookReaderFragment on MainActivity counts; any other activity gives null.
     */
    private static BookReaderFragment reader(Activity a) {
        if (a instanceof MainActivity)
            for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
                if (f instanceof BookReaderFragment && f.isResumed()) return (BookReaderFragment) f;
        return null;
    }

    private static ReaderService service(BookReaderFragment r) { return ((MainActivity) r.requireActivity()).readerService; }

    /**
     * Clicks the reader activity's menu item, then waits up to 10 seconds for an activity of the
     * expected class. The assert message names the activity found instead.
     */
    private Activity menu(BookReaderFragment r, int item, Class<? extends Activity> screen) throws Exception {
        Shadows.shadowOf(r.requireActivity()).clickMenuItem(item);
        Activity a = launcher.runUntil(screen::isInstance, Duration.ofSeconds(10));
        assertTrue(a.toString(), screen.isInstance(a));
        return a;
    }

    private static List<String> texts(View v) { return Launcher.shownTexts(v); }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        // Fails with the list's visible texts, so a missing row shows what was listed.
        throw new AssertionError(text + " not in " + texts(list));
    }

    /**
     * After the page change and a 300 ms run, the first fragment of the asked type is returned.
     * That need not be the page on screen if the pager still holds a neighbour of the same type.
     */
    private <F extends Fragment> View tab(Activity nav, int index, Class<F> type) throws Exception {
        ((ViewPager) nav.findViewById(R.id.viewpager)).setCurrentItem(index);
        launcher.runUntil(x -> false, Duration.ofMillis(300));
        for (Fragment f : ((AppCompatActivity) nav).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.requireView();
        throw new AssertionError(type + " not shown");
    }

    /** Taps what shows this text under root. */
    private void tap(View root, String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // The first view whose text or content description contains the text is used.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text + " not shown", !found.isEmpty());
        View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        launcher.runUntil(x -> false, Duration.ofMillis(200));
    }

    /** Picks the entry with this text in the list dialog on screen. */
    private void choose(String text) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        // Lets the dialog finish laying out its list before the tap.
        launcher.runUntil(x -> false, Duration.ofMillis(200));
        tap(d.getWindow().getDecorView(), text);
    }

    private boolean chooser() {
        // True when the most recent intent sent out of the app is a chooser.
        return !launcher.elsewhere.isEmpty() && Intent.ACTION_CHOOSER.equals(launcher.elsewhere.get(launcher.elsewhere.size() - 1).getAction());
    }


    /** The headings tab lists the headings, a chosen one moves the reader; the pages tab finds a typed page and refuses a missing one. */
    @Test public void goToHeadingOrPage() throws Exception {
        BookReaderFragment r = open();
        Activity nav = menu(r, R.id.action_nav, BookNavigationActivity.class);
        RecyclerView headings = nav.findViewById(R.id.headings_recycler);
        // Waits for all three headings.
        launcher.runUntil(x -> headings.getChildCount() == 3, Duration.ofSeconds(5));
        // Each heading shows its position in the book as a percentage: Walk at 0%, Hill at 44%,
        // River at 67%.
        assertEquals(List.of("Walk", "0%", "Hill", "44%", "River", "67%"), texts(headings));
        View river = row(headings, "River");
        // The row's content description includes the heading level, 2 for River.
        assertTrue(river.findViewById(R.id.headingLayout).getContentDescription().toString().contains(r.getString(R.string.reader_heading_level) + " 2"));
        river.performClick();
        launcher.runUntil(x -> x instanceof MainActivity, Duration.ofSeconds(5));
        // River, the third heading, is expected as heading id 2.
        assertEquals(2, service(r).getCurrentHeadingId());

        nav = menu(r, R.id.action_nav, BookNavigationActivity.class);
        View tab = tab(nav, 1, TabPagesFragment.class);
        EditText page = tab.findViewById(R.id.search_edittext);
        RecyclerView pages = tab.findViewById(R.id.pages_recycler);
        // The book has no page 7, so the list stays empty.
        page.setText("7");
        launcher.runUntil(x -> false, Duration.ofMillis(300));
        assertEquals(0, pages.getChildCount());
        page.setText("2");
        launcher.runUntil(x -> pages.getChildCount() == 1, Duration.ofSeconds(5));
        row(pages, "2").performClick();
        launcher.runUntil(x -> x instanceof MainActivity, Duration.ofSeconds(5));
        assertEquals("2", service(r).getCurrentPageText());
    }
    /** A bookmark added in the reader gets a note, is listed, goes to, is edited, outlives closing the book, and is deleted. */
    @Test public void bookmarksAndNotes() throws Exception {
        // The first press on the bookmark button adds a bookmark and shows a toast.
        BookReaderFragment r = open();
        r.requireView().findViewById(R.id.nav_bottom_left_bookmark).performClick();
        assertEquals(r.getString(R.string.bookmarks_added), ShadowToast.getTextOfLatestToast());
        r.requireView().findViewById(R.id.nav_bottom_left_bookmark).performClick();   // a bookmark is here: its note opens
        Activity note = launcher.runUntil(CreateEditNoteActivity.class::isInstance, Duration.ofSeconds(5));
        ((EditText) note.findViewById(R.id.note_text)).setText("Look here");
        Shadows.shadowOf(note).clickMenuItem(R.id.note_save);
        launcher.runUntil(MainActivity.class::isInstance, Duration.ofSeconds(5));
        // Records where the bookmark sits, then moves to heading 2, so that going to the note must
        // move the reader back.
        double at = service(r).getRelativePosition();
        service(r).navigateToHeading(2);

        Activity nav = menu(r, R.id.action_nav, BookNavigationActivity.class);
        RecyclerView notes = tab(nav, 2, TabNotesFragment.class).findViewById(R.id.notes_recycler);
        row(notes, "Look here").findViewById(R.id.swipeable_content).performClick();
        launcher.runUntil(MainActivity.class::isInstance, Duration.ofSeconds(5));
        // Compared with a tolerance of zero, so the reader must return to exactly the recorded
        // position.
        assertEquals(at, service(r).getRelativePosition(), 0.0);

        nav = menu(r, R.id.action_nav, BookNavigationActivity.class);
        View tab = tab(nav, 2, TabNotesFragment.class);
        row(tab.findViewById(R.id.notes_recycler), "Look here").findViewById(R.id.edit_click_icon).performClick();
        note = launcher.runUntil(CreateEditNoteActivity.class::isInstance, Duration.ofSeconds(5));
        EditText text = note.findViewById(R.id.note_text);
        assertEquals("Look here", text.getText().toString());
        text.setText("Look there");
        Shadows.shadowOf(note).clickMenuItem(R.id.note_save);
        // Saving an edit from the notes tab returns to the navigation screen, where the row shows
        // the new text after 300 ms.
        launcher.runUntil(BookNavigationActivity.class::isInstance, Duration.ofSeconds(5));
        launcher.runUntil(x -> false, Duration.ofMillis(300));
        assertTrue(texts(tab).contains("Look there"));

        nav.finish();
        launcher.runUntil(MainActivity.class::isInstance, Duration.ofSeconds(5));
        r.requireActivity().onBackPressed();   // the book is closed
        // Waits for a screen without the reader that lists Walk, so the book's title can be
        // tapped.
        Activity home = launcher.runUntil(x -> reader(x) == null && texts(x.getWindow().getDecorView()).contains("Walk"), Duration.ofSeconds(10));
        tap(home.findViewById(R.id.drawer_layout), "Walk");   // and opened again from My Books
        // Reopening runs the same ready signal, so the note that is still listed is the one stored
        // with the book.
        r = shown();
        nav = menu(r, R.id.action_nav, BookNavigationActivity.class);
        tab = tab(nav, 2, TabNotesFragment.class);
        row(tab.findViewById(R.id.notes_recycler), "Look there").findViewById(R.id.remove_note_layout).performClick();
        launcher.runUntil(x -> false, Duration.ofMillis(300));
        assertTrue(tab.findViewById(R.id.placeholder_view).isShown());
        // Deleting the note from the list also removes the bookmark from the service.
        assertEquals(0, BookmarkNote.getAllBookmarks(service(r)).length);
    }

    /** Without premium there is no highlight button and no export of notes. */
    @Test public void highlightsAndExportNeedPremium() throws Exception {
        BookReaderFragment r = open();
        // Without premium, the highlight button is present but not shown.
        assertFalse(r.requireView().findViewById(R.id.nav_bottom_left_highlight).isShown());
        Activity nav = menu(r, R.id.action_nav, BookNavigationActivity.class);
        tab(nav, 2, TabNotesFragment.class);
        assertFalse(Shadows.shadowOf(nav).getOptionsMenu().findItem(R.id.note_export_clipboard).isVisible());
    }

    /** With premium the paragraph is highlighted in a colour, listed in the Highlights tab, recoloured and removed. */
    @Test public void highlightParagraphs() throws Exception {
        // Premium is switched on before the book opens.
        AppStartTest.premium();
        BookReaderFragment r = open();
        r.requireView().findViewById(R.id.nav_bottom_left_highlight).performClick();
        choose(r.getString(R.string.textSettings_colors_Yellow));
        // Choosing yellow stores exactly one highlight, with the colour "yellow".
        BookmarkNote[] h = BookmarkNote.getAllHighlights(service(r));
        assertEquals(1, h.length);
        assertEquals("yellow", h[0].getColour());

        Activity nav = menu(r, R.id.action_nav, BookNavigationActivity.class);
        View tab = tab(nav, 3, TabHighlightsFragment.class);
        RecyclerView list = tab.findViewById(R.id.notes_recycler);
        // The row is found by the highlight's text as the service reports it for that id.
        View row = row(list, service(r).getBookmarkText(h[0].getId()));
        assertEquals(r.getString(R.string.textSettings_colors_Yellow), row.findViewById(R.id.note_color_imageview).getContentDescription());
        row.findViewById(R.id.edit_click_icon).performClick();
        choose(r.getString(R.string.textSettings_colors_Green));
        // The edit icon reopens the colour dialog, and choosing green changes the stored colour.
        assertEquals("green", BookmarkNote.getAllHighlights(service(r))[0].getColour());
        row(list, service(r).getBookmarkText(h[0].getId())).findViewById(R.id.remove_note_layout).performClick();
        launcher.runUntil(x -> false, Duration.ofMillis(300));
        assertEquals(0, BookmarkNote.getAllHighlights(service(r)).length);
        assertTrue(tab.findViewById(R.id.placeholder_view).isShown());
    }

    /** With premium, the notes are exported from the navigation screen as plain text through the chooser, or copied. */
    @Test public void exportNotes() throws Exception {
        AppStartTest.premium();
        BookReaderFragment r = open();
        // Moves to River before bookmarking, so the exported text contains River.
        service(r).navigateToHeading(2);
        r.requireView().findViewById(R.id.nav_bottom_left_bookmark).performClick();
        Activity nav = menu(r, R.id.action_nav, BookNavigationActivity.class);
        tab(nav, 2, TabNotesFragment.class);
        assertTrue(Shadows.shadowOf(nav).getOptionsMenu().findItem(R.id.note_export_clipboard).isVisible());
        Shadows.shadowOf(nav).clickMenuItem(R.id.note_export_clipboard);
        Activity export = launcher.runUntil(ExportNoteActivity.class::isInstance, Duration.ofSeconds(5));
        RecyclerView parts = export.findViewById(R.id.settings_recycler);
        // Flips the position switch for the export; the later checks require that no "Position"
        // appears.
        row(parts, r.getString(R.string.exportBookmark_output_position)).findViewById(R.id.item_checkbox_switch).performClick();
        // Registers an activity for ACTION_CHOOSER with the package manager, so that the share
        // intent resolves.
        ResolveInfo chooser = new ResolveInfo();   // the system's share sheet
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ChooserActivity";
        chooser.activityInfo.applicationInfo = new ApplicationInfo();
        chooser.activityInfo.applicationInfo.packageName = "android";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        export.findViewById(R.id.settings_extra_button).performClick();
        launcher.runUntil(x -> chooser(), Duration.ofSeconds(5));
        // The chooser carries the actual send intent in its EXTRA_INTENT.
        Intent send = launcher.elsewhere.get(launcher.elsewhere.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The export heads each bookmark with its number out of the total and puts its text under
        // "Text".
        assertTrue(shared, shared.contains("Bookmark 1 / 1") && shared.contains("Text\nRiver") && !shared.contains("Position"));

        // Switches the output option to the clipboard and exports again.
        row(parts, r.getString(R.string.exportBookmark_options)).performClick();
        choose(r.getString(R.string.exportBookmark_options_clipboard));
        export.findViewById(R.id.settings_extra_button).performClick();
        ClipboardManager clip = export.getSystemService(ClipboardManager.class);
        String copied = clip.getPrimaryClip().getItemAt(0).getHtmlText(), plain = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The clip holds both HTML and plain text. The HTML must not begin with "<div>.".
        assertTrue(copied, copied.contains("River") && !copied.contains("Position") && !copied.startsWith("<div>."));
        assertTrue(plain, plain.contains("River"));
    }

    /** The matches of a word are listed with their context and chapter; a chosen one moves the reader; no match, no results. */
    @Test public void searchInTheBook() throws Exception {
        BookReaderFragment r = open();
        Activity search = menu(r, R.id.action_search, SearchBookActivity.class);
        EditText query = search.findViewById(R.id.search_edittext);
        RecyclerView results = search.findViewById(R.id.search_results_recycler);
        query.setText("zebra");
        launcher.runUntil(x -> false, Duration.ofMillis(500));
        // With no match, the adapter holds no items at all, not merely no visible rows.
        assertEquals(0, results.getAdapter().getItemCount());
        query.setText("hill");
        // "hill" appears three times, once in the heading Hill and once in each of the next two
        // paragraphs.
        launcher.runUntil(x -> results.getChildCount() == 3, Duration.ofSeconds(5));
        // Each result shows its chapter, the matching text and a percentage. The heading's own
        // match shows "Hill" twice.
        assertEquals(List.of("Hill", "Hill", "44%", "Hill", "Up the hill we go.", "55%", "River", "The river runs by the hill.", "94%"), texts(results));
        row(results, "The river runs by the hill.").performClick();
        launcher.runUntil(MainActivity.class::isInstance, Duration.ofSeconds(5));
        // The match chosen in River's paragraph moves the reader to heading id 2.
        assertEquals(2, service(r).getCurrentHeadingId());
    }
}
