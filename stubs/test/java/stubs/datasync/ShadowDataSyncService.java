// Stands in for the DataSync natives of native-lib (service.DataSyncService), over DataSyncStore and the DataSync host.
package stubs.datasync;

import static stubs.datasync.DataSyncStore.b;
import static stubs.datasync.DataSyncStore.s;

import com.dorlelio.easyreader.service.DataSyncService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Sync: every request is "POST {server}{group}" with {"items": [unsynced items]}, sent through the app's OnHTTPRequest;
 * the host answers {"group", "items": [the whole group with values]} and OnHTTPResponse merges it (stubs.host.DataSyncHost).
 * Recent books are written as {id}.drf JSON files (the fields of AudioJournalController.RecentBookObject).
 */
@Implements(DataSyncService.class)
public class ShadowDataSyncService {
    private static final String RP = "reading-position", RECENT = "recent-books", BM = "bookmarks", LEX = "lexicons", SET = "settings";
    private static final Random RANDOM = new Random();
    private static volatile DataSyncStore store = new DataSyncStore();

    /** Forgets everything held in memory (tests call it between runs; Robolectric does not reset custom shadows). */
    @Resetter
    public static void reset() {
        store = new DataSyncStore();
    }

    static DataSyncStore st() {
        return store;
    }

    private static Object java(String name, Class<?>[] types, Object... args) {
        try {
            Method m = DataSyncService.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void java(String name) {
        java(name, new Class<?>[0]);
    }

    // ---- sync

    private static boolean sync(String group, int ticket, Consumer<Set<String>> after) {
        DataSyncStore s = st();
        String url;
        byte[] body;
        synchronized (s) {
            if (!s.canSync(DataSyncStore.syncType(group))) return false;
            url = s.server + URLEncoder.encode(group, StandardCharsets.UTF_8);
            body = s.outgoing(group);
            s.pending.put(ticket, new DataSyncStore.Pending(group, after));
        }
        return (Boolean) java("OnHTTPRequest", new Class<?>[] {byte[].class, byte[].class, byte[][].class, byte[].class, int.class},
                b("POST"), b(url), new byte[][] {b("Content-Type: application/json")}, body, ticket);
    }

    /** A sync the store starts itself, under a ticket of the app's sequence. */
    private static void push(String group, Consumer<Set<String>> after) {
        if (st().canSync(DataSyncStore.syncType(group))) sync(group, DataSyncService.getNextTicket(), after);
    }

    private static void changed(String group, Consumer<Set<String>> after) {
        st().persist(group);
        push(group, after);
    }

    @Implementation
    protected static boolean OnHTTPResponse(int status, byte[][] headers, byte[] data, int ticket, int flags) {
        DataSyncStore s = st();
        DataSyncStore.Pending p;
        Set<String> changed;
        synchronized (s) {
            p = s.pending.remove(ticket);
            if (p == null || status / 100 != 2 || data == null) return false;
            try {
                changed = s.merge(p.group, JsonParser.parseString(s(data)).getAsJsonObject().getAsJsonArray("items"));
            } catch (RuntimeException e) {
                return false;
            }
            s.persist(p.group);
        }
        if (p.after != null) p.after.accept(changed);
        return true;
    }

    @Implementation protected static boolean native_sync(byte[] group, byte[] name, int ticket) { return sync(s(group), ticket, null); }
    @Implementation protected static boolean native_fetch_meta(byte[] group, int ticket) { return sync(s(group), ticket, null); }
    @Implementation protected static boolean canSync(int type) { return st().canSync(type); }
    @Implementation protected static void initDataSyncCallbacks() {}

    @Implementation
    protected static void native_set_serverurl(byte[] url) {
        String u = s(url);
        st().server = u.isEmpty() || u.endsWith("/") ? u : u + "/";
    }

    @Implementation
    protected static void setApiValues(byte[] token, byte[] instanceId, byte[] appName, byte[] version, boolean basic, boolean org, int role) {
        synchronized (st()) {
            st().token = s(token);
            st().role = role;
        }
    }

    // ---- files

    @Implementation
    protected static boolean load(byte[] file) {
        synchronized (st()) {
            st().dataFile = s(file);
            return st().read('D', st().dataFile);
        }
    }

    @Implementation
    protected static boolean save(byte[] file) {
        synchronized (st()) {
            st().dataFile = s(file);
            return st().write('D', st().dataFile);
        }
    }

    @Implementation protected static void native_clear() { st().clear(); }

    @Implementation
    protected static boolean settingsSync(byte[] file) {
        String f = s(file);
        synchronized (st()) {
            if (!f.isEmpty()) {
                st().settingsFile = f;
                st().read('S', f);
            } else if (st().settingsFile == null) return false;
        }
        push(SET, null);
        push(LEX, ShadowDataSyncService::lexiconsChanged);
        return true;
    }

    // ---- typed values

    @Implementation protected static boolean last_get_result_valid() { return st().lastValid; }
    @Implementation protected static boolean native_set_double(byte[] g, byte[] n, double v) { st().put(s(g), s(n), new JsonPrimitive(v)); return true; }
    @Implementation protected static boolean native_create_double(byte[] g, byte[] n, double v) { return st().create(s(g), s(n), new JsonPrimitive(v)); }
    @Implementation protected static boolean native_delete_double(byte[] g, byte[] n) { return st().delete(s(g), s(n)); }
    @Implementation protected static boolean native_create_string(byte[] g, byte[] n, byte[] v) { return st().create(s(g), s(n), new JsonPrimitive(s(v))); }
    @Implementation protected static boolean native_delete_string(byte[] g, byte[] n) { return st().delete(s(g), s(n)); }
    @Implementation protected static boolean native_create_stringdictionary(byte[] g, byte[] n) { return st().create(s(g), s(n), new JsonObject()); }
    @Implementation protected static boolean native_delete_stringdictionary(byte[] g, byte[] n) { return st().delete(s(g), s(n)); }
    @Implementation protected static boolean native_set_meta(byte[] g, byte[] n, byte[] k, byte[] v) { return st().setMeta(s(g), s(n), s(k), s(v)); }
    @Implementation protected static DataSyncService.Key[] native_get_keys(byte[] g) { return st().keys(s(g)); }

    @Implementation
    protected static double native_get_double(byte[] g, byte[] n) {
        synchronized (st()) {
            JsonElement v = st().value(s(g), s(n));
            st().lastValid = v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber();
            return st().lastValid ? v.getAsDouble() : 0;
        }
    }

    @Implementation
    protected static boolean native_set_string(byte[] g, byte[] n, byte[] v, int encoding) {
        st().put(s(g), s(n), new JsonPrimitive(st().encode(s(v), encoding)));
        return true;
    }

    @Implementation
    protected static byte[] native_get_string(byte[] g, byte[] n, int encoding) {
        synchronized (st()) {
            JsonElement v = st().value(s(g), s(n));
            st().lastValid = v != null && v.isJsonPrimitive();
            return b(st().lastValid ? st().decode(v.getAsString(), encoding) : "");
        }
    }

    @Implementation
    protected static boolean native_set_stringdictionary(byte[] g, byte[] n, byte[] k, byte[] v, int encoding) {
        synchronized (st()) {
            JsonElement d = st().value(s(g), s(n));
            JsonObject o = d != null && d.isJsonObject() ? d.getAsJsonObject().deepCopy() : new JsonObject();
            o.addProperty(s(k), st().encode(s(v), encoding));
            st().put(s(g), s(n), o);
            return true;
        }
    }

    @Implementation
    protected static byte[] native_get_stringdictionary(byte[] g, byte[] n, byte[] k, int encoding) {
        synchronized (st()) {
            JsonElement d = st().value(s(g), s(n));
            st().lastValid = d != null && d.isJsonObject() && d.getAsJsonObject().has(s(k));
            return b(st().lastValid ? st().decode(d.getAsJsonObject().get(s(k)).getAsString(), encoding) : "");
        }
    }

    // ---- reading positions

    private static double position(String id) {
        DataSyncStore.Item i = st().live(RP, id);
        return i == null || i.value == null ? 0 : i.value.getAsDouble();
    }

    @Implementation protected static double readingPosition(byte[] id) { return position(s(id)); }
    @Implementation protected static boolean hasReadingPosition(byte[] id) { return st().live(RP, s(id)) != null; }

    @Implementation
    protected static boolean resetReadingPosition(byte[] id) {
        if (st().live(RP, s(id)) == null) return false;
        st().put(RP, s(id), new JsonPrimitive(0.0));
        st().persist(RP);
        return true;
    }

    /** Records where the open content is (asking the app), then syncs positions; a newer one from the host is navigated to. */
    @Implementation
    protected static void syncReadingPosition() {
        String id = st().current;
        if (id != null) {
            double pos = (Double) java("setOnGetReadingPosition", new Class<?>[] {byte[].class}, (Object) b(id));
            if (DataSyncService.isSignificantlyDifferent(pos, position(id)) && st().put(RP, id, new JsonPrimitive(pos))) st().persist(RP);
        }
        push(RP, changed -> {
            if (id != null && changed.contains(id))
                java("setOnNavigateToPosition", new Class<?>[] {byte[].class, double.class}, b(id), position(id));
        });
    }

    @Implementation
    protected static boolean easyreaderOnNavigate() {
        if (st().current != null) java("callSyncReadingPositionOnTimer", new Class<?>[] {int.class}, 2000);
        return true;
    }

    @Implementation
    protected static boolean easyreaderCloseReader() {
        syncReadingPosition();
        st().current = null;
        return true;
    }

    // ---- recent books, colour tags, statistics

    private static final String[] RECENT_FIELDS = {"id", "title", "author", "providerTitle", "providerid", "localid", "thumbnailurl", "mimetype", "url", "size"};

    /** Arguments in the order DataSyncUtils.addRecentBook passes them: id, title, author, cpName, cpId, localId, thumbnail, mimetype, url, size. */
    @Implementation
    protected static void easyreaderOnLoadBook(byte[] id, byte[] title, byte[] author, byte[] cpName, byte[] cpId, byte[] localId,
                                               byte[] thumbnail, byte[] mimetype, byte[] url, byte[] size) {
        if (s(id).isEmpty()) return;
        byte[][] args = {id, title, author, cpName, cpId, localId, thumbnail, mimetype, url, size};
        JsonObject o = new JsonObject();
        for (int i = 0; i < args.length; i++) o.addProperty(RECENT_FIELDS[i], s(args[i]));
        o.addProperty("lastRead", DataSyncStore.now() / 1000);
        st().put(RECENT, s(id), o);
        st().persist(RECENT);
        open(s(id));
    }

    @Implementation protected static void easyreaderOnLoadClipboardText(byte[] key) { open(s(key)); }

    private static void open(String id) {
        st().current = id;
        push(BM, ShadowDataSyncService::bookmarksChanged);
    }

    @Implementation protected static boolean easyreaderIsRecentBook(byte[] id) { return st().live(RECENT, s(id)) != null; }

    @Implementation
    protected static int easyreaderLastRead(byte[] id) {
        DataSyncStore.Item i = st().live(RECENT, s(id));
        return i == null ? -1 : i.value.getAsJsonObject().get("lastRead").getAsInt();
    }

    @Implementation
    protected static boolean easyreaderDeleteRecentBook(byte[] id) {
        boolean r = st().delete(RECENT, s(id));
        if (r) changed(RECENT, null);
        return r;
    }

    @Implementation
    protected static boolean easyreaderSyncRecentBooks() {
        if (st().dataFile == null) return false;
        push(RECENT, changed -> {
            if (changed.isEmpty()) return;
            if (st().recentsDir != null) writeRecents(st().recentsDir);
            java("recentBooksUpdated");
        });
        push("colortags", null);
        return true;
    }

    @Implementation protected static boolean writeRecentBooks(byte[] dir) { return writeRecents(s(dir)); }

    /** One {id}.drf JSON file a live recent book, with its reading position; other .drf files go. */
    private static boolean writeRecents(String dir) {
        DataSyncStore s = st();
        synchronized (s) {
            s.recentsDir = dir;
            File d = new File(dir);
            d.mkdirs();
            File[] old = d.listFiles((f, n) -> n.endsWith(".drf"));
            if (old != null) for (File f : old) f.delete();
            try {
                for (String id : s.names(RECENT)) {
                    JsonObject o = s.live(RECENT, id).value.getAsJsonObject().deepCopy();
                    o.addProperty("readingposition", (float) position(id));
                    Files.write(new File(d, id.replaceAll("[^A-Za-z0-9._-]", "_") + ".drf").toPath(), b(o.toString()));
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Implementation
    protected static int myBooksGetColorTag(byte[] id) {
        DataSyncStore.Item i = st().live("colortags", s(id));
        return i == null ? 0 : i.value.getAsInt();
    }

    @Implementation
    protected static boolean myBooksSetColorTag(byte[] id, int tag) {
        if (st().put("colortags", s(id), new JsonPrimitive(tag))) changed("colortags", null);
        return true;
    }

    @Implementation
    protected static void setBookStatistics(int words, int characters, int pages) {
        String id = st().current;
        if (id == null) return;
        JsonObject o = new JsonObject();
        o.addProperty("words", words);
        o.addProperty("characters", characters);
        o.addProperty("pages", pages);
        if (st().put("book-statistics", id, o)) changed("book-statistics", null);
    }

    // ---- providers

    private static void setProvider(String id, boolean on) {
        if (st().put("providers", id, new JsonPrimitive(on))) changed("providers", null);
    }

    @Implementation protected static void enableProvider(byte[] id) { setProvider(s(id), true); }
    @Implementation protected static void disableProvider(byte[] id) { setProvider(s(id), false); }
    @Implementation protected static void registerDefaultProvider(byte[] id) { synchronized (st()) { st().defaultProviders.add(s(id)); } }
    @Implementation protected static void clearProvidersList() { synchronized (st()) { st().defaultProviders.clear(); } }
    @Implementation protected static void syncProviderList() { push("providers", changed -> java("providerListSyncComplete")); }

    @Implementation
    protected static boolean isProviderEnabled(byte[] id) {
        synchronized (st()) {
            DataSyncStore.Item i = st().live("providers", s(id));
            return i != null ? i.value.getAsBoolean() : st().defaultProviders.contains(s(id));
        }
    }

    // ---- bookmarks and highlights of the open content: {book, highlight, playing, relativePosition, sectionId, syncId, ustClass, ustClick, text, colour, userText}

    private static JsonObject mark(int id) {
        DataSyncStore.Item i = st().live(BM, String.valueOf(id));
        return i == null ? null : i.value.getAsJsonObject();
    }

    private static List<String> marks() {
        synchronized (st()) {
            List<String> l = new ArrayList<>();
            for (String n : st().names(BM))
                if (st().live(BM, n).value.getAsJsonObject().get("book").getAsString().equals(st().current)) l.add(n);
            l.sort(Comparator.comparingDouble(n -> mark(Integer.parseInt(n)).get("relativePosition").getAsDouble()));
            return l;
        }
    }

    private static void bookmarksChanged(Set<String> changed) {
        String book = st().current;
        for (String n : changed) {
            DataSyncStore.Item i = st().items(BM).get(n);
            if (i.value != null && i.value.getAsJsonObject().get("book").getAsString().equals(book)) {
                java("bookmarksSyncComplete");
                return;
            }
        }
    }

    private static int addMark(boolean highlight, double position, boolean playing, byte[] sectionId, byte[] ustId, byte[] ustClass,
                               long ustClick, String text, String colour) {
        int id;
        synchronized (st()) {
            if (st().current == null) return -1;
            do id = 1 + RANDOM.nextInt(Integer.MAX_VALUE - 1); while (st().items(BM).containsKey(String.valueOf(id)));
            JsonObject o = new JsonObject();
            o.addProperty("book", st().current);
            o.addProperty("highlight", highlight);
            o.addProperty("playing", playing);
            o.addProperty("relativePosition", position);
            o.addProperty("sectionId", s(sectionId));
            o.addProperty("syncId", s(ustId));
            o.addProperty("ustClass", s(ustClass));
            o.addProperty("ustClick", ustClick);
            o.addProperty("text", text);
            o.addProperty("colour", colour);
            o.addProperty("userText", "");
            st().put(BM, String.valueOf(id), o);
        }
        changed(BM, ShadowDataSyncService::bookmarksChanged);
        return id;
    }

    @Implementation
    protected static int addBookmark(double position, boolean playing, byte[] sectionId, byte[] ustId, byte[] ustClass, long ustClick, byte[] text) {
        return addMark(false, position, playing, sectionId, ustId, ustClass, ustClick, s(text), "");
    }

    /** The app passes the highlight's colour as its text. */
    @Implementation
    protected static int addHighlight(double position, byte[] sectionId, byte[] ustId, byte[] ustClass, long ustClick, byte[] colour) {
        return addMark(true, position, false, sectionId, ustId, ustClass, ustClick, "", s(colour));
    }

    private static boolean setField(int id, String field, String value) {
        synchronized (st()) {
            JsonObject o = mark(id);
            if (o == null) return false;
            o = o.deepCopy();
            o.addProperty(field, value);
            if (!st().put(BM, String.valueOf(id), o)) return true;
        }
        changed(BM, ShadowDataSyncService::bookmarksChanged);
        return true;
    }

    private static byte[] field(int id, String field) {
        JsonObject o = mark(id);
        return b(o == null ? "" : o.get(field).getAsString());
    }

    @Implementation protected static int bookmarksCount() { return marks().size(); }
    @Implementation protected static boolean bookmarksIsHighlight(int id) { JsonObject o = mark(id); return o != null && o.get("highlight").getAsBoolean(); }
    @Implementation protected static boolean bookmarksSetColour(int id, byte[] colour) { return setField(id, "colour", s(colour)); }
    @Implementation protected static byte[] bookmarksGetColour(int id) { return field(id, "colour"); }
    @Implementation protected static boolean bookmarksSetUserText(int id, byte[] text) { return setField(id, "userText", s(text)); }
    @Implementation protected static byte[] bookmarksGetUserText(int id) { return field(id, "userText"); }

    @Implementation
    protected static int bookmarksIdAt(int index) {
        List<String> l = marks();
        return index >= 0 && index < l.size() ? Integer.parseInt(l.get(index)) : -1;
    }

    @Implementation
    protected static boolean bookmarksDelete(int id) {
        boolean r = st().delete(BM, String.valueOf(id));
        if (r) changed(BM, ShadowDataSyncService::bookmarksChanged);
        return r;
    }

    @Implementation
    protected static void bookmarksSetBookmarkDir(byte[] dir) {
        synchronized (st()) {
            st().bookmarkDir = s(dir);
            st().read('B', st().fileOf('B'));
        }
    }

    /**
     * Makes the reader's bookmark file (a JSON array of objects with "id") hold the open content's bookmarks: entries
     * keep their other fields and get {id, highlight, playing, relativePosition, sectionId, syncId, ustClass, ustClick,
     * text, colour, userText} (what stubs.reader.ReaderEngine reads back); entries of other ids go.
     */
    @Implementation
    protected static boolean bookmarksWriteUstBookmarks(byte[] path) {
        File f = new File(s(path));
        Map<String, JsonObject> old = new HashMap<>();
        try {
            if (f.isFile())
                for (JsonElement e : JsonParser.parseString(Files.readString(f.toPath())).getAsJsonArray())
                    if (e.isJsonObject() && e.getAsJsonObject().has("id")) old.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            JsonArray out = new JsonArray();
            for (String id : marks()) {
                JsonObject e = old.getOrDefault(id, new JsonObject());
                mark(Integer.parseInt(id)).entrySet().forEach(m -> {
                    if (!m.getKey().equals("book")) e.add(m.getKey(), m.getValue());
                });
                e.addProperty("id", Integer.parseInt(id));
                out.add(e);
            }
            Files.write(f.toPath(), b(out.toString()));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- lexicons: name -> [[original, replacement], ...]; the selection is the setting "lexicon.selected"

    private static void lexiconsChanged(Set<String> changed) {
        if (!changed.isEmpty()) java("lexiconUpdated");
    }

    private static JsonArray pairs(byte[] dict) {
        DataSyncStore.Item i = st().live(LEX, s(dict));
        return i == null ? null : i.value.getAsJsonArray().deepCopy();
    }

    private static boolean putPairs(byte[] dict, JsonArray p) {
        if (st().put(LEX, s(dict), p)) changed(LEX, ShadowDataSyncService::lexiconsChanged);
        return true;
    }

    private static byte[] pair(byte[] dict, int i, int part) {
        JsonArray p = pairs(dict);
        return b(p != null && i >= 0 && i < p.size() ? p.get(i).getAsJsonArray().get(part).getAsString() : "");
    }

    @Implementation protected static int lexiconsSize() { return st().names(LEX).size(); }
    @Implementation protected static int lexiconsGetPronunciationSize(byte[] dict) { JsonArray p = pairs(dict); return p == null ? 0 : p.size(); }
    @Implementation protected static byte[] lexiconsGetPronunciationOriginal(byte[] dict, int i) { return pair(dict, i, 0); }
    @Implementation protected static byte[] lexiconsGetPronunciationReplacement(byte[] dict, int i) { return pair(dict, i, 1); }
    @Implementation protected static boolean lexiconsSetSelectedDictionary(byte[] dict) { return set("lexicon.selected", s(dict)); }
    @Implementation protected static byte[] lexiconsGetSelectedDictionary() { return b(setting("lexicon.selected").getAsString()); }

    @Implementation
    protected static byte[] lexiconsGetDictionary(int i) {
        List<String> l = st().names(LEX);
        return b(i >= 0 && i < l.size() ? l.get(i) : "");
    }

    @Implementation
    protected static boolean lexiconsSetDictionary(byte[] dict) {
        if (st().create(LEX, s(dict), new JsonArray())) changed(LEX, ShadowDataSyncService::lexiconsChanged);
        return true;
    }

    @Implementation
    protected static void lexiconsDeleteDictionary(byte[] dict) {
        if (!st().delete(LEX, s(dict))) return;
        changed(LEX, ShadowDataSyncService::lexiconsChanged);
        if (setting("lexicon.selected").getAsString().equals(s(dict))) set("lexicon.selected", "");
    }

    @Implementation
    protected static boolean lexiconsSetPronunciation(byte[] dict, byte[] original, byte[] replacement) {
        JsonArray p = pairs(dict);
        if (p == null) return false;
        JsonArray pair = new JsonArray();
        pair.add(s(original));
        pair.add(s(replacement));
        int i = 0;
        while (i < p.size() && !p.get(i).getAsJsonArray().get(0).getAsString().equals(s(original))) i++;
        if (i < p.size()) p.set(i, pair);
        else p.add(pair);
        return putPairs(dict, p);
    }

    @Implementation
    protected static boolean lexiconsMovePronunciation(byte[] dict, int from, int to) {
        JsonArray p = pairs(dict);
        if (p == null || from < 0 || to < 0 || from >= p.size() || to >= p.size()) return false;
        List<JsonElement> l = new ArrayList<>(p.asList());
        l.add(to, l.remove(from));
        JsonArray moved = new JsonArray();
        l.forEach(moved::add);
        return putPairs(dict, moved);
    }

    @Implementation
    protected static void lexiconsDeletePronunciation(byte[] dict, int i) {
        JsonArray p = pairs(dict);
        if (p == null || i < 0 || i >= p.size()) return;
        p.remove(i);
        putPairs(dict, p);
    }

    // ---- settings registry: name -> {default, valid values (Object[]) or value count (Integer) or null}

    private static final Map<String, Object[]> SETTINGS = new HashMap<>();

    private static void def(String name, Object value, Object valid) {
        SETTINGS.put(name, new Object[] {value, valid});
    }

    static {
        for (String n : new String[] {"playonnavigate", "playsoundonbookmark"}) def("audio." + n, true, null);
        for (String n : new String[] {"skipimage", "skipnote", "skippage", "skipprodnote", "skipsidebar"}) def("audio." + n, false, null);
        def("text.backgroundcolor", 0xFFFFFF, null);
        def("text.textcolor", 0x000000, null);
        def("text.sentencetextcolor", 0x000000, null);
        def("text.sentencehighlightcolor", 0xFDD835, null);
        def("text.wordtextcolor", 0x000000, null);
        def("text.wordhighlightcolor", 0xFB8C00, null);
        def("text.size", 100, new Object[] {50, 75, 100, 125, 150, 175, 200, 250, 300, 400});
        def("text.margin", 5, new Object[] {0, 5, 10, 15, 20, 25});
        def("text.lineheight", 150, new Object[] {100, 125, 150, 175, 200, 250, 300});
        def("text.letterspacing", 0, new Object[] {0, 1, 2, 3, 4, 5});
        def("text.focuslines", 0, new Object[] {0, 1, 3, 5});
        def("text.font", "", new Object[] {"", "Arial", "Verdana", "Georgia", "Times New Roman", "Courier New"});
        def("text.scrolltype", "default", new Object[] {"default", "center"});
        def("text.showalttext", true, null);
        def("text.math.speechstyle", 0, 2);
        def("text.math.verbosity", 1, 3);
        def("text.math.impairment", 0, 3);
        def("text.math.chemistry", 1, 2);
        def("text.math.language", "auto", null);
        def("lexicon.selected", "", null);
    }

    private static JsonPrimitive prim(Object v) {
        return v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive((String) v);
    }

    private static JsonElement setting(String name) {
        DataSyncStore.Item i = st().live(SET, name);
        return i != null && i.value != null ? i.value : prim(SETTINGS.get(name)[0]);
    }

    private static boolean set(String name, Object v) {
        Object valid = SETTINGS.get(name)[1];
        if (valid instanceof Object[] && !Arrays.asList((Object[]) valid).contains(v)) return false;
        if (valid instanceof Integer && ((Integer) v < 0 || (Integer) v >= (Integer) valid)) return false;
        if (st().put(SET, name, prim(v))) changed(SET, null);
        return true;
    }

    private static void resetDefaults(String prefix) {
        boolean any = false;
        for (Map.Entry<String, Object[]> e : SETTINGS.entrySet())
            if (e.getKey().startsWith(prefix)) any |= st().put(SET, e.getKey(), prim(e.getValue()[0]));
        if (any) changed(SET, null);
    }

    private static int i(String n) { return setting(n).getAsInt(); }
    private static boolean z(String n) { return setting(n).getAsBoolean(); }
    private static byte[] str(String n) { return b(setting(n).getAsString()); }
    private static int defI(String n) { return (Integer) SETTINGS.get(n)[0]; }
    private static Object[] valid(String n) { return (Object[]) SETTINGS.get(n)[1]; }
    private static int validI(String n, int i) { return i >= 0 && i < valid(n).length ? (Integer) valid(n)[i] : 0; }
    private static byte[] validS(String n, int i) { return b(i >= 0 && i < valid(n).length ? (String) valid(n)[i] : ""); }
    private static int count(String n) { Object v = SETTINGS.get(n)[1]; return v instanceof Integer ? (Integer) v : valid(n).length; }

    @Implementation protected static void settingsAudioResetDefaults() { resetDefaults("audio."); }
    @Implementation protected static void settingsTextResetDefaults() { resetDefaults("text."); }
    @Implementation protected static boolean settingsAudioPlayonnavigateGet() { return z("audio.playonnavigate"); }
    @Implementation protected static boolean settingsAudioPlayonnavigateSet(boolean v) { return set("audio.playonnavigate", v); }
    @Implementation protected static boolean settingsAudioPlaysoundonbookmarkGet() { return z("audio.playsoundonbookmark"); }
    @Implementation protected static boolean settingsAudioPlaysoundonbookmarkSet(boolean v) { return set("audio.playsoundonbookmark", v); }
    @Implementation protected static boolean settingsAudioSkipimageGet() { return z("audio.skipimage"); }
    @Implementation protected static boolean settingsAudioSkipimageSet(boolean v) { return set("audio.skipimage", v); }
    @Implementation protected static boolean settingsAudioSkipnoteGet() { return z("audio.skipnote"); }
    @Implementation protected static boolean settingsAudioSkipnoteSet(boolean v) { return set("audio.skipnote", v); }
    @Implementation protected static boolean settingsAudioSkippageGet() { return z("audio.skippage"); }
    @Implementation protected static boolean settingsAudioSkippageSet(boolean v) { return set("audio.skippage", v); }
    @Implementation protected static boolean settingsAudioSkipprodnoteGet() { return z("audio.skipprodnote"); }
    @Implementation protected static boolean settingsAudioSkipprodnoteSet(boolean v) { return set("audio.skipprodnote", v); }
    @Implementation protected static boolean settingsAudioSkipsidebarGet() { return z("audio.skipsidebar"); }
    @Implementation protected static boolean settingsAudioSkipsidebarSet(boolean v) { return set("audio.skipsidebar", v); }
    @Implementation protected static int settingsTextBackgroundcolorGet() { return i("text.backgroundcolor"); }
    @Implementation protected static boolean settingsTextBackgroundcolorSet(int v) { return set("text.backgroundcolor", v); }
    @Implementation protected static int settingsTextTextcolorGet() { return i("text.textcolor"); }
    @Implementation protected static boolean settingsTextTextcolorSet(int v) { return set("text.textcolor", v); }
    @Implementation protected static int settingsTextSentencetextcolorGet() { return i("text.sentencetextcolor"); }
    @Implementation protected static boolean settingsTextSentencetextcolorSet(int v) { return set("text.sentencetextcolor", v); }
    @Implementation protected static int settingsTextSentencehighlightcolorGet() { return i("text.sentencehighlightcolor"); }
    @Implementation protected static boolean settingsTextSentencehighlightcolorSet(int v) { return set("text.sentencehighlightcolor", v); }
    @Implementation protected static int settingsTextWordtextcolorGet() { return i("text.wordtextcolor"); }
    @Implementation protected static boolean settingsTextWordtextcolorSet(int v) { return set("text.wordtextcolor", v); }
    @Implementation protected static int settingsTextWordhighlightcolorGet() { return i("text.wordhighlightcolor"); }
    @Implementation protected static boolean settingsTextWordhighlightcolorSet(int v) { return set("text.wordhighlightcolor", v); }
    @Implementation protected static int settingsTextSizeDefault() { return defI("text.size"); }
    @Implementation protected static int settingsTextSizeGet() { return i("text.size"); }
    @Implementation protected static boolean settingsTextSizeSet(int v) { return set("text.size", v); }
    @Implementation protected static int settingsTextSizeValidAt(int i) { return validI("text.size", i); }
    @Implementation protected static int settingsTextSizeValidCount() { return count("text.size"); }
    @Implementation protected static int settingsTextMarginDefault() { return defI("text.margin"); }
    @Implementation protected static int settingsTextMarginGet() { return i("text.margin"); }
    @Implementation protected static boolean settingsTextMarginSet(int v) { return set("text.margin", v); }
    @Implementation protected static int settingsTextMarginValidAt(int i) { return validI("text.margin", i); }
    @Implementation protected static int settingsTextMarginValidCount() { return count("text.margin"); }
    @Implementation protected static int settingsTextLineheightDefault() { return defI("text.lineheight"); }
    @Implementation protected static int settingsTextLineheightGet() { return i("text.lineheight"); }
    @Implementation protected static boolean settingsTextLineheightSet(int v) { return set("text.lineheight", v); }
    @Implementation protected static int settingsTextLineheightValidAt(int i) { return validI("text.lineheight", i); }
    @Implementation protected static int settingsTextLineheightValidCount() { return count("text.lineheight"); }
    @Implementation protected static int settingsTextLetterspacingDefault() { return defI("text.letterspacing"); }
    @Implementation protected static int settingsTextLetterspacingGet() { return i("text.letterspacing"); }
    @Implementation protected static boolean settingsTextLetterspacingSet(int v) { return set("text.letterspacing", v); }
    @Implementation protected static int settingsTextLetterspacingValidAt(int i) { return validI("text.letterspacing", i); }
    @Implementation protected static int settingsTextLetterspacingValidCount() { return count("text.letterspacing"); }
    @Implementation protected static int settingsTextFocuslinesDefault() { return defI("text.focuslines"); }
    @Implementation protected static int settingsTextFocuslinesGet() { return i("text.focuslines"); }
    @Implementation protected static boolean settingsTextFocuslinesSet(int v) { return set("text.focuslines", v); }
    @Implementation protected static int settingsTextFocuslinesValidAt(int i) { return validI("text.focuslines", i); }
    @Implementation protected static int settingsTextFocuslinesValidCount() { return count("text.focuslines"); }
    @Implementation protected static byte[] settingsTextFontDefault() { return b((String) SETTINGS.get("text.font")[0]); }
    @Implementation protected static byte[] settingsTextFontGet() { return str("text.font"); }
    @Implementation protected static boolean settingsTextFontSet(byte[] v) { return set("text.font", s(v)); }
    @Implementation protected static byte[] settingsTextFontValidAt(int i) { return validS("text.font", i); }
    @Implementation protected static int settingsTextFontValidCount() { return count("text.font"); }
    @Implementation protected static byte[] settingsTextScrolltypeDefault() { return b((String) SETTINGS.get("text.scrolltype")[0]); }
    @Implementation protected static byte[] settingsTextScrolltypeGet() { return str("text.scrolltype"); }
    @Implementation protected static boolean settingsTextScrolltypeSet(byte[] v) { return set("text.scrolltype", s(v)); }
    @Implementation protected static byte[] settingsTextScrolltypeValidAt(int i) { return validS("text.scrolltype", i); }
    @Implementation protected static int settingsTextScrolltypeValidCount() { return count("text.scrolltype"); }
    @Implementation protected static boolean settingsTextShowalttextDefault() { return (Boolean) SETTINGS.get("text.showalttext")[0]; }
    @Implementation protected static boolean settingsTextShowalttextGet() { return z("text.showalttext"); }
    @Implementation protected static boolean settingsTextShowalttextSet(boolean v) { return set("text.showalttext", v); }
    @Implementation protected static int settingsTextMathSpeechStyleGet() { return i("text.math.speechstyle"); }
    @Implementation protected static boolean settingsTextMathSpeechStyleSet(int v) { return set("text.math.speechstyle", v); }
    @Implementation protected static int settingsTextMathSpeechStyleCount() { return count("text.math.speechstyle"); }
    @Implementation protected static int settingsTextMathVerbosityGet() { return i("text.math.verbosity"); }
    @Implementation protected static boolean settingsTextMathVerbositySet(int v) { return set("text.math.verbosity", v); }
    @Implementation protected static int settingsTextMathVerbosityCount() { return count("text.math.verbosity"); }
    @Implementation protected static int settingsTextMathImpairmentGet() { return i("text.math.impairment"); }
    @Implementation protected static boolean settingsTextMathImpairmentSet(int v) { return set("text.math.impairment", v); }
    @Implementation protected static int settingsTextMathImpairmentCount() { return count("text.math.impairment"); }
    @Implementation protected static int settingsTextMathChemistryGet() { return i("text.math.chemistry"); }
    @Implementation protected static boolean settingsTextMathChemistrySet(int v) { return set("text.math.chemistry", v); }
    @Implementation protected static int settingsTextMathChemistryCount() { return count("text.math.chemistry"); }
    @Implementation protected static byte[] settingsTextMathLanguageGet() { return str("text.math.language"); }
    @Implementation protected static boolean settingsTextMathLanguageSet(byte[] v) { return set("text.math.language", s(v)); }
}
