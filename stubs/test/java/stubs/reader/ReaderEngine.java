// Stands in for native-lib's reader engine: answers the ust_* commands ReaderAPI sends through ReaderServiceUtils.evalJS_JNI.
package stubs.reader;

import com.dorlelio.easyreader.service.ReaderService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public final class ReaderEngine {
    private static final String INVALID = "4294967295", EXTERNAL = "ust_reader_tts_typeExternal";
    private static final int END = 1023;   // marker = sentence * 1024 + word that starts, END when the sentence is spoken
    private static ReaderEngine engine;
    private static Object owner;

    /** One engine per test application, as one native library per app process. */
    @SuppressWarnings("deprecation")
    public static synchronized ReaderEngine get() {
        Object app = RuntimeEnvironment.application;
        if (engine == null || owner != app) {
            if (engine != null) engine.speakGen++;
            engine = new ReaderEngine();
            owner = app;
        }
        return engine;
    }

    private static final class Stream { byte[] data; String path; ByteArrayOutputStream out; boolean java; }
    private static final class Mark { long id; int type, sent; String colour; }
    private interface Loader { Book load() throws Book.Fail; }

    private final Map<Long, Stream> streams = new HashMap<>();
    private final Map<Long, Map<String, byte[]>> zips = new HashMap<>();
    private final Map<String, String> opts = new HashMap<>(), settings = new HashMap<>();
    private final Map<String, String> lexicon = new LinkedHashMap<>(), vocLexicon = new LinkedHashMap<>();
    private final List<String[]> errors = new ArrayList<>();
    private final List<int[]> hits = new ArrayList<>();
    private final List<Mark> marks = new ArrayList<>();
    private long ids = 1;
    private Book book, custom;
    private int cur, word, speakGen;
    private boolean playing, blocked, shown;
    private double speed = 1, lastPos = -1;
    private String mode = "nav_Default", cursor = mode, ttsType = EXTERNAL, script = "", lastCss = "", lastId = "", section = "";

    /** Reply for the command, or null when the engine has no such command (evalJS_JNI then answers false). */
    public synchronized String eval(String[] c) {
        return c[0].startsWith("ust_") ? command(c[0], c) : fromPage(c);
    }

    private static String a(String[] c, int i) { return i < c.length ? c[i] : ""; }
    private static double num(String s) { try { return Double.parseDouble(s); } catch (NumberFormatException e) { return 0; } }
    private static long l(String[] c, int i) { return (long) num(a(c, i)); }
    private static double d(String[] c, int i) { return num(a(c, i)); }
    private static String b(boolean v) { return String.valueOf(v); }

    private String command(String n, String[] c) {
        boolean has = book != null;
        int i = (int) l(c, 1);
        switch (n) {
            case "ust_stream_newReadStream": { Stream s = new Stream(); s.java = true; return put(s); }
            case "ust_stream_loadFileStream": {
                try { Stream s = new Stream(); s.data = Files.readAllBytes(file(a(c, 1)).toPath()); return put(s); } catch (IOException e) { return INVALID; }
            }
            case "ust_stream_newWriteStream": case "ust_stream_newWriteFileStream": {
                Stream s = new Stream(); s.out = new ByteArrayOutputStream(); s.path = c.length > 1 ? a(c, 1) : null; return put(s);
            }
            case "ust_stream_destroyStream": return b(destroy(l(c, 1)));
            case "ust_stream_copyTo": { byte[] src = bytes(l(c, 1)); return b(src != null && write(l(c, 2), src)); }
            case "ust_zip_open": {
                Map<String, byte[]> files = new LinkedHashMap<>();
                byte[] src = bytes(l(c, 1));
                if (src == null) return INVALID;
                try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(src))) {
                    for (ZipEntry e; (e = z.getNextEntry()) != null; ) if (!e.isDirectory()) files.put(e.getName(), z.readAllBytes());
                } catch (IOException e) { return INVALID; }
                zips.put(ids, files);
                return "" + ids++;
            }
            case "ust_zip_fileCount": return "" + zips.getOrDefault(l(c, 1), Collections.emptyMap()).size();
            case "ust_zip_fileName": {
                List<String> names = new ArrayList<>(zips.getOrDefault(l(c, 1), Collections.emptyMap()).keySet());
                int k = (int) l(c, 2);
                return k >= 0 && k < names.size() ? names.get(k) : "";
            }
            case "ust_zip_getFile": case "ust_zip_getSeekableFile": {
                byte[] f = zips.getOrDefault(l(c, 1), Collections.emptyMap()).get(a(c, 2));
                if (f == null) return INVALID;
                Stream s = new Stream(); s.data = f; return put(s);
            }

            case "ust_reader_load": return load(() -> detect(a(c, 1)));
            case "ust_reader_load_textUtf8": return load(() -> Book.text(read(a(c, 1))));
            case "ust_reader_load_textUtf8_zip": return load(() -> Book.text(zipText(a(c, 1))));
            case "ust_reader_load_textUtf8_stream": return load(() -> Book.text(need(bytes(l(c, 1)))));
            case "ust_reader_load_xhtml": return load(() -> Book.xhtml(read(a(c, 1)), file(a(c, 1)).getName(), Book.folder(file(a(c, 1)).getAbsoluteFile().getParentFile())));
            case "ust_reader_load_xhtml_stream": return load(() -> Book.xhtml(need(bytes(l(c, 1))), "", x -> null));
            case "ust_reader_load_epub": return load(() -> epub(a(c, 1)));
            case "ust_reader_load_epub_folder": return load(() -> Book.epub(Book.folder(file(a(c, 1)))));
            case "ust_reader_load_epub_dolphindrm": return load(() -> { throw new Book.Fail("Err_DolphinDRM", "Dolphin DRM books cannot be opened here"); });
            case "ust_reader_load_pdf": return load(() -> { read(a(c, 1)); return Book.pdf(file(a(c, 1)), settings.getOrDefault("ust_reader_load_set_pdf_password", "")); });
            case "ust_reader_load_setReplaceMp3WithTTS": case "ust_reader_load_setUakDir": case "ust_reader_load_setAppDataDir":
            case "ust_reader_load_setTempDir": case "ust_reader_load_setCAPath": case "ust_reader_load_set_pdf_settings":
            case "ust_reader_load_set_pdf_password": case "ust_reader_math_setRulesDir": case "ust_reader_playback_setSkipItem":
            case "ust_reader_license_set_account":
                settings.put(n.endsWith("SkipItem") ? a(c, 1) : n, String.join(" ", Arrays.asList(c).subList(1, c.length))); return "";
            case "ust_reader_load_errors_getLatest": return errors.isEmpty() ? "Err_NoError" : errors.get(errors.size() - 1)[0];
            case "ust_reader_load_errors_getCount": return "" + errors.size();
            case "ust_reader_load_errors_getText": return i >= 0 && i < errors.size() ? errors.get(i)[1] : "";
            case "ust_reader_free_document": stop(); book = null; marks.clear(); hits.clear(); return "true";

            case "ust_reader_math_getLanguages": {
                for (String dir : new String[]{"Languages", "Rules/Languages"}) {
                    File[] langs = new File(settings.getOrDefault("ust_reader_math_setRulesDir", ""), dir).listFiles(File::isDirectory);
                    if (langs != null) return String.join(",", Arrays.stream(langs).map(File::getName).sorted().toArray(String[]::new));
                }
                return "";
            }
            case "ust_reader_math_setLanguage": case "ust_reader_math_setSpeechStyle": case "ust_reader_math_setSpeechVerbosity":
            case "ust_reader_math_setImpairment": case "ust_reader_math_setChemistry":
                settings.put(n, a(c, 1)); return "true";
            case "ust_reader_license_get_status":
                return settings.getOrDefault("ust_reader_license_set_account", "").trim().isEmpty() ? "LICENSE_MISSING_USERNAME_OR_PASSWORD" : "LICENSE_INVALID";
            case "ust_reader_license_get_time": return "0";

            case "ust_reader_meta_getAudioLength": case "ust_reader_audioposition_get": case "ust_reader_relativeposition_secondsAt":
            case "ust_reader_headings_getAudioLength": case "ust_reader_pages_getAudioLength": case "ust_reader_search_getAudioPosition":
            case "ust_reader_bookmark_getAudioPosition":
                return "0.0";   // the formats loaded here carry no audio
            case "ust_reader_audioposition_navigateTo": return "false";
            case "ust_reader_meta_getNumChars": return "" + (has ? book.chars : 0);
            case "ust_reader_meta_getBookType": return has ? "bookType_textOnly" : "bookType_unknown";
            case "ust_reader_meta_getFormatType": return has ? book.format : "formatType_unknown";
            case "ust_reader_meta_getDublinCoreMetaData": {
                if (!has) return "";
                switch (a(c, 1)) {
                    case "DC_Title": return book.title;
                    case "DC_Creator": return book.creator;
                    case "DC_Language": return book.language;
                    case "DC_Identifier": return book.identifier;
                    default: return "";
                }
            }

            case "ust_reader_playback_play": return b(play());
            case "ust_reader_playback_stop": stop(); return "true";
            case "ust_reader_playback_isPlaying": return b(playing);
            case "ust_reader_playback_setAudioSpeed": if (d(c, 1) > 0) speed = d(c, 1); return "true";
            case "ust_reader_playback_getAudioSpeed": return "" + speed;
            case "ust_reader_tts_setType": ttsType = a(c, 1); return "";
            case "ust_reader_tts_external_onMarker": marker((int) l(c, 1)); return "";
            case "ust_reader_tts_external_onStopped": case "ust_reader_rensavio_onStopped": return "";
            case "ust_reader_tts_external_addLexiconWord": lexicon.put(a(c, 1), a(c, 2)); return "";
            case "ust_reader_tts_external_clearLexicon": lexicon.clear(); return "";

            case "ust_reader_relativeposition_get": return "" + (has ? rel(cur, word) : 0.0);
            case "ust_reader_relativeposition_paragraph_get": return "" + (has ? rel(para().first, 0) : 0.0);
            case "ust_reader_relativeposition_navigateTo": return b(has && go(at(d(c, 1))));
            case "ust_reader_relativeposition_headingAt": return "" + (has ? headingOf(at(d(c, 1))[0]) : -1);
            case "ust_reader_relativeposition_pageAt": return "" + (has ? pageOf(at(d(c, 1))[0]) : -1);
            case "ust_reader_currenttext_get": case "ust_reader_currenttext_getSentence": return has ? book.text(cur) : "";
            case "ust_reader_currenttext_getParagraph": return has ? para().text : "";
            case "ust_reader_currenttext_getWord": return has ? para().text.substring(sent().words[word], sent().ends[word]) : "";
            case "ust_reader_currenttext_getSentenceCharacterOffset": return "" + (has ? sent().start : 0);
            case "ust_reader_currenttext_getWordCharacterOffset": return "" + (has ? sent().words[word] : 0);
            case "ust_reader_current_sectionFilename": return has ? para().section : "";
            case "ust_reader_current_syncId": return has ? para().id : "";
            case "ust_reader_current_syncAnchorId": case "ust_reader_current_syncSentenceId": case "ust_reader_current_syncFragmentId":
                return has ? book.sentId(cur) : "";
            case "ust_reader_current_syncSrc": return "";
            case "ust_reader_current_syncEventIndex": return "" + (has ? cur : 0);
            case "ust_reader_current_nodeIsText": return b(has);

            case "ust_reader_navigation_setMode": mode = cursor = a(c, 1); return "true";
            case "ust_reader_navigation_getMode": return mode;
            case "ust_reader_navigation_nextMode": case "ust_reader_navigation_prevMode": {
                List<String> m = modes();
                cursor = m.get(Math.floorMod(m.indexOf(cursor) + (n.endsWith("nextMode") ? 1 : m.contains(cursor) ? -1 : 0), m.size()));
                return cursor;
            }
            case "ust_reader_navigation_modeSupported": return b(modes().contains(a(c, 1)));
            case "ust_reader_navigation_nextOfMode": return b(has && step(a(c, 1), 1));
            case "ust_reader_navigation_prevOfMode": return b(has && step(a(c, 1), -1));
            case "ust_reader_navigation_next": return b(has && step(mode, 1));
            case "ust_reader_navigation_prev": return b(has && step(mode, -1));
            case "ust_reader_navigation_block_onPosChange": blocked = Boolean.parseBoolean(a(c, 1)); return "";
            case "ust_reader_navigation_paragraphStart": return b(has && go(new int[]{para().first, 0}));

            case "ust_reader_headings_getCount": return "" + (has ? book.headings.size() : 0);
            case "ust_reader_headings_getCurrent": return "" + (has ? headingOf(cur) : -1);
            case "ust_reader_headings_getText": return heading(i) ? book.paras.get(book.headings.get(i)).text : "";
            case "ust_reader_headings_getLevel": return "" + (heading(i) ? book.paras.get(book.headings.get(i)).level : 0);
            case "ust_reader_headings_getMetaCount": {
                int h = (int) l(c, 2);
                return "" + (heading(h) ? count(a(c, 1), headStart(h), h + 1 < book.headings.size() ? headStart(h + 1) : book.sents.size()) : 0);
            }
            case "ust_reader_headings_getRelativePosition": return "" + (heading(i) ? rel(headStart(i), 0) : 0.0);
            case "ust_reader_headings_navigateTo": return b(heading(i) && go(new int[]{headStart(i), 0}));
            case "ust_reader_pages_getCount": return "" + (has ? book.pages.size() : 0);
            case "ust_reader_pages_getCurrent": return "" + (has ? pageOf(cur) : -1);
            case "ust_reader_pages_getText": return page(i) ? book.pages.get(i).label : "";
            case "ust_reader_pages_getMetaCount": {
                int g = (int) l(c, 2);
                return "" + (page(g) ? count(a(c, 1), pageStart(g), g + 1 < book.pages.size() ? pageStart(g + 1) : book.sents.size()) : 0);
            }
            case "ust_reader_pages_getRelativePosition": return "" + (page(i) ? rel(pageStart(i), 0) : 0.0);
            case "ust_reader_pages_navigateTo": return b(page(i) && go(new int[]{pageStart(i), 0}));

            case "ust_reader_search_exactIgnoreCase": {
                hits.clear();
                String q = a(c, 1).toLowerCase(Locale.ROOT);
                for (int s = 0; has && !q.isEmpty() && s < book.sents.size(); s++) {
                    String t = book.text(s).toLowerCase(Locale.ROOT);
                    for (int k = t.indexOf(q); k >= 0; k = t.indexOf(q, k + 1)) hits.add(new int[]{s, k, k + q.length()});
                }
                return b(!hits.isEmpty());
            }
            case "ust_reader_search_getCount": return "" + hits.size();
            case "ust_reader_search_getText": return hit(i) ? book.text(hits.get(i)[0]) : "";
            case "ust_reader_search_getRelativePosition": return "" + (hit(i) ? (book.sents.get(hits.get(i)[0]).pos + hits.get(i)[1]) / (double) book.chars : 0.0);
            case "ust_reader_search_getMatchStartCharacter": return "" + (hit(i) ? hits.get(i)[1] : 0);
            case "ust_reader_search_getMatchEndCharacter": return "" + (hit(i) ? hits.get(i)[2] : 0);
            case "ust_reader_search_getMatchStartByte": case "ust_reader_search_getMatchEndByte":
                return "" + (hit(i) ? book.text(hits.get(i)[0]).substring(0, hits.get(i)[n.endsWith("StartByte") ? 1 : 2]).getBytes(StandardCharsets.UTF_8).length : 0);
            case "ust_reader_search_getHeading": return "" + (hit(i) ? headingOf(hits.get(i)[0]) : -1);
            case "ust_reader_search_getPage": return "" + (hit(i) ? pageOf(hits.get(i)[0]) : -1);
            case "ust_reader_search_navigateTo": {
                if (!hit(i)) return "false";
                Book.Sent s = book.sents.get(hits.get(i)[0]);
                int w = 0;
                while (w + 1 < s.words.length && s.words[w + 1] <= s.start + hits.get(i)[1]) w++;
                return b(go(new int[]{hits.get(i)[0], w}));
            }

            case "ust_reader_bookmark_add": {
                if (!has) return "false";
                remove(l(c, 1));
                Mark m = new Mark();
                m.id = l(c, 1); m.type = (int) l(c, 2); m.colour = a(c, 3); m.sent = cur;
                marks.add(m);
                show(m, false);
                return "true";
            }
            case "ust_reader_bookmark_update": {
                Mark m = mark(l(c, 1));
                if (m == null) return "false";
                m.colour = a(c, 2);
                show(m, false);
                return "true";
            }
            case "ust_reader_bookmark_remove": return b(remove(l(c, 1)));
            case "ust_reader_bookmark_get": {
                for (Mark m : marks) if (m.type == i && has && book.sents.get(m.sent).para == sent().para) return "" + m.id;
                return "-1";
            }
            case "ust_reader_bookmark_getText": return mark(l(c, 1)) == null ? "" : book.text(mark(l(c, 1)).sent);
            case "ust_reader_bookmark_getPageText": {
                Mark m = mark(l(c, 1));
                return m == null || pageOf(m.sent) < 0 ? "" : book.pages.get(pageOf(m.sent)).label;
            }
            case "ust_reader_bookmark_getRelativePosition": return "" + (mark(l(c, 1)) == null ? 0.0 : rel(mark(l(c, 1)).sent, 0));
            case "ust_reader_bookmark_getCount": return "" + marks.size();
            case "ust_reader_bookmark_getType": return "" + (i >= 0 && i < marks.size() ? marks.get(i).type : -1);
            case "ust_reader_bookmark_getUid": return "" + (i >= 0 && i < marks.size() ? marks.get(i).id : -1);
            case "ust_reader_bookmark_compareUId": return b(l(c, 1) == l(c, 2));
            case "ust_reader_bookmark_navigateTo": return b(mark(l(c, 1)) != null && go(new int[]{mark(l(c, 1)).sent, 0}));
            case "ust_reader_bookmark_write": {
                JSONArray all = new JSONArray();
                try {
                    for (Mark m : marks)
                        all.put(new JSONObject().put("id", m.id).put("type", m.type).put("colour", m.colour)
                                .put("relativePosition", rel(m.sent, 0)).put("syncId", book.sentId(m.sent)));
                } catch (JSONException e) { return "false"; }
                return b(write(l(c, 1), all.toString().getBytes(StandardCharsets.UTF_8)));
            }
            case "ust_reader_bookmark_read": {
                byte[] in = bytes(l(c, 1));
                if (in == null || !has) return "false";
                try {
                    JSONArray all = new JSONArray(new String(in, StandardCharsets.UTF_8).trim());
                    for (Mark m : new ArrayList<>(marks)) remove(m.id);
                    for (int k = 0; k < all.length(); k++) {
                        JSONObject o = all.getJSONObject(k);
                        Mark m = new Mark();
                        m.id = o.optLong("id", o.optLong("uid"));
                        m.type = o.has("highlight") ? (o.optBoolean("highlight") ? 1 : 0) : o.optInt("type");
                        m.colour = o.optString("colour", o.optString("color"));
                        m.sent = o.has("relativePosition") ? at(o.optDouble("relativePosition"))[0] : Math.max(0, sentById(o.optString("syncId")));
                        marks.add(m);
                        show(m, false);
                    }
                } catch (JSONException e) { return "false"; }
                return "true";
            }
            case "ust_reader_history_updateLastPosition":
                if (has) { lastPos = rel(cur, word); lastId = book.sentId(cur); }
                return b(has);
            case "ust_reader_history_write":
                try {
                    return b(write(l(c, 1), new JSONObject().put("relativePosition", lastPos).put("syncId", lastId).toString().getBytes(StandardCharsets.UTF_8)));
                } catch (JSONException e) { return "false"; }
            case "ust_reader_history_read": {
                byte[] in = bytes(l(c, 1));
                try {
                    JSONObject o = new JSONObject(new String(need(in), StandardCharsets.UTF_8));
                    lastPos = o.optDouble("relativePosition", -1);
                    lastId = o.optString("syncId");
                    return "true";
                } catch (JSONException | Book.Fail e) { return "false"; }
            }
            case "ust_reader_history_navigateToLastPosition":
                return b(has && lastPos >= 0 && go(sentById(lastId) >= 0 ? new int[]{sentById(lastId), 0} : at(lastPos)));

            case "ust_reader_textSettings_setLayout": {
                script = a(c, 3).startsWith("[Javascript]") ? a(c, 3).substring(12) : a(c, 3);
                if (!has) return "false";
                if (book.pdf != null) book.images.clear();
                try {
                    if (book.pdf != null && a(c, 1).equals("layout_PDF"))
                        book.drawPages((float) num(settings.getOrDefault("ust_reader_load_set_pdf_settings", "1 72").split(" ")[1]),
                                settings.getOrDefault("ust_reader_load_set_pdf_password", ""));
                } catch (IOException e) { return "false"; }
                shown = true;
                lastCss = css();
                ReaderService.onLoadResource(Page.html(book, lastCss, script, opts.get("layoutOption_LastDocumentText")).getBytes(StandardCharsets.UTF_8));
                return "true";
            }
            case "ust_reader_textSettings_setLayoutOption": {
                opts.put(a(c, 1), a(c, 2));
                if (shown) {
                    if (a(c, 1).endsWith("HighlightColor"))
                        toApp(a(c, 1).contains("Word") ? "ust_setWordHighlightColor_internal" : "ust_setSentenceHighlightColor_internal", a(c, 2));
                    if (!css().equals(lastCss)) toApp("ust_setStyle_internal", lastCss = css());
                }
                return "true";
            }
            case "ust_reader_renderer_get_text": return b(has && write(l(c, 4), range(d(c, 1), d(c, 2), a(c, 3)).getBytes(StandardCharsets.UTF_8)));
            case "ust_reader_renderer_writeGUID": { Book.Img g = image(a(c, 1)); return b(g != null && write(l(c, 2), g.data)); }
            case "ust_reader_renderer_getUri": { Book.Img g = image(a(c, 1)); return g == null ? "" : g.path; }
            case "ust_reader_renderer_scrollintoview": if (has) toApp("highlightId", book.sentId(cur)); return b(has);
            case "ust_reader_css_getCount": return "0";
            default:
                if (n.startsWith("ust_reader_vocalizer_") || n.startsWith("ust_reader_rensavio_")) return voice(n, c);
                if (n.startsWith("ust_reader_load_") && !n.equals("ust_reader_load_isSupported"))   // DAISY, audio, DOCX, DRM and streamed formats
                    return load(() -> { throw new Book.Fail("Err_UndefinedContentType", "Format not supported: " + n.substring(16)); });
                return null;
        }
    }

    /* The page calls ust_engine([...]); the engine turns what it reports into the app's events (ReaderService.onEvalJS). */
    private String fromPage(String[] c) {
        if (c[0].equals("onElementClicked")) {
            int s = sentById(a(c, 1));
            return b(s >= 0 && go(new int[]{s, 0}));
        }
        if (c[0].equals("onDocumentReady") && book != null) {
            for (Mark m : marks) show(m, false);
            toApp("highlightId", book.sentId(cur));
        }
        toApp(c);
        return "";
    }

    private static void toApp(String... cmd) {
        byte[][] b = new byte[cmd.length][];
        for (int i = 0; i < cmd.length; i++) b[i] = cmd[i].getBytes(StandardCharsets.UTF_8);
        ReaderService.onEvalJS(b);
    }

    /* Streams */

    private String put(Stream s) { streams.put(ids, s); return "" + ids++; }

    private byte[] bytes(long id) {
        Stream s = streams.get(id);
        if (s == null) return null;
        if (s.out != null) return s.out.toByteArray();
        if (!s.java) return s.data;
        com.dorlelio.easyreader.utils.ReaderStreams rs = ReaderService.getReaderStreams();
        long len = rs.onStreamLen(id);
        rs.onStreamSeek(id, 0, 0);
        return len > 0 ? rs.onStreamRead(id, len) : new byte[0];
    }

    private boolean write(long id, byte[] data) {
        Stream s = streams.get(id);
        if (s == null || s.out == null) return false;
        s.out.write(data, 0, data.length);
        return true;
    }

    private boolean destroy(long id) {
        Stream s = streams.remove(id);
        if (s == null) return zips.remove(id) != null;
        if (s.java) ReaderService.getReaderStreams().onStreamDestroy(id);
        if (s.path != null) {
            try {
                file(s.path).getAbsoluteFile().getParentFile().mkdirs();
                Files.write(file(s.path).toPath(), s.out.toByteArray());
            } catch (IOException e) { return false; }
        }
        return true;
    }

    /* Loading */

    private static File file(String path) { return new File(path.startsWith("file://") ? path.substring(7) : path); }

    private static byte[] need(byte[] b) throws Book.Fail {
        if (b == null) throw new Book.Fail("Err_FileNotFound", "No such stream");
        return b;
    }

    private static byte[] read(String path) throws Book.Fail {
        try {
            return Files.readAllBytes(file(path).toPath());
        } catch (IOException e) {
            throw new Book.Fail("Err_FileNotFound", "Cannot read " + path);
        }
    }

    private String load(Loader loader) {
        stop();
        book = null;
        errors.clear(); marks.clear(); hits.clear();
        shown = false; lastPos = -1; lastId = "";
        try {
            Book b = loader.load();
            if (b.sents.isEmpty()) throw new Book.Fail("Err_HtmlParseError", "The document has no text");
            book = b;
            cur = word = 0;
            return "true";
        } catch (Book.Fail f) {
            errors.add(new String[]{f.code, f.getMessage()});
            return "false";
        }
    }

    private static Book epub(String path) throws Book.Fail {
        read(path);
        try (ZipFile z = new ZipFile(file(path))) {
            return Book.epub(Book.zip(z));
        } catch (IOException e) {
            throw new Book.Fail("Err_OpfParseError", "Not a zip file: " + path);
        }
    }

    private static byte[] zipText(String path) throws Book.Fail {
        read(path);
        try (ZipFile z = new ZipFile(file(path))) {
            ZipEntry e = z.stream().filter(x -> x.getName().toLowerCase(Locale.ROOT).endsWith(".txt")).findFirst().orElse(null);
            if (e != null) return z.getInputStream(e).readAllBytes();
        } catch (IOException e) { /* not a zip */ }
        throw new Book.Fail("Err_UndefinedContentType", "No text file in " + path);
    }

    /** ust_reader_load: the format is found from the file itself. */
    private static Book detect(String path) throws Book.Fail {
        File f = file(path);
        if (f.isDirectory()) return Book.epub(Book.folder(f));
        byte[] data = read(path);
        String name = f.getName().toLowerCase(Locale.ROOT), ext = name.substring(name.lastIndexOf('.') + 1);
        if (data.length > 3 && data[0] == 'P' && data[1] == 'K') {
            try (ZipFile z = new ZipFile(f)) {
                if (z.getEntry("META-INF/container.xml") != null) return Book.epub(Book.zip(z));
            } catch (IOException e) { throw new Book.Fail("Err_UndefinedContentType", "Unreadable zip " + path); }
            return Book.text(zipText(path));
        }
        if (ext.equals("txt")) return Book.text(data);
        if (ext.matches("x?html?|xml")) return Book.xhtml(data, f.getName(), Book.folder(f.getAbsoluteFile().getParentFile()));
        throw new Book.Fail("Err_UndefinedContentType", "Format not supported: " + f.getName());
    }

    /* Positions: a sentence and a word in it; relative positions are character offsets over the book's length. */

    private Book.Sent sent() { return book.sents.get(cur); }
    private Book.Para para() { return book.paras.get(sent().para); }
    private boolean heading(int h) { return book != null && h >= 0 && h < book.headings.size(); }
    private boolean page(int g) { return book != null && g >= 0 && g < book.pages.size(); }
    private boolean hit(int h) { return h >= 0 && h < hits.size(); }
    private int headStart(int h) { return book.paras.get(book.headings.get(h)).first; }
    private int pageStart(int g) { return Math.min(book.pages.get(g).sent, book.sents.size() - 1); }

    private double rel(int s, int w) {
        Book.Sent t = book.sents.get(s);
        return book.chars == 0 ? 0 : (t.pos + t.words[w] - t.start) / (double) book.chars;
    }

    private int[] at(double rel) {
        long target = (long) Math.floor(Math.max(0, rel) * book.chars + 1e-6);
        int s = 0;
        while (s + 1 < book.sents.size() && book.sents.get(s + 1).pos <= target) s++;
        Book.Sent t = book.sents.get(s);
        int w = 0;
        while (w + 1 < t.words.length && t.pos + t.words[w + 1] - t.start <= target) w++;
        return new int[]{s, w};
    }

    private Book.Img image(String id) {
        for (Book.Img g : book == null ? List.<Book.Img>of() : book.images) if (g.id.equals(id)) return g;
        return null;
    }

    private int sentById(String id) {
        for (int s = 0; book != null && s < book.sents.size(); s++)
            if (book.sentId(s).equals(id) || (book.paras.get(book.sents.get(s).para).id.equals(id) && book.paras.get(book.sents.get(s).para).first == s)) return s;
        return -1;
    }

    private int headingOf(int s) {
        int h = -1;
        for (int k = 0; k < book.headings.size() && headStart(k) <= s; k++) h = k;
        return h;
    }

    private int pageOf(int s) {
        int g = -1;
        for (int k = 0; k < book.pages.size() && book.pages.get(k).sent <= s; k++) g = k;
        return g;
    }

    private boolean go(int[] p) {
        if (book == null || p[0] < 0 || p[0] >= book.sents.size()) return false;
        double old = rel(cur, word);
        boolean other = p[0] != cur;
        cur = p[0];
        word = Math.max(0, Math.min(p[1], sent().words.length - 1));
        moved(old);
        if (playing && other && !blocked) {   // speech goes on from the new place
            if (ttsType.equals(EXTERNAL)) ReaderService.onTTSStop();
            speak();
        }
        return true;
    }

    private void moved(double old) {
        if (blocked) return;
        toApp("highlightId", book.sentId(cur));
        ReaderService.onRelativePositionChanged(old, rel(cur, word));
    }

    /** Navigation: sentence (the default), word, paragraph, heading of a level, page, bookmark. No audio, so no time modes. */
    private List<String> modes() {
        List<String> m = new ArrayList<>(Arrays.asList("nav_Default", "nav_Sentence", "nav_Word", "nav_Paragraph"));
        for (int lv = 1; book != null && lv <= 3; lv++)
            for (int h : book.headings) if (book.paras.get(h).level <= lv) { m.add("nav_HeadingLevel" + lv); break; }
        if (book != null && !book.pages.isEmpty()) m.add("nav_Page");
        return m;
    }

    private boolean step(String m, int dir) {
        List<Integer> starts = new ArrayList<>();
        if (m.equals("nav_Word")) {
            if (word + dir >= 0 && word + dir < sent().words.length) return go(new int[]{cur, word + dir});
            int s = cur + dir;
            return s >= 0 && s < book.sents.size() && go(new int[]{s, dir > 0 ? 0 : book.sents.get(s).words.length - 1});
        } else if (m.equals("nav_Paragraph")) {
            for (Book.Para p : book.paras) starts.add(p.first);
        } else if (m.startsWith("nav_HeadingLevel")) {
            for (int h = 0; h < book.headings.size(); h++) if (book.paras.get(book.headings.get(h)).level <= m.charAt(16) - '0') starts.add(headStart(h));
        } else if (m.equals("nav_Page")) {
            for (int g = 0; g < book.pages.size(); g++) starts.add(pageStart(g));
        } else if (m.equals("nav_Bookmark")) {
            for (Mark k : marks) starts.add(k.sent);
            Collections.sort(starts);
        } else if (m.startsWith("nav_Time") || m.equals("nav_Document") || m.equals("nav_History") || m.equals("nav_LockScreen")) {
            return false;
        } else {
            return go(new int[]{cur + dir, 0});
        }
        int target = -1;
        for (int s : starts) if (dir > 0 ? s > cur && target < 0 : s < cur) target = s;
        return target >= 0 && go(new int[]{target, 0});
    }

    private long count(String type, int from, int to) {
        long n = 0;
        Set<Integer> paras = new HashSet<>();
        for (int s = from; s < to; s++) {
            String t = book.text(s);
            paras.add(book.sents.get(s).para);
            switch (type) {
                case "cnt_word": n += book.sents.get(s).words.length; break;
                case "cnt_sentence": n++; break;
                case "cnt_text": n += t.length(); break;
                case "cnt_letter": n += t.codePoints().filter(Character::isLetter).count(); break;
                case "cnt_punctuation": n += t.replaceAll("[^\\p{P}]", "").length(); break;
            }
        }
        return type.equals("cnt_paragraph") ? paras.size() : n;
    }

    private String range(double from, double to, String type) {
        int a = at(from)[0], e;
        if (type.equals("textRange_byPositions")) {
            e = to < 0 ? book.sents.size() - 1 : at(to)[0];
        } else if (type.equals("textRange_heading") && headingOf(a) >= 0) {
            int h = headingOf(a);
            a = headStart(h);
            e = (h + 1 < book.headings.size() ? headStart(h + 1) : book.sents.size()) - 1;
        } else {
            Book.Para p = book.paras.get(book.sents.get(a).para);
            a = p.first;
            e = p.first + p.count - 1;
        }
        StringBuilder t = new StringBuilder();
        for (int s = a; s <= e; s++) t.append(s == a ? "" : book.sents.get(s).para != book.sents.get(s - 1).para ? "\n" : " ").append(book.text(s));
        return t.toString();
    }

    /* Bookmarks (type 0) and highlights (type 1), by the app's DataSync ids */

    private Mark mark(long id) {
        for (Mark m : marks) if (m.id == id) return m;
        return null;
    }

    private boolean remove(long id) {
        Mark m = mark(id);
        if (m == null) return false;
        marks.remove(m);
        show(m, true);
        return true;
    }

    private void show(Mark m, boolean clear) {
        if (m.type == 0) toApp("showBookmark", book.paras.get(book.sents.get(m.sent).para).id, b(clear), "" + m.id);
        else toApp("ust_showHighlight_internal", book.sentId(m.sent), clear ? "" : m.colour, "" + m.id);
    }

    /* Playback: external TTS (the app's TextToSpeech) through onTTSSpeakString and onTTSMarker, one sentence at a time */

    private boolean play() {
        if (book == null) return false;
        if (playing) return true;
        playing = true;
        toApp("onPlaybackStateChanged", "true");
        word = 0;
        toApp("highlightId", book.sentId(cur));
        speak();
        return true;
    }

    private void stop() {
        if (!playing) return;
        playing = false;
        speakGen++;
        if (ttsType.equals(EXTERNAL)) ReaderService.onTTSStop();
        toApp("onPlaybackStateChanged", "false");
    }

    public synchronized void releaseAudio() { speakGen++; }

    private static String lex(Map<String, String> words, String text) {
        for (Map.Entry<String, String> e : words.entrySet())
            if (!e.getKey().isEmpty()) text = text.replaceAll("(?iu)(?<!\\w)" + Pattern.quote(e.getKey()) + "(?!\\w)", Matcher.quoteReplacement(e.getValue()));
        return text;
    }

    private void speak() {
        int gen = ++speakGen, s = cur;
        Book.Sent t = sent();
        String text = para().text;
        if (!ttsType.equals(EXTERNAL)) {   // Vocalizer and RensaVio speak inside the engine: rendered with espeak-ng, timed by its length
            String say = lex(vocLexicon, text.substring(t.start, t.end));
            String[] args = espeakArgs(ttsType.contains("RensaVio") ? "rensavio" : "vocalizer", speed);
            Thread th = new Thread(() -> {
                byte[] pcm = Espeak.pcm(say, args);
                try { TimeUnit.MILLISECONDS.sleep(pcm == null ? 0 : pcm.length * 1000L / 44100); } catch (InterruptedException e) { return; }
                ReaderService.enqueueMessageReaderThread(() -> {
                    synchronized (ReaderEngine.this) {
                        if (gen != speakGen) return;
                        if (pcm == null) stop(); else marker(s * 1024 + END);
                    }
                });
            }, "engine-voice");
            th.setDaemon(true);
            th.start();
            return;
        }
        int n = t.words.length, size = 0;
        StringBuilder say = new StringBuilder();
        int[] markers = new int[n], offsets = new int[n];
        for (int w = 0; w < n; w++) {
            String piece = lex(lexicon, text.substring(w == 0 ? t.start : t.words[w], w + 1 < n ? t.words[w + 1] : t.end));
            say.append(piece);
            size += piece.getBytes(StandardCharsets.UTF_8).length;
            markers[w] = s * 1024 + (w + 1 < n ? Math.min(w + 1, END - 1) : END);
            offsets[w] = w + 1 < n ? size : size - 1;
        }
        if (!ReaderService.onTTSSpeakString(say.toString().getBytes(StandardCharsets.UTF_8), markers, offsets, new int[]{markers[n - 1]}, new int[]{offsets[n - 1]}))
            stop();
    }

    private void marker(int m) {
        if (!playing || book == null || m / 1024 != cur) return;
        double old = rel(cur, word);
        if (m % 1024 == END) {
            if (cur + 1 >= book.sents.size()) { stop(); return; }   // end of the book
            cur++;
            word = 0;
            moved(old);
            speak();
        } else {
            word = Math.min(m % 1024, sent().words.length - 1);
            if ("1".equals(opts.get("layoutOption_WordHighlightStatus")))
                toApp("ust_highlightWord_internal", book.sentId(cur), "" + (sent().words[word] - sent().start), "" + (sent().ends[word] - sent().start));
            if (!blocked) ReaderService.onRelativePositionChanged(old, rel(cur, word));
        }
    }

    /* Vocalizer and RensaVio: settings kept, test strings rendered to PCM with espeak-ng */

    private String voice(String n, String[] c) {
        String v = n.startsWith("ust_reader_vocalizer_") ? "vocalizer" : "rensavio", cmd = n.substring(n.lastIndexOf('_') + 1);
        switch (cmd) {
            case "initialize": settings.put(v, "on"); return "true";
            case "deinitialize": settings.remove(v); return "true";
            case "addVoice": settings.put(v + ".voice." + a(c, 1), v.equals("vocalizer") ? "" : a(c, 2)); return "";
            case "setVoice": settings.put(v + ".voice", a(c, 1)); if (c.length > 2) settings.put(v + ".language", a(c, 2)); return b(settings.containsKey(v + ".voice." + a(c, 1)));
            case "addLexiconWord": vocLexicon.put(a(c, 1), a(c, 2)); return "";
            case "clearLexicon": vocLexicon.clear(); return "";
            case "setPCMStream": settings.put(v + ".pcm", a(c, 1)); return "true";
            case "renderString": {
                long stream = (long) num(settings.getOrDefault(v + ".pcm", "0"));
                if (!settings.containsKey(v) || !streams.containsKey(stream)) return "false";
                byte[] pcm = Espeak.pcm(lex(vocLexicon, a(c, 1)), espeakArgs(v, 1));
                return b(pcm != null && write(stream, pcm));
            }
            default: settings.put(v + "." + cmd, a(c, 1)); return cmd.startsWith("set") ? "true" : "";
        }
    }

    /** espeak-ng voice, words per minute, pitch (0-99) and amplitude (0-200) from the engine's percent settings. */
    private String[] espeakArgs(String v, double pace) {
        double rate = num(settings.getOrDefault(v + ".setRate", "100")), pitch = num(settings.getOrDefault(v + ".setPitch", "100"));
        return new String[]{settings.getOrDefault(v + ".language", "en").toLowerCase(Locale.ROOT).replace('_', '-'),
                "" + Math.round(175 * (rate > 0 ? rate : 100) / 100 * pace), "" + Math.min(99, Math.round(50 * pitch / 100)),
                "" + Math.min(200, Math.round(num(settings.getOrDefault(v + ".setVolume", "100"))))};
    }

    /* Text settings as the page's style sheet */

    private String css() {
        return "body{font-size:" + opt("TextSize", "100") + "%;line-height:" + opt("LineHeight", "150") + "%;letter-spacing:"
                + num(opt("LetterSpacing", "0")) / 100 + "em;padding:0 " + opt("Margins", "5") + "%;font-family:" + opt("TextFont", "sans-serif")
                + ";color:" + opt("TextColor", "#000000") + ";background:" + opt("BackgroundColor", "#FFFFFF") + "}"
                + ".ust_cur{color:" + opt("SentenceTextColor", "#000000") + ";background:"
                + ("0".equals(opts.get("layoutOption_SentenceHighlightStatus")) ? "transparent" : opt("SentenceHighlightColor", "#FFFF00")) + "}"
                + "mark.ust_w{color:" + opt("WordTextColor", "#000000") + ";background:"
                + ("0".equals(opts.get("layoutOption_WordHighlightStatus")) ? "transparent" : opt("WordHighlightColor", "#FFA500")) + "}"
                + ".ust_bm{cursor:pointer}.ust_end{margin-top:2em;font-style:italic}";
    }

    private String opt(String name, String def) {
        String v = opts.getOrDefault("layoutOption_" + name, def).replaceAll("[;{}<>'\"\\\\\\n\\r]", "");
        return v.isEmpty() ? def : v;
    }

    /* The PDF path (ZalteroService): the app hands in the document's text item by item */

    synchronized byte[] customItem(int type, String text) {
        if (custom == null) { custom = new Book(); custom.format = "formatType_pdf"; custom.title = "PDF Document"; }
        int level = Integer.parseInt(settings.getOrDefault("custom.level", "1"));
        switch (type) {
            case 0: custom.add("p", 0, section, text); return custom.paras.isEmpty() ? new byte[0] : custom.paras.get(custom.paras.size() - 1).id.getBytes(StandardCharsets.UTF_8);
            case 6: custom.add("h" + Math.min(6, level), level, section, text); break;
            case 7: case 8: settings.put("custom.level", "" + Math.max(1, level + (type == 7 ? 1 : -1))); break;
            case 9: case 10: {
                Book.Page g = new Book.Page();
                g.label = text;
                g.sent = custom.paras.isEmpty() ? 0 : custom.paras.get(custom.paras.size() - 1).first;
                custom.pages.add(g);
                break;
            }
            case 11: section = text; break;
        }
        return new byte[0];
    }

    synchronized void customDone(boolean ok) {
        Book b = custom;
        custom = null;
        settings.remove("custom.level");
        if (ok && b != null) load(() -> b);
    }

    synchronized boolean navigateToElement(String node, String sectionId, int offset) {
        for (int s = 0; book != null && s < book.sents.size(); s++) {
            Book.Para p = book.paras.get(book.sents.get(s).para);
            if (p.id.equals(node) && (sectionId.isEmpty() || sectionId.equals(p.section))) {
                int k = p.first;
                while (k + 1 < p.first + p.count && book.sents.get(k + 1).start <= offset) k++;
                Book.Sent t = book.sents.get(k);
                int w = 0;
                while (w + 1 < t.words.length && t.words[w + 1] <= offset) w++;
                return go(new int[]{k, w});
            }
        }
        return false;
    }
}
