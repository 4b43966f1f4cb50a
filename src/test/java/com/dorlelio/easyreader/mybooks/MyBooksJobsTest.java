package com.dorlelio.easyreader.mybooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;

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

    /** The first shown view under root with this text, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    private Activity tap(String text, java.util.function.Predicate<Activity> until) throws Exception {
        Activity front = launcher.runUntil(a -> find(a.getWindow().getDecorView(), text) != null, Duration.ofSeconds(20));
        View v = find(front.getWindow().getDecorView(), text);
        assertTrue(text + " not shown in " + front + ": " + Launcher.shownTexts(front.getWindow().getDecorView()), v != null);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return launcher.runUntil(until, Duration.ofSeconds(20));
    }

    private BookInformationActivity openBookInfo(String library, String title) throws Exception {
        main.getDrawerController().openDrawer();
        main.getDrawerController().bindRealLibrariesInMenuIfNeeded(); // what the drawer's settling does; Robolectric runs no drag
        launcher.runUntil(a -> false, Duration.ofSeconds(1));
        ViewGroup g = main.findViewById(R.id.layout_for_libraries);
        System.out.println("CPS " + main.sessionModel.getContentProviders() + " libs=" + g.getChildCount() + " " + Launcher.shownTexts(g)+ g.isShown());
        tap(library, a -> find(a.getWindow().getDecorView(), title) != null);
        Activity info = tap(title, a -> a instanceof BookInformationActivity);
        System.out.println("INFO " + Launcher.shownTexts(info.getWindow().getDecorView()));
        return (BookInformationActivity) info;
    }

    @Test public void explore() throws Exception {
        System.out.println("HOME " + Launcher.shownTexts(main.getWindow().getDecorView()));
        openBookInfo("Open Shelf", "The Lighthouse Keeper");
    }
}
