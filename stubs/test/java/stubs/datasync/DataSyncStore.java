// Stands in for native-lib's DataSync store: per-user values in groups, kept in JSON files and merged with the DataSync host.
package stubs.datasync;

import com.dorlelio.easyreader.service.DataSyncService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Consumer;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Items per group and name: {value (any JSON), modified (epoch ms), deleted, synced, meta (values base64), metaModified}.
 * Groups "settings" and "lexicons" live in the settings file, "bookmarks" in bookmarks.json of the bookmark folder,
 * all others in the user's data file. Merging keeps whichever side was modified later.
 */
final class DataSyncStore {
    static final class Item {
        JsonElement value;
        long modified, metaModified;
        boolean deleted, synced;
        Map<String, String> meta = new LinkedHashMap<>();
    }

    static final class Pending {
        final String group;
        final Consumer<Set<String>> after;

        Pending(String group, Consumer<Set<String>> after) {
            this.group = group;
            this.after = after;
        }
    }

    static final Gson GSON = new Gson();
    final Map<String, Map<String, Item>> groups = new LinkedHashMap<>();
    final Map<Integer, Pending> pending = new HashMap<>();
    final Set<String> defaultProviders = new HashSet<>();
    String dataFile, settingsFile, bookmarkDir, recentsDir, current, server = "", token = "";
    int role = -1;
    boolean lastValid;

    static long now() {
        return System.currentTimeMillis();
    }

    synchronized Map<String, Item> items(String group) {
        return groups.computeIfAbsent(group, g -> new LinkedHashMap<>());
    }

    synchronized Item live(String group, String name) {
        Item i = items(group).get(name);
        return i == null || i.deleted ? null : i;
    }

    /** The live value, or null; sets last_get_result_valid. */
    synchronized JsonElement value(String group, String name) {
        Item i = live(group, name);
        lastValid = i != null && i.value != null;
        return lastValid ? i.value : null;
    }

    synchronized List<String> names(String group) {
        List<String> l = new ArrayList<>();
        items(group).forEach((n, i) -> {
            if (!i.deleted) l.add(n);
        });
        return l;
    }

    /** Stores a value as a local change; false if it was already so. */
    synchronized boolean put(String group, String name, JsonElement v) {
        Item i = items(group).computeIfAbsent(name, n -> new Item());
        if (i.modified > 0 && !i.deleted && Objects.equals(i.value, v)) return false;
        i.value = v;
        i.deleted = i.synced = false;
        i.modified = Math.max(now(), i.modified + 1);
        return true;
    }

    synchronized boolean create(String group, String name, JsonElement v) {
        return live(group, name) == null && put(group, name, v);
    }

    synchronized boolean delete(String group, String name) {
        Item i = live(group, name);
        if (i == null) return false;
        i.deleted = true;
        i.synced = false;
        i.modified = Math.max(now(), i.modified + 1);
        return true;
    }

    synchronized boolean setMeta(String group, String name, String key, String value) {
        Item i = live(group, name);
        if (i == null) return false;
        String v = Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
        if (!v.equals(i.meta.put(key, v))) {
            i.modified = i.metaModified = Math.max(now(), i.modified + 1);
            i.synced = false;
        }
        return true;
    }

    synchronized DataSyncService.Key[] keys(String group) {
        List<DataSyncService.Key> keys = new ArrayList<>();
        long now = now();
        items(group).forEach((n, i) -> {
            DataSyncService.KeyMeta[] meta = i.meta.entrySet().stream()
                    .map(e -> new DataSyncService.KeyMeta(b(e.getKey()), b(e.getValue()))).toArray(DataSyncService.KeyMeta[]::new);
            keys.add(new DataSyncService.Key(b(n), i.synced, i.deleted, b(date(i.modified)), (now - i.modified) / 1000,
                    b(i.metaModified == 0 ? "" : date(i.metaModified)), i.metaModified == 0 ? -1 : (now - i.metaModified) / 1000, meta));
        });
        return keys.toArray(new DataSyncService.Key[0]);
    }

