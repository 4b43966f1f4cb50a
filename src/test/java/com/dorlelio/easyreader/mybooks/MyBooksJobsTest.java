package com.dorlelio.easyreader.mybooks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.android.Launcher;
import stubs.host.LocalHost;

/** My Books, book information and downloads (J15-J23), from the app's start against the local host. */
@RunWith(RobolectricTestRunner.class)
public class MyBooksJobsTest {
    private LocalHost host;
    private Launcher launcher;
    private MainActivity main;

    @Before public void start() throws Exception {
        host = LocalHost.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
        launcher = new Launcher();
        Activity a = launcher.launch(AppStartTest::home, Duration.ofSeconds(60));
        assertTrue("home not reached: " + a, AppStartTest.home(a));
        main = (MainActivity) a;
    }

    @After public void stop() { host.stop(); }

    static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Drawer, My Books: the home of the books on the device. */
    private MyBooksFragment openMyBooks() throws Exception {
        main.getDrawerController().openDrawer();
        click(main.findViewById(R.id.side_menu_my_books));
        launcher.runUntil(a -> myBooks() != null, Duration.ofSeconds(20));
        launcher.runUntil(a -> false, Duration.ofMillis(500));
        MyBooksFragment f = myBooks();
        assertTrue("My Books not shown", f != null && f.getView() != null);
        return f;
    }

    private MyBooksFragment myBooks() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MyBooksFragment && f.isResumed()) return (MyBooksFragment) f;
        return null;
    }

    @Test public void myBooksWithNoBooksShowsTheEmptyState() throws Exception {
        View root = openMyBooks().getView();
        assertFalse(root.findViewById(R.id.my_books_recycler).isShown());
        assertTrue(root.findViewById(R.id.my_books_empty_layout).isShown());
    }

    @Test public void pullToRefreshIsOffWithoutPremium() throws Exception {
        assertFalse(openMyBooks().getView().findViewById(R.id.my_books_refresh).isEnabled());
    }
}
