package com.dorlelio.easyreader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.EasyReaderApp;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
import com.dorlelio.easyreader.ui.import_content.ImportContentActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.utils.DolphinID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import stubs.android.Launcher;
import stubs.bookshelf.ShadowBookshelfCoreJNI;
import stubs.host.LocalHost;
import stubs.speech.ShadowSpeakingTextToSpeech;

/** The playback service, connectivity and reports (J55-J60), from the app's start against the local host. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    private LocalHost host;
    private final Launcher launcher = new Launcher();
    private MainActivity main;
    private ForegroundService service;

    @Before public void start() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
        host = LocalHost.start();
        // A new process holds no user id of an earlier test's app in DolphinID's cache.
        DolphinID.SettingsUtils.clearSetting(RuntimeEnvironment.getApplication(), DolphinID.SETTINGS_TOKENS, DolphinID.SERVICE_REFRESH_ID);
        Activity a = launcher.launch(AppStartTest::home, Duration.ofSeconds(60));
        assertTrue("home not reached: " + a, AppStartTest.home(a));
        main = (MainActivity) a;
        Launcher.networkUp();
        service = Launcher.bindable(ForegroundService.class); // created once the main screen runs, as the app starts it

    }

    @After public void stop() throws Exception {
        host.stop();
    }

    private static BookReaderFragment reader(Activity a) {
        if (!(a instanceof MainActivity)) return null;
        for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof BookReaderFragment && f.isResumed()) return (BookReaderFragment) f;
        return null;
    }

    /** The user opens a file with the app (as from a file manager). */
    private Activity open(String name, byte[] content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Robolectric.buildActivity(ImportContentActivity.class, view).setup();
        return launcher.runUntil(x -> reader(x) != null, Duration.ofSeconds(30));
    }

    /** J55: reading aloud runs the service in the foreground; its notification names the book and its button stops;
     *  and plays; headphones unplugged (becoming noisy), losing audio focus and the sleep timer stop. */
    @Test public void readingAloudRunsTheServiceWithItsNotificationUntilNoiseOrFocusLoss() throws Exception {
        long word = ShadowSpeakingTextToSpeech.millisPerWord;
        ShadowSpeakingTextToSpeech.millisPerWord = 250;
        try {
            BookReaderFragment r = reader(open("Walk.txt", "The first sentence. The second sentence. The third sentence.".getBytes(StandardCharsets.UTF_8)));
            assertNotNull("reader not shown", r);
            ((MainActivity) r.requireActivity()).readerService.initiateReaderEvalJsCallFromJavascript(new String[]{"onDocumentReady"});
            launcher.runUntil(x -> service.isPlaying(), Duration.ofSeconds(5));
            assertTrue(service.isPlaying());
            Notification n = Shadows.shadowOf(service).getLastForegroundNotification();
            assertNotNull("no foreground notification", n);
            assertFalse(Shadows.shadowOf(service).isForegroundStopped());
            View big = n.bigContentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
            assertEquals("Walk", ((android.widget.TextView) big.findViewById(R.id.title)).getText().toString());
            big.findViewById(R.id.notification_play_pause_button).performClick();
            launcher.runUntil(x -> !service.isPlaying(), Duration.ofSeconds(5));
            assertFalse("notification button did not stop", service.isPlaying());

            big.findViewById(R.id.notification_play_pause_button).performClick();
            launcher.runUntil(x -> service.isPlaying(), Duration.ofSeconds(5));
            assertTrue("notification button did not play", service.isPlaying());
            main.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            launcher.runUntil(x -> !service.isPlaying(), Duration.ofSeconds(5));
            assertFalse("becoming noisy did not stop", service.isPlaying());
            big.findViewById(R.id.notification_play_pause_button).performClick();
            launcher.runUntil(x -> service.isPlaying(), Duration.ofSeconds(5));
            AudioManager audio = main.getSystemService(AudioManager.class);
            Shadows.shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
            launcher.runUntil(x -> !service.isPlaying(), Duration.ofSeconds(5));
            assertFalse("losing audio focus did not stop", service.isPlaying());
            big.findViewById(R.id.notification_play_pause_button).performClick();
            launcher.runUntil(x -> service.isPlaying(), Duration.ofSeconds(5));
            service.startSleepTimer(1); // the reader's sleep timer, one minute
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            launcher.runUntil(x -> !service.isPlaying(), Duration.ofSeconds(5));
            assertFalse("the sleep timer did not stop", service.isPlaying());
        } finally {
            ShadowSpeakingTextToSpeech.millisPerWord = word;
        }
    }

    /** J57: reading aloud moves the position, which the sync timer stores at the host for the user's other devices. */
    @Test public void theReadingPositionIsSyncedToTheHost() throws Exception {
        long word = ShadowSpeakingTextToSpeech.millisPerWord;
        ShadowSpeakingTextToSpeech.millisPerWord = 100;
        try {
            BookReaderFragment r = reader(open("Walk.txt", "One. Two. Three. Four. Five. Six. Seven. Eight.".getBytes(StandardCharsets.UTF_8)));
            assertNotNull("reader not shown", r);
            MainActivity m = (MainActivity) r.requireActivity();
            m.readerService.initiateReaderEvalJsCallFromJavascript(new String[]{"onDocumentReady"});
            String id = m.sessionModel.getCurrentReaderContent().getId(), user = DolphinID.getID(m);
            launcher.runUntil(x -> synced(user, id) > 0, Duration.ofSeconds(15));
            assertTrue("no position at the host", synced(user, id) > 0);
        } finally {
            ShadowSpeakingTextToSpeech.millisPerWord = word;
        }
    }

    private double synced(String user, String id) {
        com.google.gson.JsonElement v = host.dataSync.value(user, "reading-position", id);
        return v == null ? 0 : v.getAsDouble();
    }

    private static void network(boolean up) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        for (ConnectivityManager.NetworkCallback c : Shadows.shadowOf(cm).getNetworkCallbacks())
            if (up) c.onAvailable(cm.getActiveNetwork());
            else c.onLost(cm.getActiveNetwork());
    }

    /** J56: losing and regaining the network reaches the bookshelf's online status and EasyReaderApp.isOnline. */
    @Test public void losingAndRegainingTheNetworkReachesTheBookshelfAndTheApp() throws Exception {
        network(false);
        launcher.runUntil(x -> Boolean.FALSE.equals(ShadowBookshelfCoreJNI.online), Duration.ofSeconds(5));
        assertEquals(Boolean.FALSE, ShadowBookshelfCoreJNI.online);
        assertFalse(EasyReaderApp.isOnline);
        network(true);
        launcher.runUntil(x -> Boolean.TRUE.equals(ShadowBookshelfCoreJNI.online), Duration.ofSeconds(5));
        assertEquals(Boolean.TRUE, ShadowBookshelfCoreJNI.online);
        assertTrue(EasyReaderApp.isOnline);
    }

    /** J60: a book that fails to load (an EPUB without its package document) is reported to the host's CPStats with its error. */
    @Test public void aFailedLoadIsReportedToCPStats() throws Exception {
        java.io.ByteArrayOutputStream epub = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(epub)) {
            z.putNextEntry(new java.util.zip.ZipEntry("mimetype"));
            z.write("application/epub+zip".getBytes(StandardCharsets.US_ASCII));
        }
        open("Broken.epub", epub.toByteArray()); // an EPUB without its package document
        launcher.runUntil(x -> !host.stats.cpStats().isEmpty(), Duration.ofSeconds(20));
        assertEquals(1, host.stats.cpStats().size());
        Map<String, String> report = host.stats.cpStats().get(0);
        assertEquals("Broken", report.get("content_title"));
        assertEquals("Android", report.get("platform_name"));
        assertFalse(report.toString(), report.get("error").isEmpty());
    }
}
