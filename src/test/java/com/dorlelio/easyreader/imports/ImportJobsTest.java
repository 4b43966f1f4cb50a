package com.dorlelio.easyreader.imports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.service.ForegroundService;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
import com.dorlelio.easyreader.ui.import_content.ImportContentActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.promo.PromoActivity;
import com.dorlelio.easyreader.utils.DolphinID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubs.android.Launcher;
import stubs.host.LocalHost;

/** Open from another app and share text (J43, J44), with the app started. */
@RunWith(RobolectricTestRunner.class)
public class ImportJobsTest {
    private LocalHost host;
    private Launcher launcher;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before public void start() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SERVER_ENVIRONMENT", 1).commit();
        host = LocalHost.start();
        launcher = new Launcher();
        Launcher.bindable(ForegroundService.class);
        assertTrue(AppStartTest.home(launcher.launch(AppStartTest::home, Duration.ofSeconds(60))));
        Launcher.networkUp();
    }

    @After public void stop() {
        host.stop();
    }

    private static boolean reader(Activity a) {
        if (!(a instanceof MainActivity)) return false;
        for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof BookReaderFragment && f.isResumed()) return shown(a) != null;
        return false;
    }

    private static ReaderContent shown(Activity a) {
        return ((MainActivity) a).getSessionModel().getCurrentReaderContent();
    }

    /** What another app does: starts the app's ImportContentActivity with its intent. */
    private Activity sendFromOtherApp(Intent intent, java.util.function.Predicate<Activity> until) throws Exception {
        app.startActivity(intent.setClass(app, ImportContentActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return launcher.runUntil(until, Duration.ofSeconds(60));
    }

    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void j44SharingPastTheFreeTextLimitShowsThePromo() throws Exception {
        Activity home = launcher.runUntil(AppStartTest::home, Duration.ofSeconds(1));
        ((MainActivity) home).getPersistentStorageModel().setCustomTextsFreemiumCounter(DolphinID.getID(home), 1);
        Activity a = sendFromOtherApp(share("Another text"), x -> x instanceof PromoActivity);
        assertTrue("promo not shown: " + a, a instanceof PromoActivity);
    }

    @Test
    public void j43ATextFileOpenedFromAnotherAppIsImportedTranscodedAndRead() throws Exception {
        File f = new File(app.getCacheDir(), "Cafe.txt");
        Files.write(f.toPath(), "Un caf\u00e9 pr\u00e8s de la fen\u00eatre.".getBytes(StandardCharsets.ISO_8859_1));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Activity a = sendFromOtherApp(view, ImportJobsTest::reader);
        assertTrue("reader not shown: " + a, reader(a));
        assertEquals("Cafe", shown(a).getTitle());
        BookReaderFragment r = (BookReaderFragment) ((MainActivity) a).getCurrentFragment();
        android.webkit.WebView w = r.requireView().findViewById(R.id.webview);
        assertTrue(Shadows.shadowOf(w).getLastLoadDataWithBaseURL().data.contains("Un caf\u00e9 pr\u00e8s de la fen\u00eatre."));
    }
}
