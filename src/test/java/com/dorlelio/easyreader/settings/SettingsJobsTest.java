/*
 * Robolectric tests of the reader's text and audio settings, each reached from the reader's menu
 * with a small book already open. start does the setup: it points the app at environment 1 and a
 * fresh local host, clears recorded page scripts and launches to the home screen. It then opens
 * Walk.txt through ImportContentActivity and signals that the document is ready. Helpers walk the
 * view tree to find views by id or by shown text, drag seekbars through their listeners and go
 * back between screens. ShadowScriptedWebView records every script the reader's WebView runs, and
 * downloadsComplete plays the system download service by fetching each queued request itself.
 * Results are checked in ReaderSettingsStorage, the DataSyncService settings, the texts shown on
 * reopened screens and the text handed to the TextToSpeech shadow.
 */
package com.dorlelio.easyreader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AddVoiceActivity;
import com.dorlelio.easyreader.ui.promo.PromoActivity;
import com.dorlelio.easyreader.utils.FileUtils;
import java.net.HttpURLConnection;
import java.net.URL;
import org.robolectric.shadows.ShadowDownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorlelio.easyreader.AppStartTest;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.service.DataSyncService;
import com.dorlelio.easyreader.service.ForegroundService;
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AudioSettingsActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.LexiconActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.MathSettingsActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.SkippableSettingsActivity;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.VoiceSettingsActivity;
import com.dorlelio.easyreader.ui.book_reader_text_settings.TextSettingsActivity;
import com.dorlelio.easyreader.ui.import_content.ImportContentActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubs.android.Launcher;
import stubs.android.ShadowLoadingWebView;
import stubs.android.ShadowQueryingDownloadManager;
import stubs.host.LocalHost;

