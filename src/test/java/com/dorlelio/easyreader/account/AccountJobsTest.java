package com.dorlelio.easyreader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.account.AccountFragment;
import com.dorlelio.easyreader.ui.account.controller.AccountController;
import com.dorlelio.easyreader.ui.create_account.CreateAccountActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.promo.PromoActivity;
import com.dorlelio.easyreader.utils.AccountUtils;
import com.dorlelio.easyreader.utils.Constants;
import com.dorlelio.easyreader.utils.DolphinID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import stubs.android.Browser;
import stubs.android.Launcher;
import stubs.host.LocalHost;

/** The Dolphin ID account jobs, run from the app's start against the local host. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private LocalHost host;
    private Launcher launcher;
    private MainActivity main;

    @Before public void startApp() throws Exception {
        host = LocalHost.start();
        // A new process holds no user id of an earlier test's app in DolphinID's cache.
        DolphinID.SettingsUtils.clearSetting(RuntimeEnvironment.getApplication(), DolphinID.SETTINGS_TOKENS, DolphinID.SERVICE_REFRESH_ID);
        launcher = new Launcher();
        main = AppStartTest.startHome(launcher);
    }

    @After public void stopHost() throws Exception {
        host.stop();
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

    /** The drawer's Account shows the basic account the app registered at the host: free, no e-mail, Log in. */
    @Test public void accountScreenShowsTheBasicAccount() throws Exception {
        List<String> texts = Launcher.shownTexts(accountScreen());
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.dolphinaccount_free_account_text)));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.intro_finalPage_login)));
        assertFalse(texts.toString(), texts.contains(main.getString(R.string.dolphinaccount_manage_dolphin_account)));
        assertTrue(DolphinID.isBasicAccount(main));
        assertFalse(DolphinID.isLoggedInWithPremium(main));
    }

    /** Get Premium on the basic account shows the host's buy page with Play's prices; its buy link opens Create account,
     *  whose e-mail sign-in through the host returns to the buy page; buying there ends unpaid (the user cancels): no premium. */
    @Test public void getPremiumBuyLinkCreatesAnAccountAndReturnsToThePromoWithoutPremium() throws Exception {
        Browser.install();
        signUp("buyer@example.org");
        accountScreen().findViewById(R.id.button_get_premium).performClick();
        String page = buyLink(launcher.runUntil(a -> a instanceof PromoActivity, Duration.ofSeconds(10)));
        assertTrue(page, page.contains("<h1>Get Premium</h1>") && page.contains("Monthly: $1.99") && page.contains("Yearly: $23.88"));
        Activity create = launcher.runUntil(a -> a instanceof CreateAccountActivity, Duration.ofSeconds(10));
        create.findViewById(R.id.create_account_signin_button).performClick();
        Browser.follow(Browser.submit(browse(), "email=buyer@example.org&password=secret1"));
        launcher.runUntil(a -> a == create && ShadowDialog.getLatestDialog().isShowing() && Launcher.shownTexts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(main.getString(R.string.loginGeneral_login_success_free_account)), Duration.ofSeconds(30));
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        buyLink(launcher.runUntil(a -> a instanceof PromoActivity, Duration.ofSeconds(10)));
        launcher.runUntil(a -> false, Duration.ofMillis(500));
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || DolphinID.isBasicAccount(main) || DolphinID.isLoggedInWithPremium(main));
    }

    /** Taps the monthly buy link of the host's promo page that promo loaded; the page. */
    private String buyLink(Activity promo) throws Exception {
        WebView web = promo.findViewById(R.id.promo_webview);
        launcher.runUntil(a -> Shadows.shadowOf(web).getLastLoadedUrl() != null, Duration.ofSeconds(10));
        URL url = new URL(Shadows.shadowOf(web).getLastLoadedUrl());
        assertTrue(url.toString(), url.toString().startsWith(host.base + "promo/index.php?buy=1"));
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(url, "inapppremiummonthly").toString());
        return new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Logging out and clearing user data leaves the basic account's tokens and no stored profile. */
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
    /** The Account screen's invite-code button starts the invite login: AppAuth opens the host's sign-in page in the browser;
     *  signing in there with a code moves the app to that account (drawer, Account screen, the device at the host). */
    @Test public void inviteCodeSignInMovesTheAppToTheAccount() throws Exception {
        Browser.install();
        signUp("invited@example.org");
        accountScreen().findViewById(R.id.button_invite_code).performClick();
        Uri page = browse();
        assertTrue(page.toString(), page.toString().startsWith(Constants.Server.INSTANCE.getDOLPHINID_SERVERS()[1]) && page.getPath().endsWith("/oauth"));
        assertEquals("1", page.getQueryParameter("invite_code_flow"));
        assertEquals(DolphinID.getBasicAccountID(main), page.getQueryParameter("basic_id"));
        assertEquals("com.dorlelio.easyreader:/oauth2redirect", page.getQueryParameter("redirect_uri"));
        Browser.follow(Browser.submit(page, "email=invited@example.org&password=secret1&invite_code=CLUB42"));
        launcher.runUntil(a -> accountShown(a) && Launcher.shownTexts(main.findViewById(R.id.outer_layout)).contains("invited@example.org"), Duration.ofSeconds(30));
        assertTrue(Launcher.shownTexts(main.findViewById(R.id.outer_layout)).contains("invited@example.org"));
        assertEquals(main.getString(R.string.leftMenu_my_account), ((TextView) main.findViewById(R.id.account_text)).getText().toString());
        assertFalse(host.dolphinId.devices("invited@example.org").isEmpty());
    }

    /** Log in goes through AppAuth to the host's sign-in page (the test is the browser) and back; the app exchanges the code,
     *  registers the device and shows the account in the drawer and on the Account screen. Log out returns to a basic account. */
    @Test public void logInThroughTheHostsPageThenLogOut() throws Exception {
        Browser.install();
        String email = "reader@example.org";
        signUp(email);
        accountScreen().findViewById(R.id.button_login_and_logout).performClick();
        Browser.follow(Browser.submit(browse(), "email=" + email + "&password=secret1"));
        launcher.runUntil(a -> accountShown(a) && Launcher.shownTexts(main.findViewById(R.id.outer_layout)).contains(email), Duration.ofSeconds(30));
        List<String> texts = Launcher.shownTexts(main.findViewById(R.id.outer_layout));
        assertTrue(texts.toString(), texts.contains(email) && texts.contains(main.getString(R.string.general_login_logout)));
        assertFalse(DolphinID.isBasicAccount(main));
        assertEquals(main.getString(R.string.leftMenu_my_account), ((TextView) main.findViewById(R.id.account_text)).getText().toString());

        main.findViewById(R.id.button_login_and_logout).performClick();
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        launcher.runUntil(a -> DolphinID.isBasicAccount(main), Duration.ofSeconds(10));
        assertTrue(DolphinID.isBasicAccount(main));
        assertNull(main.persistentStorageModel.getDolphinIdProfile());
    }

    /** With a wrong password the host's page refuses and redirects nowhere; back in the app, the login fails with the app's message. */
    @Test public void wrongPasswordIsRefusedAndTheLoginFails() throws Exception {
        Browser.install();
        signUp("other@example.org");
        accountScreen().findViewById(R.id.button_login_and_logout).performClick();
        HttpURLConnection form = Browser.submit(browse(), "email=other@example.org&password=wrong!");
        assertEquals(200, form.getResponseCode());
        assertTrue(new String(form.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Wrong password"));
        Activity auth = launcher.runUntil(a -> true, Duration.ZERO); // the browser is closed: AppAuth's activity resumes
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(auth);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(auth);
        launcher.runUntil(a -> a == main && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(10));
        assertTrue(Launcher.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.general_login_error_title)));
        assertTrue(DolphinID.isBasicAccount(main));
    }

    /** Without Google services Create account's Google button ends in the app's message. */
    @Test public void createAccountGoogleSignInFailsWithoutGoogleServices() throws Exception {
        CreateAccountActivity.Companion.launch(main);
        Activity create = launcher.runUntil(a -> a instanceof CreateAccountActivity, Duration.ofSeconds(10));
        create.findViewById(R.id.create_account_google_signing_button).performClick();
        launcher.runUntil(a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(10));
        assertTrue(Launcher.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.general_connection_issue_msg)));
    }

    /** The page the app opened in the browser. */
    private Uri browse() throws Exception {
        launcher.runUntil(a -> !launcher.elsewhere.isEmpty(), Duration.ofSeconds(20));
        assertFalse("no browser opened", launcher.elsewhere.isEmpty());
        Intent browser = launcher.elsewhere.get(0);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        return browser.getData();
    }



    /** An account made on Dolphin ID's web sign-up. */
    private static void signUp(String email) throws Exception {
        assertEquals(200, Browser.post(Constants.Server.INSTANCE.getDOLPHINID_SERVERS()[1] + "api/register", "email=" + email + "&password=secret1").getResponseCode());
    }
}
