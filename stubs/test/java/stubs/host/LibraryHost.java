// Stands in for the libraries' content servers that the bookshelf engine talks to: catalogue, search, login, loans, wish lists, book files.
package stubs.host;

import static stubs.host.LocalHost.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The catalogue is host/catalogue.json ("{host}" there becomes this server's base URL); book and issue files are
 * files under host/, a folder named like a file (x.epub, x.zip) is served zipped. JSON API under {base}library/:
 * <pre>
 * GET  providers                      [{id, name, type "books"|"magazine", defaultEnabled, requiresLogin,
 *                                       root: {name, filter, renderInfo: {key: value}, children: [category...]}}]
 * POST {cp}/login   form user, pass   200 {token, user} | 401 {error, code: "1" wrong user or password, "2" blocked}
 *                                      (user "**SET_TOKEN**" with pass = a token of this host renews that session)
 * POST {cp}/logout                    200 {}
 * GET  {cp}/about                     the library's "about" text (renderInfo url_textonly)
 * GET  {cp}/search?filter=&q=&adv=&page=1&per=10
 *                                     {numResults, page, canSearchForMore, books: [book]}
 *      filter and adv: "key=value&..." over genre, lang, format (txt|xhtml|epub|daisy); filter may instead be "" or
 *      "all", "loans" (or "issued"), "wishlist". q: words that must all occur in title, author or description.
 *      A library's "pageSize" caps per.
 * GET  {cp}/books/{id}                book: {id, title, author, edition, language, contentProviderId, description,
 *                                       thumbnail, actions (Borrow 1, Return 2, AddWish 4, RemoveWish 8, for this user),
 *                                       locations: [{contentType, url, size}], meta: {name: value}}
 *                                      (a book on loan has meta "Expires": "yyyy-MM-dd"; a catalogue "link" is its only location;
 *                                       a catalogue "stream" file, e.g. a DAISY stream .dsf, is a second location)
 * POST {cp}/books/{id}/action  form action=1|2|4|8
 *                                     {type, status (1 Ok, 2 Failed, 3 NoMoreLoans), message}
 * GET  {cp}/magazines?filter=&start=0&count=10
 *                                     {total, magazines: [{id, name, language, contentProviderId, meta,
 *                                       issues: [{id, name, edition, publicationDate, location, meta}]}]}
 * GET  {cp}/magazines/{id}            one magazine
 * GET  banner.png                     the libraries' banner image (renderInfo category_banner_image)
 * GET|HEAD files/{cp}/{book}/{name}, files/{cp}/{magazine}/{issue}/{name}
 *                                     the file, with Accept-Ranges and single "Range: bytes=" requests (206);
 *                                      a whole file goes out at a slow line's pace while a test sets bytesPerTenthSecond
 * </pre>
 * A library with "login" needs the session token (header X-Library-Token or query token) for everything but
 * providers, and a loan for its book files; otherwise 401 {error, code "1"} / 403.
 */
public final class LibraryHost {
    private final String files;
    private final Path dir;
    private final JsonArray providers;
    private final Map<String, byte[]> data = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Long>> loans = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> wishes = new ConcurrentHashMap<>();
    private final byte[] banner;
    /** Set by a test: whole files are sent this many bytes a tenth of a second (a slow line); 0 sends them at once. */
    public volatile int bytesPerTenthSecond;

    LibraryHost(Path dir, String host) throws java.io.IOException {
        files = host + "library/files/";
        this.dir = dir;
        banner = Files.readAllBytes(dir.resolve("banner.png"));
        providers = JsonParser.parseString(Files.readString(dir.resolve("catalogue.json")).replace("{host}", host))
                .getAsJsonObject().getAsJsonArray("providers");
        for (JsonElement p : providers) {
            String cp = str(p, "id");
            for (JsonObject b : list(p, "books")) add(dir, b, cp + "/" + str(b, "id"));
            for (JsonObject m : list(p, "magazines"))
                for (JsonObject i : list(m, "issues")) add(dir, i, cp + "/" + str(m, "id") + "/" + str(i, "id"));
        }
    }

    private void add(Path dir, JsonObject item, String key) throws java.io.IOException {
        if (item.has("link")) { // a book that is only a link (text/x-uri) to a page elsewhere
            item.add("location", LocalHost.GSON.toJsonTree(map("contentType", str(item, "contentType"), "url", str(item, "link"), "size", 0)));
            return;
        }
        item.add("location", serve(dir.resolve(str(item, "file")), str(item, "contentType"), key));
        if (item.has("stream")) item.add("streamLocation", serve(dir.resolve(str(item, "stream")), str(item, "streamType"), key));
    }

    private JsonElement serve(Path f, String type, String key) throws java.io.IOException {
        byte[] bytes = Files.isDirectory(f) ? zip(f) : Files.readAllBytes(f);
        String url = files + key + "/" + f.getFileName();
        data.put(url, bytes);
        types.put(url, type);
        return LocalHost.GSON.toJsonTree(map("contentType", type, "url", url, "size", bytes.length));
    }

    /** A book's next catalogue "editions" entry comes out: its edition, meta and files replace the book's. */
    public void publish(String cp, String id) throws java.io.IOException {
        JsonObject b = find(list(provider(cp), "books"), id);
        b.getAsJsonArray("editions").remove(0).getAsJsonObject().entrySet().forEach(e -> b.add(e.getKey(), e.getValue()));
        add(dir, b, cp + "/" + id);
    }

    /** Zips a folder; a "mimetype" file goes first and stored, as EPUB wants. */
    static byte[] zip(Path dir) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Path> all;
        try (Stream<Path> s = Files.walk(dir)) {
            all = s.filter(Files::isRegularFile).sorted(Comparator.comparing((Path p) -> !p.getFileName().toString().equals("mimetype"))
                    .thenComparing(Path::toString)).collect(Collectors.toList());
        }
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Path p : all) {
                byte[] b = Files.readAllBytes(p);
                ZipEntry e = new ZipEntry(dir.relativize(p).toString().replace('\\', '/'));
                e.setTime(1735689600000L);
                if (e.getName().equals("mimetype")) {
                    CRC32 crc = new CRC32();
                    crc.update(b);
                    e.setMethod(ZipEntry.STORED);
                    e.setSize(b.length);
                    e.setCrc(crc.getValue());
                }
                z.putNextEntry(e);
                z.write(b);
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String str(JsonElement o, String k) {
        JsonElement e = o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<JsonObject> list(JsonElement o, String k) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement a = o.getAsJsonObject().get(k);
        if (a != null) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject provider(String id) {
        for (JsonElement p : providers) if (str(p, "id").equals(id)) return p.getAsJsonObject();
        return null;
    }

    void handle(LocalHost.Req r) throws Exception {
        String[] s = r.segments();
        if (s.length == 1 && s[0].equals("providers")) {
            List<Object> out = new ArrayList<>();
            for (JsonElement p : providers)
                out.add(map("id", str(p, "id"), "name", str(p, "name"), "type", str(p, "type"), "defaultEnabled",
                        p.getAsJsonObject().get("defaultEnabled").getAsBoolean(), "requiresLogin", p.getAsJsonObject().has("login"),
                        "root", p.getAsJsonObject().get("root")));
            r.json(200, out);
            return;
        }
        if (s.length == 1 && s[0].equals("banner.png")) {
            r.file("image/png", banner);
            return;
        }
        if (s.length >= 4 && s[0].equals("files")) {
            file(r, s);
            return;
        }
        JsonObject p = s.length >= 2 ? provider(s[0]) : null;
        if (p == null) {
            r.json(404, map("error", "no such library"));
            return;
        }
        String cp = s[0], op = r.method + " " + s[1];
        if (op.equals("POST login")) {
            login(r, p);
            return;
        }
        String user = user(r, cp);
        if (p.has("login") && user == null) {
            r.json(401, map("error", "login required", "code", "1"));
            return;
        }
        String who = cp + "\n" + user;
        switch (op) {
            case "POST logout":
                sessions.remove(token(r));
                r.json(200, map());
                return;
            case "GET about":
                r.file("text/plain; charset=utf-8", str(p, "about").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                return;
            case "GET search":
                search(r, p, who);
                return;
            case "GET books": {
                JsonObject b = s.length == 3 ? find(list(p, "books"), s[2]) : null;
                if (b == null) r.json(404, map("error", "no such book"));
                else r.json(200, book(cp, b, p.has("login") ? who : null));
                return;
            }
            case "POST books":
                if (s.length == 4 && s[3].equals("action") && find(list(p, "books"), s[2]) != null)
                    r.json(200, action(p, who, s[2], Integer.parseInt(r.param("action"))));
                else r.json(404, map("error", "no such book"));
                return;
            case "GET magazines":
                if (s.length == 3) {
                    JsonObject m = find(list(p, "magazines"), s[2]);
                    if (m == null) r.json(404, map("error", "no such magazine"));
                    else r.json(200, magazine(cp, m));
                    return;
                }
                List<Object> ms = new ArrayList<>();
                for (JsonObject m : list(p, "magazines")) if (matches(m, r.query().get("filter"))) ms.add(magazine(cp, m));
                int start = Integer.parseInt(r.query().getOrDefault("start", "0")), count = Integer.parseInt(r.query().getOrDefault("count", "10"));
                r.json(200, map("total", ms.size(), "magazines", ms.subList(Math.min(start, ms.size()), Math.min(start + count, ms.size()))));
                return;
            default:
                r.json(404, map("error", "unknown request"));
        }
    }

    private static String token(LocalHost.Req r) {
        String t = r.header("X-Library-Token");
        return t != null ? t : r.query().get("token");
    }

    private String user(LocalHost.Req r, String cp) {
        String[] session = token(r) == null ? null : sessions.get(token(r));
        return session != null && session[0].equals(cp) ? session[1] : null;
    }

    private void login(LocalHost.Req r, JsonObject p) throws Exception {
        String user = r.param("user"), pass = r.param("pass"), cp = str(p, "id");
        if (!p.has("login")) {
            r.json(400, map("error", "this library has no login", "code", "0"));
            return;
        }
        if ("**SET_TOKEN**".equals(user)) {
            String[] session = pass == null ? null : sessions.get(pass);
            if (session != null && session[0].equals(cp)) r.json(200, map("token", pass, "user", session[1]));
            else r.json(401, map("error", "the token is not valid", "code", "1"));
            return;
        }
        for (JsonObject u : list(p.get("login"), "users")) {
            if (!str(u, "username").equals(user) || !str(u, "password").equals(pass)) continue;
            if (u.has("blocked") && u.get("blocked").getAsBoolean()) {
                r.json(401, map("error", "this account may not borrow from the library", "code", "2"));
                return;
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, new String[]{cp, user});
            r.json(200, map("token", token, "user", user));
            return;
        }
        r.json(401, map("error", "wrong user name or password", "code", "1"));
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject o : items) if (str(o, "id").equals(id)) return o;
        return null;
    }

    /** "key=value&..." over genre, lang, format, kind; true if every pair matches. */
    private static boolean matches(JsonObject o, String filter) {
        if (filter == null || filter.isEmpty() || filter.equals("all")) return true;
        for (Map.Entry<String, String> kv : LocalHost.Req.parse(filter).entrySet())
            if (!str(o, kv.getKey().equals("lang") ? "language" : kv.getKey()).equalsIgnoreCase(kv.getValue())) return false;
        return true;
    }

    private void search(LocalHost.Req r, JsonObject p, String who) throws Exception {
        String filter = r.query().getOrDefault("filter", ""), q = r.query().getOrDefault("q", "").toLowerCase(Locale.ROOT);
        int page = Math.max(1, Integer.parseInt(r.query().getOrDefault("page", "1")));
        int per = Math.max(1, Math.min(Integer.parseInt(r.query().getOrDefault("per", "10")), p.has("pageSize") ? p.get("pageSize").getAsInt() : 100));
        List<Object> hits = new ArrayList<>();
        for (JsonObject b : list(p, "books")) {
            String id = str(b, "id");
            boolean inFilter = switch (filter) {
                case "loans", "issued" -> loans.getOrDefault(who, Map.of()).containsKey(id);
                case "wishlist" -> wishes.getOrDefault(who, Set.of()).contains(id);
                default -> matches(b, filter);
            };
            String text = (str(b, "title") + " " + str(b, "author") + " " + str(b, "description")).toLowerCase(Locale.ROOT);
            boolean words = true;
            for (String w : q.split("\\s+")) words &= text.contains(w);
            if (inFilter && words && matches(b, r.query().get("adv"))) hits.add(book(str(p, "id"), b, p.has("login") ? who : null));
        }
        int from = Math.min((page - 1) * per, hits.size()), to = Math.min(page * per, hits.size());
        r.json(200, map("numResults", hits.size(), "page", page, "canSearchForMore", to < hits.size(), "books", hits.subList(from, to)));
    }

    private Map<String, Object> book(String cp, JsonObject b, String who) {
        String id = str(b, "id");
        JsonObject meta = b.has("meta") ? b.getAsJsonObject("meta").deepCopy() : new JsonObject();
        int actions = 0;
        if (who != null) {
            Long due = loans.getOrDefault(who, Map.of()).get(id);
            if (due != null) meta.addProperty("Expires", new SimpleDateFormat("yyyy-MM-dd").format(new Date(due)));
            actions = (due != null ? 2 : 1) | (wishes.getOrDefault(who, Set.of()).contains(id) ? 8 : 4);
        }
        return map("id", id, "title", str(b, "title"), "author", str(b, "author"), "edition", str(b, "edition"),
                "language", str(b, "language"), "contentProviderId", cp, "description", str(b, "description"), "thumbnail", "",
                "actions", actions, "locations", b.has("streamLocation") ? List.of(b.get("location"), b.get("streamLocation")) : List.of(b.get("location")), "meta", meta);
    }

    private Map<String, Object> magazine(String cp, JsonObject m) {
        List<Object> issues = new ArrayList<>();
        for (JsonObject i : list(m, "issues"))
            issues.add(map("id", str(i, "id"), "name", str(i, "name"), "edition", str(i, "edition"),
                    "publicationDate", str(i, "publicationDate"), "location", i.get("location"), "meta", map()));
        return map("id", str(m, "id"), "name", str(m, "name"), "language", str(m, "language"), "contentProviderId", cp,
                "meta", map("X-Kind", str(m, "kind")), "issues", issues);
    }

    private Map<String, Object> action(JsonObject p, String who, String id, int action) {
        synchronized (loans) {
            Map<String, Long> mine = loans.computeIfAbsent(who, k -> new ConcurrentHashMap<>());
            Set<String> wished = wishes.computeIfAbsent(who, k -> ConcurrentHashMap.newKeySet());
            JsonObject login = p.getAsJsonObject("login");
            int status = 1;
            String message = "";
            if (action == 1) {
                if (mine.containsKey(id)) {
                    status = 2;
                    message = "The book is already on loan to you.";
                } else if (mine.size() >= login.get("maxLoans").getAsInt()) {
                    status = 3;
                    message = "You have borrowed " + mine.size() + " books, the most this library lends at once.";
                } else mine.put(id, System.currentTimeMillis() + login.get("loanDays").getAsLong() * 86_400_000L);
            } else if (action == 2) {
                if (mine.remove(id) == null) {
                    status = 2;
                    message = "The book is not on loan to you.";
                }
            } else if (action == 4 || action == 8) {
                if (!(action == 4 ? wished.add(id) : wished.remove(id))) status = 2;
            } else {
                status = 2;
                message = "The library does not offer this action.";
            }
            return map("type", action, "status", status, "message", message);
        }
    }

    private void file(LocalHost.Req r, String[] s) throws Exception {
        byte[] bytes = data.get(files + String.join("/", java.util.Arrays.copyOfRange(s, 1, s.length)));
        JsonObject p = provider(s[1]);
        if (bytes == null || p == null) {
            r.json(404, map("error", "no such file"));
            return;
        }
        if (p.has("login")) {
            String user = user(r, s[1]);
            if (user == null) {
                r.json(401, map("error", "login required", "code", "1"));
                return;
            }
            if (!loans.getOrDefault(s[1] + "\n" + user, Map.of()).containsKey(s[2])) {
                r.json(403, map("error", "the book is not on loan to you"));
                return;
            }
        }
        String type = types.get(files + String.join("/", java.util.Arrays.copyOfRange(s, 1, s.length)));
        int pace = bytesPerTenthSecond;
        if (type.startsWith("text/")) type += "; charset=utf-8";
        if (pace <= 0 || !r.method.equals("GET") || r.header("Range") != null) {
            r.file(type, bytes);
            return;
        }
        r.sent = true;
        r.ex.getResponseHeaders().set("Content-Type", type);
        r.ex.sendResponseHeaders(200, bytes.length);
        try (java.io.OutputStream o = r.ex.getResponseBody()) {
            for (int i = 0; i < bytes.length; i += pace) {
                o.write(bytes, i, Math.min(pace, bytes.length - i));
                o.flush();
                Thread.sleep(100);
            }
        }
    }
}
