// Stands in for the app's outside servers (Dolphin ID, library content, DataSync, CPStats, survey, voice store, web pages) on 127.0.0.1.
package stubs.host;

import com.dorlelio.easyreader.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One loopback server (Dolphin ID on a second, TLS port); every part lives under the path of its base URL in Constants' test environment (index 1).
 * Parts without a Constants entry: /library/ (LibraryHost),
 * /cport/cloud/api_add (StatsHost, the stats logger's fixed address). Data files are read from stubs/test/resources (or -Dstubs.resources=DIR).
 */
public final class LocalHost {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static LocalHost running;

    public final String base; // "http://127.0.0.1:18080/"
    public final DolphinIdHost dolphinId;
    public final DataSyncHost dataSync;
    public final LibraryHost library;
    public final VoiceStoreHost voices;
    public final SurveyHost survey;
    public final StatsHost stats;
    private final HttpServer server;
    private final HttpsServer tls;
    private final ExecutorService pool;

    public static synchronized LocalHost start() {
        if (running == null) {
            try {
                running = new LocalHost();
            } catch (Exception e) {
                throw new IllegalStateException("local host failed to start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        System.out.println("local host on " + start().base);
    }

    private LocalHost() throws Exception {
        URI id = URI.create(test(Constants.Server.INSTANCE.getDOLPHINID_SERVERS())), web = URI.create(test(Constants.Server.INSTANCE.getDATASYNC_SERVERS()));
        base = "http://" + web.getHost() + ":" + web.getPort() + "/";
        dolphinId = new DolphinIdHost(resources());
        dataSync = new DataSyncHost(dolphinId);
        library = new LibraryHost(resources().resolve("host"), base);
        voices = new VoiceStoreHost(resources().resolve("host"), test(Constants.Server.INSTANCE.getDOWNLOAD_SERVERS()));
        survey = new SurveyHost(resources().resolve("host"));
        stats = new StatsHost(dolphinId);
        PagesHost pages = new PagesHost(dolphinId);
        server = HttpServer.create(new InetSocketAddress(web.getHost(), web.getPort()), 50);
        tls = HttpsServer.create(new InetSocketAddress(id.getHost(), id.getPort()), 50);
        tls.setHttpsConfigurator(new HttpsConfigurator(trustCertificate()));
        route(tls, id.getPath(), dolphinId::handle);
        route(path(Constants.Server.INSTANCE.getDATASYNC_SERVERS()), dataSync::handle);
        route(path(Constants.Server.INSTANCE.getCPSTATS_SERVERS()), stats::handle);
        route("/cport/cloud/", stats::handleLogger);
        route(path(Constants.Server.INSTANCE.getPROMOTION_SERVERS()), pages::promo);
        route(path(Constants.Server.INSTANCE.getAIHELP_SERVERS()), pages::aiHelp);
        route(path(Constants.Server.INSTANCE.getDOLPHIN_SERVERS()), pages::web);
        route("/library/", library::handle);
        route(path(Constants.Server.INSTANCE.getDOWNLOAD_SERVERS()), voices::handle);
        route(path(Constants.Server.INSTANCE.getSURVEY_SERVERS()), survey::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-host");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        tls.setExecutor(pool);
        server.start();
        tls.start();
    }

    public void stop() {
        synchronized (LocalHost.class) {
            server.stop(0);
            tls.stop(0);
            pool.shutdownNow();
            if (running == this) running = null;
        }
    }

    private static String test(String[] servers) {
        return servers[1];
    }

    private static String path(String[] servers) {
        return URI.create(test(servers)).getPath();
    }

    static Path resources() {
        String dir = System.getProperty("stubs.resources");
        if (dir != null) return Paths.get(dir);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path p = d.resolve("stubs/test/resources");
            if (Files.isDirectory(p)) return p;
        }
        throw new IllegalStateException("stubs/test/resources not found from " + Paths.get("").toAbsolutePath());
    }

    interface Handler {
        void handle(Req r) throws Exception;
    }

    /** The TLS part's self-signed certificate (localhost.p12, for 127.0.0.1), made trusted before the app starts: by OkHttp through
     *  the trust store property, by HttpsURLConnection (AppAuth) through its default socket factory. */
    public static SSLContext trustCertificate() throws Exception {
        Path p12 = resources().resolve("localhost.p12");
        char[] pass = "localhost".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = Files.newInputStream(p12)) {
            ks.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(ks, pass);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(ks);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        System.setProperty("javax.net.ssl.trustStore", p12.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "localhost");
        HttpsURLConnection.setDefaultSSLSocketFactory(c.getSocketFactory());
        return c;
    }

    private void route(String prefix, Handler h) {
        route(server, prefix, h);
    }

    private static void route(HttpServer server, String prefix, Handler h) {
        String p = prefix.endsWith("/") ? prefix : prefix + "/";
        server.createContext(p, ex -> {
            Req r = new Req(ex, p);
            try {
                h.handle(r);
            } catch (Exception e) {
                if (!r.sent) r.text(500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        });
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** One request: its path below the part's prefix, parameters, body, and the ways to answer. */
    static final class Req {
        final HttpExchange ex;
        final String method, path;
        boolean sent;
        private byte[] body;
        private Map<String, String> query, form;

        Req(HttpExchange ex, String prefix) {
            this.ex = ex;
            method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath();
            path = raw.length() > prefix.length() ? raw.substring(prefix.length()) : "";
        }

        /** Path segments below the prefix, each URL-decoded. */
        String[] segments() {
            if (path.isEmpty()) return new String[0];
            String[] s = path.split("/", -1);
            for (int i = 0; i < s.length; i++) s[i] = decode(s[i]);
            return s;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        byte[] body() throws IOException {
            if (body == null) body = ex.getRequestBody().readAllBytes();
            return body;
        }

        String bodyText() throws IOException {
            return new String(body(), StandardCharsets.UTF_8);
        }

        JsonElement json() throws IOException {
            return JsonParser.parseString(bodyText());
        }

        Map<String, String> query() {
            if (query == null) query = parse(ex.getRequestURI().getRawQuery());
            return query;
        }

        Map<String, String> form() throws IOException {
            if (form == null) form = parse(bodyText());
            return form;
        }

        /** A query parameter, else a form field (POST), else null. */
        String param(String name) throws IOException {
            String v = query().get(name);
            if (v == null && "POST".equals(method)) v = form().get(name);
            return v;
        }

        void send(int status, String type, byte[] data) throws IOException {
            sent = true;
            if (type != null) ex.getResponseHeaders().set("Content-Type", type);
            boolean head = "HEAD".equals(method) || data == null;
            ex.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
            if (!head && data.length > 0) try (OutputStream o = ex.getResponseBody()) {
                o.write(data);
            }
        }

        void text(int status, String type, String s) throws IOException {
            send(status, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        void json(int status, Object o) throws IOException {
            text(status, "application/json", GSON.toJson(o));
        }

        void html(String page) throws IOException {
            text(200, "text/html", page);
        }

        void empty(int status) throws IOException {
            send(status, null, new byte[0]);
        }

        void redirect(String location) throws IOException {
            ex.getResponseHeaders().set("Location", location);
            empty(302);
        }

        /** Serves a file's bytes, honouring HEAD and a single "Range: bytes=a-b". */
        void file(String type, byte[] data) throws IOException {
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = header("Range");
            if (range == null || !range.startsWith("bytes=") || range.contains(",")) {
                if ("HEAD".equals(method)) ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                send(200, type, data);
                return;
            }
            String[] ab = range.substring(6).trim().split("-", -1);
            long n = data.length, from, to;
            if (ab[0].isEmpty()) {
                from = Math.max(0, n - Long.parseLong(ab[1]));
                to = n - 1;
            } else {
                from = Long.parseLong(ab[0]);
                to = ab[1].isEmpty() ? n - 1 : Math.min(n - 1, Long.parseLong(ab[1]));
            }
            if (from >= n || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + n);
                empty(416);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + n);
            byte[] part = java.util.Arrays.copyOfRange(data, (int) from, (int) to + 1);
            if ("HEAD".equals(method)) ex.getResponseHeaders().set("Content-Length", String.valueOf(part.length));
            send(206, type, part);
        }

        static Map<String, String> parse(String s) {
            Map<String, String> m = new LinkedHashMap<>();
            if (s == null || s.isEmpty()) return m;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (kv.isEmpty()) continue;
                m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
            return m;
        }

        static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }
}
