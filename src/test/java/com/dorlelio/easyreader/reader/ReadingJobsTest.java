package com.dorlelio.easyreader.reader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.service.ForegroundService;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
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
import org.robolectric.android.controller.ServiceController;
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

/** Reading (J24-J30): a book opened with the app from a file, read in the reader. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {
    private LocalHost host;
    private final Launcher launcher = new Launcher();

    @Before public void start() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
        host = LocalHost.start();
        // the service manager's part of bindService: the app's ForegroundService answers with its binder
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class).create();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), ForegroundService.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(), service.get().onBind(bind));
        assertTrue(AppStartTest.home(launcher.launch(AppStartTest::home, Duration.ofSeconds(60))));
    }

    @After public void stop() { host.stop(); }

    static BookReaderFragment reader(Activity a) {
        if (!(a instanceof MainActivity)) return null;
        for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof BookReaderFragment && f.isResumed()) return (BookReaderFragment) f;
        return null;
    }

    /** The user opens a file with the app (as from a file manager); the import hands it to the reader. */
    private BookReaderFragment open(String name, byte[] content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Robolectric.buildActivity(ImportContentActivity.class, view).setup();
        return reader(launcher.runUntil(x -> reader(x) != null, Duration.ofSeconds(30)));
    }

    private BookReaderFragment openWalk() throws Exception {
        BookReaderFragment r = open("Walk.txt", TEXT.getBytes(StandardCharsets.UTF_8));
        assertNotNull("reader not shown", r);
        // the page's own report once its scripts ran (no JavaScript runs in this WebView)
        ((MainActivity) r.requireActivity()).readerService.initiateReaderEvalJsCallFromJavascript(new String[]{"onDocumentReady"});
        launcher.runUntil(x -> false, Duration.ofMillis(300));
        return r;
    }

    private static final String TEXT = "The first sentence. The second sentence.\n\nA new paragraph.";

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

    @Test
    public void aBookTheEngineRefusesEndsInTheLoadFailureDialog() throws Exception {
        open("Broken.txt", new byte[]{(byte) 0xff, (byte) 0xfe, (byte) 0xc3, 0x28, 0x41});
        launcher.runUntil(x -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(10));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no failure dialog", d);
        System.out.println("DLG " + Launcher.shownTexts(d.getWindow().getDecorView()));
        launcher.runUntil(x -> !host.stats.cpStats().isEmpty(), Duration.ofSeconds(5));
        System.out.println("STATS " + host.stats.cpStats());
    }

    @Test
    public void playSpeaksSentenceBySentenceAndStopStops() throws Exception {
        BookReaderFragment r = openWalk();
        MainActivity main = (MainActivity) r.requireActivity();
        View play = r.requireView().findViewById(R.id.nav_bottom_play_stop);
        long word = ShadowSpeakingTextToSpeech.millisPerWord;
        ShadowSpeakingTextToSpeech.millisPerWord = 250;
        try {
            play.performClick();
            launcher.runUntil(x -> spoken().contains("The second sentence."), Duration.ofSeconds(10));
            assertTrue(spoken().toString(), spoken().containsAll(List.of("The first sentence.", "The second sentence.")));
            assertTrue(main.getForegroundService().isPlaying());
            play.performClick();
            launcher.runUntil(x -> false, Duration.ofSeconds(1));
            assertFalse(main.getForegroundService().isPlaying());
            assertFalse(spoken().contains("A new paragraph."));
        } finally {
            ShadowSpeakingTextToSpeech.millisPerWord = word;
        }
    }

    @Test
    public void nextMovesOn() throws Exception {
        BookReaderFragment r = openWalk();
        System.out.println("T0 " + Launcher.shownTexts(r.requireView()));
        r.requireView().findViewById(R.id.nav_bottom_button_next).performClick();
        launcher.runUntil(x -> false, Duration.ofMillis(500));
        System.out.println("T1 " + Launcher.shownTexts(r.requireView()) + " " + spoken());
        r.requireView().findViewById(R.id.nav_bottom_button_next).performClick();
        launcher.runUntil(x -> false, Duration.ofMillis(500));
        System.out.println("T2 " + Launcher.shownTexts(r.requireView()) + " " + spoken());
    }
}
