package com.dorlelio.easyreader.reader;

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
    private ForegroundService service;

    @Before public void start() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
        host = LocalHost.start();
        service = Launcher.bindable(ForegroundService.class);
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

    /** With play-on-navigate (on by default) the opened book is read aloud; the play/stop button stops and resumes. */
    @Test
    public void openedBookIsReadAloudAndTheButtonStopsAndResumes() throws Exception {
        long word = ShadowSpeakingTextToSpeech.millisPerWord;
        ShadowSpeakingTextToSpeech.millisPerWord = 250;
        try {
            BookReaderFragment r = openWalk();
            View playStop = r.requireView().findViewById(R.id.nav_bottom_play_stop);
            launcher.runUntil(x -> spoken().contains("The first sentence."), Duration.ofSeconds(5));
            assertTrue(service.isPlaying());
            playStop.performClick();
            launcher.runUntil(x -> !service.isPlaying(), Duration.ofSeconds(5));
            assertFalse(service.isPlaying());
            assertFalse(spoken().toString(), spoken().contains("A new paragraph."));
            playStop.performClick();
            launcher.runUntil(x -> spoken().contains("A new paragraph."), Duration.ofSeconds(5));
            assertTrue(service.isPlaying());
            assertTrue(spoken().toString(), spoken().contains("A new paragraph."));
        } finally {
            ShadowSpeakingTextToSpeech.millisPerWord = word;
        }
    }
}
