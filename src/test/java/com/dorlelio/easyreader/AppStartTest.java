package com.dorlelio.easyreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.no_internet.NoInternet;
import com.dorlelio.easyreader.utils.DolphinID;

import io.jsonwebtoken.Jwts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;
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

    /** The DataSync token of a premium account (the host never grants premium; only this test code does). */
    public static void premium() throws Exception {
        String pem = new String(AppStartTest.class.getResourceAsStream("/dolphinid-signing-key.pem").readAllBytes(), StandardCharsets.UTF_8);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem.replaceAll("-----[A-Z ]+-----|\\s", ""))));
        String token = Jwts.builder().issuer("id.vendor.example").subject("reader").expiration(new Date(System.currentTimeMillis() + 86400000L))
                .claim("serviceId", DolphinID.SERVICE_DATASYNC_ID).claim("userId", "reader").claim("serviceRole", 1)
                .claim("serviceRoleExpires", "2099-01-01 00:00:00").signWith(key, Jwts.SIG.RS256).compact();
        RuntimeEnvironment.getApplication().getSharedPreferences(DolphinID.SETTINGS_TOKENS, Context.MODE_PRIVATE).edit()
                .putString(DolphinID.SERVICE_DATASYNC_ID, token).commit();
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
