// Stands in for the DataSync server that DataSyncService's native side syncs with through OnHTTPRequest/OnHTTPResponse.
package stubs.host;

import static stubs.host.LocalHost.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-user key/value storage in groups (reading-position, clipboard-text, provider-credentials, ...), in memory.
 * Every request carries "x-access-token: <DataSync service JWT>" (else 401); the user is the token's userId.
 * An item is {"name", "value": any JSON, "modified": epoch ms, "deleted": bool, "meta": {string: string}}.
 * <pre>
 * GET    {base}{group}             {"group", "items": [item without "value"]}; ?values=1 includes values
 * POST   {base}{group}             body {"items": [item...]}: merges each, answers the whole group with values
 * GET    {base}{group}/{name}      the item, 404 if there is none
 * POST   {base}{group}/{name}      body {"value", "modified", "deleted", "meta"}: merged, answers the stored item
 * DELETE {base}{group}/{name}      marks it deleted (modified = now), answers the stored item
 * </pre>
 * Merging keeps whichever side has the later "modified" (the stored one on a tie); a missing "modified" means now.
 * Names are URL-encoded path segments. A new account made from a basic one (register's basicId) starts with a copy
 * of the basic account's data.
 */
public final class DataSyncHost {
    static final class Item {
        String name;
        JsonElement value;
        long modified;
        boolean deleted;
        Map<String, String> meta = new LinkedHashMap<>();
    }

    private final DolphinIdHost dolphinId;
    private final Map<String, Map<String, Map<String, Item>>> users = new ConcurrentHashMap<>();

    DataSyncHost(DolphinIdHost dolphinId) {
        this.dolphinId = dolphinId;
    }

    private Map<String, Map<String, Item>> store(DolphinIdHost.Account a) {
        return users.computeIfAbsent(a.id, id -> {
            Map<String, Map<String, Item>> s = new LinkedHashMap<>();
            Map<String, Map<String, Item>> basic = a.mergedFrom == null ? null : users.get(a.mergedFrom);
            if (basic != null) synchronized (basic) {
                basic.forEach((g, items) -> s.put(g, new LinkedHashMap<>(items)));
            }
            return s;
        });
    }

    void handle(LocalHost.Req r) throws Exception {
        DolphinIdHost.Account a = dolphinId.verify(r.header("x-access-token"), DolphinIdHost.DATASYNC);
        String[] seg = r.segments();
        if (a == null) {
            r.json(401, map("error", "no valid DataSync token"));
            return;
        }
        if (seg.length == 0 || seg.length > 2 || seg[0].isEmpty()) {
            r.empty(404);
            return;
        }
        Map<String, Map<String, Item>> store = store(a);
        synchronized (store) {
            Map<String, Item> group = store.computeIfAbsent(seg[0], g -> new LinkedHashMap<>());
            if (seg.length == 1) {
                if (r.method.equals("POST")) {
                    for (JsonElement e : r.json().getAsJsonObject().getAsJsonArray("items")) {
                        Item in = LocalHost.GSON.fromJson(e, Item.class);
                        merge(group, in.name, in, e.getAsJsonObject());
                    }
                } else if (!r.method.equals("GET")) {
                    r.empty(405);
                    return;
                }
                boolean values = r.method.equals("POST") || "1".equals(r.query().get("values"));
                List<Object> items = new ArrayList<>();
                for (Item i : group.values())
                    items.add(values ? i : map("name", i.name, "modified", i.modified, "deleted", i.deleted, "meta", i.meta));
                r.json(200, map("group", seg[0], "items", items));
                return;
            }
            String name = seg[1];
            switch (r.method) {
                case "GET":
                    if (group.containsKey(name)) r.json(200, group.get(name));
                    else r.json(404, map("error", "no such item"));
                    return;
                case "POST": {
                    JsonObject o = r.json().getAsJsonObject();
                    r.json(200, merge(group, name, LocalHost.GSON.fromJson(o, Item.class), o));
                    return;
                }
                case "DELETE": {
                    Item i = new Item(), old = group.get(name);
                    if (old != null) i.meta.putAll(old.meta);
                    i.name = name;
                    i.deleted = true;
                    i.modified = System.currentTimeMillis();
                    group.put(name, i);
                    r.json(200, i);
                    return;
                }
                default:
                    r.empty(405);
            }
        }
    }

    /** The value the host holds for a user's item (null if none). */
    public JsonElement value(String user, String group, String name) {
        Map<String, Map<String, Item>> s = users.getOrDefault(user, Map.of());
        synchronized (s) {
            Item i = s.getOrDefault(group, Map.of()).get(name);
            return i == null ? null : i.value;
        }
    }

    /** What another device's sync of the user stores: a value, modified now. */
    public void store(String user, String group, String name, JsonElement value) {
        Map<String, Map<String, Item>> s = store(dolphinId.account(user));
        Item i = new Item();
        i.value = value;
        synchronized (s) {
            merge(s.computeIfAbsent(group, g -> new LinkedHashMap<>()), name, i, new JsonObject());
        }
    }

    private static Item merge(Map<String, Item> group, String name, Item in, JsonObject raw) {
        if (name == null || name.isEmpty()) throw new IllegalArgumentException("item without a name");
        in.name = name;
        if (!raw.has("modified")) in.modified = System.currentTimeMillis();
        if (in.meta == null) in.meta = new LinkedHashMap<>();
        Item old = group.get(name);
        if (old == null || in.modified > old.modified) group.put(name, in);
        return group.get(name);
    }
}
