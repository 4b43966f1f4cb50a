package com.dorlelio.easyreader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.service.ForegroundService;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
import com.dorlelio.easyreader.ui.import_content.ImportContentActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.settings.ReaderSettingsActivity;
import com.dorlelio.easyreader.utils.ReaderAPI;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import stubs.android.Launcher;
import stubs.host.LocalHost;
import stubs.speech.ShadowSpeakingTextToSpeech;

/** Reading: a book opened with the app from a file, read in the reader. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = stubs.android.ShadowSelectingWebView.class)
public class ReadingJobsTest {
    private LocalHost host;
    private final Launcher launcher = new Launcher();
    private ForegroundService service;
    private final long word = ShadowSpeakingTextToSpeech.millisPerWord;   // tests that set the speaking pace get it back after

    @Before public void start() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
        host = LocalHost.start();
        service = Launcher.bindable(ForegroundService.class);
        assertTrue(AppStartTest.home(launcher.launch(AppStartTest::home, Duration.ofSeconds(60))));
    }

    @After public void stop() {
        host.stop();
        ShadowSpeakingTextToSpeech.millisPerWord = word;
    }

    static BookReaderFragment reader(Activity a) {
        if (!(a instanceof MainActivity)) return null;
        Fragment f = ((MainActivity) a).getSupportFragmentManager().findFragmentById(com.dorlelio.easyreader.ui.base.activities.BaseActivity.CONTAINER_RES_ID);
        return f instanceof BookReaderFragment && f.isResumed() ? (BookReaderFragment) f : null;
    }

    /** The user opens a file with the app (as from a file manager); the import hands it to the reader. */
    private BookReaderFragment open(String name, byte[] content) throws Exception {
        send(name, content);
        return reader(launcher.runUntil(x -> pageShown(reader(x)), Duration.ofSeconds(30)));
    }

    /** Another app opens the file with the app. */
    private static void send(String name, byte[] content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Robolectric.buildActivity(ImportContentActivity.class, view).setup();
    }

    /** The reader in front with the book's page in its WebView (the import may bring up MainActivity more than once). */
    private static boolean pageShown(BookReaderFragment r) {
        return r != null && Shadows.shadowOf((WebView) r.requireView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null;
    }

    private BookReaderFragment openWalk() throws Exception {
        BookReaderFragment r = open("Walk.txt", TEXT.getBytes(StandardCharsets.UTF_8));
        assertNotNull("reader not shown", r);
        return ready(r);
    }

    /** The page's own report once its scripts ran (no JavaScript runs in this WebView). */
    private BookReaderFragment ready(BookReaderFragment r) throws Exception {
        WebView w = r.requireView().findViewById(R.id.webview);
        Shadows.shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
        ((MainActivity) r.requireActivity()).readerService.initiateReaderEvalJsCallFromJavascript(new String[]{"onDocumentReady"});
        launcher.runUntil(x -> false, Duration.ofSeconds(2));   // the delayed starts (play on open, voice ready) are done
        return r;
    }

    private static final String TEXT = "The first sentence. The second sentence.\n\nA new paragraph.";

    private static List<String> dialogTexts() {
        List<String> t = new java.util.ArrayList<>();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) t.addAll(Launcher.shownTexts(d.getWindow().getDecorView()));
        return t;
    }

    /** A tap on the shown row (or list item) with this text, in the open dialogs or else under root. */
    private static boolean tap(View root, String text) {
        List<View> all = new java.util.ArrayList<>();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) all.add(d.getWindow().getDecorView());
        for (View v : all) {   // as the window manager lays out a dialog's window
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        all.add(root);
        for (View v : all) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View f = found.isEmpty() ? null : found.get(0); f != null; f = f.getParent() instanceof View ? (View) f.getParent() : null)
                if (f.isClickable() && f.isShown()) return f.performClick();
        }
        return false;
    }

    /** Waits for the row with this text in the front screen (or its dialogs) and taps it. */
    private void tapShown(int text) throws Exception {
        launcher.runUntil(x -> tap(x.getWindow().getDecorView(), x.getString(text)), Duration.ofSeconds(5));
    }

    private static double position(BookReaderFragment r) {
        return ((MainActivity) r.requireActivity()).readerService.getRelativePosition();
    }

    private String status(BookReaderFragment r) {
        return ((android.widget.TextView) r.requireView().findViewById(R.id.nav_bottom_current_position_text)).getText().toString();
    }

    private void stopReading(BookReaderFragment r) throws Exception {
        launcher.runUntil(x -> service.isPlaying(), Duration.ofSeconds(5));
        r.requireView().findViewById(R.id.nav_bottom_play_stop).performClick();
        launcher.runUntil(x -> !service.isPlaying(), Duration.ofSeconds(5));
    }

    private static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? List.of() : Shadows.shadowOf(tts).getSpokenTextList();
    }

    @Test
    public void aPlainTextBookOpensWithItsTextAndTitle() throws Exception {
        BookReaderFragment r = openWalk();
        WebView w = r.requireView().findViewById(R.id.webview);
        assertTrue(Shadows.shadowOf(w).getLastLoadDataWithBaseURL().data.contains("The second sentence."));
        assertTrue(Launcher.shownTexts(r.requireActivity().getWindow().getDecorView()).contains("Walk"));
    }

    /** An EPUB (container, package, one chapter) opens with its chapter's text and the package's title. */
    @Test
    public void anEpubBookOpensWithItsText() throws Exception {
        BookReaderFragment r = open("Harbour.epub", epub("Harbour", "<p>Boats rest in the harbour.</p>", null));
        assertNotNull("reader not shown", r);
        WebView w = r.requireView().findViewById(R.id.webview);
        assertTrue(Shadows.shadowOf(w).getLastLoadDataWithBaseURL().data.contains("Boats rest in the harbour."));
        assertTrue(Launcher.shownTexts(r.requireActivity().getWindow().getDecorView()).contains("Harbour"));
    }

    /** An EPUB 3 (container, package, one chapter); with a SMIL document, that is the chapter's media overlay (its own audio). */
    private static byte[] epub(String title, String body, String smil) throws Exception {
        String overlay = smil == null ? "/>" : " media-overlay=\"m\"/><item id=\"m\" href=\"c.smil\"/>";
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(bytes)) {
            String[][] files = {{"META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"b.opf\"/></rootfiles></container>"},
                    {"b.opf", "<package version=\"3.0\"><metadata><dc:title>" + title + "</dc:title></metadata><manifest><item id=\"c\" href=\"c.xhtml\"" + overlay + "</manifest><spine><itemref idref=\"c\"/></spine></package>"},
                    {"c.xhtml", "<html><body>" + body + "</body></html>"}, {"c.smil", smil}};
            for (String[] f : files) if (f[1] != null) { z.putNextEntry(new java.util.zip.ZipEntry(f[0])); z.write(f[1].getBytes(StandardCharsets.UTF_8)); }
        }
        return bytes.toByteArray();
    }

    /** An EPUB 3 with the book's own audio (media overlays): the menu switches it to TTS and back, the slider's labels follow. */
    @Test
    public void aBookWithItsOwnAudioSwitchesBetweenBookAudioAndTts() throws Exception {
        BookReaderFragment r = ready(open("Tide.epub", epub("Tide", "<p id=\"t\">The tide comes in.</p>",
                "<smil><body><par><text src=\"c.xhtml#t\"/><audio src=\"tide.mp3\" clipBegin=\"0s\" clipEnd=\"3s\"/></par></body></smil>")));
        MainActivity main = (MainActivity) r.requireActivity();
        android.view.MenuItem item = ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_switchtotts);
        android.widget.TextView left = r.requireView().findViewById(R.id.nav_bottom_left_progress_text);
        String toTts = main.getString(R.string.reader_option_switchToTTSAudio), toBook = main.getString(R.string.reader_option_switchToBookAudio);
        assertTrue(item.isVisible());
        assertEquals(toTts, item.getTitle().toString());
        assertTrue(left.getText().toString(), left.getText().toString().endsWith("s"));   // book audio: the slider counts seconds
        Shadows.shadowOf(main).clickMenuItem(R.id.action_switchtotts);
        launcher.runUntil(x -> toBook.contentEquals(item.getTitle()) && left.getText().toString().endsWith("%"), Duration.ofSeconds(5));
        assertEquals(toBook, item.getTitle().toString());
        assertTrue(left.getText().toString(), left.getText().toString().endsWith("%"));   // TTS: the slider shows the reading progress
        Shadows.shadowOf(main).clickMenuItem(R.id.action_switchtotts);
        launcher.runUntil(x -> toTts.contentEquals(item.getTitle()) && left.getText().toString().endsWith("s"), Duration.ofSeconds(5));
        assertEquals(toTts, item.getTitle().toString());
        assertTrue(left.getText().toString(), left.getText().toString().endsWith("s"));
    }

    /** Moved on, the user leaves for My Books and taps the book there: the reader opens it where it was left. */
    @Test
    public void reopeningFromMyBooksResumesAtTheSavedPosition() throws Exception {
        ShadowSpeakingTextToSpeech.millisPerWord = 60_000;
        BookReaderFragment r = openWalk();
        stopReading(r);
        launcher.runUntil(x -> false, Duration.ofSeconds(11));   // the reader saves the progress at most every 10 s (real time)
        r.requireView().findViewById(R.id.nav_bottom_button_next).performClick();
        launcher.runUntil(x -> position(r) > 0.3, Duration.ofSeconds(5));
        assertEquals(20 / 58.0, position(reopenedFromMyBooks(r)), 1e-6);
    }

    /** The user leaves the reader for My Books and taps the book there; the reader that opens it. */
    private BookReaderFragment reopenedFromMyBooks(BookReaderFragment r) throws Exception {
        MainActivity main = (MainActivity) r.requireActivity();
        toMyBooks(main);
        launcher.runUntil(x -> row(main, "Walk") != null, Duration.ofSeconds(10));
        row(main, "Walk").findViewById(R.id.swipeable_content).performClick();
        BookReaderFragment back = reader(launcher.runUntil(x -> pageShown(reader(x)), Duration.ofSeconds(20)));
        assertNotNull(back);
        return ready(back);
    }

    /** Moved on soon after a save, the position is saved once the next save is due, though it no longer changes. */
    @Test
    public void aPositionReachedBetweenSavesIsSavedWhenTheNextSaveIsDue() throws Exception {
        ShadowSpeakingTextToSpeech.millisPerWord = 60_000;
        BookReaderFragment r = openWalk();
        stopReading(r);
        r.requireView().findViewById(R.id.nav_bottom_button_next).performClick();
        launcher.runUntil(x -> position(r) > 0.3, Duration.ofSeconds(5));
        launcher.runUntil(x -> false, Duration.ofSeconds(11));
        r.requireView().findViewById(R.id.nav_bottom_play_stop).performClick();   // reading on, the progress is updated where it is
        stopReading(r);
        assertEquals(20 / 58.0, position(reopenedFromMyBooks(r)), 1e-6);
    }

    /** A streamed book's connection fails: the reader stops and shows the streaming failure. */
    @Test
    public void aStreamingErrorShowsTheFailureDialog() throws Exception {
        BookReaderFragment r = openWalk();
        com.dorlelio.easyreader.eventbus.EventBus.post(new com.dorlelio.easyreader.ui.book_reader.events.StreamingErrorEvent(R.string.general_connection_issue_msg));
        String title = r.getString(R.string.streaming_stream_error);
        launcher.runUntil(x -> dialogTexts().contains(title), Duration.ofSeconds(5));
        assertTrue(dialogTexts().toString(), dialogTexts().contains(title));
    }

    /** The user leaves for My Books through the drawer. */
    private static void toMyBooks(MainActivity main) {
        androidx.drawerlayout.widget.DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        main.findViewById(R.id.side_menu_my_books).performClick();
        drawer.closeDrawer(androidx.core.view.GravityCompat.START, false);
    }

    private static View row(MainActivity main, String title) {
        android.view.ViewGroup list = main.findViewById(R.id.my_books_recycler);
        if (list == null || !list.isShown()) return null;
        for (int i = 0; i < list.getChildCount(); i++) if (Launcher.shownTexts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        return null;
    }

    /** The user selects text on the page: Copy in the selection menu puts it on the clipboard, Read aloud opens the lexicon with its first word. */
    @Test
    public void theSelectionMenuCopiesTheTextAndReadAloudOpensTheLexiconWithTheWord() throws Exception {
        BookReaderFragment r = openWalk();
        WebView w = r.requireView().findViewById(R.id.webview);
        ((stubs.android.ShadowSelectingWebView) org.robolectric.shadow.api.Shadow.extract(w)).selection = "second sentence";
        MainActivity main = (MainActivity) r.requireActivity();
        android.widget.PopupMenu menu = new android.widget.PopupMenu(main, w);
        menu.inflate(R.menu.menu_custom_text_selection); // as the selection's action mode does, with the activity as owner
        menu.getMenu().performIdentifierAction(R.id.text_selection_copy_to_clipboard, 0); // the tap on the item
        android.content.ClipboardManager clipboard = main.getSystemService(android.content.ClipboardManager.class);
        launcher.runUntil(x -> clipboard.hasPrimaryClip(), Duration.ofSeconds(5));
        assertEquals("second sentence", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu.getMenu().performIdentifierAction(R.id.text_selection_tts, 0); // the tap on the item
        Activity lexicon = launcher.runUntil(x -> x instanceof com.dorlelio.easyreader.ui.book_reader_audio_settings.LexiconActivity, Duration.ofSeconds(5));
        assertEquals("second", lexicon.getIntent().getStringExtra(com.dorlelio.easyreader.ui.book_reader_audio_settings.LexiconActivity.Companion.getCLIPBOARD_TEXT_ID()));
    }

    /** With play-on-navigate (on by default) the opened book is read aloud; the play/stop button stops and resumes. */
    @Test
    public void openedBookIsReadAloudAndTheButtonStopsAndResumes() throws Exception {
        ShadowSpeakingTextToSpeech.millisPerWord = 2000;   // slow enough that the stop comes within the first sentence, however busy the machine
        BookReaderFragment r = openWalk();
        View playStop = r.requireView().findViewById(R.id.nav_bottom_play_stop);
        launcher.runUntil(x -> spoken().contains("The first sentence."), Duration.ofSeconds(5));
        assertTrue(service.isPlaying());
        playStop.performClick();
        launcher.runUntil(x -> !service.isPlaying(), Duration.ofSeconds(5));
        assertFalse(service.isPlaying());
        assertFalse(spoken().toString(), spoken().contains("A new paragraph."));
        ShadowSpeakingTextToSpeech.millisPerWord = word;
        playStop.performClick();
        launcher.runUntil(x -> spoken().contains("A new paragraph."), Duration.ofSeconds(5));
        assertTrue(service.isPlaying());
        assertTrue(spoken().toString(), spoken().contains("A new paragraph."));
    }

    /** A DOCX the reader engine cannot read: the failure dialog names the error and the load error goes to CPStats. */
    @Test
    public void aBookTheReaderCannotReadEndsInTheFailureDialogAndIsReported() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Notes.docx");
        Files.write(f.toPath(), "PK no document".getBytes(StandardCharsets.ISO_8859_1));
        Robolectric.buildActivity(ImportContentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(f))).setup();
        String error = RuntimeEnvironment.getApplication().getString(R.string.reader_errors_err_undefined_contenttype);
        launcher.runUntil(x -> dialogTexts().toString().contains(error) && !host.stats.cpStats().isEmpty(), Duration.ofSeconds(30));
        assertTrue(dialogTexts().toString(), dialogTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.reader_failed_load_book)));
        assertTrue(dialogTexts().toString().contains(error));
        assertEquals(1, host.stats.cpStats().size());
        assertEquals("Notes", host.stats.cpStats().get(0).get("content_title"));
        assertEquals("" + ReaderAPI.LoadError.Err_UndefinedContentType.ordinal(), host.stats.cpStats().get(0).get("error_code"));
    }

    /** With premium a broken PDF ends in the failure dialog with its load error reported; a two-page PDF opens, the Pages
     *  tab goes to page 2, which is read aloud, and the PDF view shows the pages drawn; a locked PDF asks for its password, again
     *  after a wrong one, and opens with the right one. */
    @Test
    public void aPdfOpensGoesToItsSecondPageAndIsReadAloudAndABrokenOneReportsItsError() throws Exception {
        AppStartTest.premium();
        ShadowSpeakingTextToSpeech.millisPerWord = 60_000;
        send("Torn.pdf", "%PDF-1.4 torn".getBytes(StandardCharsets.ISO_8859_1));
        String error = RuntimeEnvironment.getApplication().getString(R.string.reader_errors_err_pdf_load_error);
        launcher.runUntil(x -> dialogTexts().toString().contains(error) && !host.stats.cpStats().isEmpty(), Duration.ofSeconds(30));
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains(error));
        assertEquals("" + ReaderAPI.LoadError.Err_PDF_load_error.ordinal(), host.stats.cpStats().get(0).get("error_code"));

        BookReaderFragment r = ready(open("Fields.pdf", pdf(null, "Cows graze in the field.", "Sheep sleep on the hill.")));
        Shadows.shadowOf(r.requireActivity()).clickMenuItem(R.id.action_nav);
        Activity nav = launcher.runUntil(x -> x instanceof com.dorlelio.easyreader.ui.book_reader_navigation.BookNavigationActivity, Duration.ofSeconds(10));
        ((androidx.viewpager.widget.ViewPager) nav.findViewById(R.id.viewpager)).setCurrentItem(1);
        launcher.runUntil(x -> false, Duration.ofMillis(300));
        View pages = ((androidx.fragment.app.FragmentActivity) nav).getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof com.dorlelio.easyreader.ui.book_reader_navigation.TabPagesFragment).findFirst().get().requireView();
        ((android.widget.EditText) pages.findViewById(R.id.search_edittext)).setText("2");
        android.view.ViewGroup list = pages.findViewById(R.id.pages_recycler);
        launcher.runUntil(x -> list.getChildCount() == 1, Duration.ofSeconds(5));
        list.getChildAt(0).performClick();
        launcher.runUntil(x -> spoken().contains("Sheep sleep on the hill."), Duration.ofSeconds(10));
        assertEquals("2", ((MainActivity) r.requireActivity()).readerService.getCurrentPageText());
        assertTrue(spoken().toString(), spoken().contains("Sheep sleep on the hill."));
        Shadows.shadowOf(r.requireActivity()).clickMenuItem(R.id.action_switchtopdf);   // the PDF view: the pages drawn
        WebView w = r.requireView().findViewById(R.id.webview);
        launcher.runUntil(x -> Shadows.shadowOf(w).getLastLoadDataWithBaseURL().data.contains("data:image/png"), Duration.ofSeconds(10));
        assertEquals(3, Shadows.shadowOf(w).getLastLoadDataWithBaseURL().data.split("data:image/png").length);

        MainActivity main = (MainActivity) r.requireActivity();   // the user leaves the reader for My Books and opens a locked PDF
        toMyBooks(main);
        launcher.runUntil(x -> reader(x) == null, Duration.ofSeconds(10));
        send("Locked.pdf", pdf("owl", "Owls hunt at night."));
        String asking = main.getString(R.string.general_pdf_password_title);
        launcher.runUntil(x -> prompt(asking) != null, Duration.ofSeconds(30));
        MaterialDialog wrong = prompt(asking);
        DialogInputExtKt.getInputField(wrong).setText("hawk");
        DialogActionExtKt.getActionButton(wrong, WhichButton.POSITIVE).performClick();
        launcher.runUntil(x -> prompt(asking) != null && prompt(asking) != wrong, Duration.ofSeconds(30));
        MaterialDialog again = prompt(asking);   // a wrong password: asked again
        assertTrue(again != null && again != wrong);
        DialogInputExtKt.getInputField(again).setText("owl");
        DialogActionExtKt.getActionButton(again, WhichButton.POSITIVE).performClick();
        BookReaderFragment locked = reader(launcher.runUntil(x -> pageShown(reader(x)) && page(reader(x)).contains("Owls hunt at night."), Duration.ofSeconds(30)));
        assertTrue(page(locked).contains("Owls hunt at night."));
    }

    private static String page(BookReaderFragment r) {
        return Shadows.shadowOf((WebView) r.requireView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    /** The latest dialog when it shows with this title. */
    private static MaterialDialog prompt(String title) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() && Launcher.shownTexts(d.getWindow().getDecorView()).contains(title) ? (MaterialDialog) d : null;
    }

    /** A PDF with a page for each text; with a user password (and another owner password) when one is given. */
    private static byte[] pdf(String password, String... pages) throws Exception {
        java.io.ByteArrayOutputStream pdf = new java.io.ByteArrayOutputStream();
        try (PDDocument d = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage();
                d.addPage(page);
                try (PDPageContentStream s = new PDPageContentStream(d, page)) {
                    s.beginText();
                    s.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                    s.newLineAtOffset(72, 700);
                    s.showText(text);
                    s.endText();
                }
            }
            if (password != null) d.protect(new StandardProtectionPolicy(password + "-owner", password, new AccessPermission()));
            d.save(pdf);
        }
        return pdf.toByteArray();
    }

    /** Next and previous go sentence by sentence (the default mode), the slider to a place in the book; the status text follows. */
    @Test
    public void nextPreviousAndTheSliderMoveThePositionAndTheStatusText() throws Exception {
        ShadowSpeakingTextToSpeech.millisPerWord = 60_000;
        BookReaderFragment r = openWalk();
        stopReading(r);
        r.requireView().findViewById(R.id.nav_bottom_button_next).performClick();
        launcher.runUntil(x -> position(r) > 0.3, Duration.ofSeconds(5));
        assertEquals(20 / 58.0, position(r), 1e-6);   // "The second sentence." of 58 characters
        r.requireView().findViewById(R.id.nav_bottom_button_previous).performClick();
        launcher.runUntil(x -> position(r) == 0, Duration.ofSeconds(5));
        assertEquals(0, position(r), 1e-6);
        android.widget.SeekBar slider = r.requireView().findViewById(R.id.nav_bottom_heading_progress);
        android.widget.SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(slider).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(slider);
        slider.setProgress(slider.getMax() * 3 / 4);
        drag.onStopTrackingTouch(slider);
        launcher.runUntil(x -> position(r) > 0.7, Duration.ofSeconds(5));
        assertEquals(43 / 58.0, position(r), 1e-6);   // the word "new" in "A new paragraph."
        assertTrue(status(r), status(r).contains(r.getString(R.string.windows_general_nopages)));
        launcher.runUntil(x -> spoken().contains("A new paragraph."), Duration.ofSeconds(5));
        assertTrue(spoken().toString(), spoken().contains("A new paragraph."));
    }

    /** The easy-navigation button opens the reader settings; the choices show in their rows, the simple-layout switch stays off;
     *  paragraph mode chosen there makes "next" skip to the next paragraph. */
    @Test
    public void navigationModeChosenInReaderSettingsIsUsedOnReturn() throws Exception {
        ShadowSpeakingTextToSpeech.millisPerWord = 60_000;
        BookReaderFragment r = openWalk();
        r.requireView().findViewById(R.id.nav_bottom_navigation).performClick();
        Activity settings = launcher.runUntil(x -> x instanceof ReaderSettingsActivity, Duration.ofSeconds(5));
        tapShown(R.string.reader_navsettings_staticNavMode);
        tapShown(R.string.reader_navmode_paragraph);
        tapShown(R.string.reader_navsettings_staticStatusText);
        tapShown(R.string.reader_navsettings_statusInfo_position);
        settings.findViewById(R.id.item_checkbox_switch).performClick();   // simple layout off
        launcher.runUntil(x -> false, Duration.ofMillis(300));   // the list redraws
        assertTrue(Launcher.shownTexts(settings.getWindow().getDecorView()).containsAll(List.of(settings.getString(R.string.reader_navmode_paragraph),
                settings.getString(R.string.reader_navsettings_statusInfo_position))));
        assertFalse(((android.widget.CompoundButton) settings.findViewById(R.id.item_checkbox_switch)).isChecked());
        settings.finish();
        BookReaderFragment back = reader(launcher.runUntil(x -> reader(x) != null, Duration.ofSeconds(10)));
        assertNotNull(back);
        assertEquals(ReaderAPI.NavMode.nav_Paragraph, ((MainActivity) back.requireActivity()).readerService.getCurrentMode());
        back.requireView().findViewById(R.id.nav_bottom_button_next).performClick();
        launcher.runUntil(x -> status(back).endsWith("70.7%"), Duration.ofSeconds(5));
        assertEquals(41 / 58.0, position(back), 1e-6);
        assertTrue(status(back), status(back).endsWith("70.7%"));
    }

    /** "Where am I" tells the title and the position; a 15-minute sleep timer stops the reading when it runs out. */
    @Test
    public void whereAmITellsTitleAndPositionAndTheSleepTimerStopsReading() throws Exception {
        ShadowSpeakingTextToSpeech.millisPerWord = 60_000;
        BookReaderFragment r = openWalk();
        Activity main = r.requireActivity();
        Shadows.shadowOf(main).clickMenuItem(R.id.action_whereami);
        launcher.runUntil(x -> dialogTexts().contains(main.getString(R.string.reader_whereami_title)), Duration.ofSeconds(5));
        String told = String.join("\n", dialogTexts());
        assertTrue(told, told.contains("Walk") && told.contains(main.getString(R.string.reader_whereami_position)) && told.contains("0.0%"));
        ShadowDialog.getLatestDialog().dismiss();
        r.requireView().findViewById(R.id.nav_bottom_play_stop).performClick();
        launcher.runUntil(x -> service.isPlaying(), Duration.ofSeconds(5));
        Shadows.shadowOf(main).clickMenuItem(R.id.action_sleeptimer);
        launcher.runUntil(x -> tap(main.getWindow().getDecorView(), "15 minutes"), Duration.ofSeconds(5));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(service.isPlaying());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        launcher.runUntil(x -> !service.isPlaying(), Duration.ofSeconds(5));
        assertFalse(service.isPlaying());
    }

    /** The table (screen-reader) view lists the book's paragraphs in place of the page. */
    @Test
    public void tableViewListsTheParagraphs() throws Exception {
        BookReaderFragment r = openWalk();
        Shadows.shadowOf(r.requireActivity()).clickMenuItem(R.id.action_switchtotableview);
        View list = r.requireView().findViewById(R.id.linear_recyclerview);
        launcher.runUntil(x -> Launcher.shownTexts(list).contains("A new paragraph."), Duration.ofSeconds(10));
        assertEquals(List.of("The first sentence. The second sentence.", "A new paragraph."), Launcher.shownTexts(list));
        assertFalse(r.requireView().findViewById(R.id.webview).isShown());
    }
}
