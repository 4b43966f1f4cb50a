package com.dorlelio.easyreader.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.model.persistent.EasyReaderPreferences;
import com.dorlelio.easyreader.ui.account.AccountFragment;
import com.dorlelio.easyreader.service.ForegroundService;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
import com.dorlelio.easyreader.ui.debug.DebugMenuActivity;
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugLibraryActivity;
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugMyBooksPopupsActivity;
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugServersActivity;
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugSurveyActivity;
import com.dorlelio.easyreader.ui.help.HelpAboutFragment;
import com.dorlelio.easyreader.ui.help.enums.ERThemeEnum;
import com.dorlelio.easyreader.ui.import_content.ImportContentActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.my_texts.MyTextsFragment;
import com.dorlelio.easyreader.ui.promo.PromoActivity;
import com.dorlelio.easyreader.ui.settings.AppSettingsFragment;
import com.dorlelio.easyreader.ui.survey.Survey;
import com.dorlelio.easyreader.ui.survey.SurveyQuestions;
import com.dorlelio.easyreader.ui.web.AiChatActivity;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import stubs.android.Launcher;
import stubs.host.LocalHost;

/** Settings, help, AI help, survey, premium gates and the debug menu, from the app's start against the local host. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {
    private LocalHost host;
    private Launcher launcher;
    private MainActivity main;

    @Before public void start() throws Exception {
        host = LocalHost.start();
        // A new process holds no user id of an earlier test's app in DolphinID's cache.
        DolphinID.SettingsUtils.clearSetting(RuntimeEnvironment.getApplication(), DolphinID.SETTINGS_TOKENS, DolphinID.SERVICE_REFRESH_ID);
        launcher = new Launcher();
        main = AppStartTest.startHome(launcher);
    }

    @After public void stop() throws Exception {
        host.stop();
    }

    private <F extends Fragment> F shown(Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
        return null;
    }

    /** Drawer, then the item with the given id; the fragment it shows. */
    private <F extends Fragment> F fromDrawer(int item, Class<F> type) throws Exception {
        main.getDrawerController().openDrawer();
        launcher.runUntil(a -> false, Duration.ofMillis(300));
        main.findViewById(item).performClick();
        launcher.runUntil(a -> shown(type) != null, Duration.ofSeconds(10));
        launcher.runUntil(a -> false, Duration.ofMillis(300));
        F f = shown(type);
        assertNotNull(type.getSimpleName() + " not shown", f);
        return f;
    }

    private void idle(long millis) throws Exception {
        launcher.runUntil(a -> false, Duration.ofMillis(millis));
    }

    private static <D extends Dialog> D dialog(Class<D> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        return type.isInstance(d) && d.isShowing() ? type.cast(d) : null;
    }

    /** Settings, theme, Dark: the stored theme is Dark and the activity is recreated in it. */
    @Test public void themeChoiceRecreatesTheActivityInTheNewTheme() throws Exception {
        AppSettingsFragment settings = fromDrawer(R.id.side_menu_app_settings, AppSettingsFragment.class);
        RecyclerView list = settings.requireView().findViewById(R.id.settings_recycler);
        list.getChildAt(0).performClick();
        idle(300);
        RecyclerView choices = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        choices.getChildAt(ERThemeEnum.DARK.ordinal()).performClick();
        Activity now = launcher.runUntil(a -> a != main, Duration.ofSeconds(5));
        assertNotSame("activity not recreated", main, now);
        assertEquals(ERThemeEnum.DARK, ((MainActivity) now).persistentStorageModel.getAppTheme());
        assertEquals(R.style.DarkTheme, (int) ReflectionHelpers.getField(now, "mThemeResource"));
    }

    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = list(g.getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    /** About and help shows the version and build; the forum link opens the browser on the vendor's site. */
    @Test public void aboutShowsVersionAndForumGoesToTheBrowser() throws Exception {
        View help = fromDrawer(R.id.side_menu_about_help, HelpAboutFragment.class).requireView();
        assertEquals(Utils.getAppBuildInfo(main), ((TextView) help.findViewById(R.id.tv_version_build)).getText().toString());
        help.findViewById(R.id.button_dolphin_forum).performClick();
        idle(300);
        Intent forum = launcher.elsewhere.get(launcher.elsewhere.size() - 1);
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertTrue(forum.getDataString(), forum.getDataString().startsWith(host.base + "web/"));
    }

    /** "Help in app" opens the AI help page of the host; the page's "speak" message through the bridge is spoken. */
    @Test public void helpInAppOpensTheHelpPageWhoseBridgeSpeaks() throws Exception {
        View help = fromDrawer(R.id.side_menu_about_help, HelpAboutFragment.class).requireView();
        help.findViewById(R.id.button_help_in_app).performClick();
        Activity chat = launcher.runUntil(a -> a instanceof AiChatActivity, Duration.ofSeconds(10));
        assertTrue("AI help not opened: " + chat, chat instanceof AiChatActivity);
        WebView web = chat.findViewById(R.id.ai_webview);
        launcher.runUntil(a -> Shadows.shadowOf(web).getLastLoadedUrl() != null, Duration.ofSeconds(10));
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(host.base + "aihelp/help?token="));
        AiChatActivity.AiJsBridge bridge = (AiChatActivity.AiJsBridge) Shadows.shadowOf(web).getJavascriptInterface("androidMessageHandler");
        bridge.send("speak," + Base64.encodeToString("Hello from help.".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        launcher.runUntil(a -> spoken().contains("Hello from help."), Duration.ofSeconds(5));
        assertTrue(spoken().toString(), spoken().contains("Hello from help."));
    }

    private static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? List.of() : Shadows.shadowOf(tts).getSpokenTextList();
    }

    /** The reader's AI tools are premium: without it the promo opens; once the host grants the account premium and the
     *  tokens are refreshed, the study tools page opens and the page gets the book's text through the bridge. */
    @Test public void aiToolsNeedPremiumAndGetTheBooksText() throws Exception {
        Launcher.bindable(ForegroundService.class);
        File f = new File(main.getCacheDir(), "Park.txt");
        Files.write(f.toPath(), "A short walk in the park.".getBytes(StandardCharsets.UTF_8));
        Robolectric.buildActivity(ImportContentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)).setup();
        main = (MainActivity) launcher.runUntil(a -> a instanceof MainActivity && (main = (MainActivity) a) != null
                && shown(BookReaderFragment.class) != null, Duration.ofSeconds(30));
        BookReaderFragment reader = shown(BookReaderFragment.class);
        assertNotNull("reader not shown", reader);
        Shadows.shadowOf(main).clickMenuItem(R.id.action_aitools);
        Activity promo = launcher.runUntil(a -> a instanceof PromoActivity, Duration.ofSeconds(10));
        assertTrue("promo not shown: " + promo, promo instanceof PromoActivity);
        promo.finish();
        launcher.runUntil(a -> a == main, Duration.ofSeconds(5));

        premium();
        Shadows.shadowOf(main).clickMenuItem(R.id.action_aitools);
        WebView page = reader.requireView().findViewById(R.id.webview);
        Shadows.shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(""); // no text selected
        String js = aiPage("aihelp/reader?", "text-auto,");
        String sent = js.substring(js.indexOf("text-auto,") + 10, js.lastIndexOf("'"));
        assertTrue(js, new String(Base64.decode(sent, Base64.DEFAULT), StandardCharsets.UTF_8).contains("A short walk in the park."));
    }

    /** The host grants the account premium and the app refreshes its tokens. */
    private void premium() throws Exception {
        host.dolphinId.premium.add(DolphinID.getID(main));
        boolean[] refreshed = {false};
        DolphinID.API.refreshBasicAccount(main, DolphinID.API.getServiceIds(), r -> {
            refreshed[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        launcher.runUntil(a -> refreshed[0], Duration.ofSeconds(10));
        assertTrue(DolphinID.isLoggedInWithPremium(main));
    }

    /** A tap on an image of the book is premium: without it the promo opens; with it the image description page opens
     *  and gets the image's bytes through the bridge. */
    @Test public void imageTapNeedsPremiumAndSendsTheImage() throws Exception {
        Launcher.bindable(ForegroundService.class);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        File f = new File(main.getCacheDir(), "Pond.epub");
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(f))) {
            Object[][] files = {{"META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"b.opf\"/></rootfiles></container>"},
                    {"b.opf", "<package version=\"3.0\"><metadata><dc:title>Pond</dc:title></metadata><manifest><item id=\"c\" href=\"t/c.xhtml\"/></manifest><spine><itemref idref=\"c\"/></spine></package>"},
                    {"t/c.xhtml", "<html><body><p>A frog sits by the pond.</p><img src=\"../i/frog.png\" alt=\"A frog\"/></body></html>"}, {"i/frog.png", png}};
            for (Object[] e : files) {
                z.putNextEntry(new java.util.zip.ZipEntry((String) e[0]));
                z.write(e[1] instanceof byte[] b ? b : ((String) e[1]).getBytes(StandardCharsets.UTF_8));
            }
        }
        Robolectric.buildActivity(ImportContentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)).setup();
        main = (MainActivity) launcher.runUntil(a -> a instanceof MainActivity && (main = (MainActivity) a) != null && shown(BookReaderFragment.class) != null
                && Shadows.shadowOf((WebView) shown(BookReaderFragment.class).requireView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null, Duration.ofSeconds(30));
        String page = Shadows.shadowOf((WebView) shown(BookReaderFragment.class).requireView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        java.util.regex.Matcher img = java.util.regex.Pattern.compile("<img data-res=\"([^\"]+)\"").matcher(page);
        assertTrue(page, img.find());
        String[] tap = {"onImageTapped", img.group(1)};   // what the page's script sends on a click on the image
        main.readerService.initiateReaderEvalJsCallFromJavascript(tap);
        assertEquals("PROMO_PREMIUM_GENERAL", promoPage());
        launcher.runUntil(PromoActivity.class::isInstance, Duration.ofSeconds(1)).finish();
        launcher.runUntil(a -> a == main, Duration.ofSeconds(5));

        premium();
        main.readerService.initiateReaderEvalJsCallFromJavascript(tap);
        assertTrue(aiPage("aihelp/image?", "image,").contains("'image," + Base64.encodeToString(png, Base64.NO_WRAP) + "'"));
    }

    /** Give feedback gets the host's survey; walking its pages and submitting posts the answers. */
    @Test public void feedbackSurveyIsWalkedAndItsAnswersPosted() throws Exception {
        View help = fromDrawer(R.id.side_menu_about_help, HelpAboutFragment.class).requireView();
        help.findViewById(R.id.button_give_feedback).performClick();
        launcher.runUntil(a -> dialog(SurveyQuestions.class) != null, Duration.ofSeconds(10));
        SurveyQuestions survey = dialog(SurveyQuestions.class);
        assertNotNull("survey not shown", survey);
        idle(300);
        assertTrue(Launcher.shownTexts(survey.getWindow().getDecorView()).contains("How do you like the app?"));
        View next = survey.findViewById(R.id.survey_questions_next_button);
        next.performClick();
        idle(300);
        survey.findViewById(R.id.fragment_survey_happy_4_star_image_view).performClick();
        for (int page = 2; page < 5; page++) {
            next.performClick();
            idle(300);
        }
        next.performClick(); // Submit on the last page
        launcher.runUntil(a -> !host.survey.submissions().isEmpty(), Duration.ofSeconds(10));
        JsonObject answers = host.survey.submissions().get(0).getAsJsonObject("answers");
        assertEquals("complete", answers.get("result").getAsString());
        assertEquals(5, answers.get("progress").getAsInt());
        assertEquals(4, answers.get("overall").getAsInt());
        assertFalse(survey.isShowing());
        main.recreate(); // the device turned: the pages' fragments are rebuilt from the saved state
        assertTrue(launcher.runUntil(a -> a != main, Duration.ofSeconds(5)) instanceof MainActivity);
    }

    /** The AI page the app opened (at path on the host) asks the app through its bridge; the script the app answers with. */
    private String aiPage(String path, String ask) throws Exception {
        Activity chat = launcher.runUntil(a -> a instanceof AiChatActivity, Duration.ofSeconds(10));
        assertTrue("AI page not opened: " + chat, chat instanceof AiChatActivity);
        WebView web = chat.findViewById(R.id.ai_webview);
        launcher.runUntil(a -> Shadows.shadowOf(web).getLastLoadedUrl() != null, Duration.ofSeconds(10));
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl(), Shadows.shadowOf(web).getLastLoadedUrl().startsWith(host.base + path));
        ((AiChatActivity.AiJsBridge) Shadows.shadowOf(web).getJavascriptInterface("androidMessageHandler")).send(ask);
        idle(300);
        return Shadows.shadowOf(web).getLastEvaluatedJavascript();
    }

    /** The promo page the front activity shows once it is PromoActivity, or null. */
    private String promoPage() throws Exception {
        Activity a = launcher.runUntil(PromoActivity.class::isInstance, Duration.ofSeconds(20));
        return a instanceof PromoActivity ? a.getIntent().getStringExtra("webpage") : null;
    }

    /** My texts' add, past the free text limit, shows the clipboard promo; offline it says so instead. */
    @Test public void myTextsAddPastTheFreeLimitShowsTheClipboardPromo() throws Exception {
        main.getPersistentStorageModel().setCustomTextsFreemiumCounter(DolphinID.getID(main), 1);
        fromDrawer(R.id.side_menu_my_texts, MyTextsFragment.class);
        android.net.ConnectivityManager cm = main.getSystemService(android.net.ConnectivityManager.class);
        for (android.net.ConnectivityManager.NetworkCallback c : Shadows.shadowOf(cm).getNetworkCallbacks()) c.onLost(cm.getActiveNetwork());
        Shadows.shadowOf(main).clickMenuItem(R.id.my_texts_add);
        idle(300);
        Dialog failure = ShadowDialog.getLatestDialog();
        assertTrue(Launcher.shownTexts(failure.getWindow().getDecorView()).contains(main.getString(R.string.import_error_message_failed)));
        failure.dismiss();
        Launcher.networkUp();
        Shadows.shadowOf(main).clickMenuItem(R.id.my_texts_add);
        assertEquals("PROMO_PREMIUM_CLIPBOARD", promoPage());
    }

    /** My Books' daily popup offers premium to a free user, then not again for 30 days. */
    @Test public void myBooksDailyPopupOffersPremium() throws Exception {
        Date yesterday = new Date(System.currentTimeMillis() - 86_400_000L);
        main.persistentStorageModel.setNextPopupDate(yesterday);
        main.persistentStorageModel.setPopupPromoDate(yesterday);
        main.getDrawerController().openDrawer();
        idle(300);
        main.findViewById(R.id.side_menu_my_books).performClick();
        assertEquals("PROMO_PREMIUM_GENERAL", promoPage());
        assertTrue(main.persistentStorageModel.getPopupPromoDate().after(new Date(System.currentTimeMillis() + 29 * 86_400_000L)));
    }

    /** A free user who has downloaded five books of a library without a service agreement gets the download-limit promo. */
    @Test public void downloadPastTheFreeLimitShowsThePromo() throws Exception {
        EasyReaderPreferences prefs = new EasyReaderPreferences(PreferenceManager.getDefaultSharedPreferences(main), new Gson(), main);
        for (int i = 0; i < 5; i++) prefs.addBookToFreemiumDownloadListForCp("open-shelf", "earlier-" + i);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        launcher.runUntil(a -> row(R.id.layout_for_libraries, "Open Shelf") != null, Duration.ofSeconds(10));
        row(R.id.layout_for_libraries, "Open Shelf").performClick();
        drawer.closeDrawer(GravityCompat.START, false);
        launcher.runUntil(a -> row(R.id.categories_recycler, "Fiction") != null, Duration.ofSeconds(20));
        row(R.id.categories_recycler, "Fiction").performClick();
        launcher.runUntil(a -> row(R.id.books_recycler, "The Lighthouse Keeper") != null, Duration.ofSeconds(20));
        idle(300);
        row(R.id.books_recycler, "The Lighthouse Keeper").performClick();
        Activity info = launcher.runUntil(a -> a instanceof BookInformationActivity && a.findViewById(R.id.book_action_download_book_layout).isShown(), Duration.ofSeconds(20));
        info.findViewById(R.id.book_action_download_book_layout).performClick();
        assertEquals("PROMO_DOWNLOAD_LIMIT", promoPage());
    }

    /** The row of the list with id on the main screen that shows text, or null. */
    private View row(int list, String text) {
        View v = main.findViewById(list);
        if (!(v instanceof android.view.ViewGroup g) || !v.isShown()) return null;
        for (int i = 0; i < g.getChildCount(); i++)
            if (Launcher.shownTexts(g.getChildAt(i)).contains(text)) return g.getChildAt(i);
        return null;
    }

    /** Five taps on the Account screen's logo: the debug menu; then its item at position, and the screen that opens. */
    private Activity debugItem(int position, Class<? extends Activity> type) throws Exception {
        View account = fromDrawer(R.id.side_menu_account, AccountFragment.class).requireView();
        for (int i = 0; i < 5; i++) account.findViewById(R.id.accoutDolphinLogo).performClick();
        Activity menu = launcher.runUntil(a -> a instanceof DebugMenuActivity, Duration.ofSeconds(10));
        assertTrue("debug menu not opened: " + menu, menu instanceof DebugMenuActivity);
        return debugItem(menu, position, type);
    }

    private Activity debugItem(Activity menu, int position, Class<? extends Activity> type) throws Exception {
        ListView items = menu.findViewById(R.id.debugMenuList);
        items.performItemClick(items.getChildAt(position), position, position);
        Activity shown = launcher.runUntil(type::isInstance, Duration.ofSeconds(10));
        assertTrue(type.getSimpleName() + " not opened: " + shown, type.isInstance(shown));
        return shown;
    }

    /** Stands in for the end of the process: System.exit is refused, its status kept. */
    public static final class NoExit extends SecurityManager {
        public volatile Integer status;
        @Override public void checkPermission(java.security.Permission p) {}
        @Override public void checkExit(int s) {
            status = s;
            throw new SecurityException("exit " + s);
        }
    }

    /** Runs the app until it asks to end its process (Utils.restartApp's exitProcess); the status asked for, or null. The guard
     *  comes from the system class loader: one from Robolectric's loader overflows the stack in its own checks. */
    @SuppressWarnings("removal")
    private Integer untilExit() throws Exception {
        SecurityManager guard = (SecurityManager) ClassLoader.getSystemClassLoader().loadClass(NoExit.class.getName()).getConstructor().newInstance();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(guard);
        try {
            launcher.runUntil(a -> false, Duration.ofSeconds(3));
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            System.setSecurityManager(before);
        }
        return (Integer) guard.getClass().getField("status").get(guard);
    }

    /** Debug Servers: production chosen and the logout confirmed, the environment is stored, the account logged out
     *  and the app restarted (its process ended). */
    @Test public void debugServersStoresTheEnvironmentAndRestarts() throws Exception {
        Activity servers = debugItem(0, DebugServersActivity.class);
        assertEquals(R.id.debugServerRadioEnvironmentTest, ((RadioGroup) servers.findViewById(R.id.debugServersRadioGroup)).getCheckedRadioButtonId());
        servers.findViewById(R.id.debugServerRadioEnvironmentProd).performClick();
        servers.findViewById(R.id.debugServersSaveButton).performClick();
        idle(300);
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        assertEquals(Integer.valueOf(0), untilExit());
        assertEquals(0, main.persistentStorageModel.getServerEnvironment());
        assertEquals("", DolphinID.getID(main, true));
    }

    /** Debug Library: a saved library list is stored, the app restarts, and the restarted app's drawer names it. */
    @Test public void debugLibraryOverridesTheLibraryList() throws Exception {
        Activity library = debugItem(1, DebugLibraryActivity.class);
        ((EditText) library.findViewById(R.id.debugLibraryLibraryListEditText)).setText("uk");
        library.findViewById(R.id.debugLibrarySaveButton).performClick();
        assertEquals(Integer.valueOf(0), untilExit());
        assertEquals("uk", main.persistentStorageModel.getLibraryList());
        main = (MainActivity) launcher.runUntil(a -> a instanceof MainActivity && a != main && AppStartTest.home(a), Duration.ofSeconds(30));
        assertEquals(main.getString(R.string.leftMenu_manage_libraries) + " (UK)",
                ((TextView) main.findViewById(R.id.manage_libraries_button)).getText().toString());
    }

    /** Debug: five taps on the Account screen's logo open the debug menu; MyBooks Popups unlocks the popups, Survey opens a test survey. */
    @Test public void debugMenuUnlocksPopupsAndOpensATestSurvey() throws Exception {
        main.persistentStorageModel.setNextPopupDate(new Date(System.currentTimeMillis() + 86_400_000L));
        Activity popups = debugItem(3, DebugMyBooksPopupsActivity.class);
        popups.findViewById(R.id.unlock_mybooks_popups).performClick();
        assertFalse(main.persistentStorageModel.getNextPopupDate().after(new Date()));
        popups.finish();
        Activity menu = launcher.runUntil(a -> a instanceof DebugMenuActivity, Duration.ofSeconds(5));
        Activity debugSurvey = debugItem(menu, 2, DebugSurveyActivity.class);
        debugSurvey.findViewById(R.id.debugSurveyOpenTestSurveyButton).performClick();
        idle(300);
        Survey offer = dialog(Survey.class);
        assertNotNull("test survey not shown", offer);
        assertTrue(Launcher.shownTexts(offer.getWindow().getDecorView()).contains("Test survey"));
    }

    /** Back from the reader, My Books offers the host's survey once the books are loaded (the popup and survey
     *  dates, stored on an earlier day's first check, have come). */
    @Test public void backFromTheReaderMyBooksOffersTheSurvey() throws Exception {
        main.persistentStorageModel.setNextPopupDate(new Date(System.currentTimeMillis() - 86_400_000L));
        main.persistentStorageModel.setSurveyNextDate(new Date(System.currentTimeMillis() - 86_400_000L));
        Launcher.bindable(ForegroundService.class);
        File f = new File(main.getCacheDir(), "Park.txt");
        Files.write(f.toPath(), "A short walk in the park.".getBytes(StandardCharsets.UTF_8));
        Robolectric.buildActivity(ImportContentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)).setup();
        main = (MainActivity) launcher.runUntil(a -> a instanceof MainActivity && (main = (MainActivity) a) != null
                && shown(BookReaderFragment.class) != null, Duration.ofSeconds(30));
        assertNotNull("reader not shown", shown(BookReaderFragment.class));
        // Read until the recents sync (2 s after opening) has written the book; a reload it makes while My Books loads
        // takes over the load's callback, and the popup would not be checked.
        File recents = new File(com.dorlelio.easyreader.utils.FileUtils.DataSync.recentbooks_dir(main));
        launcher.runUntil(a -> java.util.Arrays.toString(recents.list()).contains(".drf"), Duration.ofSeconds(10));
        idle(300);
        main.onBackPressed();
        launcher.runUntil(a -> dialog(Survey.class) != null, Duration.ofSeconds(10));
        Survey offer = dialog(Survey.class);
        assertNotNull("survey not offered", offer);
        assertTrue(main.persistentStorageModel.getNextPopupDate().after(new Date()));
    }
}
