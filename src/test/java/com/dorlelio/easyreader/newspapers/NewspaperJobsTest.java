package com.dorlelio.easyreader.newspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.newspapers.MyNewspapersFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stubs.android.Launcher;
import stubs.host.LocalHost;

/** Newspaper jobs J46-J48, run from the app's start against the host's Newsstand library. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperJobsTest {
    private LocalHost host;
    private Launcher launcher;
    private MainActivity main;

    @Before public void start() throws Exception {
        host = LocalHost.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
        launcher = new Launcher();
        Activity front = launcher.launch(AppStartTest::home, Duration.ofSeconds(60));
        assertTrue("home screen not reached: " + front, AppStartTest.home(front));
        main = (MainActivity) front;
    }

    @After public void stop() {
        host.stop();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
        return null;
    }

    private MyNewspapersFragment openMyNewspapers() throws Exception {
        main.getDrawerController().openDrawer();
        launcher.runUntil(a -> false, Duration.ofMillis(300));
        main.findViewById(R.id.side_menu_my_newspapers).performClick();
        launcher.runUntil(a -> shown(MyNewspapersFragment.class) != null
                && (shown(MyNewspapersFragment.class).getView().findViewById(R.id.my_newspapers_empty_layout).isShown()
                || shown(MyNewspapersFragment.class).getView().findViewById(R.id.my_newspapers_recycler).isShown()), Duration.ofSeconds(20));
        System.out.println("FRAGS " + main.getSupportFragmentManager().getFragments() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " online=" + com.dorlelio.easyreader.EasyReaderApp.isOnline + " l=" + main.findViewById(R.id.side_menu_my_newspapers).hasOnClickListeners());
        return shown(MyNewspapersFragment.class);
    }

    @Test
    public void myNewspapersStartsEmpty() throws Exception {
        MyNewspapersFragment f = openMyNewspapers();
        assertTrue(f.getView().findViewById(R.id.my_newspapers_empty_layout).isShown());
        System.out.println("TEXTS " + Launcher.shownTexts(f.getView()));
    }
}