    static String date(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    static byte[] b(String s) {
        return (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
    }

    static String s(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    // ---- files

    static char kind(String group) {
        return group.equals("settings") || group.equals("lexicons") ? 'S' : group.equals("bookmarks") ? 'B' : 'D';
    }

    synchronized String fileOf(char kind) {
        return kind == 'S' ? settingsFile : kind == 'D' ? dataFile : bookmarkDir == null || bookmarkDir.isEmpty() ? null : new File(bookmarkDir, "bookmarks.json").getPath();
    }

    synchronized boolean write(char kind, String file) {
        if (file == null || file.isEmpty()) return false;
        Map<String, Map<String, Item>> out = new LinkedHashMap<>();
        groups.forEach((g, items) -> {
            if (kind(g) == kind) out.put(g, items);
        });
        try {
            File f = new File(file);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            Files.write(f.toPath(), b(GSON.toJson(out)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    synchronized boolean read(char kind, String file) {
        if (file == null || file.isEmpty() || !new File(file).isFile()) return false;
        File f = new File(file);
        try {
            Map<String, Map<String, Item>> in = GSON.fromJson(Files.readString(f.toPath()),
                    new TypeToken<LinkedHashMap<String, LinkedHashMap<String, Item>>>() {}.getType());
            groups.keySet().removeIf(g -> kind(g) == kind);
            if (in != null) in.forEach((g, items) -> {
                if (kind(g) == kind) groups.put(g, items);
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Writes the file that holds this group, if its name is known. */
    synchronized void persist(String group) {
        write(kind(group), fileOf(kind(group)));
    }

    synchronized void clear() {
        groups.clear();
        dataFile = settingsFile = bookmarkDir = current = null;
    }

    // ---- sync

    /** SyncType of DataSyncService for a group. */
    static int syncType(String group) {
        switch (group) {
            case "reading-position": return 0;
            case "clipboard-text": case "clipboard-title": return 1;
            case "recent-books": case "colortags": case "book-statistics": return 2;
            case "bookmarks": return 4;
            case "providers": return 5;
            case "provider-credentials": return 6;
            default: return 3;
        }
    }

    /** Only reading positions sync without a premium role. */
    synchronized boolean canSync(int type) {
        return !token.isEmpty() && !server.isEmpty() && (type == 0 || role > 0);
    }

    /** The request body: {"items": [{name, value, modified, deleted, meta}]} of the group's unsynced items. */
    synchronized byte[] outgoing(String group) {
        JsonArray a = new JsonArray();
        items(group).forEach((n, i) -> {
            if (i.synced) return;
            JsonObject o = new JsonObject();
            o.addProperty("name", n);
            if (i.value != null) o.add("value", i.value);
            o.addProperty("modified", i.modified);
            o.addProperty("deleted", i.deleted);
            o.add("meta", GSON.toJsonTree(i.meta));
            a.add(o);
        });
        JsonObject body = new JsonObject();
        body.add("items", a);
        return b(body.toString());
    }

    /** Merges the host's items; returns the names whose local state the host changed. */
    synchronized Set<String> merge(String group, JsonArray in) {
        Set<String> changed = new HashSet<>();
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject();
            String name = o.get("name").getAsString();
            Item l = items(group).get(name), n = new Item();
            n.modified = n.metaModified = o.has("modified") ? o.get("modified").getAsLong() : 0;
            if (l != null && n.modified <= l.modified) {
                if (n.modified == l.modified) l.synced = true;
                continue;
            }
            n.value = o.has("value") && !o.get("value").isJsonNull() ? o.get("value") : null;
            n.deleted = o.has("deleted") && o.get("deleted").getAsBoolean();
            if (o.has("meta") && o.get("meta").isJsonObject())
                o.getAsJsonObject("meta").entrySet().forEach(m -> n.meta.put(m.getKey(), m.getValue().getAsString()));
            n.synced = true;
            if (l == null ? !n.deleted : l.deleted != n.deleted || !Objects.equals(l.value, n.value) || !l.meta.equals(n.meta))
                changed.add(name);
            items(group).put(name, n);
        }
        return changed;
    }

    // ---- string encodings: 0 as is, 1 base64, 2 AES-GCM under a key of the account (the token's userId)

    synchronized String encode(String plain, int encoding) {
        try {
            if (encoding == 1) return Base64.getEncoder().encodeToString(b(plain));
            if (encoding != 2) return plain;
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            byte[] ct = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(b(plain));
            byte[] out = Arrays.copyOf(iv, 12 + ct.length);
            System.arraycopy(ct, 0, out, 12, ct.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String decode(String stored, int encoding) {
        try {
            if (encoding == 0) return stored;
            byte[] raw = Base64.getMimeDecoder().decode(stored);
            if (encoding == 1) return s(raw);
            return s(cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(raw, 12)).doFinal(raw, 12, raw.length - 12));
        } catch (Exception e) {
            return "";
        }
    }

    private Cipher cipher(int mode, byte[] iv) throws Exception {
        String account = "";
        try {
            account = JsonParser.parseString(s(Base64.getUrlDecoder().decode(token.split("\\.")[1]))).getAsJsonObject().get("userId").getAsString();
        } catch (RuntimeException ignored) {
            // no account: the key is that of the empty account
        }
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(b("DataSync " + account)), "AES"), new GCMParameterSpec(128, iv));
        return c;
    }
}
