package com.dorlelio.easyreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.no_internet.NoInternet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import stubs.StartApp;
import stubs.android.Launcher;
import stubs.host.LocalHost;

/** The app's start from the launcher, with the stored server environment set to the local host (index 1). Native graphics
 *  draw the frames that slide the drawer in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Before public void localEnvironment() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
    }

    /** MainActivity showing its home fragment: My Books, or Welcome for a new basic account. */
    public static boolean home(Activity a) {
        return StartApp.home(a);
    }

    /** The app started from the launcher with the stored server environment on the local host, up to its home screen,
     *  and the device's network announced. */
    public static MainActivity startHome(Launcher launcher) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
        Activity front = launcher.launch(AppStartTest::home, Duration.ofSeconds(60));
        assertTrue("home screen not reached: " + front, home(front));
        Launcher.networkUp();
        return (MainActivity) front;
    }

    @Test
    public void startReachesHomeAndTheDrawerListsTheHostsLibraries() throws Exception {
        LocalHost host = LocalHost.start();
        try {
            Launcher launcher = new Launcher();
            Activity main = launcher.launch(AppStartTest::home, Duration.ofSeconds(60));
            assertTrue("home screen not reached: " + main, home(main));
            Launcher.networkUp();
            ((MainActivity) main).getDrawerController().openDrawer();
            launcher.runUntil(a -> Launcher.shownTexts(a.findViewById(R.id.layout_for_libraries)).size() == 2, Duration.ofSeconds(10));
            assertEquals(List.of("Open Shelf", "Reading Club Library"), Launcher.shownTexts(main.findViewById(R.id.layout_for_libraries)));
        } finally {
            host.stop();
        }
    }

    @Test
    public void startWithTheHostDownShowsNoInternet() throws Exception {
        Activity shown = new Launcher().launch(a -> a instanceof NoInternet, Duration.ofSeconds(60));
        assertTrue("NoInternet not shown: " + shown, shown instanceof NoInternet);
        assertTrue(Launcher.shownTexts(shown.getWindow().getDecorView()).contains(shown.getString(R.string.general_connection_issue_msg)));
    }
}
