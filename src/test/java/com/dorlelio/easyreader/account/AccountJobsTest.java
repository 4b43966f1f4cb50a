package com.dorlelio.easyreader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.account.AccountFragment;
import com.dorlelio.easyreader.ui.account.controller.AccountController;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.promo.PromoActivity;
import com.dorlelio.easyreader.utils.AccountUtils;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.PremiumUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.List;

import stubs.android.Launcher;
import stubs.host.LocalHost;

/** The Dolphin ID account jobs (J4-J9), run from the app's start against the local host. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private LocalHost host;
    private Launcher launcher;
    private MainActivity main;

    @Before public void startApp() throws Exception {
        host = LocalHost.start();
        // A new process holds no user id of an earlier test's app in DolphinID's cache.
        DolphinID.SettingsUtils.clearSetting(RuntimeEnvironment.getApplication(), DolphinID.SETTINGS_TOKENS, DolphinID.SERVICE_REFRESH_ID);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
        launcher = new Launcher();
        Activity front = launcher.launch(AppStartTest::home, Duration.ofSeconds(60));
        assertTrue("home screen not reached: " + front, AppStartTest.home(front));
        main = (MainActivity) front;
        Launcher.networkUp();
    }

    /** The next test's app starts as a new process would: without this one's event subscribers. */
    @After public void stopHost() throws Exception {
        host.stop();
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    private static boolean accountShown(Activity a) {
        if (!(a instanceof MainActivity)) return false;
        for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof AccountFragment && f.isResumed()) return true;
        return false;
    }

    private View accountScreen() throws Exception {
        main.getDrawerController().openDrawer();
        launcher.runUntil(a -> false, Duration.ofMillis(300));
        main.findViewById(R.id.side_menu_account).performClick();
        assertTrue("account screen not shown", accountShown(launcher.runUntil(AccountJobsTest::accountShown, Duration.ofSeconds(10))));
        launcher.runUntil(a -> false, Duration.ofMillis(500));
        return main.findViewById(R.id.outer_layout);
    }

    /** J4: the drawer's Account shows the basic account the app registered at the host: free, no e-mail, Log in. */
    @Test public void accountScreenShowsTheBasicAccount() throws Exception {
        List<String> texts = Launcher.shownTexts(accountScreen());
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.dolphinaccount_free_account_text)));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.intro_finalPage_login)));
        assertFalse(texts.toString(), texts.contains(main.getString(R.string.dolphinaccount_manage_dolphin_account)));
        assertTrue(DolphinID.isBasicAccount(main));
        assertFalse(DolphinID.isLoggedInWithPremium(main));
    }

    /** J8: a premium gate opens the promo screen; Google Play billing is unavailable, so the app says so and no premium is granted. */
    @Test public void premiumGateOpensPromoAndUnavailableBillingGrantsNoPremium() throws Exception {
        PremiumUtils.INSTANCE.displayPremiumPromotion((Activity) main, PromoActivity.PromoPage.PROMO_PREMIUM_CLIPBOARD, null);
        Activity promo = launcher.runUntil(a -> a instanceof PromoActivity && failureShown(a), Duration.ofSeconds(20));
        assertTrue("promo with failure not shown: " + promo, promo instanceof PromoActivity && failureShown(promo));
        assertFalse(DolphinID.isLoggedInWithPremium(main));
    }

    private static boolean failureShown(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Launcher.shownTexts(d.getWindow().getDecorView()).contains(a.getString(R.string.general_connection_issue_msg));
    }

    /** J9: logging out and clearing user data leaves the basic account's tokens and no stored profile. */
    @Test public void logoutAndClearSwitchesToTheBasicAccount() throws Exception {
        AccountController account = new AccountController(accountScreen(), main);
        String basic = DolphinID.getBasicAccountID(main);
        main.sessionModel.setInviteCode("ABC123");
        AccountUtils.INSTANCE.logoutAndClear(main, main.sessionModel, main.persistentStorageModel, account.getSettingsStorage(), main.loginService);
        DolphinID.switchToBasicAccount(main);
        assertTrue(DolphinID.isBasicAccount(main));
        assertEquals(basic, DolphinID.getBasicAccountID(main));
        assertNull(main.persistentStorageModel.getDolphinIdProfile());
        assertEquals("", main.sessionModel.getInviteCode());
    }
    /** J6: the Account screen's invite-code button starts the invite login: AppAuth opens the host's sign-in page in the browser. */
    @Test public void inviteCodeButtonOpensTheHostsInviteSignIn() throws Exception {
        installBrowser();
        accountScreen().findViewById(R.id.button_invite_code).performClick();
        launcher.runUntil(a -> browserIntent() != null, Duration.ofSeconds(20));
        Intent browser = browserIntent();
        assertNotNull("no browser opened", browser);
        Uri page = browser.getData();
        assertTrue(page.toString(), page.toString().startsWith(host.base) && page.getPath().endsWith("/oauth"));
        assertEquals("1", page.getQueryParameter("invite_code_flow"));
        assertEquals(DolphinID.getBasicAccountID(main), page.getQueryParameter("basic_id"));
        assertEquals("com.dorlelio.easyreader:/oauth2redirect", page.getQueryParameter("redirect_uri"));
    }

    private static Intent browserIntent() {
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return i != null && Intent.ACTION_VIEW.equals(i.getAction()) && i.getData() != null && "http".equals(i.getData().getScheme()) ? i : null;
    }

    /** A web browser installed on the device, as AppAuth looks for one. */
    private static void installBrowser() {
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        PackageInfo info = new PackageInfo();
        info.packageName = browser.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = browser.getPackageName();
        info.signatures = new Signature[] {new Signature("0102")};
        pm.installPackage(info);
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
    }
}
