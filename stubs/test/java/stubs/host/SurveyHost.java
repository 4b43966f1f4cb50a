// Stands in for the survey API (SurveyUtils: check, get, clear, submit) under {base}survey/.
package stubs.host;

import static stubs.host.LocalHost.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Surveys and their translations come from host/survey.json. A device is offered a survey (check: ret 1) until it
 * clears or submits it; get answers ret 1 with the questions, ret 0 if there is no translation for the language
 * ("en-gb" falls back to "en"), ret -1 for an unknown survey. Submitted answers are kept in memory (submissions()).
 */
public final class SurveyHost {
    private final JsonObject surveys;
    private final Set<String> done = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> submitted = new ArrayList<>();

    SurveyHost(Path dir) throws java.io.IOException {
        surveys = JsonParser.parseString(Files.readString(dir.resolve("survey.json"))).getAsJsonObject();
    }

    public synchronized List<JsonObject> submissions() {
        return new ArrayList<>(submitted);
    }

    private JsonObject translation(JsonObject survey, String language) {
        JsonObject t = survey.getAsJsonObject("translations");
        String lang = language == null ? "" : language.toLowerCase();
        if (t.has(lang)) return t.getAsJsonObject(lang);
        return lang.contains("-") && t.has(lang.substring(0, lang.indexOf('-'))) ? t.getAsJsonObject(lang.substring(0, lang.indexOf('-'))) : null;
    }

    void handle(LocalHost.Req r) throws Exception {
        Map<String, String> q = r.query();
        String product = surveys.get("product").getAsString();
        switch (r.method + " " + r.path) {
            case "GET check":
                for (Map.Entry<String, JsonElement> e : surveys.getAsJsonObject("surveys").entrySet()) {
                    JsonObject s = e.getValue().getAsJsonObject(), t = translation(s, q.get("language"));
                    if (product.equals(q.get("product")) && t != null && !done.contains(q.get("deviceid") + "\n" + e.getKey())) {
                        r.json(200, map("ret", 1, "surveyid", e.getKey(), "name", t.get("name").getAsString(),
                                "description", t.get("description").getAsString(), "repeat", s.get("repeat").getAsInt()));
                        return;
                    }
                }
                r.json(200, map("ret", 0, "surveyid", "", "name", "", "description", "", "repeat", 7 * 86400));
                return;
            case "GET get": {
                JsonObject s = survey(q.get("surveyid"), q.get("product"));
                JsonObject t = s == null ? null : translation(s, q.get("language"));
                if (t == null) {
                    r.json(200, map("ret", s == null ? -1 : 0, "surveyid", q.get("surveyid")));
                    return;
                }
                int questions = 0;
                for (JsonElement p : t.getAsJsonArray("pages")) if (!p.getAsJsonObject().get("id").getAsString().isEmpty()) questions++;
                r.json(200, map("ret", 1, "surveyid", q.get("surveyid"), "question", map("pagecount", t.getAsJsonArray("pages").size(),
                        "questions", questions, "name", t.get("name").getAsString(), "pages", t.get("pages"))));
                return;
            }
            case "GET clear":
                if (survey(q.get("surveyid"), q.get("product")) == null || q.get("deviceid") == null) r.json(200, map("ret", -1));
                else {
                    done.add(q.get("deviceid") + "\n" + q.get("surveyid"));
                    r.json(200, map("ret", 1));
                }
                return;
            case "POST submit": {
                JsonObject body = r.json().getAsJsonObject();
                String id = body.has("surveyid") ? body.get("surveyid").getAsString() : null;
                String device = body.has("deviceid") ? body.get("deviceid").getAsString() : "";
                String prod = body.has("product") ? body.get("product").getAsString() : null;
                if (survey(id, prod) == null || device.isEmpty() || !body.has("answers") || !body.get("answers").isJsonObject()) {
                    r.json(200, map("ret", 0));
                    return;
                }
                synchronized (this) {
                    submitted.add(body);
                }
                done.add(device + "\n" + id);
                r.json(200, map("ret", 1));
                return;
            }
            default:
                r.json(404, map("ret", -1));
        }
    }

    private JsonObject survey(String id, String product) {
        JsonObject all = surveys.getAsJsonObject("surveys");
        return id != null && all.has(id) && surveys.get("product").getAsString().equals(product) ? all.getAsJsonObject(id) : null;
    }
}