/** Text and audio settings, voices, math, lexicons, each from the reader with a book open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowQueryingDownloadManager.class, SettingsJobsTest.ShadowScriptedWebView.class})
public class SettingsJobsTest {
    // Started anew in start and stopped in stop; it serves the voice store downloads fetched by
    // downloadsComplete.
    private LocalHost host;
    private final Launcher launcher = new Launcher();
    // The resumed reader fragment found in start; menu clicks go through its activity, and
    // readAloud presses its play button.
    private BookReaderFragment reader;

    // Runs before each test: the preference is committed before the host starts and the app
    // launches, so the app reads environment 1 from its start.
    @Before public void start() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
        host = LocalHost.start();
        // scripts is static, so it is emptied before the app starts; pageStyled then sees only
        // this test's scripts.
        ShadowScriptedWebView.scripts.clear();
        Launcher.bindable(ForegroundService.class);
        assertTrue(AppStartTest.home(launcher.launch(AppStartTest::home, Duration.ofSeconds(60))));
        Launcher.networkUp();
        // Two short sentences are enough for the lexicon test, which checks how "The" and
        // "sentence" are spoken.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Walk.txt");
        Files.write(f.toPath(), "The first sentence. The second sentence.".getBytes(StandardCharsets.UTF_8));
        Robolectric.buildActivity(ImportContentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(f))).setup();
        // Waits up to 30 seconds for a resumed reader; the assertion below fails with a message if
        // none appears.
        reader = reader(launcher.runUntil(a -> reader(a) != null, Duration.ofSeconds(30)));
        assertNotNull("reader not shown", reader);
        ((MainActivity) reader.requireActivity()).readerService.initiateReaderEvalJsCallFromJavascript(new String[]{"onDocumentReady"});
        // A short wait lets the reader settle after the document-ready call before any test
        // starts.
        launcher.runUntil(a -> false, Duration.ofMillis(300));
    }

    @After public void stop() { host.stop(); }

    private static BookReaderFragment reader(Activity a) {
        if (!(a instanceof MainActivity)) return null;
        for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof BookReaderFragment && f.isResumed()) return (BookReaderFragment) f;
        return null;
    }

    /** The user picks a reader menu entry; the screen it opens. */
    private <A extends Activity> A menu(int item, Class<A> screen) throws Exception {
        // The shadow clicks the menu item on the reader's activity; the cast throws
        // ClassCastException if, after 10 seconds, another kind of activity is current.
        Shadows.shadowOf(reader.requireActivity()).clickMenuItem(item);
        return screen.cast(launcher.runUntil(screen::isInstance, Duration.ofSeconds(10)));
    }

    // Pre-order: the root first, then each child's subtree in child order.
    private static List<View> all(View root) {
        List<View> found = new ArrayList<>(List.of(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i)));
        return found;
    }

    // Views with the id in the window's tree order, so get(0) and get(1) pick rows by their place
    // on the screen.
    private static List<View> views(Activity a, int id) {
        return all(a.getWindow().getDecorView()).stream().filter(v -> v.getId() == id).toList();
    }

    /** The user drags a slider to position and lets go. */
    private static void slide(View bar, int position) {
        // position is an index into a registry array, as indexOf gives. setProgress from code
        // reports a change not made by the user, so the start and stop tracking calls around it
        // reach handlers that act when the finger lifts.
        SeekBar s = (SeekBar) bar;
        SeekBar.OnSeekBarChangeListener l = Shadows.shadowOf(s).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(s);
        s.setProgress(position);
        l.onStopTrackingTouch(s);
    }

    /** The user taps the shown text (its row, or the nearest clickable view holding it). */
    private void tap(View root, String text) throws Exception {
        // A short wait first lets a newly opened dialog or screen lay out its rows.
        launcher.runUntil(a -> false, Duration.ofMillis(200));
        // Only the first shown TextView with exactly this text is used. The click goes to it or to
        // its nearest clickable ancestor; if none is clickable, the top view reached is clicked.
        for (View v : all(root)) if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            c.performClick();
            launcher.runUntil(a -> false, Duration.ofMillis(300));
            return;
        }
        // Reached only when no shown text matched; the message lists what was shown.
        throw new AssertionError("no \"" + text + "\" in " + Launcher.shownTexts(root));
    }

    // The decor view of the most recently shown dialog, so tap and shownTexts can search its rows.
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The user goes back from screen a. */
    private Activity back(Activity a) throws Exception {
        // Returns once another activity is current, or after 10 seconds the same one.
        a.onBackPressed();
        return launcher.runUntil(x -> x != a, Duration.ofSeconds(10));
    }

    /** The WebView, as the system's, that also keeps every script the app runs in its page. */
    @Implements(WebView.class)
    public static class ShadowScriptedWebView extends ShadowLoadingWebView {
        /**
         * A copy-on-write list, so pageStyled can stream it while the app adds scripts.
         */
        static final List<String> scripts = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is kept before the parent shadow evaluates it, so even scripts whose
            // evaluation fails are recorded.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /** The reader's page was restyled with text. */
    private static boolean pageStyled(String text) {
        // True once any recorded script starts with ust_setStyle_internal and contains text.
        return ShadowScriptedWebView.scripts.stream().anyMatch(js -> js.startsWith("ust_setStyle_internal") && js.contains(text));
    }

    /** Text size, a theme (Night) and a text colour change the reader's page; the size is stored; the margin row shows the stored
     *  margin; an off-registry value is refused. */
    @Test @Config(qualifiers = "h1600dp")   // every row on the screen
    public void textSettingsChangeThePageAndPersist() throws Exception {
        TextSettingsActivity s = menu(R.id.action_text_settings, TextSettingsActivity.class);
        ReaderSettingsStorage storage = s.readerSettingsStorage;
        // The second row's label shows the stored margin; the assertion further down confirms the
        // stored value is 5.
        assertEquals("5%", ((TextView) views(s, R.id.range_item_seekbar_text).get(1)).getText().toString());
        // The slider is moved to the index of 150 in TEXT_SIZES, and the value must arrive both in
        // the storage and in DataSyncService.
        slide(views(s, R.id.range_item_seekbar).get(0), indexOf(ReaderSettingsStorage.TEXT_SIZES, 150));
        assertEquals(150, storage.getTextSizeValue());
        assertEquals(150, DataSyncService.settingsTextSizeGet());
        // 7 is not in the registry, so setMarginValue returns false and the stored margin stays 5.
        assertFalse(storage.setMarginValue(7));
        assertEquals(5, storage.getMarginValue());
        // Each of these rows opens a dialog, and the choice is tapped inside that dialog.
        tap(s.getWindow().getDecorView(), s.getString(R.string.textSettings_theme));
        tap(dialog(), s.getString(R.string.textSettings_themes_night));
        tap(s.getWindow().getDecorView(), s.getString(R.string.textSettings_text_color));
        tap(dialog(), s.getString(R.string.textSettings_colors_Yellow));
        back(s);
        // The page is restyled after going back; both the new size and the chosen text and
        // background colours must appear in setStyle scripts.
        launcher.runUntil(a -> pageStyled("font-size:150%") && pageStyled("color:#FDD835;background:#9E9E9E"), Duration.ofSeconds(5));
        assertTrue(pageStyled("font-size:150%") && pageStyled("color:#FDD835;background:#9E9E9E"));
    }

    // Sliders take positions, so the value is mapped to its index in the registry array; a value
    // that is absent gives -1.
    private static int indexOf(int[] values, int value) {
        return java.util.Arrays.stream(values).boxed().toList().indexOf(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Only what the last TextToSpeech instance spoke; an empty list when none exists yet.
    private static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? List.of() : Shadows.shadowOf(tts).getSpokenTextList();
    }

    // Returns once the voice row is shown, so callers can click rows on a fully built screen.
    private AudioSettingsActivity audioSettings() throws Exception {
        AudioSettingsActivity s = menu(R.id.action_audio_settings, AudioSettingsActivity.class);
        launcher.runUntil(a -> s.findViewById(R.id.audio_settings_voice_layout).isShown(), Duration.ofSeconds(10));
        return s;
    }

    /** Speech rate, a system voice, read-at-navigation, a skippable item; then pitch and the test phrase in voice settings. */
    @Test
    public void audioSettingsChangeRateVoiceSwitchesAndVoiceSettings() throws Exception {
        // Two system voices, one for the US and one for the UK, give the voice dialog a choice.
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-stub", Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Set.of()));
        ShadowTextToSpeech.addVoice(new Voice("en-gb-x-stub", Locale.UK, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Set.of()));
        AudioSettingsActivity s = audioSettings();
        // Picks whichever of the two voices is not the current one: if the row names the United
        // Kingdom, the United States is chosen, otherwise the United Kingdom.
        String other = text(s, R.id.audio_settings_voice_textview).contains("Kingdom") ? "English - United States" : "English - United Kingdom";
        // A SIM's country is matched against a default voice's country in both its codes.
        Shadows.shadowOf(s.getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("gb");
        // With the SIM country set to "gb", the three-letter country code is expected to be "GBR".
        assertEquals("GBR", com.dorlelio.easyreader.utils.PhoneUtils.getPhoneCountryCode3());
        // Cleared again, so the rest of the test does not run with a SIM country.
        Shadows.shadowOf(s.getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("");
        s.findViewById(R.id.audio_settings_voice_layout).performClick();
        tap(dialog(), other);
        slide(s.findViewById(R.id.voice_settings_rate_seekbar), indexOf(ReaderSettingsStorage.VOICE_SETTINGS_RATES, 150));
        // The switch starts on (the reset test finds it on after reset), so one click turns
        // read-at-navigation off.
        s.findViewById(R.id.audio_settings_playonnavigate_switch).performClick();
        assertFalse(DataSyncService.settingsAudioPlayonnavigateGet());

        s.findViewById(R.id.audio_settings_skippable).performClick();
        Activity skip = launcher.runUntil(SkippableSettingsActivity.class::isInstance, Duration.ofSeconds(5));
        // The first switch in the skippable list is the one for images.
        views(skip, R.id.item_checkbox_switch).get(0).performClick();
        assertTrue(DataSyncService.settingsAudioSkipimageGet());
        back(skip);

        s.findViewById(R.id.audio_settings_voice_settings).performClick();
        Activity voice = launcher.runUntil(VoiceSettingsActivity.class::isInstance, Duration.ofSeconds(5));
        slide(voice.findViewById(R.id.voice_settings_pitch_seekbar), indexOf(ReaderSettingsStorage.VOICE_SETTINGS_PITCHES, 120));
        ((TextView) voice.findViewById(R.id.note_text)).setText("Testing my voice.");
        voice.findViewById(R.id.test_tts_button).performClick();
        launcher.runUntil(a -> spoken().contains("Testing my voice."), Duration.ofSeconds(5));
        assertTrue(spoken().toString(), spoken().contains("Testing my voice."));
        // Two steps back: from voice settings to audio settings, then to the reader.
        back(back(voice));

        // Audio settings are opened afresh, so the checks below read the stored choices rather
        // than the state of the old screen.
        s = audioSettings();
        assertEquals(other, text(s, R.id.audio_settings_voice_textview));
        assertEquals("150%", text(s, R.id.voice_settings_rate_textview));
        s.findViewById(R.id.audio_settings_voice_settings).performClick();
        voice = launcher.runUntil(VoiceSettingsActivity.class::isInstance, Duration.ofSeconds(5));
        assertEquals("120%", text(voice, R.id.voice_settings_pitck_textview));
    }

    /** Math: the language list comes from the engine's rules; a language and a verbosity are stored and shown in their rows. */
    @Test
    public void mathSettingsListTheEnginesLanguagesAndStoreTheChoice() throws Exception {
        AudioSettingsActivity s = audioSettings();
        s.findViewById(R.id.audio_settings_math_settings).performClick();
        Activity math = launcher.runUntil(MathSettingsActivity.class::isInstance, Duration.ofSeconds(5));
        tap(math.getWindow().getDecorView(), math.getString(R.string.bookMetaData_language));
        // The language dialog lists its title, then "Automatic" and "English", and nothing else.
        assertEquals(List.of(math.getString(R.string.bookMetaData_language), "Automatic", "English"), Launcher.shownTexts(dialog()));
        tap(dialog(), "English");
        tap(math.getWindow().getDecorView(), math.getString(R.string.math_verbosity));
        tap(dialog(), "Verbose");
        assertTrue(Launcher.shownTexts(math.getWindow().getDecorView()).containsAll(List.of("English", "Verbose")));
        assertEquals("en", new String(DataSyncService.settingsTextMathLanguageGet(), StandardCharsets.UTF_8));
        // The choice "Verbose" is stored as 2.
        assertEquals(2, DataSyncService.settingsTextMathVerbosityGet());
    }

    // Fills the word and replacement fields of the lexicon screen without saving; the save and
    // remove buttons act on them.
    private static void words(Activity lexicon, String word, String replacement) {
        ((TextView) lexicon.findViewById(R.id.lexicon_word)).setText(word);
        ((TextView) lexicon.findViewById(R.id.lexicon_replace)).setText(replacement);
    }

    /** The user presses play in the reader; what the TTS is then given to speak. */
    private List<String> readAloud() throws Exception {
        launcher.runUntil(a -> false, Duration.ofMillis(500));   // the speech engine, restarted on leaving audio settings, is ready
        // Leaving audio settings may create a new speech engine; if so, all of its spoken texts
        // are new, otherwise only those after before.
        TextToSpeech was = ShadowTextToSpeech.getLastTextToSpeechInstance();
        int before = spoken().size();
        reader.requireView().findViewById(R.id.nav_bottom_play_stop).performClick();
        java.util.function.Supplier<List<String>> said = () -> {
            List<String> all = spoken();
            // Empty strings in the spoken list are dropped, so only real text is returned.
            return all.subList(ShadowTextToSpeech.getLastTextToSpeechInstance() == was ? before : 0, all.size()).stream().filter(t -> !t.isEmpty()).toList();
        };
        // Waits up to 5 seconds for the first non-empty text after play is pressed.
        launcher.runUntil(a -> !said.get().isEmpty(), Duration.ofSeconds(5));
        return said.get();
    }

    /** A new lexicon's replacement is tested aloud, saved and used while reading; once the word is removed it no longer is. */
    @Test
    public void lexiconReplacementIsSpokenWhileReadingUntilRemoved() throws Exception {
        AudioSettingsActivity s = audioSettings();
        // The new-lexicon button first asks for a name in a dialog; the dialog's first EditText
        // gets "Mine".
        s.findViewById(R.id.fab_lexicon_new).performClick();
        launcher.runUntil(a -> false, Duration.ofMillis(300));
        ((TextView) all(dialog()).stream().filter(EditText.class::isInstance).findFirst().orElseThrow()).setText("Mine");
        tap(dialog(), "OK");
        Activity lexicon = launcher.runUntil(LexiconActivity.class::isInstance, Duration.ofSeconds(5));
        words(lexicon, "sentence", "line");
        // The play button speaks the replacement, "line", before it is saved.
        lexicon.findViewById(R.id.play_replaced_word).performClick();
        launcher.runUntil(a -> spoken().contains("line"), Duration.ofSeconds(5));
        assertTrue(spoken().toString(), spoken().contains("line"));
        lexicon.findViewById(R.id.button_save_to_lexicon).performClick();
        // A second pair, "The" to "This", is saved in the same lexicon, so the first sentence
        // should be read as "This first line."
        words(lexicon, "The", "This");
        lexicon.findViewById(R.id.button_save_to_lexicon).performClick();
        back(back(lexicon));
        List<String> read = readAloud();
        assertTrue(read.toString(), read.get(0).startsWith("This") && read.get(0).contains("line"));

        s = audioSettings();
        // The lexicon is edited again: "sentence" is removed and the removal confirmed, while the
        // "The" pair is kept.
        s.findViewById(R.id.fab_lexicon_edit).performClick();
        lexicon = launcher.runUntil(LexiconActivity.class::isInstance, Duration.ofSeconds(5));
        words(lexicon, "sentence", "");
        lexicon.findViewById(R.id.button_remove_from_lexicon).performClick();
        tap(dialog(), lexicon.getString(R.string.general_yes));
        back(back(lexicon));
        read = readAloud();
        // After removal the first spoken text still starts with "This" but holds "sentence" again.
        assertTrue(read.toString(), read.get(0).startsWith("This") && read.get(0).contains("sentence"));
    }

    /** Reset to defaults: text and audio settings go back to the registry's defaults. */
    @Test
    public void resetRestoresTextAndAudioDefaults() throws Exception {
        TextSettingsActivity t = menu(R.id.action_text_settings, TextSettingsActivity.class);
        // The first row sets the text size to 200 and the second sets the margin to 20, both away
        // from the defaults.
        slide(views(t, R.id.range_item_seekbar).get(0), indexOf(ReaderSettingsStorage.TEXT_SIZES, 200));
        slide(views(t, R.id.range_item_seekbar).get(1), indexOf(ReaderSettingsStorage.MARGIN_VALUES, 20));
        // The extra button asks to reset; "yes" in its dialog restores the defaults.
        t.findViewById(R.id.settings_extra_button).performClick();
        tap(dialog(), t.getString(R.string.general_yes));
        assertEquals(DataSyncService.settingsTextSizeDefault(), t.readerSettingsStorage.getTextSizeValue());
        assertEquals(DataSyncService.settingsTextMarginDefault(), t.readerSettingsStorage.getMarginValue());
        // The size row's label follows the reset, showing 100%.
        assertEquals("100%", ((TextView) views(t, R.id.range_item_seekbar_text).get(0)).getText().toString());
        back(t);

        AudioSettingsActivity s = audioSettings();
        // Read-at-navigation is turned off first, so the reset has something to restore.
        s.findViewById(R.id.audio_settings_playonnavigate_switch).performClick();
        assertFalse(DataSyncService.settingsAudioPlayonnavigateGet());
        s.findViewById(R.id.audio_settings_reset_to_default).performClick();
        tap(dialog(), s.getString(R.string.general_yes));
        assertTrue(DataSyncService.settingsAudioPlayonnavigateGet());
        assertTrue(((android.widget.CompoundButton) s.findViewById(R.id.audio_settings_playonnavigate_switch)).isChecked());
    }


    /** The system's download service: each queued request is fetched (with its headers) into its destination, then announced.
     *  With corrupt, one byte of each file arrives changed. */
    private void downloadsComplete(Activity screen, boolean corrupt) throws Exception {
        // Requests are looked up by id from 0 upward; ids with no request are skipped, and the
        // loop ends after as many requests as getRequestCount reported.
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager dm = Shadows.shadowOf(screen.getSystemService(DownloadManager.class));
        for (long id = 0, left = dm.getRequestCount(); left > 0; id++) {
            DownloadManager.Request request = dm.getRequest(id);
            if (request == null) continue;
            left--;
            ShadowDownloadManager.ShadowRequest r = Shadows.shadowOf(request);
            // Each request is fetched over HTTP from its own URI with its own headers, as the
            // download service would.
            HttpURLConnection c = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
            for (android.util.Pair<String, String> h : r.getRequestHeaders()) c.setRequestProperty(h.first, h.second);
            byte[] body = c.getInputStream().readAllBytes();
            // Flips the lowest bit of the first byte, so the file differs from what the store
            // published.
            if (corrupt) body[0] ^= 1;
            File to = new File(r.getDestination().getPath());
            // The destination's folder may not exist yet, so it is created before the file is
            // written.
            to.getParentFile().mkdirs();
            Files.write(to.toPath(), body);
            // Size, bytes received and a successful status are set, so a query of this download
            // reports it complete.
            r.setTotalSize(body.length);
            r.setBytesSoFar(body.length);
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The broadcast carries the download id, as the system's does.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        // Gives the app 2.5 seconds to check and install the files after the broadcasts.
        launcher.runUntil(a -> false, Duration.ofMillis(2500));
    }

    private AddVoiceActivity addVoices() throws Exception {
        AudioSettingsActivity s = audioSettings();
        s.findViewById(R.id.audio_settings_add_voices).performClick();
        // Returns null if another activity is current after 5 seconds.
        return launcher.runUntil(AddVoiceActivity.class::isInstance, Duration.ofSeconds(5)) instanceof AddVoiceActivity a ? a : null;
    }

    // Matches the title's start up to a comma, so "Ava" finds "Ava, …" but not "Alva, …"; a
    // missing row fails with the shown texts.
    private static View voiceRow(Activity a, String name) {
        for (View row : views(a, R.id.add_voice_main_layout))
            if (((TextView) row.findViewById(R.id.voice_title)).getText().toString().startsWith(name + ",")) return row;
        throw new AssertionError(name + " not listed: " + Launcher.shownTexts(a.getWindow().getDecorView()));
    }

    private static String voiceTitle(Activity a, String name) {
        return ((TextView) voiceRow(a, name).findViewById(R.id.voice_title)).getText().toString();
    }

    /** More voices: the store's list; without premium a download is a promo; with premium Ava downloads, a file whose sum
     *  does not match is refused, a sound one is installed and then deleted. */
    @Test
    public void moreVoicesDownloadWithPremiumCheckedBySha256AndDelete() throws Exception {
        AddVoiceActivity add = addVoices();
        // Listing Alva shows the store's list loaded before Ava's row is used.
        voiceRow(add, "Alva");
        // Without premium, the download button opens the promo screen instead of downloading.
        voiceRow(add, "Ava").findViewById(R.id.voice_download_erase_button).performClick();
        Activity promo = launcher.runUntil(PromoActivity.class::isInstance, Duration.ofSeconds(5));
        assertTrue(promo instanceof PromoActivity);
        // Three steps back, from the promo through the voices and audio settings screens to the
        // reader.
        back(back(back(promo)));

        AppStartTest.premium();
        add = addVoices();
        voiceRow(add, "Ava").findViewById(R.id.voice_download_erase_button).performClick();
        // The corrupt download is refused: no voice files are left.
        downloadsComplete(add, true);
        assertEquals(0, FileUtils.Voices.INSTANCE.getListOfAllDownloadedVoicesFiles(add).size());
        back(add);

        add = addVoices();
        voiceRow(add, "Ava").findViewById(R.id.voice_download_erase_button).performClick();
        // A sound download is installed: the row's title gains the installed text and two voice
        // files exist.
        downloadsComplete(add, false);
        String installed = add.getString(R.string.addVoices_voice_installed);
        assertTrue(voiceTitle(add, "Ava"), voiceTitle(add, "Ava").contains(installed));
        assertEquals(2, FileUtils.Voices.INSTANCE.getListOfAllDownloadedVoicesFiles(add).size());

        // On an installed voice the same button deletes it; after a wait, its files are gone and
        // the title no longer says installed.
        voiceRow(add, "Ava").findViewById(R.id.voice_download_erase_button).performClick();
        launcher.runUntil(a -> false, Duration.ofMillis(2500));
        assertFalse(voiceTitle(add, "Ava").contains(installed));
        assertEquals(0, FileUtils.Voices.INSTANCE.getListOfAllDownloadedVoicesFiles(add).size());
    }
}
