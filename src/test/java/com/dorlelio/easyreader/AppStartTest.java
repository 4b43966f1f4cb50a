package com.dorlelio.easyreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment;
import com.dorlelio.easyreader.ui.no_internet.NoInternet;
import com.dorlelio.easyreader.ui.welcome.WelcomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stubs.android.Launcher;
import stubs.host.LocalHost;

/** The app's start from the launcher, with the stored server environment set to the local host (index 1). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before public void localEnvironment() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
    }

    /** MainActivity showing its home fragment: My Books, or Welcome for a new basic account. */
    public static boolean home(Activity a) {
        if (!(a instanceof MainActivity)) return false;
        for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
            if ((f instanceof MyBooksFragment || f instanceof WelcomeFragment) && f.isResumed()) return true;
        return false;
    }

    @Test
    public void startReachesHomeAndTheDrawerListsTheHostsLibraries() throws Exception {
        LocalHost host = LocalHost.start();
        try {
            Launcher launcher = new Launcher();
            Activity main = launcher.launch(AppStartTest::home, Duration.ofSeconds(60));
            assertTrue("home screen not reached: " + main, home(main));
            ((MainActivity) main).getDrawerController().openDrawer();
            launcher.runUntil(a -> false, Duration.ofSeconds(1));
            for (android.view.View v = main.findViewById(R.id.layout_for_libraries); v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null)
                System.out.println("UP " + v + " vis=" + v.getVisibility() + " w=" + v.getWidth() + " h=" + v.getHeight());
            android.view.ViewGroup g = main.findViewById(R.id.layout_for_libraries);
            for (int i = 0; i < g.getChildCount(); i++) System.out.println("CHILD " + g.getChildAt(i) + " vis=" + g.getChildAt(i).getVisibility());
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
