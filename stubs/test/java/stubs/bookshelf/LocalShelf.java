// Per-user file store of the bookshelf stand-in (local books, issues, subscriptions, remembered logins) and its folder scan.
package stubs.bookshelf;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

/**
 * shelf.json: {"books": {key: record}, "issues": {key: record}, "subs": {cp/magazine: magazine}, "logins": {cp: {user, pass}}}.
 * A record is the host's book or issue JSON plus localId, file, fileType, size, added and lastRead (epoch seconds) and nvps.
 * Keys are "cp/bookId" and "cp/magazineId/issueId".
 */
final class LocalShelf {
    final String user;
    private final File file;
    private final JsonObject data;

    LocalShelf(File dataDir, String user) {
        this.user = user;
        file = new File(dataDir, "bookshelf/" + user.replaceAll("[^A-Za-z0-9._-]", "_") + "/shelf.json");
        JsonObject d = null;
        try {
            if (file.isFile()) d = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
        } catch (Exception ignored) {
        }
        data = d != null ? d : new JsonObject();
        for (String k : new String[]{"books", "issues", "subs", "logins"}) if (!data.has(k)) data.add(k, new JsonObject());
    }

    JsonObject part(String name) {
        return data.getAsJsonObject(name);
    }

    void save() {
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), data.toString());
        } catch (IOException e) {
            throw new IllegalStateException("bookshelf store not written", e);
        }
    }

    JsonObject get(String part, String key) {
        JsonElement e = part(part).get(key);
        return e == null ? null : e.getAsJsonObject();
    }

    /** A book or issue record by its local id or its own id. */
    JsonObject byId(String id) {
        for (String p : new String[]{"books", "issues"})
            for (var e : part(p).entrySet()) {
                JsonObject r = e.getValue().getAsJsonObject();
                if (id.equals(BookshelfEngine.str(r, "localId")) || id.equals(BookshelfEngine.str(r, "id"))) return r;
            }
        return null;
    }

    String keyOfFile(String path) {
        for (var e : part("books").entrySet()) if (path.equals(BookshelfEngine.str(e.getValue(), "file"))) return e.getKey();
        return null;
    }

    /** Stores a copy of the host's JSON as a local record of a file. */
    JsonObject add(String part, String key, JsonObject json, File f, String type) {
        JsonObject r = json.deepCopy();
        JsonObject old = get(part, key);
        r.addProperty("localId", old != null ? BookshelfEngine.str(old, "localId") : "L" + Long.toString(System.nanoTime(), 36));
        r.addProperty("file", f.getAbsolutePath());
        r.addProperty("fileType", type);
        r.addProperty("size", f.isDirectory() ? 0 : f.length());
        r.addProperty("added", now());
        r.add("nvps", old != null && old.has("nvps") ? old.get("nvps") : new JsonObject());
        if (old != null && old.has("lastRead")) r.add("lastRead", old.get("lastRead"));
        part(part).add(key, r);
        save();
        return r;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- folder scan (searchPath)

    /** The books a folder holds: DAISY folders (ncc.html, .opf), single files of the imported formats, and .drf recent-book files. */
    static List<JsonObject> scan(File dir) {
        List<JsonObject> out = new ArrayList<>();
        scan(dir, out, 0);
        return out;
    }

    private static void scan(File dir, List<JsonObject> out, int depth) {
        File[] files = dir.listFiles();
        if (files == null || depth > 4) return;
        java.util.Arrays.sort(files);
        for (File f : files) {
            String n = f.getName().toLowerCase(Locale.ROOT);
            if (n.equals("ncc.html") || n.equals("ncc.htm")) {
                out.add(found(f, "application/x-daisy-202", html(f)));
                return;
            }
        }
        for (File f : files) {
            String n = f.getName().toLowerCase(Locale.ROOT), ext = n.substring(n.lastIndexOf('.') + 1);
            if (f.isDirectory()) {
                scan(f, out, depth + 1);
                continue;
            }
            switch (ext) {
                case "drf" -> {
                    try {
                        out.add(JsonParser.parseString(Files.readString(f.toPath())).getAsJsonObject());
                    } catch (Exception ignored) {
                    }
                }
                case "opf" -> out.add(found(f, "application/x-daisy-3", opf(read(f))));
                case "epub" -> {
                    String[] meta = epub(f);   // meta[3] set: the package gives its content media overlays (text with the book's own audio)
                    out.add(found(f, meta[3] != null ? "application/x-epub3-text-audio+zip" : "application/epub+zip", meta));
                }
                case "html", "htm", "xhtml" -> out.add(found(f, "text/html", html(f)));
                case "txt" -> out.add(found(f, "text/plain", new String[3]));
                case "pdf" -> out.add(found(f, "application/pdf", new String[3]));
                case "docx" -> out.add(found(f, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", new String[3]));
                case "m3u" -> out.add(found(f, "audio/x-mpegurl", new String[3]));
                default -> {
                }
            }
        }
    }

    /** A found file in the .drf form (fields of a recent book), with a "found" mark. */
    private static JsonObject found(File f, String type, String[] meta) {
        String name = f.getName().replaceFirst("\\.[^.]*$", "");
        JsonObject o = new JsonObject();
        o.addProperty("found", true);
        o.addProperty("id", "");
        o.addProperty("title", meta[0] != null && !meta[0].isBlank() ? meta[0].trim() : type.equals("application/x-daisy-202") ? f.getParentFile().getName() : name);
        o.addProperty("author", meta[1] == null ? "" : meta[1].trim());
        o.addProperty("language", meta[2] == null ? "" : meta[2].trim());
        o.addProperty("mimetype", type);
        o.addProperty("url", f.getAbsolutePath());
        o.addProperty("size", f.length());
        return o;
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    private static String tag(String text, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text);
        return m.find() ? m.group(1).replaceAll("<[^>]*>", "").replace("&amp;", "&") : null;
    }

    /** title, author, language of an (X)HTML or DAISY NCC file. */
    private static String[] html(File f) {
        String t = read(f);
        return new String[]{tag(t, "<title[^>]*>(.*?)</title>"), tag(t, "<meta\\s+name=\"dc:creator\"\\s+content=\"([^\"]*)\""),
                tag(t, "<meta\\s+name=\"dc:language\"\\s+content=\"([^\"]*)\"")};
    }

    private static String[] opf(String t) {
        return new String[]{tag(t, "<dc:title[^>]*>(.*?)</dc:title>"), tag(t, "<dc:creator[^>]*>(.*?)</dc:creator>"), tag(t, "<dc:language[^>]*>(.*?)</dc:language>")};
    }

    private static String[] epub(File f) {
        try (ZipFile z = new ZipFile(f)) {
            String container = new String(z.getInputStream(z.getEntry("META-INF/container.xml")).readAllBytes(), StandardCharsets.UTF_8);
            String opf = tag(container, "full-path=\"([^\"]+)\"");
            String pkg = new String(z.getInputStream(z.getEntry(opf)).readAllBytes(), StandardCharsets.UTF_8);
            String[] meta = java.util.Arrays.copyOf(opf(pkg), 4);
            if (pkg.contains("media-overlay=")) meta[3] = "audio";
            return meta;
        } catch (Exception e) {
            return new String[4];
        }
    }

    /** Copies a found book into dest: a DAISY book's whole folder, otherwise the file. Returns the copied root file; count[1] gets the number of files. */
    static File copyIn(File src, File dest, int[] count) throws IOException {
        boolean daisy = src.getName().toLowerCase(Locale.ROOT).matches("ncc\\.html?|.*\\.opf");
        File from = daisy ? src.getParentFile() : src;
        dest.mkdirs();
        try (Stream<java.nio.file.Path> s = Files.walk(from.toPath())) {
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) s::iterator) {
                java.nio.file.Path to = daisy ? dest.toPath().resolve(from.toPath().relativize(p).toString()) : dest.toPath().resolve(src.getName());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                    count[1]++;
                }
            }
        }
        return new File(dest, src.getName());
    }
}
