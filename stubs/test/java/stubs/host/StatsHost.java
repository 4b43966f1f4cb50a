// Stands in for CPStats (CPStats.kt: POST add) and the stats logger's api_add (StatsLogger.kt).
package stubs.host;

import static stubs.host.LocalHost.map;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * CPStats "add" takes the reader's load-error report (form fields, title and error base64) with a Dolphin ID refresh
 * token in x-access-token and answers {result: entry number, message, error}. The stats logger's GET api_add takes
 * its query. Both keep what they got in memory (cpStats(), loggerEvents()).
 */
public final class StatsHost {
    private final DolphinIdHost dolphinId;
    private final List<Map<String, String>> cpStats = new ArrayList<>(), logger = new ArrayList<>();

    StatsHost(DolphinIdHost dolphinId) {
        this.dolphinId = dolphinId;
    }

    public synchronized List<Map<String, String>> cpStats() {
        return new ArrayList<>(cpStats);
    }

    public synchronized List<Map<String, String>> loggerEvents() {
        return new ArrayList<>(logger);
    }

    void handle(LocalHost.Req r) throws Exception {
        if (!r.method.equals("POST") || !r.path.equals("add")) {
            r.json(404, map("result", false, "message", null, "error", "unknown request"));
            return;
        }
        DolphinIdHost.Account a = dolphinId.verify(r.header("x-access-token"), DolphinIdHost.REFRESH);
        Map<String, String> f = r.form();
        if (a == null) {
            r.json(401, map("result", false, "message", null, "error", "no valid token"));
            return;
        }
        if (f.get("content_provider_id") == null || f.get("error_code") == null || f.get("platform_name") == null) {
            r.json(400, map("result", false, "message", null, "error", "content_provider_id, error_code and platform_name are required"));
            return;
        }
        try {
            for (String k : new String[]{"content_title", "error"})
                if (f.containsKey(k)) f.put(k, new String(Base64.getMimeDecoder().decode(f.get(k)), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            r.json(400, map("result", false, "message", null, "error", "content_title and error must be base64"));
            return;
        }
        f.put("user", a.id);
        int n;
        synchronized (this) {
            cpStats.add(f);
            n = cpStats.size();
        }
        r.json(200, map("result", n, "message", "Logged error " + f.get("error_code") + " for " + f.get("content_provider_id"), "error", null));
    }

    void handleLogger(LocalHost.Req r) throws Exception {
        Map<String, String> q = r.query();
        if (!r.path.equals("api_add") || q.get("type") == null || q.get("name") == null) {
            r.text(400, "text/plain", "type and name are required");
            return;
        }
        synchronized (this) {
            logger.add(q);
        }
        r.text(200, "text/plain", "OK");
    }
}
