/*
 * Robolectric tests that drive the app from its real start against a local host, covering
 * playback, library updates, position sync, connectivity and load reports. The SERVER_ENVIRONMENT
 * preference is set to 1 before the host starts and the app launches. Each test then waits for the
 * home screen, brings the network up and keeps the bound ForegroundService in shared fields. From
 * there it acts as a user would: it opens a file through ImportContentActivity, taps rows by their
 * text, clicks notification views or sends system broadcasts. It polls launcher.runUntil until the
 * expected state appears and reads the outcome from the service, the host's stores or Robolectric
 * shadows. Static shadow settings changed by a test are restored in a finally block, because they
 * outlive the test.
 */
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.EasyReaderApp;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import stubs.android.Launcher;
import stubs.android.MediaButtonRouting;
import stubs.bookshelf.ShadowBookshelfCoreJNI;
import stubs.host.LocalHost;
import stubs.speech.ShadowSpeakingTextToSpeech;

/** The playback service, connectivity and reports, from the app's start against the local host. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * Started anew in start and stopped in stop; tests read its library, dataSync and stats stores
     * to see what the app sent or received.
     */
    private LocalHost host;
    /**
     * Shared by every helper; runUntil polls with the current activity and hands back an activity
     * even when the time runs out, so a predicate of x -> false turns it into a plain wait of the
     * given length.
     */
    private final Launcher launcher = new Launcher();
    private MainActivity main;
    /**
     * Set in start once the main screen is up; playback tests read isPlaying from it and call its
     * timer and stop methods directly.
     */
    private ForegroundService service;

    /**
     * The preference is written with commit, which is synchronous, before the host starts and
     * before the app is launched, so the app sees environment 1 from its first read.
     */
    @Before public void start() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
        host = LocalHost.start();
        // A new process holds no user id of an earlier test's app in DolphinID's cache.
        DolphinID.SettingsUtils.clearSetting(RuntimeEnvironment.getApplication(), DolphinID.SETTINGS_TOKENS, DolphinID.SERVICE_REFRESH_ID);
        // Waits up to 60 seconds for AppStartTest.home to accept the current activity; the
        // assertion below puts that activity in its message if it never does.
        Activity a = launcher.launch(AppStartTest::home, Duration.ofSeconds(60));
        assertTrue("home not reached: " + a, AppStartTest.home(a));
        main = (MainActivity) a;
        // The network is brought up only after the home screen shows, so the app's start runs
        // before the network is reported available.
        Launcher.networkUp();
        service = Launcher.bindable(ForegroundService.class); // created once the main screen runs, as the app starts it

    }

    /**
     * Each test gets its own host from start, so this one is stopped after every test, whether it
     * passed or failed.
     */
    @After public void stop() throws Exception {
        host.stop();
    }

    /**
     * Returns null unless the activity is a MainActivity holding a resumed BookReaderFragment,
     * which lets it serve directly as a runUntil predicate.
     */
    private static BookReaderFragment reader(Activity a) {
        if (!(a instanceof MainActivity)) return null;
        for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof BookReaderFragment && f.isResumed()) return (BookReaderFragment) f;
        return null;
    }

    /** The user opens a file with the app (as from a file manager). */
    private Activity open(String name, byte[] content) throws Exception {
        // The file goes in the app's cache directory under the given name; the reading test below
        // expects "Walk.txt" to show the title "Walk".
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // setup takes ImportContentActivity through create, start and resume with an ACTION_VIEW
        // intent, as when another app asks to view the file.
        Robolectric.buildActivity(ImportContentActivity.class, view).setup();
        // On a timeout this returns whatever activity is current, so callers pass the result
        // through reader and check it for null.
        return launcher.runUntil(x -> reader(x) != null, Duration.ofSeconds(30));
    }

    /** Reading aloud runs the service in the foreground; its notification names the book and its button stops;
     *  and plays; a headset's pause button, headphones unplugged (becoming noisy), losing audio focus and the sleep timer stop. */
    @Config(shadows = {MediaButtonRouting.Session.class, MediaButtonRouting.Controller.class})
    @Test public void readingAloudRunsTheServiceWithItsNotificationUntilNoiseOrFocusLoss() throws Exception {
        // millisPerWord is static and shared across tests, so the old value is kept here and
        // restored in the finally block.
        long word = ShadowSpeakingTextToSpeech.millisPerWord;
        // With 250 ms per word, the three short sentences keep speech running long enough for each
        // stop and play step below to be seen.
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
            // Inflates the notification's expanded RemoteViews into real views, so the title can
            // be read and the button clicked as in the shade.
            View big = n.bigContentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
            assertEquals("Walk", ((android.widget.TextView) big.findViewById(R.id.title)).getText().toString());
            // The same button toggles: this click stops reading, and the click at the next step
            // starts it again.
            big.findViewById(R.id.notification_play_pause_button).performClick();
            launcher.runUntil(x -> !service.isPlaying(), Duration.ofSeconds(5));
            assertFalse("notification button did not stop", service.isPlaying());

            big.findViewById(R.id.notification_play_pause_button).performClick();
            launcher.runUntil(x -> service.isPlaying(), Duration.ofSeconds(5));
            assertTrue("notification button did not play", service.isPlaying());
            // The key event goes in a broadcast limited to the app's own package, the way a
            // headset pause press reaches the app.
            main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(main.getPackageName())
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE)));
            // Running the main looper's queue delivers the broadcast to the receiver, which then
            // asks to start the service.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent started = Shadows.shadowOf(main).getNextStartedService(); // the receiver starts the service with the button
            while (started != null && !Intent.ACTION_MEDIA_BUTTON.equals(started.getAction())) started = Shadows.shadowOf(main).getNextStartedService();
            assertNotNull("the media button receiver did not start the service", started);
            service.onStartCommand(started, 0, 2); // as the system delivers the start to the running service
            launcher.runUntil(x -> !service.isPlaying(), Duration.ofSeconds(5));
            assertFalse("the headset's pause button did not stop", service.isPlaying());
            big.findViewById(R.id.notification_play_pause_button).performClick();
            launcher.runUntil(x -> service.isPlaying(), Duration.ofSeconds(5));
            // ACTION_AUDIO_BECOMING_NOISY is what the system sends when headphones are unplugged.
            main.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            launcher.runUntil(x -> !service.isPlaying(), Duration.ofSeconds(5));
            assertFalse("becoming noisy did not stop", service.isPlaying());
            big.findViewById(R.id.notification_play_pause_button).performClick();
            launcher.runUntil(x -> service.isPlaying(), Duration.ofSeconds(5));
            AudioManager audio = main.getSystemService(AudioManager.class);
            // Takes the listener from the app's last audio focus request and reports a permanent
            // loss to it, as the system would when another app takes the audio.
            Shadows.shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
            launcher.runUntil(x -> !service.isPlaying(), Duration.ofSeconds(5));
            assertFalse("losing audio focus did not stop", service.isPlaying());
            big.findViewById(R.id.notification_play_pause_button).performClick();
            launcher.runUntil(x -> service.isPlaying(), Duration.ofSeconds(5));
            service.startSleepTimer(1); // the reader's sleep timer, one minute
            // Moves the main looper's clock on by one minute, so the timer's posted stop runs
            // without waiting in real time.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            launcher.runUntil(x -> !service.isPlaying(), Duration.ofSeconds(5));
            assertFalse("the sleep timer did not stop", service.isPlaying());
        } finally {
            // Restored even when an assertion fails, so later tests speak at the default pace.
            ShadowSpeakingTextToSpeech.millisPerWord = word;
        }
    }

    /** Taps the shown text as a finger on it would (scrolling a list of books on to it); false while it is not shown. */
    private static boolean tap(View v, String text) {
        // A shown TextView whose text matches exactly is clicked through its nearest ancestor with
        // a click listener; the climb stops before a RecyclerView, so the list itself is never
        // clicked. The result is that of performClick.
        if (v instanceof android.widget.TextView && v.isShown() && text.contentEquals(((android.widget.TextView) v).getText()))
            for (View p = v; p != null && !(p instanceof androidx.recyclerview.widget.RecyclerView); p = p.getParent() instanceof View ? (View) p.getParent() : null)
                if (p.hasOnClickListeners()) return p.performClick();
        // Depth-first through the children; the first successful tap ends the search.
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (tap(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        // Runs after no child matched: a shown books list scrolls down 200 px, so the next poll
        // can reach rows that were further down.
        if (v.getId() == R.id.books_recycler && v.isShown()) v.scrollBy(0, 200);
        return false;
    }

    /**
     * A lambda cannot assign a local, so the one-element array records the last tap result seen by
     * the predicate for the assertion below.
     */
    private Activity tap(String text) throws Exception {
        boolean[] tapped = {false};
        Activity a = launcher.runUntil(x -> tapped[0] = tap(x.getWindow().getDecorView(), text), Duration.ofSeconds(20));
        assertTrue(text + " not shown: " + Launcher.shownTexts(a.getWindow().getDecorView()), tapped[0]);
        return a;
    }

    /** A book's information from the list: its row is tapped until the screen opens (the list ignores taps while it loads). */
    private Activity info(String title) throws Exception {
        // tap runs before "&& false", so each poll taps the row while the predicate stays false;
        // polling only ends once BookInformationActivity is current or 20 seconds pass.
        Activity a = launcher.runUntil(x -> x instanceof BookInformationActivity || tap(x.getWindow().getDecorView(), title) && false, Duration.ofSeconds(20));
        assertTrue(title + " not opened: " + a, a instanceof BookInformationActivity);
        // A one-second wait that returns the activity current at its end.
        return launcher.runUntil(x -> false, Duration.ofSeconds(1)); // the screen gets the book's details from the library
    }

    /**
     * Waits until a view with the id exists and is shown, then requires that clicking it reports a
     * handled click.
     */
    private Activity tap(int id) throws Exception {
        Activity a = launcher.runUntil(x -> x.findViewById(id) != null && x.findViewById(id).isShown(), Duration.ofSeconds(20));
        assertTrue("not shown: " + a + Launcher.shownTexts(a.getWindow().getDecorView()), a.findViewById(id) != null && a.findViewById(id).performClick());
        return a;
    }

    /**
     * The drawer opens and closes without animation (false), so the tap finds its entries at once;
     * null text means the My Books entry, found by its id.
     */
    private void drawerTap(String text) throws Exception {
        androidx.drawerlayout.widget.DrawerLayout d = main.findViewById(R.id.drawer_layout);
        d.openDrawer(androidx.core.view.GravityCompat.START, false);
        if (text == null) tap(R.id.side_menu_my_books);
        else tap(text);
        d.closeDrawer(androidx.core.view.GravityCompat.START, false);
    }

    /** The user's audio journal (borrowed and downloaded from the Reading Club) has a newer edition at the library;
     *  opening My Books deletes the old edition and downloads the new one. */
    @Test public void anAudioJournalWithANewerEditionIsUpdatedWhenMyBooksLoads() throws Exception {
        // The test needs a loan and a download from the Reading Club before the library has a
        // newer edition.
        drawerTap("Reading Club Library");
        launcher.runUntil(x -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null, Duration.ofSeconds(20));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss(); // the library's lending rules
        launcher.runUntil(x -> main.findViewById(R.id.library_login_username) != null, Duration.ofSeconds(20));
        ((android.widget.EditText) main.findViewById(R.id.library_login_username)).setText("reader");
        ((android.widget.EditText) main.findViewById(R.id.library_login_password)).setText("reader-pass");
        main.findViewById(R.id.button_login).performClick();
        tap("All books");
        info("Weekly Listener");
        // Borrowing from the book's information screen moves the journal into "My loans", where it
        // is opened again to download it.
        tap(R.id.book_action_borrow_book_layout);
        tap("My loans");
        Activity info = info("Weekly Listener");
        tap(R.id.book_action_download_book_layout);
        // The open action showing on the information screen marks the download as finished.
        launcher.runUntil(x -> info.findViewById(R.id.book_action_open_book_layout).isShown(), Duration.ofSeconds(20));
        File dir = new File(com.dorlelio.easyreader.utils.FileUtils.BookshelfCoreThread.INSTANCE.download_dir(main));
        assertEquals(java.util.List.of("weekly-listener.epub"), journals(dir)); // the edition of 1 March
        // From here the host's library offers a newer edition of the same journal.
        host.library.publish("reading-club", "weekly-listener");
        // Finishing the information screen returns to main, whose drawer is used next.
        info.finish();
        launcher.runUntil(x -> x == main, Duration.ofSeconds(5));
        drawerTap(null); // My Books
        // Polls until the only weekly-listener file left is the new edition: the old epub has been
        // deleted and the new one downloaded.
        launcher.runUntil(x -> journals(dir).equals(java.util.List.of("weekly-listener-2025-03-08.dsf")), Duration.ofSeconds(20));
        assertEquals(java.util.List.of("weekly-listener-2025-03-08.dsf"), journals(dir));
    }

    /**
     * Lists, sorted by name, the names of all regular files anywhere under dir that start with
     * "weekly-listener". An IOException, for instance from a missing directory, yields an empty
     * list, so polling simply goes on.
     */
    private static java.util.List<String> journals(File dir) {
        try (java.util.stream.Stream<java.nio.file.Path> s = Files.walk(dir.toPath())) {
            return s.filter(Files::isRegularFile).map(p -> p.getFileName().toString()).filter(n -> n.startsWith("weekly-listener")).sorted().toList();
        } catch (java.io.IOException e) {
            return java.util.List.of();
        }
    }

    /** Reading aloud moves the position, which the sync timer stores at the host for the user's other devices;
     *  a minute after reading stops, the sync brings a position another device stored since, and the reader moves there. */
    @Test public void theReadingPositionIsSyncedWithTheHostBothWays() throws Exception {
        // 100 ms per word keeps the eight one-word sentences short while still moving the
        // position.
        long word = ShadowSpeakingTextToSpeech.millisPerWord;
        ShadowSpeakingTextToSpeech.millisPerWord = 100;
        try {
            BookReaderFragment r = reader(open("Walk.txt", "One. Two. Three. Four. Five. Six. Seven. Eight.".getBytes(StandardCharsets.UTF_8)));
            assertNotNull("reader not shown", r);
            MainActivity m = (MainActivity) r.requireActivity();
            m.readerService.initiateReaderEvalJsCallFromJavascript(new String[]{"onDocumentReady"});
            String id = m.sessionModel.getCurrentReaderContent().getId(), user = DolphinID.getID(m);
            // synced is 0 until the host holds a value, so this waits for the first stored
            // position of this user and book.
            launcher.runUntil(x -> synced(user, id) > 0, Duration.ofSeconds(15));
            assertTrue("no position at the host", synced(user, id) > 0);
            service.stop(false, false);
            launcher.runUntil(x -> false, Duration.ofSeconds(3)); // the last navigation's sync
            // Plays the user's other device: it stores the middle of the book (0.5) at the host
            // after this device's last sync.
            host.dataSync.store(user, "reading-position", id, new com.google.gson.JsonPrimitive(0.5));
            // 61 seconds of main-looper time passes the one-minute delay after reading stops, at
            // which the sync runs.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            // The reader moves in steps, so a position within 0.07 of 0.5 is accepted.
            launcher.runUntil(x -> Math.abs(m.readerService.getRelativePosition() - 0.5) < 0.07, Duration.ofSeconds(10));
            assertEquals(0.5, m.readerService.getRelativePosition(), 0.07);
        } finally {
            ShadowSpeakingTextToSpeech.millisPerWord = word;
        }
    }

    /**
     * Returns 0 when the host holds no value, so a positive result means a position was stored.
     */
    private double synced(String user, String id) {
        com.google.gson.JsonElement v = host.dataSync.value(user, "reading-position", id);
        return v == null ? 0 : v.getAsDouble();
    }

    /**
     * Reports the change through both channels the app may listen on: a CONNECTIVITY_ACTION
     * broadcast whose EXTRA_NO_CONNECTIVITY is the opposite of up, and every registered
     * NetworkCallback. Before that, the active network is set to a connected Wi-Fi entry or to
     * null.
     */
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

    /** Losing and regaining the network reaches the bookshelf's online status and EasyReaderApp.isOnline. */
    @Test public void losingAndRegainingTheNetworkReachesTheBookshelfAndTheApp() throws Exception {
        network(false);
        // The shadowed bookshelf core records the online status the app last passed it; the test
        // waits for it before checking EasyReaderApp.isOnline.
        launcher.runUntil(x -> Boolean.FALSE.equals(ShadowBookshelfCoreJNI.online), Duration.ofSeconds(5));
        assertEquals(Boolean.FALSE, ShadowBookshelfCoreJNI.online);
        assertFalse(EasyReaderApp.isOnline);
        network(true);
        launcher.runUntil(x -> Boolean.TRUE.equals(ShadowBookshelfCoreJNI.online), Duration.ofSeconds(5));
        assertEquals(Boolean.TRUE, ShadowBookshelfCoreJNI.online);
        assertTrue(EasyReaderApp.isOnline);
    }

    /** A book that fails to load (an EPUB without its package document) is reported to the host's CPStats with its error. */
    @Test public void aFailedLoadIsReportedToCPStats() throws Exception {
        // A zip holding only the mimetype entry looks like an EPUB but has no package document, so
        // loading it fails.
        java.io.ByteArrayOutputStream epub = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(epub)) {
            z.putNextEntry(new java.util.zip.ZipEntry("mimetype"));
            z.write("application/epub+zip".getBytes(StandardCharsets.US_ASCII));
        }
        open("Broken.epub", epub.toByteArray()); // an EPUB without its package document
        // Waits for the first report, then requires exactly one with the file's title, the
        // platform and a non-empty error.
        launcher.runUntil(x -> !host.stats.cpStats().isEmpty(), Duration.ofSeconds(20));
        assertEquals(1, host.stats.cpStats().size());
        Map<String, String> report = host.stats.cpStats().get(0);
        assertEquals("Broken", report.get("content_title"));
        assertEquals("Android", report.get("platform_name"));
        assertFalse(report.toString(), report.get("error").isEmpty());
    }
}
